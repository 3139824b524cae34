/*
 * Shows one points product passed in through Intent extras and redeems it. The flow starts in
 * exchange(), which checks login and compares the cost with the stored balance. showAddress then
 * collects and saves the consignee details, and the private exchange overload asks for
 * confirmation and posts an ExChangeInfo order through HttpManager. The stored balance in
 * ApkSharedPreferences is read before ordering and reduced locally after a successful reply.
 */
package net.jaldanix.pegasus.app.activities.market;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.company.httpbean.ExChangeInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.AsyncImageLoader;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class PointProductDetailsActivity extends BaseActivity {

    private ApkSharedPreferences mPreferences;
    @InjectView(R.id.ivLogo)
    ImageView ivLogo;
    @InjectView(R.id.tvId)
    TextView tvId;
    @InjectView(R.id.tvName)
    TextView tvName;
    @InjectView(R.id.tvColor)
    TextView tvColor;
    @InjectView(R.id.tvPoint)
    TextView tvPoint;
    /**
     * Copied from the Intent extras in setupView. point stays a string and is parsed to an int
     * each time exchange() runs.
     */
    private String picUrl, id, name, point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointproduct_details);
        ButterKnife.inject(this);
        mPreferences = new ApkSharedPreferences(mContext);
        setupView();
    }

    private void setupView() {
        setupTitle();
        hideRight();
        setTitle("积分商品详情");
        Intent intent = getIntent();
        this.picUrl = intent.getStringExtra("picUrl");
        // The image is fetched only for a non-blank path, which HttpUrl.getImageUrl turns into the
        // request address; a null bitmap leaves ivLogo as it was.
        if (picUrl != null && !picUrl.trim().equals("")) {
            AsyncImageLoader imgLoad = new AsyncImageLoader();
            imgLoad.loadBitmapByServer(mContext, HttpUrl.getImageUrl(picUrl),
                    new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Bitmap imageBitmap) {
                            if (imageBitmap != null) {
                                ivLogo.setImageBitmap(imageBitmap);
                            }
                        }

                    });
        }
        name = intent.getStringExtra("name");
        tvName.setText(name);
        id = intent.getStringExtra("id");
        tvId.setText(id);
        tvColor.setText(intent.getStringExtra("color"));
        point = intent.getStringExtra("point");
        tvPoint.setText("积分：" + point);
    }

    @OnClick(R.id.btnExchange)
    public void exchange() {
        // checkLogin opens LoginActivity and returns false when no user ID is stored, so a tap
        // while logged out ends here.
        if (checkLogin()) {
            // A cost equal to the balance is allowed: with a balance of 300, a cost of 300 goes on
            // to the address dialog, while 301 shows the shortage message. The comparison uses the
            // locally stored balance, not a fresh server value.
            if (Integer.valueOf(point) > mPreferences.getPoint()) {
                Toast.makeText(mContext, "您的积分不足", Toast.LENGTH_SHORT).show();
            } else {
                showAddress(Integer.valueOf(point));
            }
        }
    }

    private void showAddress(final int intigral) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_address, null);
        // Each call builds a new dialog, and the cancel and submit handlers close the same
        // instance they capture.
        final Dialog dialog = new Dialog(this, R.style.ctrl_dialog);
        dialog.setContentView(view);
        final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
        // The fields are prefilled with the consignee details saved by the last valid submit, so a
        // repeat order needs no retyping.
        if (!TextUtils.isEmpty(mPreferences.getConsigneeName())) {
            edit_name.append(mPreferences.getConsigneeName());
        }
        final EditText edit_address = (EditText) view.findViewById(R.id.edit_address);
        if (!TextUtils.isEmpty(mPreferences.getConsigneeAdd())) {
            edit_address.append(mPreferences.getConsigneeAdd());
        }
        final EditText edit_phonenumber = (EditText) view.findViewById(R.id.edit_phonenumber);
        if (!TextUtils.isEmpty(mPreferences.getConsigneePhone())) {
            edit_phonenumber.append(mPreferences.getConsigneePhone());
        }
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_sumbit = (Button) view.findViewById(R.id.btn_sumbit);
        btn_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit_name.getText().toString().trim();
                String address = edit_address.getText().toString().trim();
                String phoneNumber = edit_phonenumber.getText().toString().trim();
                // Checks run in order and stop at the first failure, each with its own message.
                // After trimming, the phone only has to be at least 11 characters: 10 digits is
                // rejected and 12 passes.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, "收货人姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(address)) {
                    Toast.makeText(mContext, "收货人地址不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(mContext, "收货人电话不能为空", Toast.LENGTH_SHORT).show();
                } else if (phoneNumber.length() < 11) {
                    Toast.makeText(mContext, "电话格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // The details are saved before the order is confirmed, so cancelling the later
                    // confirmation still keeps them for the next dialog.
                    dialog.dismiss();
                    mPreferences.setConsigneeName(name);
                    mPreferences.setConsigneePhone(phoneNumber);
                    mPreferences.setConsigneeAdd(address);
                    // PointProductDetailsActivity.this.name is the product name field, because the
                    // local name here holds the consignee name.
                    exchange(PointProductDetailsActivity.this.name, id, intigral, name, phoneNumber, address);
                }
            }
        });
        dialog.show();
    }

    /**
     * @return 判断请是否已经登录。
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(new ApkSharedPreferences(mContext).getUserID())) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * nickName is the consignee name typed in the address dialog, and it goes into the consignee
     * field.
     */
    private void exchange(String goodsName, final String goodsId, final int intigral, final String nickName, final String mobile,
                          final String address) {
        String content = "您是否需要兑换" + goodsName + ",需要" + intigral + "个积分";
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.openConfirmDialog(content, "提示", "确定", "取消", new CommonDialog.DialogButtonInterface() {
            @Override
            public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                if (dialogResult == CommonDialog.DialogResult.Yes) {
                    // Login is checked again here because mod.memberid is read from preferences at
                    // this point, not at the first tap.
                    if (checkLogin()) {
                        ExChangeInfo mod = new ExChangeInfo();
                        mod.memberid = mPreferences.getUserID();
                        mod.point = intigral;
                        mod.consignee = nickName;
                        mod.address = address;
                        mod.mobile = mobile;
                        // The order always carries a single line: this product, amount 1, with the
                        // same point value as the order total.
                        List<ExChangeInfo.ExChangeGoods> mods = new ArrayList<ExChangeInfo.ExChangeGoods>();
                        ExChangeInfo.ExChangeGoods info = new ExChangeInfo.ExChangeGoods();
                        info.productid = goodsId;
                        info.amount = 1;
                        info.point = intigral;
                        mods.add(info);
                        mod.goods = mods;
                        final CommonDialog dialog = new CommonDialog(PointProductDetailsActivity.this);
                        // Both callbacks close the progress dialog, so it is removed whether a
                        // reply or an error arrives.
                        dialog.openProgressDialog("兑换中...");
                        HttpManager.postChangeProduct(mContext, mod, new DataCallBack() {
                            @Override
                            public void onError(String msg) {
                                dialog.closeProgressDialog();
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public <T> void onDataCallback(T data) {
                                dialog.closeProgressDialog();
                                ResponseInfo mod = (ResponseInfo) data;
                                // A null reply counts as a failure with a generic message, and the
                                // balance is left unchanged.
                                if (mod == null) {
                                    Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (mod.errcode == 0) {
                                        Toast.makeText(mContext, "兑换成功", Toast.LENGTH_SHORT).show();
                                        // Only errcode 0 deducts locally: a stored 500 minus a
                                        // cost of 120 leaves 380, which MarketActivity shows on
                                        // its next resume. errcode 10006 gets its own message, and
                                        // any other code shows the server's errmsg.
                                        mPreferences.setPoint(mPreferences.getPoint() - intigral);
                                    } else if (mod.errcode == 10006) {
                                        Toast.makeText(mContext, "兑换失败：您当前积分已不够兑换该商品", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, "兑换失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        });
                    }
                }
            }
        });
    }
}
