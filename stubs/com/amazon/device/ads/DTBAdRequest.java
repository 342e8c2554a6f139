// Stand-in for the Amazon Publisher Services (DTB) SDK (not served here): a bid request. A size
// with an empty slot fails with REQUEST_ERROR, else the bid holds the sizes set. The answer comes
// on the main looper.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class DTBAdRequest implements DTBAdLoader {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest() {
    }

    public DTBAdRequest(Context context) {
    }

    @Override
    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    @Override
    public void loadAd(final DTBAdCallback callback) {
        Log.d(AdRegistration.TAG, "DTBAdRequest.loadAd " + Arrays.toString(sizes));
        // Nothing is sent over the network here, unlike the real SDK, which asks the bidding
        // service. An empty size list also fails.
        boolean valid = sizes.length > 0;
        for (DTBAdSize size : sizes) {
            valid &= size.getSlotUUID() != null && !size.getSlotUUID().isEmpty();
        }
        final boolean bid = valid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bid) {
                    callback.onSuccess(new DTBAdResponse(sizes));
                } else {
                    callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "no slot id"));
                }
            }
        });
    }
}
