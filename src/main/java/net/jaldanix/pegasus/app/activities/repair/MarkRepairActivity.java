/*
 * Collects six star ratings for one repair order and sends them in a single request. onCreate
 * takes the repair id from the repairid extra, and the title bar's right button triggers sumbit.
 * sumbit turns each rating bar into a review with a fixed type and posts the batch through
 * HttpManager. On success the repair id is appended to a comma-joined list in
 * ApkSharedPreferences, and a confirmation dialog closes the screen once accepted. On a server
 * error the message is shown in a toast.
 */
package net.jaldanix.pegasus.app.activities.repair;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.MarkRepairInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

/**
 * 对工单进行打分
 */
public class MarkRepairActivity extends BaseActivity {

    private RatingBar mRatingBar1, mRatingBar2, mRatingBar3;
    private RatingBar mRatingBar4, mRatingBar5, mRatingBar6;
    /**
     * Null when the launching intent lacks the repairid extra; it is still sent as given.
     */
    private String mRepairID;
    private String mEnginerID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_repair);
        Intent intent = getIntent();
        if (intent != null) {
            mRepairID = intent.getStringExtra("repairid");
        }
        setupView();
    }

    private void setupView() {
        setupTitle();
        setRight("提交");
        setTitle("报修打分");
        mRatingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        mRatingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
        mRatingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
        mRatingBar4 = (RatingBar) findViewById(R.id.ratingBar4);
        mRatingBar5 = (RatingBar) findViewById(R.id.ratingBar5);
        mRatingBar6 = (RatingBar) findViewById(R.id.ratingBar6);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        sumbit();
    }

    /**
     * 每个评分条对应一条评价，type 为 0 到 5
     */
    private void sumbit() {
        MarkRepairInfo markInfo = new MarkRepairInfo();
        markInfo.repairid = mRepairID;
        markInfo.engineer = mEnginerID;
        List<MarkRepairInfo.Review> list = new ArrayList<MarkRepairInfo.Review>();
        MarkRepairInfo.Review r1 = new MarkRepairInfo.Review();
        r1.type = 0;
        // getRating returns a float and the cast truncates it, so a bar showing 3.5 stars is sent
        // as 3.
        r1.star = (int) mRatingBar1.getRating();
        // Every review carries an empty remark because this screen gathers only star values.
        r1.remark = "";
        list.add(r1);

        MarkRepairInfo.Review r2 = new MarkRepairInfo.Review();
        r2.type = 1;
        r2.star = (int) mRatingBar2.getRating();
        r2.remark = "";
        list.add(r2);

        MarkRepairInfo.Review r3 = new MarkRepairInfo.Review();
        r3.type = 2;
        r3.star = (int) mRatingBar3.getRating();
        r3.remark = "";
        list.add(r3);

        MarkRepairInfo.Review r4 = new MarkRepairInfo.Review();
        r4.type = 3;
        r4.star = (int) mRatingBar4.getRating();
        r4.remark = "";
        list.add(r4);

        MarkRepairInfo.Review r5 = new MarkRepairInfo.Review();
        r5.type = 4;
        r5.star = (int) mRatingBar5.getRating();
        r5.remark = "";
        list.add(r5);

        MarkRepairInfo.Review r6 = new MarkRepairInfo.Review();
        r6.type = 5;
        r6.star = (int) mRatingBar6.getRating();
        r6.remark = "";
        list.add(r6);

        // The list order matches the types, so the server receives the reviews as types 0 through
        // 5 in sequence.
        markInfo.reviews = list;
        final CommonDialog dialog = new CommonDialog(this);
        dialog.openProgressDialog("正在提交...");
        HttpManager.postMarkRepair(mContext, markInfo, new DataCallBack() {
            @Override
            public void onError(String msg) {
                // An error only dismisses the progress dialog. The user sees no message and the
                // screen stays open, so the ratings can be submitted again.
                dialog.closeProgressDialog();
            }

            @Override
            public <T> void onDataCallback(T data) {
                dialog.closeProgressDialog();
                ResponseInfo info = (ResponseInfo) data;
                if (info.errcode == 0) {
                    ApkSharedPreferences preferences = new ApkSharedPreferences(mContext);
                    String value = preferences.getRemarkIDRepairList();
                    // The id is appended after a comma: a stored value of "12" becomes "12,34"
                    // once repair 34 is rated. Anyone reading this list must split it on commas.
                    preferences.setRemarkIDRepairList(value + "," + mRepairID);
                    // The same helper that showed progress now shows the confirmation. Only a Yes
                    // result finishes the activity, and any other result leaves it open.
                    dialog.openConfirmDialog("恭喜您，评价成功\n将获得积分:10分", "评价成功", "确定", "", new CommonDialog.DialogButtonInterface() {
                        @Override
                        public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                            if (dialogResult == CommonDialog.DialogResult.Yes) {
                                finish();
                            }
                        }
                    });
                } else {
                    // errcode was nonzero, so errmsg carries the server's reason for rejecting the
                    // ratings.
                    Toast.makeText(mContext, "提交失败:" + info.errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
