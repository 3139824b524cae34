/*
 * One button. Pressing it runs a web search for the result's display text through webSearch.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public final class TextResultHandler extends ResultHandler {

	public TextResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		super(activity, result, "网页搜索");
	}

	@Override
	public void handleButtonPress(int index) {
		webSearch(getResult().getDisplayResult());
	}
}
