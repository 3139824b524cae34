/*
 * One button. Pressing it runs a web search for "ISBN " plus the number, for example "ISBN
 * 9780306406157", through webSearch.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;

public final class ISBNResultHandler extends ResultHandler {

	public ISBNResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		super(activity, result, "搜索图书");
	}

	@Override
	public void handleButtonPress(int index) {
		webSearch("ISBN " + ((ISBNParsedResult) getResult()).getISBN());
	}
}
