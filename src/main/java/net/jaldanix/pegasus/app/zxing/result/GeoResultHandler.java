/*
 * One button. Pressing it opens the scanned geo: URI with ACTION_VIEW through openURL, so an app
 * that handles that URI shows the place.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;

import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;

public final class GeoResultHandler extends ResultHandler {

	public GeoResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "显示地图");
	}

	@Override
	public void handleButtonPress(int index) {
		openURL(((GeoParsedResult) getResult()).getGeoURI());
	}
}
