// Stand-in for the Amazon Publisher Services (DTB) SDK (not served here): a bid: the sizes it holds
// and its MoPub keywords, computed from them.
package com.amazon.device.ads;

import java.util.Arrays;
import java.util.List;

public class DTBAdResponse {
    private final List<DTBAdSize> ads;

    DTBAdResponse(DTBAdSize[] sizes) {
        this.ads = Arrays.asList(sizes);
    }

    public int getAdCount() {
        return ads.size();
    }

    public List<DTBAdSize> getDTBAds() {
        return ads;
    }

    /** "amzn_b:" with the bid, named by the first slot and size, e.g. "amzn_b:banner-1-320x50". */
    public String getMoPubKeywords() {
        // The real SDK takes these keywords from the server's bid, not from the sizes.
        DTBAdSize first = ads.get(0);
        return "amzn_b:" + first.getSlotUUID() + "-" + first.getWidth() + "x" + first.getHeight();
    }
}
