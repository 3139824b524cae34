/*
 * Base of the per-type handlers. It holds the activity, the parsed result and the button labels
 * its subclass passes in, so the button count equals the number of labels. Each subclass's
 * handleButtonPress turns a button index into a call to one of the package-private helpers here,
 * and every helper ends in launchIntent.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.google.zxing.client.result.ParsedResult;

/**
 * Base of the handlers ResultHandlerFactory picks: holds the parsed result and the button texts,
 * and starts the intents behind the buttons.
 */
public abstract class ResultHandler {

	private static final String SEARCH_URL = "https://www.baidu.com/s?wd=";

	private final Activity activity;
	private final ParsedResult result;
	private final String[] buttons;

	/**
	 * The labels arrive as varargs: one label makes one button, and TelResultHandler's two labels
	 * make two.
	 */
	ResultHandler(Activity activity, ParsedResult result, String... buttons) {
		this.activity = activity;
		this.result = result;
		this.buttons = buttons;
	}

	public final ParsedResult getResult() {
		return result;
	}

	public final Activity getActivity() {
		return activity;
	}

	public int getButtonCount() {
		return buttons.length;
	}

	public String getButtonText(int index) {
		// An index outside 0 to getButtonCount() - 1 throws ArrayIndexOutOfBoundsException.
		return buttons[index];
	}

	/**
	 * Does the action of the button at index (0 to getButtonCount() - 1).
	 */
	public abstract void handleButtonPress(int index);

	final void dialPhone(String number) {
		launchIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	final void openURL(String url) {
		launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	final void webSearch(String query) {
		// Uri.encode percent-encodes the query before it is appended, so "ISBN 978..." becomes
		// "ISBN%20978...".
		openURL(SEARCH_URL + Uri.encode(query));
	}

	final void sendEmail(String[] to, String subject, String body) {
		// The mailto: URI carries no address; the recipients travel in EXTRA_EMAIL instead.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		launchIntent(intent);
	}

	final void addContact(String name, String phone, String email, String company, String jobTitle,
			String address, String note) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
		intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
		intent.putExtra(ContactsContract.Intents.Insert.NOTES, note);
		launchIntent(intent);
	}

	final void launchIntent(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可以处理的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the first element, or null for a null or empty array: {"a", "b"} gives "a".
	 */
	static String first(String[] values) {
		return values == null || values.length == 0 ? null : values[0];
	}
}
