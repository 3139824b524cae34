/*
 * Shows one item of an order fetched from the server and lets the user act on it: favorite it,
 * call a contact, ask for repair, start or cancel a return, review it, or edit its remark. The
 * order id and the item index come from the launching intent. Each onResume fetches the order
 * through HttpManager.getOrderDetails, and the callback stores it in mMod and draws the
 * status-driven progress bar and panels. Click handlers read mMod and the item at mPosition, and
 * each decides from the item's status code which action to take. Network actions are wrapped in
 * CommonDialog confirm and progress dialogs, and a successful return or cancel reloads through
 * initData.
 */
package net.jaldanix.pegasus.app.activities.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.jaldanix.pegasus.app.Browser;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.StateManager;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.repair.RepairsSumbitActivity;
import net.jaldanix.pegasus.company.httpbean.RefundInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpbean.ReturnSalesInfo;
import net.jaldanix.pegasus.company.httpbean.SearchOrderDetails;
import net.jaldanix.pegasus.company.httpbean.SearchOrderDetails.Ship;
import net.jaldanix.pegasus.company.httpbean.StoreInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;
import net.jaldanix.pegasus.company.utils.CommonDialog.DialogButtonInterface;
import net.jaldanix.pegasus.company.utils.CommonDialog.DialogResult;

public class OrderSearchDetailsActivity extends BaseActivity implements OnClickListener {
    private TextView txt_orderno;
    private TextView txt_date;
    private TextView txt_name;
    private TextView txt_count;
    private TextView txt_hardwareinfo;
    private TextView txt_mark;
    private TextView txt_mark_install;
    private TextView txt_times;
    private TextView txt_state;
    private TextView txt_deviceid;
    private TextView txt_brand;
    private Button mBtnRefund;


    private ImageView mImgProcess1;
    private ImageView mImgProcess2;
    private ImageView mImgProcess3;
    private ImageView mImgProcess4;
    private ImageView mImgProcess5;

