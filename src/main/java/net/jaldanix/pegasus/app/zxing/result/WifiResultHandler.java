/*
 * One button. Pressing it asks WifiConfigManager.configure to add and enable the scanned network.
 * Success shows a toast; otherwise the system Wi-Fi settings screen opens.
 */
package net.jaldanix.pegasus.app.zxing.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.Toast;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import net.jaldanix.pegasus.app.zxing.wifi.WifiConfigManager;

public final class WifiResultHandler extends ResultHandler {

	public WifiResultHandler(Activity activity, ParsedResult result) {
		super(activity, result, "连接网络");
	}

	@Override
	public void handleButtonPress(int index) {
		WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// configure returns false for an unknown security type, when addNetwork gives a negative
		// id, or when enableNetwork fails.
		if (WifiConfigManager.configure(wifiManager, (WifiParsedResult) getResult())) {
			Toast.makeText(getActivity(), "正在连接网络", Toast.LENGTH_SHORT).show();
		} else {
			// Newer systems refuse networks added by apps: leave the choice to the Wi-Fi settings.
			launchIntent(new Intent(Settings.ACTION_WIFI_SETTINGS));
		}
	}
}
