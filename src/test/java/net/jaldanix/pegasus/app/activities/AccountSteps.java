package net.jaldanix.pegasus.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.app.activities.account.LoginActivity;

/** What a user does on the account and user-centre screens (jobs 5-15). */
final class AccountSteps {

	static final String PHONE = "13800000000";
	static final String PWD = "123456";

	private AccountSteps() {
	}

	/** Creates and shows the activity that {@code from} started last, checking its class. */
	static <A extends Activity> A next(Activity from, Class<A> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		A activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The class of the activity {@code from} started last. */
	static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Clicks and waits for the toast that tells how the backend answered; returns its text. */
	static String clickAndWaitToast(Activity a, int id) {
		ShadowToast.reset();
		click(a, id);
		Backend.settle(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in on the login screen; returns the toast. */
	static String login(String phone, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_phonenumber, phone);
		type(login, R.id.edit_pwd, pwd);
		return clickAndWaitToast(login, R.id.btn_login);
	}

	/**
	 * Taps "获取验证码" and returns the code the stand-in issued, as it printed it (the SMS it
	 * would have sent).
	 */
	static String requestSmsCode(Activity a, String phone, int type) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		String toast;
		try {
			toast = clickAndWaitToast(a, R.id.btn_verificationcode);
		} finally {
			System.setOut(out);
			out.print(printed);
		}
		assertEquals("发送成功!", toast);
		Matcher m = Pattern.compile("code for " + phone + " \\(type " + type + "\\): (\\d+)").matcher(printed.toString());
		assertTrue(printed.toString(), m.find());
		return m.group(1);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
