/*
 * Lets the user rate one order detail on five rating bars and posts the scores to the server.
 * onCreate reads the order and detail ids from the launching intent. The title bar's right button
 * then calls sumbit, which builds a MarkOrderInfo holding one Detail with five Review entries,
 * shows a progress dialog and posts it. On success, the detail id is appended to a comma-separated
 * list kept in ApkSharedPreferences, and a confirmation dialog opens whose Yes button closes the
 * screen.
 */
package net.jaldanix.pegasus.app.activities.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.MarkOrderInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class MarkOrderActivity extends BaseActivity {
    private RatingBar mRatingBar1;
    private RatingBar mRatingBar2;
    private RatingBar mRatingBar3;
    private RatingBar mRatingBar4;
    private RatingBar mRatingBar5;

    /**
     * Both ids stay null when the intent lacks the matching extras, and they are sent in that
     * state.
     */
    private String mOrderID;
    private String mDetailID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_order);
        Intent intent = getIntent();
        if (intent != null) {
            mOrderID = intent.getStringExtra("orderid");
            mDetailID = intent.getStringExtra("detailid");
        }

        setupView();
    }

    private void setupView() {
        setupTitle();
        setRight("提交");
        setTitle("订单打分");

        mRatingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        mRatingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
        mRatingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
        mRatingBar4 = (RatingBar) findViewById(R.id.ratingBar4);
        mRatingBar5 = (RatingBar) findViewById(R.id.ratingBar5);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        sumbit();
    }

    private void sumbit() {
        // Each tap builds and posts a new request from the current rating bar values; nothing
        // stops a second tap while the first request is in flight.
        MarkOrderInfo postData = new MarkOrderInfo();
        postData.orderid = mOrderID;
        postData.detail = null;
        List<MarkOrderInfo.Detail> detailList = new ArrayList<>();
        MarkOrderInfo.Detail detailInfo = new MarkOrderInfo.Detail();
        detailInfo.id = mDetailID;//详情id
        detailInfo.deliver = "";//评价提交时为空
        detailInfo.reviews = null;
        List<MarkOrderInfo.Review> reviewList = new ArrayList<>();

        MarkOrderInfo.Review revieInfo = new MarkOrderInfo.Review();
        // Review types 0 to 4 map in order to ratingBar1 to ratingBar5. The int cast drops any
        // fraction, so a rating of 3.5 is sent as star 3.
        revieInfo.type = 0;
        revieInfo.star = (int) mRatingBar1.getRating();
        revieInfo.remark = "";
        reviewList.add(revieInfo);

        revieInfo = new MarkOrderInfo.Review();
        revieInfo.type = 1;
        revieInfo.star = (int) mRatingBar2.getRating();
        revieInfo.remark = "";
        reviewList.add(revieInfo);

        revieInfo = new MarkOrderInfo.Review();
        revieInfo.type = 2;
        revieInfo.star = (int) mRatingBar3.getRating();
        revieInfo.remark = "";
        reviewList.add(revieInfo);

        revieInfo = new MarkOrderInfo.Review();
        revieInfo.type = 3;
        revieInfo.star = (int) mRatingBar4.getRating();
        revieInfo.remark = "";
        reviewList.add(revieInfo);

        revieInfo = new MarkOrderInfo.Review();
        revieInfo.type = 4;
        revieInfo.star = (int) mRatingBar5.getRating();
        revieInfo.remark = "";
        reviewList.add(revieInfo);

        // The lists are attached only after all five reviews are added, replacing the null
        // placeholders set earlier.
        detailInfo.reviews = reviewList;
        detailList.add(detailInfo);
        postData.detail = detailList;

        final CommonDialog cDialog = new CommonDialog(this);
        cDialog.openProgressDialog("正在提交...");
        HttpManager.postMarkOrder(mContext, postData, new DataCallBack() {
            @Override
            public void onError(String err) {
                // On an error the dialog closes without a message and the screen stays open, so
                // the user can submit again.
                cDialog.closeProgressDialog();
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> void onDataCallback(T obj) {
                cDialog.closeProgressDialog();
                ResponseInfo response = (ResponseInfo) obj;
                // errcode 0 is the only success case; any other code shows the response's errmsg
                // in a toast and keeps the screen open.
                if (response.errcode == 0) {
                    ApkSharedPreferences sharedPreferences = new ApkSharedPreferences(mContext);
                    String remarkIDList = sharedPreferences.getRemarkIDList();
                    // The id is appended with a leading comma, so a stored "12" and a detail id
                    // "34" become "12,34".
                    remarkIDList += "," + mDetailID;
                    sharedPreferences.setRemarkIDList(remarkIDList);
                    cDialog.openConfirmDialog("恭喜您，评价成功" + "\n" + "将获得积分:10分", "评价成功", "确定", "", new CommonDialog.DialogButtonInterface() {
                        @Override
                        public void onDialogButtonClick(CommonDialog.DialogResult result) {
                            // Only the Yes result finishes the activity; any other result leaves
                            // it open.
                            if (result == CommonDialog.DialogResult.Yes) {
                                finish();
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, "提交失败" + ":" + response.errmsg, Toast.LENGTH_SHORT).show();
                }
            }


        });
    }
}
