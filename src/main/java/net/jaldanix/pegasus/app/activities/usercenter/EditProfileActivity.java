/*
 * Edits the signed-in user's profile. On open it loads the user's record by the ID kept in
 * ApkSharedPreferences and fills the form, behind a progress dialog. The phone field is read-only
 * and shows the stored user name. Saving checks the fields in a fixed order and posts name, email,
 * company and address with the user ID. A success stores the address as the consignee address and
 * closes the screen.
 */
package net.jaldanix.pegasus.app.activities.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.Information;
import net.jaldanix.pegasus.company.httpbean.PostBaseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_name, edit_phonenumber, edit_email, edit_company,
			edit_address;
	private ApkSharedPreferences mPreferences;

	private Button btn_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infomation);
		// This is created before setupView and initData because initData reads the user ID from
		// it.
		mPreferences = new ApkSharedPreferences(mContext);
		setupView();
        initData();
    }

    private void setupView() {
        setupTitle();
        hideRight();
        setTitle("个人资料");

        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phonenumber = (EditText) findViewById(R.id.edit_phonenumber);
        // The phone number can't be edited here, and save() never sends it.
        edit_phonenumber.setEnabled(false);
        edit_email = (EditText) findViewById(R.id.edit_email);
        edit_company = (EditText) findViewById(R.id.edit_company);
        edit_address = (EditText) findViewById(R.id.edit_address);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    private void initData() {
        // Both callbacks close this dialog, so it never stays open after a reply.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.openProgressDialog("正在加载用户信息...");
        HttpManager.getInformation(mContext, mPreferences.getUserID(),
                new DataCallBack() {

                    @Override
                    public void onError(String msg) {
                        dialog.closeProgressDialog();
                        Toast.makeText(mContext, "加载用户信息失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public <T> void onDataCallback(T DataClass) {
                        dialog.closeProgressDialog();
                        // A null result is treated the same way as an error.
                        if (DataClass == null) {
							Toast.makeText(mContext, "加载用户信息失败!", Toast.LENGTH_SHORT).show();
						} else {
                            Information info = (Information) DataClass;
                            edit_name.setText(info.name);
                            // The phone field is filled from the locally stored user name, not
                            // from the server record.
                            edit_phonenumber.setText(new ApkSharedPreferences(mContext).getUserName());
                            edit_email.setText(info.email);
                            edit_company.setText(info.corp);
                            edit_address.setText(info.address);

                            // The stored consignee address is replaced only when the server's
                            // address and the stored one are both non-empty. For example, with
                            // nothing stored yet and a server address of "Room 5", nothing is
                            // written.
                            if (!TextUtils.isEmpty(info.address) && !TextUtils.isEmpty(mPreferences.getConsigneeAdd())) {
                                mPreferences.setConsigneeAdd(info.address);
                            }
                        }

                    }
                });

    }

    @Override
    public void onClick(View v) {

        if (v == btn_save) {
            save();
        }
    }

    private void save() {
        String name = edit_name.getText().toString();
        String email = edit_email.getText().toString();
        String company = edit_company.getText().toString();
        // Only the address is trimmed. A name of "  " passes the empty check below, while an
        // address of "  " becomes "" and is rejected.
        String address = edit_address.getText().toString().trim();

        // The checks run in order, and the first one that fails shows its message and sends
        // nothing.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "用户名字不能为空",
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(email)) {
            Toast.makeText(mContext, "邮箱不能为空", Toast.LENGTH_SHORT)
                    .show();
        } else if (!email.contains("@") || !email.substring(email.indexOf('@')).contains(".")) {
            Toast.makeText(mContext, "邮箱格式不正确", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(company)) {
            Toast.makeText(mContext, "公司名字不能为空",
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(mContext, "地址不能为空",
                    Toast.LENGTH_SHORT).show();
        } else {

            final CommonDialog dialog = new CommonDialog(this);
            dialog.openProgressDialog("正在提交...");

            PostBaseInfo info = new PostBaseInfo();
            info.name = name;
            info.email = email;
            info.corp = company;
            info.address = address;
            // The user ID from preferences tells the server which record to update.
            info.id = mPreferences.getUserID();
            HttpManager.postUpdateUserInfo(mContext, info,
                    new DataCallBack() {

                        // A failed request closes the dialog and says so. The screen stays open for
                        // another try.
                        @Override
                        public void onError(String msg) {
                            dialog.closeProgressDialog();
                            Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public <T> void onDataCallback(T DataClass) {
                            dialog.closeProgressDialog();
                            // A null result leaves the screen open without a message. The address is
                            // stored locally only once the server has taken it.
                            if (DataClass != null) {
                                mPreferences.setConsigneeAdd(address);
                                Toast.makeText(mContext, "修改成功",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
        }
    }

}
