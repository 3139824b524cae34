/*
 * Lists goods that can be bought with points and runs the exchange flow. The list comes from a
 * getIntegralList request for the stored user id. Tapping a row opens a detail screen, and a row's
 * button checks login and the points balance cached in preferences before opening an address
 * dialog. Valid consignee details are saved and lead to a confirm dialog; on Yes an exchange of
 * one unit is posted, and on success the cached balance is reduced by the cost.
 */
package net.jaldanix.pegasus.app.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.app.activities.market.PointProductDetailsActivity;
import net.jaldanix.pegasus.company.adatper.CommonAdapter;
import net.jaldanix.pegasus.company.adatper.ViewHolder;
import net.jaldanix.pegasus.company.httpbean.ExChangeInfo;
import net.jaldanix.pegasus.company.httpbean.IntegralList;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.httpmanager.HttpUrl;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.AsyncImageLoader;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class MarketProductFragment extends BaseFragment {

    /**
     * Created after super.onCreate, so mContext is already set. It holds the cached points balance
     * and the consignee details used to prefill the dialog.
     */
    private ApkSharedPreferences mPreferences;
    private ListView list_datas;

    /**
     * Both are set only when the list response arrives and are replaced on each one.
     */
    private List<IntegralList.Goods> mListGoods;
    private CommonAdapter<IntegralList.Goods> mAdapterGoods;

    public static MarketProductFragment getInstance() {
        return new MarketProductFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = new ApkSharedPreferences(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_myfavorite, null);
        list_datas = (ListView) view.findViewById(R.id.list_datas);
        // A row can only be tapped once the adapter exists, so mAdapterGoods is set whenever this
        // runs.
        list_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntegralList.Goods item = mAdapterGoods.getItem(position);
                Intent i = new Intent(mContext, PointProductDetailsActivity.class);
                i.putExtra("id", item.id);
                i.putExtra("name", item.name);
                i.putExtra("color", item.color);
                i.putExtra("point", item.point);
                // The raw first picture path is passed without HttpUrl.getImageUrl; an item with
                // no pictures passes an empty string.
                i.putExtra("picUrl", item.pic != null && item.pic.size() > 0 ? item.pic.get(0) : "");

                startActivity(i);
            }
        });
        initMarket();

        return view;
    }

    private void initMarket() {

        // 列表信息
        HttpManager.getIntegralList(mContext, new ApkSharedPreferences(mContext).getUserID(), 1, 50,new DataCallBack() {

            // Errors are ignored, and the list keeps whatever adapter it had, which is none on the
            // first load.
            @Override
            public void onError(String msg) {
            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                // Any non-null result is cast on the assumption that getIntegralList delivers an
                // IntegralList.
                if (DataClass != null) {

                    final IntegralList list = (IntegralList) DataClass;
                    mListGoods = list.goods;
                    mAdapterGoods = new CommonAdapter<IntegralList.Goods>(mContext, mListGoods, R.layout.item_integral) {
                        @Override
                        public void convert(final ViewHolder helper, IntegralList.Goods item) {

                            helper.setText(R.id.txt_name, item.name);
                            helper.setText(R.id.txt_integral, "积分：" + item.point);
                            // One listener serves every row; it receives the row position and
                            // looks the goods up in the adapter.
                            helper.setButtonOnClick(R.id.btn_change, mOnButtonClickListener);
                            // A reused row first loses the image of its earlier item. The image
                            // view is tagged with this item's address, so a late bitmap lands only
                            // on a row that still shows this item.
                            helper.setImageResource(R.id.img_avatar, 0, null);
                            if (item.pic != null && item.pic.size() > 0 && !TextUtils.isEmpty(item.pic.get(0))) {
                                final String imgUrl = HttpUrl.getImageUrl(item.pic.get(0));
                                helper.getView(R.id.img_avatar).setTag(imgUrl);
                                new AsyncImageLoader().loadBitmapByServer(mContext, imgUrl, new AsyncImageLoader.ImageCallback() {

                                    @Override
                                    public void imageLoaded(Bitmap imageBitmap) {
                                        if (imageBitmap != null && imgUrl.equals(helper.getView(R.id.img_avatar).getTag())) {
                                            helper.setImageBitmap(R.id.img_avatar, imageBitmap);
                                        }
                                    }
                                });
                            }
                        }
                    };
                    list_datas.setAdapter(mAdapterGoods);
                }
            }
        });
    }

    //item右侧按钮响应事件
    private ViewHolder.OnButtonClickListener mOnButtonClickListener = new ViewHolder.OnButtonClickListener() {
        // Runs when a row's button is tapped. With no stored user id, checkLogin opens the login
        // screen and the tap ends there.
        @Override
        public void OnItemClick(int position, View v) {
            if (checkLogin()) {
                IntegralList.Goods goods = mAdapterGoods.getItem(position);
                // The cost is compared with the balance cached in preferences, not one fetched
                // from the server. An equal balance is enough: a cost of 300 with a balance of 300
                // opens the dialog, while a balance of 250 shows the too-few-points toast.
                int point = Integer.valueOf(goods.point);
                if (point > mPreferences.getPoint()) {
                    Toast.makeText(mContext, "您的积分不足", Toast.LENGTH_SHORT).show();
                } else {
                    showAddress(goods, point);
                }
            }
        }
    };

    /**
     * A new dialog is built on each tap, and its fields are prefilled by append from the saved
     * consignee details, which leaves the cursor at the end of each.
     */
    private void showAddress(final IntegralList.Goods goods, final int intigral) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_address, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.ctrl_dialog);
        dialog.setContentView(view);

        final EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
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
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        Button btn_sumbit = (Button) view.findViewById(R.id.btn_sumbit);
        btn_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Inputs are trimmed, so a field of only spaces counts as empty. The checks run in
                // the order name, address, phone, phone length, and the first one that fails shows
                // its toast and keeps the dialog open.
                final String name = edit_name.getText().toString().trim();
                final String address = edit_address.getText().toString().trim();
                final String phoneNumber = edit_phonenumber.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, "收货人姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(mContext, "收货人地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(mContext, "收货人电话不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only length is checked: a 10-character entry is rejected, an 11-character one
                // passes, and longer entries or letters are not refused.
                if (phoneNumber.length() < 11) {
                    Toast.makeText(mContext, "电话格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();

                // The details are saved before the confirm step, so they prefill the dialog next
                // time even if the exchange is then declined or fails.
                mPreferences.setConsigneeName(name);
                mPreferences.setConsigneePhone(phoneNumber);
                mPreferences.setConsigneeAdd(address);

                // The confirm dialog opens only after every check has passed, and it receives the
                // trimmed inputs.
                exchange(goods, intigral, name, phoneNumber, address);
            }
        });

        dialog.show();
    }

    //判断是否登录
    private boolean checkLogin() {
        //判断是否登陆
        if (TextUtils.isEmpty(new ApkSharedPreferences(mContext).getUserID())) {
            // TextUtils.isEmpty treats a null user id like an empty one, so both count as logged
            // out and open the login screen.
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    //弹出对话框，是否确认兑换
    private void exchange(final IntegralList.Goods goods, final int intigral, final String consignee,
                          final String mobile, final String address) {


        String content = "您是否需要兑换" + goods.name + ",需要" + intigral + "个积分";
        CommonDialog commonDialog = new CommonDialog(getActivity());

        // Only the Yes result goes on; login is checked once more before the request is built, and
        // any other result does nothing here.
        commonDialog.openConfirmDialog(content, "提示", "确定", "取消", new CommonDialog.DialogButtonInterface() {

            @Override
            public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                if (dialogResult == CommonDialog.DialogResult.Yes) {

                    //判断是否登陆
                    if (checkLogin()) {
                        //兑换商品
                        ExChangeInfo mod = new ExChangeInfo();
                        // The request holds a single goods entry of amount 1 whose point equals
                        // the order total, so a cost of 300 sets both mod.point and info.point to
                        // 300.
                        mod.memberid = mPreferences.getUserID();//用户id
                        mod.point = intigral;//兑换商品总积分
                        mod.consignee = consignee;
                        mod.address = address;
                        mod.mobile = mobile;
                        List<ExChangeInfo.ExChangeGoods> mods = new ArrayList<>();
                        ExChangeInfo.ExChangeGoods info = new ExChangeInfo.ExChangeGoods();
                        info.productid = goods.id;//商品id
                        info.amount = 1;//兑换数量
                        info.point = intigral;//购买商品总积分
                        mods.add(info);
                        mod.goods = mods;
                        final CommonDialog dialog = new CommonDialog(getActivity());
                        // The progress dialog opens before the post, and both callbacks close it
                        // before doing anything else.
                        dialog.openProgressDialog("兑换中...");
                        HttpManager.postChangeProduct(mContext, mod, new DataCallBack() {

                            @Override
                            public void onError(String msg) {
                                dialog.closeProgressDialog();
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public <T> void onDataCallback(T DataClass) {
                                dialog.closeProgressDialog();

                                // A null reply shows a generic failure, and errcode 10006 is
                                // reported as too few points. Any other non-zero code shows the
                                // server's errmsg. For errcode 0 the cost is subtracted from the
                                // cached balance without re-reading it, so a balance of 1000 and a
                                // cost of 300 leave 700.
                                ResponseInfo mod = (ResponseInfo) DataClass;
                                if (mod == null) {
                                    Toast.makeText(mContext, "兑换失败", Toast.LENGTH_SHORT).show();
                                } else if (mod.errcode == 0) {
                                    Toast.makeText(mContext, "兑换成功", Toast.LENGTH_SHORT).show();
                                    mPreferences.setPoint(mPreferences.getPoint() - intigral);
                                } else if (mod.errcode == 10006) {
                                    Toast.makeText(mContext, "兑换失败：您当前积分已不够兑换该商品", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "兑换失败:" + mod.errmsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
