/*
 * Tests the login, register and password-reset screens against the backend. They use the
 * AccountSteps helpers, which type into fields, click, and wait for the toast that reports the
 * answer. A form that needs an SMS code gets it from requestSmsCode, which reads the code the
 * backend printed when the code button was tapped. Each result is checked on screen (toast,
 * finishing activity, result handed back to login) and in what ApkSharedPreferences holds
 * afterwards. Other cases cover an answer that arrives after the login timeout, refused logins,
 * wrong codes and empty fields that stop a form early.
 */
package net.jaldanix.pegasus.app.activities;

import static net.jaldanix.pegasus.app.activities.AccountSteps.PHONE;
import static net.jaldanix.pegasus.app.activities.AccountSteps.PWD;
import static net.jaldanix.pegasus.app.activities.AccountSteps.click;
import static net.jaldanix.pegasus.app.activities.AccountSteps.clickAndWaitToast;
import static net.jaldanix.pegasus.app.activities.AccountSteps.login;
import static net.jaldanix.pegasus.app.activities.AccountSteps.next;
import static net.jaldanix.pegasus.app.activities.AccountSteps.requestSmsCode;
import static net.jaldanix.pegasus.app.activities.AccountSteps.started;
import static net.jaldanix.pegasus.app.activities.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.MainActivity;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.account.FindPasswordActivity;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;
import net.jaldanix.pegasus.app.activities.account.RegisterActivity;
import net.jaldanix.pegasus.app.activities.usercenter.UserCenterIndexActivity;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;

