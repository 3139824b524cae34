/*
 * Maps the network-type string of a Wi-Fi code to an enum value, case-sensitively: null or
 * "nopass" mean no password, and any other string, even "wpa", throws IllegalArgumentException.
 */
package net.jaldanix.pegasus.app.zxing.wifi;

enum NetworkType {
	WEP, WPA, NO_PASSWORD;
	static NetworkType forIntentValue(String networkTypeString) {
		if (networkTypeString == null) {
			return NO_PASSWORD;
		}
		if ("WPA".equals(networkTypeString)) {
			return WPA;
		}
		if ("WEP".equals(networkTypeString)) {
			return WEP;
		}
		if ("nopass".equals(networkTypeString)) {
			return NO_PASSWORD;
		}
		throw new IllegalArgumentException(networkTypeString);
	}
}
