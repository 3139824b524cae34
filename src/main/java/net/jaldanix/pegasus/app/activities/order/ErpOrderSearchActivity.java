/*
 * Shows the orders returned for an ERP order id from the launching intent as an expandable list of
 * orders and their goods, and lets the user start a repair request from a goods row. onCreate
 * builds the view and calls initData. The network callback in initData hands the returned list to
 * loadData, which filters it by state, installs a new OrderAdapter and expands every group. The
 * child-click listener reads rows back from mAdapter, so it relies on loadData having run first;
 * until then the list has no rows to click.
 */
package net.jaldanix.pegasus.app.activities.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsSumbitActivity;
import net.jaldanix.pegasus.app.adapters.OrderAdapter;
import net.jaldanix.pegasus.company.httpbean.SearchOrderList;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

public class ErpOrderSearchActivity extends BaseActivity {
    private OrderAdapter mAdapter;
    private List<SearchOrderList.OrderInfo> mOrderInfos;
    private String mComeFrom = "";
    private ExpandableListView mListDatas;

    /**
     * Filter values that loadData compares with each order's parsed status; STATE_ALL skips
     * filtering altogether.
     */
    private final int STATE_ALL = 10;
    private final int STATE_DOING = 0;
    private final int STATE_OVER = 1;

    /**
     * Only assigned here, so initData always receives STATE_ALL and the list shows every returned
     * order.
     */
    private int mCurrent_state = STATE_ALL;

    private ApkSharedPreferences mPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erpordersearch);
        mPreferences = new ApkSharedPreferences(mContext);
        setupTitle();
        hideRight();
        setTitle("扫描结果");
        mListDatas = (ExpandableListView) findViewById(R.id.list_datas);
        mListDatas.setGroupIndicator(null);
        // getStringExtra gives null when the "erpOrderId" extra is absent, and that null is passed
        // on to the request unchanged.
        initData(mCurrent_state, getIntent().getStringExtra("erpOrderId"));

        mListDatas.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                String orderid = mAdapter.getGroup(groupPosition).orderid;
                SearchOrderList.OrderInfo.Goods goods = mAdapter.getChild(groupPosition, childPosition);
                String detailid = goods.detailid;
                String name = goods.name;
                String status = goods.status;
                // Integer.valueOf throws NumberFormatException if the status is not a whole
                // number. For example, status "2" gets the first message and "6" the second, while
                // "4" or anything from "7" up opens the repair screen.
                int intStatus = Integer.valueOf(status);
                if (intStatus < 4) {
                    Toast.makeText(mContext, "只有状态在已完成的情况下才能发起报修", Toast.LENGTH_SHORT).show();
                } else if (intStatus > 4 && intStatus < 7) {
                    Toast.makeText(mContext, "退货状态下不能发起报修", Toast.LENGTH_SHORT).show();
                } else {
                    // The repair screen receives the group's order id plus the chosen goods'
                    // detail id and name as string extras.
                    Intent intent = new Intent(mContext, RepairsSumbitActivity.class);
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("detailid", detailid);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
                // Returning true marks the child click as handled in every branch, including the
                // two that only show a message.
                return true;
            }
        });
    }

    private void initData(final int state, String erpOrderId) {
        HttpManager.getOrderList(mContext, mPreferences.getUserID(), mPreferences.getRole(), 1, 50, erpOrderId,
                new DataCallBack() {
                    @Override
                    public void onError(String err) {
                        Toast.makeText(mContext, "加载失败!", Toast.LENGTH_SHORT).show();
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public <T> void onDataCallback(T obj) {
                        SearchOrderList orderList = (SearchOrderList) obj;
                        mOrderInfos = orderList.orderlist;
                        // A null or empty list leaves the view without an adapter and shows no
                        // message.
                        if (mOrderInfos != null && mOrderInfos.size() >= 1) {
                            loadData(mOrderInfos, state);
                        }
                    }
                });
    }

    private void loadData(List<SearchOrderList.OrderInfo> orderlist, final int state) {
        if (orderlist != null) {
            List<SearchOrderList.OrderInfo> datas = new ArrayList<>();
            if (state == STATE_ALL) {
                datas = orderlist;
            } else {
                for (SearchOrderList.OrderInfo order : orderlist) {
                    // Each order's status is parsed per item, so a non-numeric status throws
                    // NumberFormatException here.
                    if (Integer.valueOf(order.status) == state) {
                        datas.add(order);
                    }
                }
            }
            mAdapter = new OrderAdapter(mContext);
            mAdapter.setDatas(this, datas, new OrderAdapter.onItemCallback() {
                @Override
                public void onItemClick(int groupPosition, int childPosition) {
                    //这个回调用不着
                }
            });
            mListDatas.setAdapter(mAdapter);
            // Read right after setAdapter, while every group is still collapsed, so count is the
            // number of groups. The bound is fixed before the loop starts, so expanding groups
            // cannot change it.
            int count = mListDatas.getCount();
            for (int i = 0; i < count; i++) {
                mListDatas.expandGroup(i);
            }
        }
    }

}