/** Jobs 5-7: log in, register with an SMS code, reset the password with one. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		// Started before every test, since each case logs in against the backend or reads data
		// from it.
		Backend.start();
	}

	@Test
	public void job5_loginFromHomeOpensUserCentre() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With nobody logged in, tab4 on home starts LoginActivity; next builds it from that
		// intent.
		click(home, R.id.tab4);
		LoginActivity login = next(home, LoginActivity.class);
		type(login, R.id.edit_phonenumber, PHONE);
		type(login, R.id.edit_pwd, PWD);

		// an answer later than the 31 s timeout: the failure is told once, the late answer dropped
		List<Runnable> held = new ArrayList<Runnable>();
		// The login request is captured instead of run, so the 31 s skipped below pass with no
		// answer at all.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		click(login, R.id.btn_login);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
		// The held request runs only now, so its answer arrives after the failure was shown. The
		// toast stays the same and login stays open, so the late answer was not acted on.
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		// The executor is restored here, so a second tap reaches the backend normally and
		// succeeds.
		assertEquals("登录成功!", clickAndWaitToast(login, R.id.btn_login));
		assertTrue(login.isFinishing());
		ApkSharedPreferences prefs = new ApkSharedPreferences(login);
		// After success, the member's id, nickname and points from the backend are kept in
		// ApkSharedPreferences. These are the values seeded for the PHONE account.
		assertEquals("1001", prefs.getUserID());
		assertEquals("张伟", prefs.getNikeName());
		assertEquals(800, prefs.getPoint());
		// Scans every value in the app's preferences file for the password text.
		assertFalse("the password is not kept on the device", login.getSharedPreferences(
				"net.jaldanix.pegasus.company.vecent.preferences", 0).getAll().containsValue(PWD));

		click(home, R.id.tab4);
		// Once logged in, tab4 goes to the user centre instead of login.
		assertEquals(UserCenterIndexActivity.class.getName(), started(home));
	}

	@Test
	public void job6_registerWithSmsCodeThenLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.txt_register);
		// The intent is peeked, not taken, so next can still consume it. Its request code is
		// replayed to login later with receiveResult.
		ShadowActivity.IntentForResult forResult = shadowOf(login).peekNextStartedActivityForResult();
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.edit_name, "王芳");
		type(register, R.id.edit_phonenumber, "13700000001");
		type(register, R.id.edit_crop, "新星网络有限公司");
		type(register, R.id.edit_pwd, "abc123");
		// The code is requested with type 0. The helper fails unless a code was printed for this
		// phone with that type.
		type(register, R.id.edit_verificationcode, requestSmsCode(register, "13700000001", 0));

		assertEquals("注册成功!", clickAndWaitToast(register, R.id.btn_register));
		assertTrue(register.isFinishing());
		// Robolectric does not pass the result back by itself, so the register screen's result
		// code is fed to login by hand; login then finishes.
		shadowOf(login).receiveResult(forResult.intent, shadowOf(register).getResultCode(), null);
		assertTrue(login.isFinishing());

		// The new account logs in with the password it registered with, and its registered name
		// becomes the stored nickname.
		assertEquals("登录成功!", login("13700000001", "abc123"));
		assertEquals("王芳", new ApkSharedPreferences(login).getNikeName());
	}

	@Test
	public void job7_resetPasswordWithSmsCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.txt_findpwd);
		ShadowActivity.IntentForResult forResult = shadowOf(login).peekNextStartedActivityForResult();
		FindPasswordActivity reset = next(login, FindPasswordActivity.class);
		type(reset, R.id.edit_phonenumber, PHONE);
		type(reset, R.id.edit_pwd, "newpass");
		// The reset form's code request is checked against type 1.
		type(reset, R.id.edit_verificationcode, requestSmsCode(reset, PHONE, 1));

		assertEquals("重置密码成功!", clickAndWaitToast(reset, R.id.btn_register));
		assertTrue(reset.isFinishing());
		shadowOf(login).receiveResult(forResult.intent, shadowOf(reset).getResultCode(), null);
		assertTrue(login.isFinishing());

		// After the reset, the old password is refused and the new one works.
		assertEquals("登录失败:手机号或密码错误", login(PHONE, PWD));
		assertEquals("登录成功!", login(PHONE, "newpass"));
	}

	@Test
	public void loginRefusesWrongPasswordAndUnapprovedAccount() {
		// A wrong password and an account the backend has not approved each return their own
		// toast.
		assertEquals("登录失败:手机号或密码错误", login(PHONE, "000000"));
		assertEquals("我们会在两小时内处理，还请耐心等待", login("13900000000", PWD));
		// Neither refused login stored a user id.
		assertEquals("", new ApkSharedPreferences(Robolectric.buildActivity(LoginActivity.class).get()).getUserID());
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.edit_name, "王芳");
		type(register, R.id.edit_phonenumber, "13700000001");
		type(register, R.id.edit_crop, "新星网络有限公司");
		type(register, R.id.edit_pwd, "abc123");
		String code = requestSmsCode(register, "13700000001", 0);
		// A code that differs from the issued one is typed: 000000, or 000001 when the issued code
		// happens to be 000000.
		type(register, R.id.edit_verificationcode, code.equals("000000") ? "000001" : "000000");
		assertEquals("注册失败:验证码错误", clickAndWaitToast(register, R.id.btn_register));
		// The refused form stays open for another try.
		assertFalse(register.isFinishing());

		FindPasswordActivity reset = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(reset, R.id.edit_phonenumber, PHONE);
		type(reset, R.id.edit_pwd, "newpass");
		type(reset, R.id.edit_verificationcode, "123");
		// The reset refuses the wrong code, and the old password still logs in afterwards.
		assertEquals("重置密码失败:验证码错误", clickAndWaitToast(reset, R.id.btn_register));
		assertEquals("登录成功!", login(PHONE, PWD));
	}

	@Test
	public void emptyFieldsStopEachFormBeforeAnyRequest() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each form checks its fields in its own order and toasts the first empty one it finds.
		type(login, R.id.edit_pwd, PWD);
		click(login, R.id.btn_login);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The code button checks the phone number before asking for a code. Once the phone is
		// filled, register stops on the empty name.
		click(register, R.id.btn_verificationcode);
		assertEquals(register.getString(R.string.phone_null), ShadowToast.getTextOfLatestToast());
		type(register, R.id.edit_phonenumber, "13700000001");
		click(register, R.id.btn_register);
		assertEquals(register.getString(R.string.name_null), ShadowToast.getTextOfLatestToast());

		FindPasswordActivity reset = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(reset, R.id.edit_phonenumber, PHONE);
		type(reset, R.id.edit_pwd, "newpass");
		click(reset, R.id.btn_register);
		assertEquals(reset.getString(R.string.tip_verify_code), ShadowToast.getTextOfLatestToast());

		// The assertion relies on a request showing a dialog; none appeared on any of the three
		// forms.
		assertNull("no request was started", ShadowDialog.getLatestDialog());
	}
}