    /**
     * Latest order returned by getOrderDetails. It is null until the first successful load and is
     * replaced by each reload, so the status rewrite in initData always runs on freshly fetched
     * data.
     */
    private SearchOrderDetails mMod;
    /**
     * Index into mMod.goods of the item this screen shows, read from the position extra with a
     * default of 0. Every view update and every click handler reads only this one item.
     */
    private int mPosition = 0;
    /**
     * Order key sent to getOrderDetails on every load, taken from the orderid extra.
     */
    private String orderid;
    private TextView txt_carrier;///物流公司
    private TextView txt_delivername;
    private TextView txt_deliverphone;//配送员电话
    private LinearLayout llship;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersearchdetails);
        Intent intent = getIntent();
        // Views are bound only when an intent is present. The first fetch waits for onResume,
        // which runs after onCreate, so the TextViews are bound before any response arrives.
        if (intent != null) {
            mPosition = intent.getIntExtra("position", 0);
            orderid = intent.getStringExtra("orderid");
            setupView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here reloads the screen each time it comes back to the foreground, for
        // example after RefundOrderActivity or MarkOrderActivity closes, so the status shown
        // follows the server.
        initData();
    }

    private void setupView() {
        setupTitle();
        // The right title button is labelled as favorite, and its tap is handled in onRightClick.
        setRight("收藏");
        setTitle("订单详情");
        txt_orderno = (TextView) findViewById(R.id.txt_orderno);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_hardwareinfo = (TextView) findViewById(R.id.txt_hardwareinfo);
        txt_mark = (TextView) findViewById(R.id.txt_mark);
        txt_times = (TextView) findViewById(R.id.txt_times);
        txt_state = (TextView) findViewById(R.id.txt_state);
        txt_mark_install = (TextView) findViewById(R.id.txt_mark_install);
        txt_deviceid = (TextView) findViewById(R.id.txt_deviceid);
        txt_brand = (TextView) findViewById(R.id.txt_brand);
        mBtnRefund = (Button) findViewById(R.id.btn_returnsals);
        // This line registers the activity as listener only for the return button. onClick also
        // has cases for other ids and dispatches on the clicked view's id.
        mBtnRefund.setOnClickListener(this);

        mImgProcess1 = (ImageView) findViewById(R.id.img_process1);
        mImgProcess2 = (ImageView) findViewById(R.id.img_process2);
        mImgProcess3 = (ImageView) findViewById(R.id.img_process3);
        mImgProcess4 = (ImageView) findViewById(R.id.img_process4);
        mImgProcess5 = (ImageView) findViewById(R.id.img_process5);

        // Delivery panel views. They are filled only when the item status is 3 and a ship record
        // exists.
        txt_carrier = (TextView) findViewById(R.id.txt_carrier);
        txt_delivername = (TextView) findViewById(R.id.txt_delivername);
        txt_deliverphone = (TextView) findViewById(R.id.txt_deliverphone);
        llship = (LinearLayout) findViewById(R.id.llship);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mResultCode comes from BaseActivity. A matching result, such as from OrderRemarkActivity
        // started with mRequestCode, triggers a reload.
        if (resultCode == mResultCode) {
            initData();
        }
    }

    @Override
    public void onRightClick() {
        // Before the first load there is no product id to favorite, so the request is skipped, but
        // the base handling still runs.
        if (mMod != null) {
            store(mMod.goods.get(mPosition).id);
        }
        super.onRightClick();
    }

    private void initData() {
        // The callback fills the views from the response. A failed request or a null body shows a
        // toast and closes the screen instead of drawing partial data.
        HttpManager.getOrderDetails(mContext, orderid, new DataCallBack() {
            @Override
            public void onError(String msg) {
                Toast.makeText(mContext, "数据加载失败!", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                mMod = (SearchOrderDetails) DataClass;
                if (mMod == null) {
                    Toast.makeText(mContext, "数据加载失败!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // An order with no items closes the screen here, before any
                    // goods.get(mPosition) call below can run.
                    if (mMod.goods == null || mMod.goods.size() == 0) {
                        Toast.makeText(mContext, "订单没有商品", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // Local status codes are shifted: a server 4 with isreturning 1 becomes 5
                    // (returning), a server 5 becomes 6 and a server 6 becomes 7. The else-if
                    // chain moves each value at most once, so a server 5 ends as 6, not 7. The
                    // rest of the class uses these local codes: 5 for returning, 6 for return
                    // succeeded and 7 for return failed.
                    if (mMod.goods.get(mPosition).status.equals("4") && mMod.goods.get(mPosition).isreturning == 1) {
                        mMod.goods.get(mPosition).status = "5";//退货中
                    } else if (mMod.goods.get(mPosition).status.equals("5")) {
                        mMod.goods.get(mPosition).status = "6";
                    } else if (mMod.goods.get(mPosition).status.equals("6")) {
                        mMod.goods.get(mPosition).status = "7";
                    }
                    txt_orderno.setText("订单编号:" + mMod.orderid);
                    txt_date.setText(mMod.orderdate);

                    txt_brand.setText("品牌:" + mMod.goods.get(mPosition).brand);
                    txt_deviceid.setText("设备号:" + mMod.goods.get(mPosition).deviceid);
                    txt_name.setText(mMod.goods.get(mPosition).name);
                    txt_count.setText("数量:" + mMod.goods.get(mPosition).amount + "台");
                    txt_hardwareinfo.setText("参数:" + mMod.goods.get(mPosition).hardwareinfo);
                    txt_mark.setText("备注:" + mMod.remark);
                    txt_mark_install.setText("装机备注:" + mMod.goods.get(mPosition).remark);
                    // StateManager turns the local code, already shifted above, into the status
                    // label.
                    txt_state.setText("订单状态:" + StateManager
                            .getOrderstatus(mMod.goods.get(mPosition).status));

                    // The expected delivery time line is hidden when there is no ship record or
                    // its time is empty.
                    if (mMod.goods.get(mPosition).ship == null || TextUtils.isEmpty(mMod.goods.get(mPosition).ship.expectedtime)) {
                        txt_times.setVisibility(View.GONE);
                    } else {
                        txt_times.setText("预计送货时间:" + mMod.goods.get(mPosition).ship.expectedtime); // 预计送达时间
                    }

                    // The shifted string is parsed once. The branches below use the number to pick
                    // panels, progress segments and the return button label.
                    int status = Integer.valueOf(mMod.goods.get(mPosition).status);
                    // Statuses 1 and 2 swap the finished panel for the in-progress order panel.
                    if (status <= 2) {
                        findViewById(R.id.linear_over).setVisibility(View.GONE);
                        findViewById(R.id.linear_order).setVisibility(View.VISIBLE);
                    }
                    // Progress segments fill cumulatively: status 1 colours one segment, 2 colours
                    // two, 3 colours three and 4 colours four. Statuses 6 and 7 colour the fifth
                    // one further down.
                    if (status == 1) {
                        mImgProcess1.setImageResource(R.drawable.process_line_blue);
                    } else if (status == 2) {
                        mImgProcess1.setImageResource(R.drawable.process_line_blue);
                        mImgProcess2.setImageResource(R.drawable.process_line_blue);
                    } else if (status == 3) {
                        mImgProcess1.setImageResource(R.drawable.process_line_blue);
                        mImgProcess2.setImageResource(R.drawable.process_line_blue);
                        mImgProcess3.setImageResource(R.drawable.process_line_blue);
                        if (mMod.goods.get(mPosition).ship != null) {
                            final Ship ship = mMod.goods.get(mPosition).ship;
                            llship.setVisibility(View.VISIBLE);
                            // A carrier type of 0 means a delivery person, whose name and phone go
                            // straight into the panel. Any other type shows the carrier and
                            // tracking number and turns the name line into a blue clickable link.
                            if ("0".equals(ship.carriertype)) {//0 配送员
                                txt_carrier.setText(ship.carrier);
                                txt_delivername.setText(ship.delivername);
                                txt_deliverphone.setText(ship.consigneephone);
                            } else {
                                txt_carrier.setText(ship.carrier + " " + ship.tracking);
                                txt_delivername.setText("点击查看物流信息");
                                txt_delivername.setTextColor(Color.BLUE);
                                txt_delivername.setClickable(true);
                                txt_delivername.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The carrier and tracking number go into a tracking page
                                        // query, which opens in the in-app Browser activity
                                        // through its url extra.
                                        String url = "http://m.kuaidi100.com/index_all.html?type=" + ship.carrier
                                                + "&postid=" + ship.tracking;
                                        Intent intent = new Intent(OrderSearchDetailsActivity.this,
                                                Browser.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else if (status == 4) {
                        mImgProcess1.setImageResource(R.drawable.process_line_blue);
                        mImgProcess2.setImageResource(R.drawable.process_line_blue);
                        mImgProcess3.setImageResource(R.drawable.process_line_blue);
                        mImgProcess4.setImageResource(R.drawable.process_line_blue);
                    }
                    // Status 5 and above show the return-state panel in place of the normal one,
                    // and status 4 shows the normal one. For status 3 and below neither panel is
                    // touched.
                    if (status >= 5) {
                        findViewById(R.id.linear_state_normal).setVisibility(View.GONE);
                        findViewById(R.id.linear_state_returnsales).setVisibility(View.VISIBLE);
                    } else if (status > 3) {
                        findViewById(R.id.linear_state_normal).setVisibility(View.VISIBLE);
                        findViewById(R.id.linear_state_returnsales).setVisibility(View.GONE);
                    }
                    // The button label is reset on every load and then overridden for 5, 6 and 7.
                    // For example, status 6 shows a return-succeeded label while the fifth
                    // progress segment turns blue.
                    mBtnRefund.setText("申请退货");
                    if (status == 5) {
                        mBtnRefund.setText("取消退货");
                        ((TextView) findViewById(R.id.txt_refund_state)).setText("退货中");
                    } else if (status == 6) {
                        mImgProcess5.setImageResource(R.drawable.process_line_blue);
                        mBtnRefund.setText("退货成功");
                        ((TextView) findViewById(R.id.txt_refund_state)).setText("退货成功");
                    } else if (status == 7) {
                        mImgProcess5.setImageResource(R.drawable.process_line_blue);
                        mBtnRefund.setText("退货失败");
                        ((TextView) findViewById(R.id.txt_refund_state)).setText("退货失败");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every button reads mMod, which stays null until the first successful load.
        if (mMod == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.btn_repair:
                // Repair opens only for status 4 and for 7 and above. Statuses below 4 and the
                // return states 5 and 6 only get a toast, so a failed return (7) can still open
                // RepairsSumbitActivity.
                if (Integer.valueOf(mMod.goods.get(mPosition).status) < 4) {
                    Toast.makeText(mContext, "只有状态在已完成的情况下才能发起报修", Toast.LENGTH_SHORT).show();
                } else if (Integer.valueOf(mMod.goods.get(mPosition).status) > 4 && Integer.valueOf(mMod.goods.get(mPosition).status) < 7) {
                    Toast.makeText(mContext, "退货状态下不能发起报修", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, RepairsSumbitActivity.class);
                    intent.putExtra("orderid", mMod.orderid);
                    intent.putExtra("detailid", mMod.goods.get(mPosition).detailid);
                    intent.putExtra("name", mMod.goods.get(mPosition).name);
                    startActivity(intent);
                }
                break;
            case R.id.btn_call:
            case R.id.btn_call_order:
                // A contact tied to the status takes priority. Otherwise, and only while the item
                // is in delivery (status 3), the ship's delivery person and consignee phone are
                // used.
                SearchOrderDetails.Statuscontact scs = mMod.goods.get(mPosition).statuscontacts;
                if (scs != null) {
                    call(scs.contactname, scs.contactphone);
                } else {
                    if (mMod.goods.get(mPosition).status.equals("3")) {
                        if (mMod.goods.get(mPosition).ship != null) {
                            call(mMod.goods.get(mPosition).ship.delivername,
                                    mMod.goods.get(mPosition).ship.consigneephone);
                        } else {
                            Toast.makeText(mContext, "没有分配联络人", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "没有分配联络人", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_returnsals://退货申请
                // Status 4 starts a new return, status 5 offers to cancel the pending one, and
                // statuses 6 and 7 fall through with no action.
                int iStatus = Integer.valueOf(mMod.goods.get(mPosition).status);
                if (iStatus < 4) {
                    Toast.makeText(mContext, "只有状态在已完成的情况下才能退货", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (iStatus == 4) {
                    // A return request always asks for one unit, whatever the item's amount.
                    // RefundOrderActivity receives it as the info extra, and onResume reloads the
                    // order once that screen closes.
                    ReturnSalesInfo info = new ReturnSalesInfo();
                    info.amount = 1;//数量
                    info.orderid = mMod.orderid;
                    info.detailid = mMod.goods.get(mPosition).detailid;
                    info.remark = "退货申请";
                    Intent intent = new Intent(this, RefundOrderActivity.class);
                    intent.putExtra("info", info);
                    startActivity(intent);
                } else if (iStatus == 5) {
                    RefundInfo info = new RefundInfo();
                    info.orderid = mMod.orderid;
                    info.detailid = mMod.goods.get(mPosition).detailid;
                    // cancelReturnSales asks for confirmation before any request is sent.
                    cancelReturnSales(info);
                }
                break;
            case R.id.btn_commment://评价
                // Reviews, like returns, need status 4 or above.
                if (Integer.valueOf(mMod.goods.get(mPosition).status) < 4) {
                    Toast.makeText(mContext, "只有状态在已完成的情况下才能评论", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The detail id is checked against the locally stored comma-separated list of
                // reviewed ids before MarkOrderActivity opens. An empty list lets the review go ahead.
                String detailid = mMod.goods.get(mPosition).detailid;
                String remarkIds = new ApkSharedPreferences(mContext).getRemarkIDList();
                // Wrapping both the list and the id in commas matches whole ids only. With the
                // list 12,34 and the id 3, the check looks for ,3, in ,12,34, and finds nothing,
                // so item 3 is not treated as reviewed.
                if (!TextUtils.isEmpty(remarkIds) && ("," + remarkIds + ",").contains("," + detailid + ",")) {
                    Toast.makeText(mContext, "此订单已经评价", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intentMark = new Intent(mContext, MarkOrderActivity.class);
                intentMark.putExtra("orderid", mMod.orderid);
                intentMark.putExtra("detailid", detailid);
                startActivity(intentMark);
                break;
            case R.id.btn_favorite://收藏
                // Same favorite action as the title-bar button.
                store(mMod.goods.get(mPosition).id);
                break;
            case R.id.btn_remark://备注
                Intent intent = new Intent(mContext, OrderRemarkActivity.class);
                intent.putExtra("detailid", mMod.goods.get(mPosition).detailid);
                intent.putExtra("remark", mMod.goods.get(mPosition).remark);
                // Started for a result so that a matching result code reaches onActivityResult and
                // reloads the order.
                startActivityForResult(intent, mRequestCode);
                break;
            default:
                break;
        }
    }

    private void store(String productID) {
        // One progress dialog covers the request and is closed on both the error and the data
        // path.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.openProgressDialog("收藏中...");
        StoreInfo info = new StoreInfo();
        info.productid = productID;
        // The member id is the user id stored in ApkSharedPreferences.
        info.memberid = new ApkSharedPreferences(mContext).getUserID();
        HttpManager.postStore(mContext, info, new DataCallBack() {
            @Override
            public void onError(String msg) {
                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                dialog.closeProgressDialog();
            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                dialog.closeProgressDialog();
                // Any non-null response counts as success, and its content is not inspected.
                if (DataClass != null) {
                    Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Dials only after the user picks Yes. ACTION_CALL places the call directly instead of opening
     * the dialer, which on Android requires the CALL_PHONE permission.
     */
    public void call(String departmentName, final String phoneNumber) {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.openConfirmDialog("您是否需要联系" + departmentName + ":\n" + phoneNumber, "提示", "确定",
                "取消", new DialogButtonInterface() {
                    @Override
                    public void onDialogButtonClick(DialogResult dialogResult) {
                        if (dialogResult == DialogResult.Yes) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Confirm, then send: the same CommonDialog first asks, then shows progress during
     * postReturnSales, then reports the outcome.
     */
    public void returnSales(final ReturnSalesInfo mod) {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.openConfirmDialog("您是否确认要退货?", "提示", "确定", "取消",
                new DialogButtonInterface() {
                    @Override
                    public void onDialogButtonClick(DialogResult dialogResult) {
                        if (dialogResult == DialogResult.Yes) {
                            commonDialog.openProgressDialog("正在提交...");
                            HttpManager.postReturnSales(mContext, mod, new DataCallBack() {
                                @Override
                                public void onError(String msg) {
                                    commonDialog.closeProgressDialog();
                                    Toast.makeText(mContext, "申请退货失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public <T> void onDataCallback(T DataClass) {
                                    commonDialog.closeProgressDialog();
                                    ResponseInfo info = (ResponseInfo) DataClass;
                                    if (info == null) {
                                        Toast.makeText(mContext, "申请退货失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // errcode 0 counts as success. Confirming the success
                                        // dialog reloads the order so the new status shows, and
                                        // any other code shows errmsg in a toast.
                                        if (info.errcode == 0) {
                                            commonDialog.openConfirmDialog("申请退货成功", "退货信息", "确定", "",
                                                    new DialogButtonInterface() {
                                                        @Override
                                                        public void onDialogButtonClick(
                                                                DialogResult dialogResult) {
                                                            if (dialogResult == DialogResult.Yes) {
                                                                initData();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            Toast.makeText(mContext,
                                                    "申请退货失败:" + info.errmsg,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Follows the same confirm, progress and result steps as returnSales, but calls cancelRefund
     * with the order and detail ids. On success, the reload shows whatever status the server now
     * reports.
     */
    public void cancelReturnSales(final RefundInfo mod) {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.openConfirmDialog("您是确认要取消退货申请?", "提示", "确定", "取消",
                new DialogButtonInterface() {
                    @Override
                    public void onDialogButtonClick(DialogResult dialogResult) {
                        if (dialogResult == DialogResult.Yes) {
                            commonDialog.openProgressDialog("正在提交...");
                            HttpManager.cancelRefund(mContext, mod, new DataCallBack() {
                                @Override
                                public void onError(String msg) {
                                    commonDialog.closeProgressDialog();
                                    Toast.makeText(mContext, "取消申请退货失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public <T> void onDataCallback(T DataClass) {
                                    commonDialog.closeProgressDialog();
                                    ResponseInfo info = (ResponseInfo) DataClass;
                                    if (info == null) {
                                        Toast.makeText(mContext, "取消申请退货失败", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (info.errcode == 0) {
                                            commonDialog.openConfirmDialog("取消申请退货成功", "退货信息", "确定", "",
                                                    new DialogButtonInterface() {
                                                        @Override
                                                        public void onDialogButtonClick(
                                                                DialogResult dialogResult) {
                                                            if (dialogResult == DialogResult.Yes) {
                                                                initData();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            Toast.makeText(mContext,
                                                    "取消申请退货失败:" + info.errmsg,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds a remark dialog from dialog_remark with the ctrl_dialog style. Cancel dismisses it,
     * and submit reads the trimmed text before dismissing.
     */
    private void showOrderRemark() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_remark, null);
        final Dialog dialog = new Dialog(this, R.style.ctrl_dialog);
        dialog.setContentView(view);
        final EditText edit_remark = (EditText) view.findViewById(R.id.edit_remark);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_sumbit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String remark = edit_remark.getText().toString().trim();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
