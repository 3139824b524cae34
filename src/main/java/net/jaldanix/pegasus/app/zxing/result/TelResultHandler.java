/*
 * Two buttons. Index 0 opens the dialer with the scanned number; any other index opens a new
 * contact with only the phone filled in.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;

public final class TelResultHandler extends ResultHandler {

	public TelResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "拨打电话", "添加联系人");
	}

	@Override
	public void handleButtonPress(int index) {
		String number = ((TelParsedResult) getResult()).getNumber();
		if (index == 0) {
			dialPhone(number);
		} else {
			addContact(null, number, null, null, null, null, null);
		}
	}
}
