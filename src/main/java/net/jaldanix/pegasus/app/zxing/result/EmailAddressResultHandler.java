/*
 * One button. Pressing it opens a mailto: compose screen through sendEmail, filled with the
 * scanned recipients, subject and body.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;

import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;

public final class EmailAddressResultHandler extends ResultHandler {

	public EmailAddressResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "发送邮件");
	}

	@Override
	public void handleButtonPress(int index) {
		EmailAddressParsedResult r = (EmailAddressParsedResult) getResult();
		sendEmail(r.getTos(), r.getSubject(), r.getBody());
	}
}
