// Stand-in for the Amazon Mobile Ads SDK (not served here): an ad that reports to an AdListener.
package com.amazon.device.ads;

public interface Ad {
}
