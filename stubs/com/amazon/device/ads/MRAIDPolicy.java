// Stand-in for the Amazon Mobile Ads SDK (not served here): which rich-media policy the ads follow.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    MOPUB
}
