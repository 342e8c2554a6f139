// Stand-in for the Amazon Mobile Ads SDK (not served here): a full-screen ad. It loads when an app
// key is registered, else fails with REQUEST_ERROR; once shown it is dismissed. Answers come on the
// main looper.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private int timeout;
    private boolean loaded;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The stub only logs the timeout, whereas the real SDK uses it to limit loading.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean loadAd(AdTargetingOptions options) {
        Log.d(AdRegistration.TAG, "InterstitialAd.loadAd floorPrice=" + options.getFloorPrice()
                + " timeout=" + timeout);
        final boolean registered = AdRegistration.isRegistered();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (registered) {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this, new AdProperties());
                } else {
                    listener.onAdFailedToLoad(InterstitialAd.this,
                            new AdError(AdError.ErrorCode.REQUEST_ERROR, "no app key registered"));
                }
            }
        });
        return true;
    }

    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Log.d(AdRegistration.TAG, "InterstitialAd shown");
        // Nothing is displayed: unlike the real SDK's full-screen ad, this stub dismisses at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
