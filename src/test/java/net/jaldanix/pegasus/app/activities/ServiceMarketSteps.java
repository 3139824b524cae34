package net.jaldanix.pegasus.app.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowAlertDialog;

import net.jaldanix.pegasus.app.Backend;
import net.jaldanix.pegasus.app.Launch;
import net.jaldanix.pegasus.app.R;
import net.jaldanix.pegasus.company.utils.ApkSharedPreferences;
import net.jaldanix.pegasus.stub.StubServer;

/** What a user does on the screens of jobs 16-24: open the next screen, read and tap list rows, answer dialogs. */
final class ServiceMarketSteps {

	private ServiceMarketSteps() {
	}

	/** Creates and shows the activity that {@code from} started last (with its intent). */
	@SuppressWarnings("unchecked")
	static <A extends Activity> A next(Activity from) throws Exception {
		return (A) Launch.next(from);
	}

	/** The class the activity {@code from} started last, or null. */
	static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}

	/** The page fragment at {@code position} of a FragmentPagerAdapter pager, after showing it. */
	static Fragment page(ViewPager pager, int position) {
		pager.setCurrentItem(position, false);
		idle();
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
	}

	/** The list of a page once the backend's rows arrived in it. */
	static ListView loadedList(final View root) {
		final ListView list = (ListView) root.findViewById(R.id.list_datas);
		Backend.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The row view at position, as the list builds it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	static void longPressRow(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
		idle();
	}

	/** Logs the seeded member in the way LoginActivity leaves it (phone, id, name, cached points). */
	static void logIn(Context context, int cachedPoints) {
		ApkSharedPreferences preferences = new ApkSharedPreferences(context);
		preferences.setUserName("13800000000");
		preferences.setUserID("1001");
		preferences.setNikeName("张伟");
		preferences.setPoint(cachedPoints);
	}

	/** The message of the latest alert dialog (confirm or progress), or null. */
	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
		return message == null ? null : message.toString();
	}

	/** POSTs a JSON body to the stand-in, as CompanyHttpPost would (for data an earlier job creates). */
	static String post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pegasus.server") + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(StubServer.readAll(in), StandardCharsets.UTF_8);
		}
	}

	/** Answers the latest CommonDialog confirm with its "确定" (Yes) button and returns its message. */
	static String confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		return message;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
