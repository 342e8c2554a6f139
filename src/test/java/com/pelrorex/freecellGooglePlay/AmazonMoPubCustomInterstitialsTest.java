/*
 * Tests the Amazon interstitial custom event through MoPubHost on MainActivity. It loads, shows
 * and dismisses, requests with a floor price taken from the AmazonPrice extra, and maps each
 * Amazon error code to its own MoPub code. Floor prices and timeouts are read from the AmazonAds
 * log lines.
 */
package com.pelrorex.freecellGooglePlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.amazon.device.ads.AdError;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonMoPubCustomInterstitialsTest {
    private static final String EVENT = "com.pelrorex.freecellGooglePlay.AmazonMoPubCustomInterstitials";

    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private MoPubHost load(String extras) throws Exception {
        MoPubHost mopub = new MoPubHost(EVENT, false);
        mopub.load(activity, MoPubHost.extras(extras));
        shadowOf(Looper.getMainLooper()).idle();
        return mopub;
    }

    @Test
    public void loadedInterstitialIsShownThenDismissed() throws Exception {
        // Empty extras are enough to load.
        MoPubHost mopub = load("");
        mopub.showInterstitial();
        // Idles again so that anything posted while showing runs before the callbacks are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("onInterstitialLoaded()", "onInterstitialShown()", "onInterstitialDismissed()"),
                mopub.callbacks);
    }

    @Test
    public void floorPriceIsAmazonPriceWhenItIsANumber() throws Exception {
        // Without AmazonPrice, or with a value that is not a number such as "high", the floor is
        // 850000; 900000 is used as given; the timeout stays 20000 throughout.
        load("");
        load("AmazonPrice=900000");
        load("AmazonPrice=high");

        List<String> requests = new ArrayList<>();
        // Only loadAd lines count, since the same tag also carries other SDK lines, such as the
        // app key.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AmazonAds")) {
            if (item.msg.startsWith("InterstitialAd.loadAd")) {
                requests.add(item.msg);
            }
        }
        assertEquals(List.of("InterstitialAd.loadAd floorPrice=850000 timeout=20000",
                "InterstitialAd.loadAd floorPrice=900000 timeout=20000",
                "InterstitialAd.loadAd floorPrice=850000 timeout=20000"), requests);
    }

    @Test
    public void amazonErrorsMapToMoPubCodes() throws Exception {
        MoPubHost mopub = load("");
        mopub.callbacks.clear();
        AmazonMoPubCustomInterstitials event = (AmazonMoPubCustomInterstitials) mopub.event;
        for (AdError.ErrorCode code : AdError.ErrorCode.values()) {
            // Called on the event directly, with a null ad.
            event.onAdFailedToLoad(null, new AdError(code, code.name()));
        }

        List<String> expected = new ArrayList<>();
        // Expected in declared order: INTERNAL_ERROR to INTERNAL_ERROR, REQUEST_ERROR to
        // ADAPTER_NOT_FOUND, NETWORK_ERROR to NETWORK_INVALID_STATE, NO_FILL to NO_FILL, and
        // NETWORK_TIMEOUT to NETWORK_TIMEOUT.
        for (MoPubErrorCode code : new MoPubErrorCode[]{MoPubErrorCode.INTERNAL_ERROR, MoPubErrorCode.ADAPTER_NOT_FOUND,
                MoPubErrorCode.NETWORK_INVALID_STATE, MoPubErrorCode.NO_FILL, MoPubErrorCode.NETWORK_TIMEOUT}) {
            expected.add("onInterstitialFailed(" + code + ")");
        }
        assertEquals(expected, mopub.callbacks);
    }
}
