/*
 * Shows the orders fetched for the user id and role stored in preferences in an expandable list,
 * with orders as groups and their detail rows as children, and lets the user filter them by status
 * tab or by a typed keyword. onCreate wires the views, reads the optional come_from extra, then
 * initData fetches the orders once and caches them in mOrderInfos. Every later tab change or
 * search rebuilds the adapter from that cache through loadData without another request. Tapping a
 * child row either returns ids to the caller as an activity result or opens
 * OrderSearchDetailsActivity. Back must be pressed twice within two seconds to exit the app.
 */
package net.jaldanix.pegasus.app.activities.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.jaldanix.pegasus.app.AppManager;
import net.jaldanix.pegasus.app.MainActivity;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.StateManager;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsActivity;
import net.jaldanix.pegasus.app.activities.usercenter.UserCenterIndexActivity;
import net.jaldanix.pegasus.app.adapters.OrderAdapter;
import net.jaldanix.pegasus.company.httpbean.SearchOrderList;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

public class OrderSearchActivity extends BaseActivity implements View.OnClickListener{
    private ExpandableListView mListDatas;
    private Button mBtnSearch;
    private EditText mEditSearch;
    private RadioGroup mRadioStates;
    private RadioButton rbtnOrders;
    private ApkSharedPreferences mPreferences;
    private OrderAdapter mAdapter;
    /**
     * Cache of the single order request; null until the reply arrives, and the list every tab and
     * keyword filter reads from.
     */
    private List<SearchOrderList.OrderInfo> mOrderInfos;

