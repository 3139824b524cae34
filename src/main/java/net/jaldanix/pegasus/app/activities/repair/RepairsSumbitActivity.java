/*
 * Shows a form for sending a repair bill, prefills it from the launching intent and the member's
 * profile, and posts it to the server. onCreate binds the views in setupView, applies any order
 * extras, then calls loadUserData to fill the user fields. Taps on the form open list pickers, the
 * order search screen or the image chooser, and onActivityResult copies a chosen order back into
 * the form. submit checks the fields, then sends RepairBillSubmit or RepairBillSubmitExtra through
 * HttpManager.sumbitRepairBill. The visibility of the order number field is the shared state that
 * links these steps: onCreate and the device type picker set it, and submit reads it to pick the
 * request bean.
 */
package net.jaldanix.pegasus.app.activities.repair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.datetimeview.SelectManager;

import net.jaldanix.pegasus.app.DossiorPics;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.app.activities.order.OrderSearchActivity;
import net.jaldanix.pegasus.company.httpbean.Information;
import net.jaldanix.pegasus.company.httpbean.RepairBillSubmit;
import net.jaldanix.pegasus.company.httpbean.RepairBillSubmitExtra;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;
import net.jaldanix.pegasus.utility.UIHelper;

public class RepairsSumbitActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult. The gallery chooser opened from mImgAvatar uses
     * PHOTO_REQUEST_TAKEPHOTO, and onActivityResult switches on these values.
     */
    private static final int PHOTO_REQUEST_CUT = 3;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private TextView edit_deviceno;
    private TextView edit_devicetype;
    private TextView edit_repairtype;
    private EditText edit_username;
    private EditText edit_name;
    private EditText edit_phonenumber;
    private EditText edit_describe;
    private TextView edit_count;
    private Button btn_save;
    private ApkSharedPreferences mPreferences;
    /**
     * Detail id of the chosen order line. It is set from the launching intent or from the order
     * search result, and only the order-linked bean in submit sends it.
     */
    private String detailid = "";
    private ImageView mImgAvatar;
    /**
     * Owns the picture grid. Its image keys become mediaid in both request beans, and it is handed
     * every activity result.
     */
    private DossiorPics mDossiorPics;
    private GridView mGridPics;
    private String mMediaid = "";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Pictures see the result first, whatever the request code, so DossiorPics can handle its
        // own requests before the order check below.
        if (mDossiorPics != null) {
            mDossiorPics.onActivityResult(requestCode, resultCode, data);
        }
        // The order search screen answers with mResultCode. The order id, detail id and name
        // replace the current values.
        if (resultCode == mResultCode) {
            edit_deviceno.setText(data.getStringExtra("orderid"));
            detailid = data.getStringExtra("detailid");
            edit_name.setText(data.getStringExtra("name"));
        }

        switch (requestCode) {

            case PHOTO_REQUEST_TAKEPHOTO:

                break;

            case PHOTO_REQUEST_GALLERY:
                break;
            case PHOTO_REQUEST_CUT:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairsumbit);
        // Created before loadUserData, which reads the user id from it, and before submit, which
        // reads it on the path without an order.
        mPreferences = new ApkSharedPreferences(mContext);
        this.setupView();
        Intent intent = this.getIntent();
        // When launched with an order id, the form is preset for an order-linked bill. The order
        // field is shown, and the device type gets the label that submit maps to type 0.
        if (intent != null && intent.hasExtra("orderid")) {
            edit_deviceno.setText(intent.getStringExtra("orderid"));
            edit_deviceno.setVisibility(View.VISIBLE);
            edit_devicetype.setText("本公司产品");
            detailid = intent.getStringExtra("detailid");
            if (intent.hasExtra("name")) {
                // append adds the name after any text already in the field rather than replacing
                // it.
                edit_name.append(intent.getStringExtra("name"));
            }
        }

        // Called after setupView, because its callback writes into edit_username and
        // edit_phonenumber.
        loadUserData();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The title bar's right button, labelled in setupView, starts the scan screen through
        // UIHelper.
        UIHelper.ShowScan(this);
    }

    private void setupView() {
        setupTitle();
        setRight("扫码");
        setTitle("提交报修单");
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_phonenumber = (EditText) findViewById(R.id.edit_phonenumber);
        edit_deviceno = (TextView) findViewById(R.id.edit_deviceno);
        edit_deviceno.setOnClickListener(this);
        // Hidden by default. It becomes visible only when the intent carries an order id or when
        // the first device type is picked, and that visibility later decides which bean submit
        // sends.
        edit_deviceno.setVisibility(View.GONE);
        edit_describe = (EditText) findViewById(R.id.edit_describe);
        edit_repairtype = (TextView) findViewById(R.id.edit_repairtype);
        edit_repairtype.setOnClickListener(this);
        edit_count = (TextView) findViewById(R.id.edit_count);
        edit_count.setOnClickListener(this);
        edit_devicetype = (TextView) findViewById(R.id.edit_devicetype);
        edit_devicetype.setOnClickListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);

        mImgAvatar = (ImageView) findViewById(R.id.img_avatar);
        mImgAvatar.setOnClickListener(this);
        mGridPics = (GridView) findViewById(R.id.grid_pics);
        mDossiorPics = new DossiorPics(mContext, this);
        mDossiorPics.initPics(mGridPics, null);


    }

    @Override
    public void onClick(View v) {
        if (v == btn_save) {
            submit();

        } else if (v == edit_devicetype) {
            hideSoftBoard();
            selecterDeviceType(edit_devicetype, R.array.select_type);
        } else if (v == edit_deviceno) {
            hideSoftBoard();
            // The come_from extra tells the search screen who asked. Its answer comes back through
            // onActivityResult with mResultCode, where the order id, detail id and name are copied
            // in.
            Intent intent = new Intent(mContext, OrderSearchActivity.class);
            intent.putExtra("come_from", "RepairsSumbitActivity");
            this.startActivityForResult(intent, mRequestCode);
        } else if (v == edit_repairtype) {
            hideSoftBoard();
            selecter(edit_repairtype, R.array.service_type);
        } else if (v == edit_count) {
            // Counts offered for the number of units. The String[] overload of selecter adds the
            // (台) suffix to the chosen value, and submit strips it again before parsing.
            String items[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",};
            selecter(edit_count, items);
        } else if (v == mImgAvatar) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The chooser result arrives in onActivityResult under PHOTO_REQUEST_TAKEPHOTO.
            startActivityForResult(Intent.createChooser(intent, "从相册中取"), PHOTO_REQUEST_TAKEPHOTO);


        }
    }


    /**
     * Opens a picker over a string-array resource, preselecting the item that equals the trimmed
     * field text. The index is the position of the first equal item: text "B" in {"A","B","C"}
     * gives 1. Empty text gives 0, and text that matches no item leaves the index at items.length.
     * The chosen value replaces the field text unchanged.
     */
    private void selecter(final TextView txtView, int arrayID) {
        String[] items = getResources().getStringArray(arrayID);
        SelectManager manager = new SelectManager();
        int curIndex = 0;
        String val = txtView.getText().toString().trim();
        if (!TextUtils.isEmpty(val)) {
            for (String str : items) {
                if (str.equals(val)) {
                    break;
                }
                curIndex++;
            }
        }
        manager.select(this, txtView, curIndex, items, new SelectManager.OnSelectedListener() {
            @Override
            public void onSelected(int index, String value) {

                txtView.setText(value);
            }
        });
    }

    /**
     * Same index search as the resource overload, but over a literal array. The chosen value is
     * shown with "(台)" appended, so picking "3" sets the text to "3(台)".
     */
    private void selecter(final TextView txtView, String[] items) {
        SelectManager manager = new SelectManager();
        int curIndex = 0;
        String val = txtView.getText().toString().trim();
        if (!TextUtils.isEmpty(val)) {
            for (String str : items) {
                if (str.equals(val)) {
                    break;
                }
                curIndex++;
            }
        }
        manager.select(this, txtView, curIndex, items, new SelectManager.OnSelectedListener() {
            @Override
            public void onSelected(int index, String value) {

                txtView.setText(value + "(台)");
            }
        });
    }

    /**
     * Works like selecter, but the chosen index also controls the order number field. Index 0 of
     * R.array.select_type shows it and any other index hides it, which switches submit between the
     * two request beans.
     */
    private void selecterDeviceType(final TextView txtView, int arrayID) {
        String[] items = getResources().getStringArray(arrayID);
        SelectManager manager = new SelectManager();
        int curIndex = 0;
        String val = txtView.getText().toString().trim();
        if (!TextUtils.isEmpty(val)) {
            for (String str : items) {
                if (str.equals(val)) {
                    break;
                }
                curIndex++;
            }
        }
        manager.select(this, txtView, curIndex, items, new SelectManager.OnSelectedListener() {
            @Override
            public void onSelected(int index, String value) {
                txtView.setText(value);

                if (index == 0)
                    edit_deviceno.setVisibility(View.VISIBLE);
                else
                    edit_deviceno.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops with a toast at the first failure: name, phone,
     * device type, order number (only when its field is visible), count, then description. It then
     * builds RepairBillSubmit if the order field is visible, or RepairBillSubmitExtra if not. Both
     * are posted through HttpManager.sumbitRepairBill with the same progress dialog and result
     * handling.
     */
    public void submit() {
        String phoneNumber = edit_phonenumber.getText().toString().trim();
        String name = edit_name.getText().toString().trim();
        String orderNo = edit_deviceno.getText().toString().trim();
        String describe = edit_describe.getText().toString().trim();
        // Not trimmed, unlike the other fields. After a pick it holds the "(台)" suffix added by
        // the count picker.
        String count = edit_count.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "名字不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(mContext, getString(R.string.phone_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edit_devicetype.getText().toString())) {
            Toast.makeText(mContext, "请选择设备类型!", Toast.LENGTH_SHORT).show();
            return;
        }

        if ((edit_deviceno.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(orderNo)) {
            Toast.makeText(mContext, "请选择订单号!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(count)) {
            Toast.makeText(mContext, "请选择报修数量!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(describe)) {
            Toast.makeText(mContext, "问题描述不能为空", Toast.LENGTH_SHORT).show();
            return;
        }


        // The field's visibility, not the device type text, picks the payload. Only this bean
        // carries orderid and detailid.
        if (edit_deviceno.getVisibility() == View.VISIBLE) {
            RepairBillSubmit mod = new RepairBillSubmit();
            mod.memberid = new ApkSharedPreferences(mContext).getUserID();
            mod.mobile = phoneNumber;
            mod.description = describe;
            mod.orderid = orderNo;
            mod.detailid = detailid;
            mod.mediaid = mDossiorPics.getImgKeys();
            mod.name = name;
            // Type is 0 only when the device type text equals the label that onCreate sets for
            // order launches. Any other text, including another list item, gives 1.
            if (edit_devicetype.getText().toString().equals("本公司产品"))
                mod.type = 0;
            else
                mod.type = 1;

            // Model is 0 only for this exact repair type label and 1 for any other text.
            if (edit_repairtype.getText().toString().equals("上门服务"))
                mod.model = 0;
            else
                mod.model = 1;

            // For count text "3(台)", removing the suffix leaves "3", which parses to 3.
            mod.amount = Integer.valueOf(count.replace("(台)", ""));
            mod.description = describe;

            final CommonDialog dialog = new CommonDialog(this);
            dialog.openProgressDialog("正在提交...");
            // Both callbacks close the progress dialog first, so it never stays open after a reply
            // or an error.
            HttpManager.sumbitRepairBill(mContext, mod, new DataCallBack() {
                @Override
                public void onError(String msg) {

                    dialog.closeProgressDialog();
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public <T> void onDataCallback(T DataClass) {

                    dialog.closeProgressDialog();
                    // An errcode of 0 counts as success. Any other code shows errmsg in a toast
                    // and leaves the form open so it can be sent again.
                    ResponseInfo info = (ResponseInfo) DataClass;
                    if (info.errcode == 0) {
                        // The result is recorded before the confirm dialog. The activity finishes
                        // only when the dialog reports Yes, and any other result leaves it open.
                        setResult(mResultCode);
                        dialog.openConfirmDialog("我们将在两小时内审核并安排处理您的报修单",
                                "提交成功", "确定",
                                "", new CommonDialog.DialogButtonInterface() {
                                    @Override
                                    public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {

                                        if (dialogResult == CommonDialog.DialogResult.Yes) {
                                            finish();
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(mContext, "提交失败:" + info.errmsg, Toast.LENGTH_SHORT)
                                .show();
                    }
                }

            });
        } else {
            // Carries the same user, count, description, picture and mapping fields as the
            // order-linked bean, but without orderid and detailid.
            RepairBillSubmitExtra mod = new RepairBillSubmitExtra();
            mod.name = name;
            // The user id comes from the shared mPreferences here, while the order path creates a
            // new ApkSharedPreferences for the same call.
            mod.memberid = mPreferences.getUserID();
            mod.mobile = phoneNumber;
            mod.description = describe;
            mod.amount = Integer.valueOf(count.replace("(台)", ""));
            mod.description = describe;
            mod.mediaid = mDossiorPics.getImgKeys();
            if (edit_devicetype.getText().toString().equals("本公司产品"))
                mod.type = 0;
            else
                mod.type = 1;
            if (edit_repairtype.getText().toString().equals("上门服务"))
                mod.model = 0;
            else
                mod.model = 1;

            final CommonDialog dialog = new CommonDialog(this);
            dialog.openProgressDialog("正在提交...");
            HttpManager.sumbitRepairBill(mContext, mod, new DataCallBack() {
                @Override
                public void onError(String msg) {

                    dialog.closeProgressDialog();
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public <T> void onDataCallback(T DataClass) {

                    dialog.closeProgressDialog();
                    ResponseInfo info = (ResponseInfo) DataClass;
                    if (info.errcode == 0) {
                        setResult(mResultCode);
                        dialog.openConfirmDialog("我们将在两小时内审核并安排处理您的报修单",
                                "提交成功", "确定",
                                "", new CommonDialog.DialogButtonInterface() {
                                    @Override
                                    public void onDialogButtonClick(CommonDialog.DialogResult dialogResult) {
                                        if (dialogResult == CommonDialog.DialogResult.Yes) {
                                            finish();
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(mContext, "提交失败:" + info.errmsg, Toast.LENGTH_SHORT)
                                .show();
                    }
                }

            });
        }
    }


    /**
     * Closes the soft keyboard before a picker or the order search opens. With no focused view
     * there is no window token to pass, so nothing is done.
     */
    private void hideSoftBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Fetches the member's profile by the stored user id behind a progress dialog. An error or a
     * null result shows the same failure toast. A non-null result fills the user name field.
     */
    private void loadUserData() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.openProgressDialog("正在加载用户信息...");
        HttpManager.getInformation(mContext, mPreferences.getUserID(), new DataCallBack() {
            @Override
            public void onError(String msg) {
                dialog.closeProgressDialog();
                Toast.makeText(mContext, "加载用户信息失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T> void onDataCallback(T DataClass) {
                dialog.closeProgressDialog();
                if (DataClass == null) {
                    Toast.makeText(mContext, "加载用户信息失败!", Toast.LENGTH_SHORT).show();
                } else {


                    Information info = (Information) DataClass;

                    if (info != null) {

                        edit_username.setText(info.name);
                        // The phone field is filled from ApkSharedPreferences.getUserName, not
                        // from the response, so it matches what is stored locally.
                        edit_phonenumber.setText(new ApkSharedPreferences(mContext).getUserName());

                    }

                }

            }
        });
    }


}
