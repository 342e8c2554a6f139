// Stand-in for the Amazon Mobile Ads SDK (not served here): the kinds of ad.
package com.amazon.device.ads;

public enum AdType {
    DISPLAY,
    INTERSTITIAL,
    VIDEO
}
