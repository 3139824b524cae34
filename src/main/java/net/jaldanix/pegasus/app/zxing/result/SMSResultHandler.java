/*
 * One button. Pressing it opens an SMS compose screen addressed to "smsto:" plus the first scanned
 * number, with the body in the "sms_body" extra.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;

public final class SMSResultHandler extends ResultHandler {

	public SMSResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "发送短信");
	}

	@Override
	public void handleButtonPress(int index) {
		SMSParsedResult r = (SMSParsedResult) getResult();
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + first(r.getNumbers())));
		intent.putExtra("sms_body", r.getBody());
		launchIntent(intent);
	}
}
