// Stand-in for the Amazon Publisher Services (DTB) SDK (not served here): what a bid request
// answers.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
