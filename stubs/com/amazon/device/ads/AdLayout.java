// Stand-in for the Amazon Mobile Ads SDK (not served here): a banner view. It loads when an app key
// is registered, else fails with REQUEST_ERROR; the answer comes on the main looper.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private final AdSize adSize;
    private AdListener listener;

    public AdLayout(Activity activity, AdSize adSize) {
        super(activity);
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getListener() {
        return listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        Log.d(AdRegistration.TAG, "AdLayout.loadAd " + adSize);
        final boolean registered = AdRegistration.isRegistered();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (registered) {
                    listener.onAdLoaded(AdLayout.this, new AdProperties());
                } else {
                    listener.onAdFailedToLoad(AdLayout.this,
                            new AdError(AdError.ErrorCode.REQUEST_ERROR, "no app key registered"));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    @Override
    public String toString() {
        return "AdLayout(" + adSize + ")";
    }
}
