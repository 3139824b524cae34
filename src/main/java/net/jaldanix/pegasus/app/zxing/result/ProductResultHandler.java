/*
 * One button. Pressing it runs a web search for the normalized product ID of the scanned product
 * code through webSearch.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;

public final class ProductResultHandler extends ResultHandler {

	public ProductResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		super(activity, result, "搜索商品");
	}

	@Override
	public void handleButtonPress(int index) {
		webSearch(((ProductParsedResult) getResult()).getNormalizedProductID());
	}
}
