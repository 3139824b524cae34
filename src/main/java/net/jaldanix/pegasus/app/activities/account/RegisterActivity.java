/*
 * Creates an account. The user requests a verification code for a phone number, then submits name,
 * phone, code, password and company. As in password recovery, a one-second countdown blocks
 * further code requests until it reaches -1; mRunnable runs it, mHandler schedules it and
 * mCountDown holds the count. check() gates submit(), and each server call shows a progress dialog
 * that both DataCallBack methods close. On success the screen sets mResultCode and finishes, which
 * LoginActivity uses to close itself.
 */
package net.jaldanix.pegasus.app.activities.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.BaseActivity;
import net.jaldanix.pegasus.company.httpbean.RegisterInfo;
import net.jaldanix.pegasus.company.httpbean.ResponseInfo;
import net.jaldanix.pegasus.company.httpmanager.DataCallBack;
import net.jaldanix.pegasus.company.httpmanager.HttpManager;
import net.jaldanix.pegasus.company.utils.CommonDialog;

public class RegisterActivity extends BaseActivity implements OnClickListener {

    private EditText mEditPhoneNumber;
    private EditText mEditVerificationCode;
    private EditText mEditPwd;
    private EditText mEditName;
    /**
     * Holds the company name, sent as corp.
     */
    private EditText mEditCrop;

    private Button mBtnVerification;
    private ImageView mImgLookup;

    /**
     * 0 before any request and 60 after a successful send, counted down to -1 when the wait is
     * over. onClick treats any value at or below zero as ready.
     */
    private int mCountDown = 0;
    /**
     * Created on the activity's thread during construction, so the posted ticks run on the UI
     * thread and can change the button.
     */
    private Handler mHandler = new Handler() {
    };

    /**
     * Each tick shows the count, reposts while the count is positive, then decrements. From 60 it
     * shows 60s through 0s across 61 ticks; the 0 tick restores the label and leaves mCountDown at
     * -1.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mBtnVerification.setText(mCountDown + "s后可重发");
            if (mCountDown > 0) {
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                mCountDown = 0;
                mBtnVerification.setEnabled(true);
                mBtnVerification.setText("获取验证码");
            }
            // The decrement follows the final tick too, which gives the idle value -1.
            mCountDown--;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setupTitle();
        hideRight();
        setTitle("注册");

        setupView();
    }

    private void setupView() {
        mEditPhoneNumber = (EditText) findViewById(R.id.edit_phonenumber);
        mEditVerificationCode = (EditText) findViewById(R.id.edit_verificationcode);

        mEditPwd = (EditText) findViewById(R.id.edit_pwd);
        mEditName = (EditText) findViewById(R.id.edit_name);
        mEditCrop = (EditText) findViewById(R.id.edit_crop);


        mImgLookup = (ImageView) findViewById(R.id.img_lookup);

        // The password shows in clear text only while the image is held down.
        mImgLookup.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Consuming ACTION_DOWN is what lets this listener see ACTION_UP and re-mask the
                // password.
                return true;
            }
        });

        mBtnVerification = (Button) findViewById(R.id.btn_verificationcode);
        mBtnVerification.setOnClickListener(this);


    }

    /**
     * Checks in this order and toasts only the first failure: name, phone, code and password
     * non-empty; phone exactly 11 characters; company non-empty. Name and company are trimmed, so
     * "  " counts as empty; phone, code and password are not trimmed.
     */
    private boolean check() {
        String name = mEditName.getText().toString().trim();
        String phoneNumber = mEditPhoneNumber.getText().toString();
        String pwd = mEditPwd.getText().toString();
        String verificationCode = mEditVerificationCode.getText().toString();
        boolean allow = false;

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, R.string.name_null, Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(mContext, R.string.phone_null, Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(mContext, R.string.tip_verify_code,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(mContext, R.string.pwd_null, Toast.LENGTH_SHORT)
                    .show();
        } else if (phoneNumber.length() != 11) {
            Toast.makeText(mContext, R.string.phone_format_error,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditCrop.getText().toString().trim())) {
            Toast.makeText(mContext, "请输入公司名字", Toast.LENGTH_SHORT).show();
        } else {
            allow = true;
        }

        return allow;
    }

    /**
     * Reads the fields again, so it sends exactly what check() validated only when called right
     * after it.
     */
    private void submit() {
        final String name = mEditName.getText().toString().trim();
        final String phoneNumber = mEditPhoneNumber.getText().toString();
        final String pwd = mEditPwd.getText().toString();
        final String verificationCode = mEditVerificationCode.getText()
                .toString();
        RegisterInfo mod = new RegisterInfo();
        mod.mobile = phoneNumber;
        mod.pwd = pwd;
        mod.captcha = verificationCode;
        // The company is sent untrimmed, while name carries the trimmed value.
        mod.corp = mEditCrop.getText().toString();
        mod.name = name;
        // Email is always sent empty; the form has no field for it.
        mod.email = "";


        final CommonDialog dialog = new CommonDialog(this);
        dialog.openProgressDialog("正在注册中...");

        HttpManager.register(mContext, mod, new DataCallBack() {

            @Override
            public <T> void onDataCallback(T DataClass) {
                dialog.closeProgressDialog();
                // errcode 0 is success; any other value shows errmsg and leaves the form filled
                // for another try.
                ResponseInfo mod = (ResponseInfo) DataClass;
                if (mod.errcode == 0) {
                    // Lets LoginActivity, which started this screen for a result, finish as well.
                    setResult(mResultCode);
                    Toast.makeText(mContext, "注册成功!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(mContext, "注册失败:" + mod.errmsg,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(mContext, "注册失败!", Toast.LENGTH_SHORT).show();
                dialog.closeProgressDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                if (check()) {
                    submit();
                }
                break;

            case R.id.btn_verificationcode:
                // the countdown ends at -1, so any non-positive value means idle
                if (mCountDown <= 0) {
                    getVerificationcode();
                }
                break;
        }
    }

    /**
     * Only requires a non-empty number of at least 11 characters, so a longer entry gets a code
     * here but fails the exact-length rule in check().
     */
    private void getVerificationcode() {
        final String phoneNumber = mEditPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(mContext, getString(R.string.phone_null),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (phoneNumber.length() < 11) {
            Toast.makeText(mContext, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
            return;
        }
        final CommonDialog dialog = new CommonDialog(this);
        dialog.openProgressDialog("正在获取验证码...");
        // Requests code type 0; FindPasswordActivity passes 1 for the same call.
        HttpManager.getVerificationCode(mContext, phoneNumber, 0,
                new DataCallBack() {

                    @Override
                    public void onError(String msg) {
                        dialog.closeProgressDialog();
                        Toast.makeText(mContext, "获取验证码失败!", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public <T> void onDataCallback(T DataClass) {
                        dialog.closeProgressDialog();
                        ResponseInfo mod = (ResponseInfo) DataClass;
                        if (mod.errcode == 0) {
                            Toast.makeText(mContext, "发送成功!", Toast.LENGTH_SHORT)
                                    .show();
                            // The wait begins only after a confirmed send, so after a failure the
                            // user can retry at once.
                            startCountDown();
                        } else {
                            Toast.makeText(mContext, "发送失败:" + mod.errmsg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The first tick comes one second after the send, so the button text changes only then.
     */
    private void startCountDown() {
        mCountDown = 60;
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown reposts itself; it stops with the screen.
        mHandler.removeCallbacks(mRunnable);
    }
}
