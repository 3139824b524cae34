/*
 * Stand-in for the Umeng analytics SDK's settings class: it only remembers the setting it is
 * given, since the stand-in agent sends nothing.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    static boolean encrypt;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }
}
