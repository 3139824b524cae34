/*
 * Signs a user in with phone number and password, and links to registration and password recovery.
 * setupView pre-fills both fields from ApkSharedPreferences, so the last successful login shows
 * again. onClick routes to login(), which runs check() and then submit(). A successful login
 * writes the user's profile into ApkSharedPreferences and finishes. The child screens are started
 * for a result, and onActivityResult closes this screen too when one of them reports mResultCode.
 */
package net.jaldanix.pegasus.app.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.LoginInfo;
import net.jaldanix.pegasus.company.httpbean.LoginSuccess;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class LoginActivity extends BaseActivity implements OnClickListener {

    private EditText mEditPhoneNumber;
    private EditText mEditPwd;
    private ImageView mImgLookup;

    /**
     * Read once in setupView to pre-fill the fields; submit() writes through its own new instance
     * after a successful login.
     */
    private ApkSharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPreferences = new ApkSharedPreferences(mContext);
        setupTitle();
        hideRight();
        setTitle("登录");
        setupView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity and FindPasswordActivity set mResultCode on success, so completing
        // either one also closes the login screen.
        if (resultCode == mResultCode) {
            finish();
        }
    }

    private void setupView() {
        mEditPhoneNumber = (EditText) findViewById(R.id.edit_phonenumber);
        mEditPwd = (EditText) findViewById(R.id.edit_pwd);

        // Empty or missing stored values leave the fields as the layout defines them.
        String userName = mPreferences.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            mEditPhoneNumber.setText(userName);
        }

        String pwd = mPreferences.getPassword();
        if (!TextUtils.isEmpty(pwd)) {
            mEditPwd.setText(pwd);
        }
        mImgLookup = (ImageView) findViewById(R.id.img_lookup);

        mImgLookup.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Returning true keeps ACTION_UP coming to this listener, which re-masks the
                // password when the finger lifts.
                return true;
            }
        });

        findViewById(R.id.txt_register).setOnClickListener(this);
        findViewById(R.id.txt_findpwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_login:
            login();
            break;

        case R.id.txt_register: {
            Intent intent = new Intent(mContext, RegisterActivity.class);
            // Both child screens use the same mRequestCode; onActivityResult ignores it and acts
            // only on resultCode.
            startActivityForResult(intent, mRequestCode);
            break;
        }
        case R.id.txt_findpwd: {
            Intent intent = new Intent(mContext, FindPasswordActivity.class);
            startActivityForResult(intent, mRequestCode);
            break;
        }
        }
    }

    private void login() {
        if (check()) {
            submit();
        }
    }

    /**
     * Only checks that both fields are non-empty, user name first and then password, and toasts on
     * the first failure. Unlike registration, it does not test the phone number's length.
     */
    private boolean check() {
        String phoneNumber = mEditPhoneNumber.getText().toString();

        String pwd = mEditPwd.getText().toString();

        boolean allow = false;

        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(mContext, R.string.pwd_null, Toast.LENGTH_SHORT).show();
        }else{
            allow = true;
        }
        return allow;
    }

    private void submit() {
        final CommonDialog dialog = new CommonDialog(this);

        dialog.openProgressDialog("正在登录中...");
        final String phoneNumber = mEditPhoneNumber.getText().toString();
        final String pwd = mEditPwd.getText().toString();

        LoginInfo mod = new LoginInfo();
        mod.mobile = phoneNumber;
        mod.pwd = pwd;

        HttpManager.login(mContext, mod, new DataCallBack() {

            @Override
            public <T> void onDataCallback(T DataClass) {
                dialog.closeProgressDialog();
                // Cast from the generic callback. errcode 0 is success; 10003 gets a fixed waiting
                // message and keeps the screen open; any other value shows the server's errmsg.
                LoginSuccess mod = (LoginSuccess) DataClass;

                if (mod.errcode == 0) {
                    ApkSharedPreferences preferences = new ApkSharedPreferences(
                            mContext);
                    preferences.setUserName(phoneNumber);
                    preferences.setPassword(pwd);
                    // The numeric id is stored as a string.
                    preferences.setUserID(String.valueOf(mod.id));
                    preferences.setNikeName(mod.name);
                    preferences.setRole(mod.role);
                    // point arrives as a string. Empty or null is stored as 0; otherwise it is
                    // parsed, so "25" becomes 25.
                    if(TextUtils.isEmpty(mod.point)){
                        preferences.setPoint(0);
                    }else{
                        preferences.setPoint(Integer.valueOf(mod.point));
                    }
                    preferences.setHeadImage(mod.headimage);

                    Toast.makeText(mContext, "登录成功!", Toast.LENGTH_SHORT).show();

                    finish();
                } else if (mod.errcode == 10003) {
                    Toast.makeText(mContext, "我们会在两小时内处理，还请耐心等待",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "登录失败:" + mod.errmsg,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                dialog.closeProgressDialog();
                // Unlike the other screens, this one shows the callback's error message as it
                // comes.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }
}
