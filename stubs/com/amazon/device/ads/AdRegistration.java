// Stand-in for the Amazon Mobile Ads SDK (not served here): holds the app key that ad loads are
// made under.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

public class AdRegistration {
    static final String TAG = "AmazonAds";
    private static final AdRegistration instance = new AdRegistration();
    private static String appKey;

    public static AdRegistration getInstance(String appKey, Context context) {
        setAppKey(appKey);
        return instance;
    }

    public static void setAppKey(String appKey) {
        Log.d(TAG, "app key: " + appKey);
        AdRegistration.appKey = appKey;
    }

    static boolean isRegistered() {
        return appKey != null && !appKey.isEmpty();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        Log.d(TAG, "MRAID policy: " + policy);
    }

    public static void enableLogging(boolean enable) {
        Log.d(TAG, "logging: " + enable);
    }

    public static void enableTesting(boolean enable) {
        Log.d(TAG, "testing: " + enable);
    }
}
