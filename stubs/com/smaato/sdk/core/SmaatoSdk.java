// Stand-in for the Smaato SDK's entry point (the SDK is not served here): init keeps what it is
// given and logs it; no ads are served.
package com.smaato.sdk.core;

import android.app.Application;
import android.util.Log;

public class SmaatoSdk {
    private static Application application;
    private static Config config;
    private static String publisherId;

    public static void init(Application application, Config config, String publisherId) {
        SmaatoSdk.application = application;
        SmaatoSdk.config = config;
        SmaatoSdk.publisherId = publisherId;
        Log.i("SmaatoSdk", "init(" + application + ", " + config.getLogLevel() + ", " + publisherId + ")");
    }

    public static Application getApplication() {
        return application;
    }

    public static Config getConfig() {
        return config;
    }

    public static String getPublisherId() {
        return publisherId;
    }
}