    /**
     * Stays empty unless the come_from extra is present; compared with "RepairsSumbitActivity" to
     * choose between returning a result and opening the details screen.
     */
    private String mComeFrom = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersearch);
        mPreferences = new ApkSharedPreferences(mContext);
        setupTitle();
        hideLeft();
        hideRight();
        setTitle(getString(R.string.order_search));

        mListDatas = (ExpandableListView) findViewById(R.id.list_datas);
        mListDatas.setGroupIndicator(null);
        mBtnSearch = (Button) findViewById(R.id.btn_search);
        mBtnSearch.setOnClickListener(this);

        mEditSearch = (EditText) findViewById(R.id.edit_search);

        mRadioStates = (RadioGroup) findViewById(R.id.radio_navigation);
        // Each tab re-filters the cached list instead of reloading; before the reply arrives
        // mOrderInfos is null, so loadData draws nothing and only mCurrent_state changes.
        mRadioStates.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_tab1) {
                    loadData(mOrderInfos, STATE_ALL);
                    mCurrent_state = STATE_ALL;
                } else if (checkedId == R.id.radio_tab2) {
                    loadData(mOrderInfos, STATE_OVER);
                    mCurrent_state = STATE_OVER;
                } else if (checkedId == R.id.radio_tab3) {
                    loadData(mOrderInfos, STATE_DOING);
                    mCurrent_state = STATE_DOING;
                }
            }
        });

        // With come_from present the list is pinned to status 1 (STATE_OVER) and the tabs are
        // hidden, so only those orders can be picked.
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("come_from")) {
                mComeFrom = intent.getStringExtra("come_from");
                mCurrent_state = STATE_OVER;
                mRadioStates.setVisibility(View.GONE);
            }
        }
        initData(mCurrent_state);

        mListDatas.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                String orderid = mAdapter.getGroup(groupPosition).orderid;
                String detailid = mAdapter.getChild(groupPosition, childPosition).detailid;
                String name = mAdapter.getChild(groupPosition, childPosition).name;
                // Picker mode hands orderid, detailid and name back with mResultCode and closes;
                // otherwise the details screen gets the order id and the child index as position.
                if (OrderSearchActivity.this.mComeFrom.equals("RepairsSumbitActivity")) {
                    Intent intent = new Intent();
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("detailid", detailid);
                    intent.putExtra("name", name);
                    setResult(mResultCode, intent);
                    OrderSearchActivity.this.finish();
                } else {
                    Intent intent = new Intent(mContext, OrderSearchDetailsActivity.class);
                    intent.putExtra("orderid", orderid);
                    intent.putExtra("position", childPosition);
                    startActivity(intent);
                }
                // Returning true marks the click as handled.
                return true;
            }

        });
        // Checks the tab2 button, which stands for this screen; onClick treats tab2 as a no-op for
        // the same reason.
        rbtnOrders = (RadioButton)findViewById(R.id.tab2);
        rbtnOrders.setChecked(true);
    }

    /**
     * Passes 1 and 50 as the paging arguments; state is captured, so the first render uses the
     * filter set in onCreate even if a tab is switched before the reply arrives.
     */
    private void initData(final int state) {
        HttpManager.getOrderList(mContext, mPreferences.getUserID(), mPreferences.getRole(), 1, 50, new DataCallBack() {

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(mContext, "加载失败!", Toast.LENGTH_SHORT).show();

            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                SearchOrderList orderList = (SearchOrderList) DataClass;
                if (null != orderList) {
                    mOrderInfos = orderList.orderlist;
                    // An empty or null list is still stored in the cache, but nothing is rendered,
                    // so the list view keeps no adapter.
                    if (null != mOrderInfos && mOrderInfos.size() >= 1) {
                        loadData(mOrderInfos, state);
                    }
                }

            }

        });

    }

    /**
     * Filter codes: 0 and 1 are compared with each order's status, while 10 only switches
     * filtering off in loadData.
     */
    private final int STATE_ALL = 10;
    private final int STATE_DOING = 0;
    private final int STATE_OVER = 1;
    private int mCurrent_state = STATE_DOING;
    /**
     * Keeps orders whose numeric status equals state, e.g. status 1 passes STATE_OVER and status 0
     * is dropped, then replaces the adapter and expands every group; a null list does nothing and
     * leaves the previous adapter showing.
     */
    private void loadData(List<SearchOrderList.OrderInfo> orderList, int state) {
        if (null != orderList) {
            List<SearchOrderList.OrderInfo> newList = new ArrayList<SearchOrderList.OrderInfo>();
            if (state == STATE_ALL) {
                // STATE_ALL gives the adapter the caller's own list object rather than a filtered
                // copy.
                newList = orderList;
            } else {
                for (SearchOrderList.OrderInfo info : orderList) {
                    if (Integer.valueOf(info.status) == state) {
                        newList.add(info);
                    }
                }
            }
            // A fresh adapter each call; its item callback mirrors the child-click handling but
            // returns only orderid and detailid, without name.
            mAdapter = new OrderAdapter(mContext);
            mAdapter.setDatas(OrderSearchActivity.this, newList, new OrderAdapter.onItemCallback() {
                @Override
                public void onItemClick(int groupPosition, int childPosition) {
                    String orderid = mAdapter.getGroup(groupPosition).orderid;
                    String detailid = mAdapter.getChild(groupPosition, childPosition).detailid;
                    if (OrderSearchActivity.this.mComeFrom.equals("RepairsSumbitActivity")) {
                        Intent intent = new Intent();
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("detailid", detailid);
                        setResult(mResultCode, intent);
                        OrderSearchActivity.this.finish();
                    } else {
                        Intent intent = new Intent(mContext, OrderSearchDetailsActivity.class);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("position", childPosition);
                        startActivity(intent);
                    }
                }
            });
            mListDatas.setAdapter(mAdapter);
            // Count is read right after setAdapter, while every group is collapsed, so it equals
            // the group count; reading it inside the loop would grow as groups expand.
            int count = mListDatas.getCount();
            for (int i = 0; i < count; i++) {
                mListDatas.expandGroup(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // tab1, tab3 and tab4 open the main, repairs and user-center screens; the switch does not
        // return, so the search-button check below runs for every click.
        switch (v.getId()) {
        case R.id.tab1: {
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
        }
            break;
        case R.id.tab2:
            break;
        case R.id.tab3: {
            Intent intent = new Intent(mContext, RepairsActivity.class);
            startActivity(intent);
        }
            break;
        case R.id.tab4: {
            Intent intent = new Intent(mContext, UserCenterIndexActivity.class);
            startActivity(intent);
        }
            break;
        default:
            break;
        }

        if (v == mBtnSearch) {
            hideSoftBoard();
            String key = mEditSearch.getText().toString();
            // An empty keyword simply restores the current tab's filter.
            if (TextUtils.isEmpty(key)) {
                loadData(mOrderInfos, mCurrent_state);
            } else {
                // Before the order reply arrives the cache is null and a search does nothing.
                if (null != mOrderInfos) {
                    List<SearchOrderList.OrderInfo> list = new ArrayList<SearchOrderList.OrderInfo>();
                    // An order matches when its id or order date contains the key, its status text
                    // from StateManager or its deliver field equals the key exactly, or any goods
                    // name contains it; e.g. key "A1" matches order id "XA12".
                    for (SearchOrderList.OrderInfo info : mOrderInfos) {
                        String state = StateManager.getOrderstatus(info.status);
                        if (info.orderid.contains(key)) {
                            list.add(info);
                        } else if (state.equals(key)) {
                            list.add(info);
                        } else if (null != info.deliver && info.deliver.equals(key)) {
                            list.add(info);
                        } else if (null != info.orderdate && info.orderdate.contains(key)) {
                            list.add(info);
                        } else {
                            List<SearchOrderList.OrderInfo.Goods> mods = info.goods;
                            for (SearchOrderList.OrderInfo.Goods mod : mods) {
                                if (mod.name.contains(key)) {
                                    list.add(info);
                                    // Stops after the first matching goods so an order is added
                                    // once.
                                    break;
                                }
                            }
                        }
                    }

                    // Matches are shown with STATE_ALL, so search ignores the selected tab; an
                    // empty result installs an empty adapter without a callback so the previous
                    // rows are cleared.
                    if (list.size() > 0) {
                        loadData(list, STATE_ALL);
                    } else {
                        mAdapter = new OrderAdapter(mContext);
                        mAdapter.setDatas(this, list, null);
                        mListDatas.setAdapter(mAdapter);
                    }
                }
            }
        }
    }

    private void hideSoftBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {

        // doubleBackToExit is set by the first press and reset by the handler after 2000 ms; a
        // second press inside that window exits the app through AppManager.
        if (doubleBackToExit) {
            try {
                AppManager.getAppManager().AppExit(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            doubleBackToExit = true;
            Toast.makeText(getApplicationContext(), getString(R.string.quit_prompt), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExit = false;
                }
            }, 2000);
        }
    }
}
