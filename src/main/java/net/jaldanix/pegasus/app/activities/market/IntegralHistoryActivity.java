/*
 * Shows the signed-in user's points history as a list. setupView sets the title and a header row,
 * then asks HttpManager for the entries belonging to the user ID stored in ApkSharedPreferences.
 * The callback either builds a CommonAdapter whose convert fills one row per entry, or, on an
 * error or a missing list, sets the empty-view message instead. Until that callback runs, the list
 * holds only its header.
 */
package net.jaldanix.pegasus.app.activities.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.IntigralDetails;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

public class IntegralHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListDatas;
    /**
     * Created only once a response with a list arrives; if the request fails or the list is
     * missing, it stays null.
     */
    private CommonAdapter<IntigralDetails.info> mCommonAdapter;
    private List<IntigralDetails.info> mDataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intigral_details);
        setupView();
    }

    private void setupView() {
        setupTitle();
        hideRight();
        setTitle("积分明细");
        mListDatas = (ListView) findViewById(R.id.list_datas);
        // The header is added before any adapter is set, which ListView requires on older Android
        // versions.
        mListDatas.addHeaderView(getHeader());
        HttpManager.getIntgralList(mContext, new ApkSharedPreferences(mContext).getUserID(), new DataCallBack() {
            @Override
            public void onError(String msg) {
                // A failed request and a response without a list both end on the same empty-view
                // message.
                mListDatas.setEmptyView(getEmptyView());
            }

            @Override
            public <T> void onDataCallback(T data) {
                IntigralDetails mod = (IntigralDetails) data;
                if (mod != null && mod.list != null) {
                    mDataList = mod.list;
                    mCommonAdapter = new CommonAdapter<IntigralDetails.info>(mContext, mDataList, R.layout.item_integral_details) {

                        @Override
                        public void convert(ViewHolder helper, IntigralDetails.info item) {
                            // Any reason that contains the exchange marker text is shown as just
                            // that marker, so a longer reason with the marker inside collapses to
                            // it. Null or empty reasons are passed through unchanged.
                            if (!TextUtils.isEmpty(item.Reason) && item.Reason.contains("积分兑换")) {
                                helper.setText(R.id.txt_name, "积分兑换");
                            } else {
                                helper.setText(R.id.txt_name, item.Reason);
                            }
                            helper.setText(R.id.txt_time, item.CreateTime);
                            helper.setText(R.id.txt_point, item.Point);
                        }

                    };
                    mListDatas.setAdapter(mCommonAdapter);
                } else {
                    mListDatas.setEmptyView(getEmptyView());
                }
            }
        });
    }

    private View getEmptyView() {
        return getEmptyView(this, "没有积分明细!", mListDatas);
    }

    @Override
    public void onClick(View v) {

    }

    private View getHeader() {
        return LayoutInflater.from(mContext).inflate(R.layout.credit_header, null);
    }

}
