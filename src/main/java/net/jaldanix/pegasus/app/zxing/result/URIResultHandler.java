/*
 * One button. Pressing it opens the scanned URI with ACTION_VIEW through openURL.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

public final class URIResultHandler extends ResultHandler {

	public URIResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "打开链接");
	}

	@Override
	public void handleButtonPress(int index) {
		openURL(((URIParsedResult) getResult()).getURI());
	}
}
