/*
 * Lets the user enter a return reason for the ReturnSalesInfo passed in the "info" extra and
 * submit it as a return request. onCreate binds etRemark through ButterKnife, reads the extra and
 * sets up a title bar whose right button submits. onRightClick validates input, copies the reason
 * into the info object and hands it to returnSales. returnSales asks for confirmation, posts the
 * request behind a progress dialog, and on success shows a dialog whose confirm button closes the
 * screen; failures only show a toast and keep the screen open.
 */
package net.jaldanix.pegasus.app.activities.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpbean.ReturnSalesInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class RefundOrderActivity extends BaseActivity {

    @InjectView(R.id.etRemark)
    EditText etRemark;
    /**
     * Null when the extra is missing, which onRightClick checks on every submit.
     */
    private ReturnSalesInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_order);
        // Must follow setContentView, because binding looks up etRemark in the inflated layout.
        ButterKnife.inject(this);
        info=(ReturnSalesInfo)getIntent().getSerializableExtra("info");
        setupView();
    }

    private void setupView() {
        setupTitle();
        setRight("提交");
        setTitle("申请退货");
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Without order info nothing is sent; an empty reason is refused the same way, with a
        // toast and no request.
        if(info==null){
            Toast.makeText(this, "没有要退的商品信息", Toast.LENGTH_SHORT).show();
            return;
        }else{
            String remark = etRemark.getText().toString();
            if(TextUtils.isEmpty(remark)){
                Toast.makeText(this, "请输入退货原因", Toast.LENGTH_SHORT).show();
            }else{
                // Writes into the object from the intent so the reason travels with it; submitting
                // again after a failure overwrites it with the current text.
                info.remark=remark;
                returnSales(info);
            }
        }
    }

    public void returnSales(final ReturnSalesInfo mod) {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.openConfirmDialog("您是否确认要退货?", "提示", "确定", "取消",
                new CommonDialog.DialogButtonInterface() {
                    @Override
                    public void onDialogButtonClick(CommonDialog.DialogResult result) {
                        // Only the Yes result sends the request; any other result just leaves the
                        // form as it was.
                        if (result == CommonDialog.DialogResult.Yes) {
                            commonDialog.openProgressDialog("正在提交...");
                            HttpManager.postReturnSales(mContext, mod,
                                    new DataCallBack() {
                                        @Override
                                        public void onError(String errorMsg) {
                                            // Each callback closes the progress dialog before
                                            // reporting, so it does not stay open after the reply.
                                            commonDialog.closeProgressDialog();
                                            Toast.makeText(mContext, "申请退货失败", Toast.LENGTH_SHORT)
                                                    .show();
                                        }

                                        @Override
                                        public <T> void onDataCallback(T DataClass) {
                                            commonDialog.closeProgressDialog();
                                            // This local shadows the info field and holds the
                                            // server response; errcode 0 means success, any other
                                            // value shows errmsg in the toast.
                                            ResponseInfo info = (ResponseInfo) DataClass;
                                            if(info==null){
                                                Toast.makeText(mContext, "申请退货失败", Toast.LENGTH_SHORT)
                                                        .show();
                                                return;
                                            }

                                            if (info.errcode==0) {
                                                // The cancel label is empty, and the screen closes
                                                // only when this dialog reports Yes.
                                                commonDialog.openConfirmDialog("申请退货成功", "退货信息", "确定","",
                                                        new CommonDialog.DialogButtonInterface() {
                                                            @Override
                                                            public void onDialogButtonClick(CommonDialog.DialogResult result) {
                                                                if (result == CommonDialog.DialogResult.Yes) {
                                                                    finish();
                                                                }
                                                            }
                                                        });
                                            }else{
                                                Toast.makeText(mContext, "申请退货失败:"+info.errmsg, Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }
}
