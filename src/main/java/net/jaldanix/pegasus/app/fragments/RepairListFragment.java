/*
 * Shows one member's repair requests in a list, with the request kind set by an integer type
 * passed in the fragment arguments. getInstance stores the type, onCreate reads it back and sets
 * up the preferences helper, and onCreateView builds the list and starts the load. The load
 * callback either installs a new adapter when the server reports entries or empties the rows
 * already shown. Tapping a row opens the repair details screen, and each row's contact button asks
 * for confirmation and then phones the assigned engineer or a fixed service number.
 */
package net.jaldanix.pegasus.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.repair.RepairsDetailsActivity;
import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.RepairList;
import net.jaldanix.pegasus.company.httpbean.RepairRequst;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class RepairListFragment extends BaseFragment {
    /**
     * Holds the list from the last load with a positive total; the adapter wraps this same list,
     * so clearing it and notifying the adapter empties the rows.
     */
    private List<RepairList.RepairInfo> mRepairLists ;
    private ListView mListDatas;
    private CommonAdapter<RepairList.RepairInfo> mAdapter;
    private ApkSharedPreferences mPreferences;
    /**
     * Request kind from the arguments, 0 by default; it is sent with the load request, and in each
     * row 0 shows the order number while any other value shows the third-party label.
     */
    private int type;

    public static RepairListFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        RepairListFragment pager = new RepairListFragment();
        pager.setArguments(bundle);
        return pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = new ApkSharedPreferences(mContext);
        type = getArguments().getInt("type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_myfavorite, null);
        mListDatas = (ListView) view.findViewById(R.id.list_datas);
        // A ListView shows its empty view while it has no adapter or the adapter has no rows, so
        // this also covers the time before the first load finishes.
        mListDatas.setEmptyView(getEmptyView(mContext,"没有报修信息...",mListDatas));
        mListDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, RepairsDetailsActivity.class);
                intent.putExtra("repairid",mAdapter.getItem(position).repairid);
                intent.putExtra("engineername",mAdapter.getItem(position).engineername);
                intent.putExtra("engineermobile",mAdapter.getItem(position).Engineermobile);
                startActivity(intent);
            }
        });
        initData(type);

        return view;
    }


    /**
     * Requests only the first page of up to 30 entries for the stored member id. The progress
     * dialog opened here is closed in both the error and the data callback.
     */
    private void initData(int type) {
        RepairRequst mod = new RepairRequst();
        mod.pageindex = 1;
        mod.pagesize = 30;
        mod.memberid = mPreferences.getUserID();

        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.openProgressDialog("正在加载数据...");

        HttpManager.getRepairList(mContext, mod, type, new DataCallBack() {
            @Override
            public void onError(String msg) {
                dialog.closeProgressDialog();
                if (mRepairLists != null)
                    mListDatas.setEmptyView(getEmptyView(mContext,"没有报修信息...",mListDatas));
            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                dialog.closeProgressDialog();
                // Null data and a zero total are handled the same way: rows kept from an earlier
                // load are cleared, and with no adapter yet there is nothing to clear.
                if (DataClass == null) {
                    if (mAdapter != null) {
                        mRepairLists.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    RepairList mods = (RepairList) DataClass;
                    if (mods.total > 0) {
                        mRepairLists = mods.repairlist;
                        mAdapter = new CommonAdapter<RepairList.RepairInfo>(mContext, mRepairLists, R.layout.item_repair) {
                            @Override
                            public void convert(ViewHolder helper, RepairList.RepairInfo item) {

                                if (item.goods != null) {
                                    RepairList.RepairInfo.Goods goods = item.goods;
                                    helper.setText(R.id.txt_name, goods.name);
                                    helper.setText(R.id.txt_num, "数量:" + goods.amount + "台");

                                }

                                if (type == 0) helper.setText(R.id.txt_no, "报修编号:" + item.orderid);
                                else helper.setText(R.id.txt_no, "第三方设备报修");

                                helper.setText(R.id.txt_date, item.orderdate);

                                // An empty expected time and one containing "1990" both show the
                                // pending text in place of a date.
                                if (!TextUtils.isEmpty(item.expecttime) && !item.expecttime.contains("1990")) {
                                    helper.setText(R.id.txt_overtime, "预计完成时间:" + item.expecttime);
                                } else {
                                    helper.setText(R.id.txt_overtime, "预计完成时间:待定");
                                }

                                // The name is shown only when a mobile is also present, matching
                                // the button listener, which calls that pair or else falls back to
                                // the service number.
                                if (!TextUtils.isEmpty(item.engineername) && !TextUtils.isEmpty(item.Engineermobile)) {
                                    helper.setText(R.id.txt_engineer, item.engineername);
                                } else {
                                    helper.setText(R.id.txt_engineer, "客服");
                                }

                                // State codes "0", "1" and "2" map to the under-review, repairing
                                // and finished labels; any other code keeps the under-review label
                                // set as the default.
                                String val = "审核中";
                                if (item.state.equals("0")) {
                                    val = "审核中";
                                } else if (item.state.equals("1")) {
                                    val = "报修中";
                                } else if (item.state.equals("2")) {
                                    val = "已完成";
                                }
                                helper.setText(R.id.txt_state, val);
                                helper.setButtonOnClick(R.id.btn_concact, mOnButtonClickListener);
                            }
                        };
                        mListDatas.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (mAdapter != null) {
                            mRepairLists.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        });
    }

    /**
     * Shared by every row and given the row position. Both the engineer pair and the fallback pair
     * passed from here are non-empty, so call always reaches its confirm dialog from this
     * listener.
     */
    private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {

        @Override
        public void OnItemClick(int position, View v) {
            RepairList.RepairInfo mod = mAdapter.getItem(position);
            if (mod != null) {
                if (!TextUtils.isEmpty(mod.engineername) && !TextUtils.isEmpty(mod.Engineermobile)) {
                    call(mod.engineername, mod.Engineermobile);
                } else {
                    call("客服中心", "02100000000");
                }
            }
        }
    };

    /**
     * Only the Yes result of the confirm dialog builds an ACTION_CALL intent, which places the
     * call directly and on Android needs the CALL_PHONE permission. An empty name or number skips
     * the dialog and shows a toast that no engineer is assigned.
     */
    public void call(String departmentName, final String phoneNumber) {
        if (!TextUtils.isEmpty(departmentName) && !TextUtils.isEmpty(phoneNumber)) {
            CommonDialog commonDialog = new CommonDialog(getActivity());
            commonDialog.openConfirmDialog("您是否需要联系" + departmentName + ":\n" + phoneNumber, "提示", "确定", "取消", new CommonDialog.DialogButtonInterface() {

                @Override
                public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                    if (dialogResult == CommonDialog.DialogResult.Yes) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "还没有分配维修工程师", Toast.LENGTH_SHORT).show();
        }
    }
}
