/*
 * Assigns a deliverer to one order detail and submits an installation remark for it. onCreate
 * reads the detail id and any prefilled remark from the intent, and init then fetches the
 * deliverer list into mUserInfos. Tapping txt_deliver builds a name array from that list and opens
 * a picker, which stores the chosen position in mSelectIndex. The right title button checks both
 * inputs, then setDeliver posts the deliverer. Only when that succeeds does setRemark post the
 * text, and success of the second call sets the result and closes the screen.
 */
package net.jaldanix.pegasus.app.activities.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.company.datetimeview.SelectManager;

import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.DelivererList;
import net.jaldanix.pegasus.company.httpbean.InstallRemark;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpbean.SetDeliverInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class OrderRemarkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Position in mUserInfos chosen in the picker. It stays -1 until a choice is made, and
     * onRightClick rejects that value.
     */
    private int mSelectIndex = -1;

    /**
     * Stays empty when the intent has no "detailid" extra; both requests send this value.
     */
    public String mDetailid = "";

    private EditText mEditVal;
    private List<DelivererList.UserInfo> mUserInfos;
    private TextView txt_deliver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_remark);
        Intent intent = getIntent();
        mEditVal = (EditText) findViewById(R.id.edit_val);
        if (intent != null) {
            if (intent.hasExtra("detailid")) {
                mDetailid = intent.getStringExtra("detailid");
            }
            if (intent.hasExtra("remark")) {
                String remark = intent.getStringExtra("remark");
                if (!TextUtils.isEmpty(remark)) {
                    // A prefilled remark lets the non-empty check in onRightClick pass without any
                    // typing.
                    mEditVal.append(remark);
                }
            }
        }

        setupTitle();
        setRight("提交");
        setTitle("订单备注");

        txt_deliver = (TextView) findViewById(R.id.txt_deliver);
        txt_deliver.setOnClickListener(this);
        init();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Checks run in order, deliverer first and then remark text; the two requests start only
        // when both pass.
        if (mSelectIndex < 0) {
            Toast.makeText(mContext, "请选择配送员", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditVal.getText().toString())) {
            Toast.makeText(mContext, "请输入装机要求", Toast.LENGTH_SHORT).show();
        } else {
            setDeliver();
        }
    }

    private void init() {
        HttpManager.getDelivererlist(mContext,
                new DataCallBack() {
            // On failure mUserInfos stays null, so tapping the deliverer field opens no picker and
            // shows no message.
            @Override
            public void onError(String err) {

            }

            @Override
            public <T> void onDataCallback(T obj) {
                DelivererList delivererList = (DelivererList) obj;
                if (delivererList != null) {
                    // Only errcode 0 stores the list; a null response or any other code leaves
                    // mUserInfos unchanged.
                    if (delivererList.errcode == 0) {
                        mUserInfos = delivererList.users;
                    }
                }
            }
        });
    }

    /**
     * Shows a picker with the given items; the chosen index is kept and its text shown in txtView.
     */
    private void selecter(final TextView txtView, String[] items) {
        SelectManager manager = new SelectManager();
        // The picker starts at the entry whose text matches the field. For example, items
        // {"A","B"} with "B" shown give index 1, and an empty field gives 0.
        int curIndex = 0;
        String old = txtView.getText().toString().trim();
        if (!TextUtils.isEmpty(old)) {
            for (String item : items) {
                if (item.equals(old)) {
                    break;
                } else {
                    curIndex++;
                }
            }
        }

        manager.select(this,
                txtView,
                curIndex,
                items, new SelectManager.OnSelectedListener() {

                    @Override
                    public void onSelected(int which, String value) {
                        // which is a position in items. Because items were built in mUserInfos
                        // order, setDeliver can use it as an index into mUserInfos directly.
                        mSelectIndex = which;
                        txtView.setText(value);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_deliver:
                if (mUserInfos != null) {
                    // Names are copied in list order so that picker positions line up with
                    // mUserInfos.
                    String[] delivers = new String[mUserInfos.size()];
                    for (int i = 0; i < mUserInfos.size(); i++) {
                        delivers[i] = mUserInfos.get(i).name;
                    }
                    selecter(txt_deliver, delivers);
                }
                break;

            default:
                break;
        }
    }

    private void setDeliver() {
        SetDeliverInfo postInfo = new SetDeliverInfo();
        postInfo.detailid = mDetailid;
        // The deliverer id is parsed to an int; a non-numeric id throws NumberFormatException
        // before any dialog opens.
        postInfo.deliver = Integer.valueOf(mUserInfos.get(mSelectIndex).id);
        final CommonDialog cDialog = new CommonDialog(this);
        cDialog.openProgressDialog("正在设置配送员...");
        HttpManager.setDeliver(mContext, postInfo, new DataCallBack() {
            @Override
            public <T> void onDataCallback(T obj) {
                cDialog.closeProgressDialog();
                ResponseInfo info = (ResponseInfo) obj;
                if (info.errcode == 0) {
                    // The remark request starts only after the deliverer is set, so a failure here
                    // sends no remark.
                    setRemark();
                } else {
                    Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String err) {
                cDialog.closeProgressDialog();
                Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setRemark() {
        InstallRemark postInfo = new InstallRemark();
        postInfo.detailid = mDetailid;
        postInfo.remark = mEditVal.getText().toString();
        final CommonDialog cDialog = new CommonDialog(this);
        cDialog.openProgressDialog("正在提交备注信息...");
        HttpManager.postRemark(mContext, postInfo,
                new DataCallBack() {
            @Override
            public void onError(String err) {
                cDialog.closeProgressDialog();
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T> void onDataCallback(T obj) {
                cDialog.closeProgressDialog();
                ResponseInfo info = (ResponseInfo) obj;
                if (info != null && info.errcode == 0) {
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                    // Passes the inherited mResultCode back to the calling screen before closing.
                    setResult(mResultCode);
                    finish();
                } else {
                    Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
