package net.jaldanix.pegasus.app.zxing.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.zxing.client.result.WifiParsedResult;

/**
 * Adds the network of a scanned Wi-Fi code to WifiManager and connects to it.
 */
public final class WifiConfigManager {

	private WifiConfigManager() {
	}

	/**
	 * Returns false for an unknown security type or when the system refuses the network.
	 */
	public static boolean configure(WifiManager wifiManager, WifiParsedResult result) {
		NetworkType type;
		try {
			type = NetworkType.forIntentValue(result.getNetworkEncryption());
		} catch (IllegalArgumentException e) {
			return false;
		}
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = quoted(result.getSsid());
		config.hiddenSSID = result.isHidden();
		String password = result.getPassword();
		switch (type) {
			case WPA:
				config.preSharedKey = quoted(password);
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				break;
			case WEP:
				// Hex keys of 10, 26 or 58 digits go unquoted; any other key is ASCII.
				config.wepKeys[0] = password.matches("([0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58})")
						? password : quoted(password);
				config.wepTxKeyIndex = 0;
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				break;
			default:
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				break;
		}
		int networkId = wifiManager.addNetwork(config);
		return networkId >= 0 && wifiManager.enableNetwork(networkId, true);
	}

	private static String quoted(String s) {
		return "\"" + s + "\"";
	}
}
