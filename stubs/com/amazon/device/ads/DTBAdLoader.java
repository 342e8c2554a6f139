// Stand-in for the Amazon Publisher Services (DTB) SDK (not served here): a bid request.
package com.amazon.device.ads;

public interface DTBAdLoader {
    void setSizes(DTBAdSize... sizes);

    void loadAd(DTBAdCallback callback);
}
