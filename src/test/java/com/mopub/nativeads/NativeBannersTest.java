/*
 * Tests the native banner custom events AdMobNativeExpress and AmazonNativeBanners as MoPub would
 * run them on MainActivity. MoPubHost loads each event by class name and records its listener
 * callbacks, and then the main looper is idled so that posted ad answers arrive. A banner that
 * loads is expected to sit in MainActivity.tableauLayout, set gameOver and be logged by
 * MainActivity. A banner too tall for the screen, or one without an ad unit, fails with a MoPub
 * code, and no callback comes at all while a game is in progress or already over.
 */
package com.mopub.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrorex.freecellGooglePlay.MainActivity;
import com.pelrorex.freecellGooglePlay.MoPubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** On Robolectric's default screen: 320x470 px at density 1. */
@RunWith(RobolectricTestRunner.class)
public class NativeBannersTest {
    /**
     * Full class names, because MoPubHost creates events with Class.forName.
     */
    private static final String ADMOB = "com.mopub.nativeads.AdMobNativeExpress";
    private static final String AMAZON = "com.mopub.nativeads.AmazonNativeBanners";

    private MainActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private List<String> load(String event, String extras) throws Exception {
        // With print false the callbacks only go into the list, not to standard output.
        MoPubHost mopub = new MoPubHost(event, false);
        mopub.load(activity, MoPubHost.extras(extras));
        // Answers posted to the main looper, as AdLayout's are, only reach the list once it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        return mopub.callbacks;
    }

    private void assertTableauOnScreen() {
        assertTrue(activity.gameOver);
        // android.R.id.content holds MainActivity's screenLayout, whose first child must be
        // tableauLayout itself.
        ViewGroup screen = (ViewGroup) activity.findViewById(android.R.id.content);
        assertSame(activity.tableauLayout, ((ViewGroup) screen.getChildAt(0)).getChildAt(0));
    }

    @Test
    public void amazonBannerThatFitsIsShownInTheTableauOnMainActivity() throws Exception {
        // A 320x50 Amazon banner fits, so one AmazonNativeAd loads; MoPubHost names native ads by
        // their simple class name.
        assertEquals(List.of("onNativeAdLoaded(AmazonNativeAd)"), load(AMAZON, "AD_UNIT=app-1,AD_WIDTH=320,AD_HEIGHT=50"));

        assertTableauOnScreen();
        assertSame(AdSize.SIZE_320x50, ((AdLayout) activity.tableauLayout.getChildAt(0)).getAdSize());
        // 50 dp with 8 dp above and below
        assertEquals(66, activity.tableauLayout.getLayoutParams().height);
        assertEquals("Amazon banner loaded: 320x50", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
    }

    @Test
    public void adMobBannerThatFitsIsShownInTheTableauOnMainActivity() throws Exception {
        assertEquals(List.of("onNativeAdLoaded(AdMobNativeAd)"), load(ADMOB, "AD_UNIT=unit-1,AD_WIDTH=300,AD_HEIGHT=50"));

        assertTableauOnScreen();
        AdView banner = (AdView) activity.tableauLayout.getChildAt(0);
        // The AdMob banner keeps the exact size given by the extras.
        assertEquals("300x50", banner.getAdSize().toString());
        // a 320 dp slot with 10 dp margins on both sides
        assertEquals(10, ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).leftMargin);
        assertEquals("AdMob banner loaded: 300x50", ShadowLog.getLogsForTag("MainActivity").get(0).msg);
    }

    @Test
    public void requestsThatCannotBeShownFailOrAreIgnored() throws Exception {
        String tooTall = "onNativeAdFailed(" + NativeErrorCode.NETWORK_INVALID_REQUEST + ")";
        String noUnit = "onNativeAdFailed(" + NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR + ")";
        // 100 dp leaves room for Amazon's 135 dp tableau, not for AdMob's 238 dp one.
        assertEquals(List.of(tooTall), load(ADMOB, "AD_UNIT=unit-1,AD_WIDTH=320,AD_HEIGHT=100"));
        // A 250 dp Amazon banner leaves no room on the 470 px screen either.
        assertEquals(List.of(tooTall), load(AMAZON, "AD_UNIT=app-1,AD_WIDTH=300,AD_HEIGHT=250"));
        // An empty AD_UNIT counts as missing, just as the absent key does on the next line.
        assertEquals(List.of(noUnit), load(ADMOB, "AD_UNIT=,AD_WIDTH=320,AD_HEIGHT=50"));
        assertEquals(List.of(noUnit), load(AMAZON, "AD_WIDTH=320,AD_HEIGHT=50"));
        // Failed requests must not end the game.
        assertFalse(activity.gameOver);

        activity.gameInProgress = true;
        // While a game is in progress, a request gets no callback at all.
        assertEquals(List.of(), load(ADMOB, "AD_UNIT=unit-1,AD_WIDTH=320,AD_HEIGHT=50"));
        activity.gameInProgress = false;
        activity.gameOver = true;
        // 100 dp fits for Amazon, as the xxhdpi test shows, so the empty list here comes from
        // gameOver alone.
        assertEquals(List.of(), load(AMAZON, "AD_UNIT=app-1,AD_WIDTH=320,AD_HEIGHT=100"));
        // No request in this test loaded, and ignored ones build nothing, so tableauLayout is
        // still null.
        assertNull(activity.tableauLayout);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void sizeLimitAtDensityThreeIsTheSameAsAtDensityOne() throws Exception {
        // At density 3 the limits are still compared in dp: AdMob's 320x100 fails again, and
        // Amazon's cut-off stays between 100 and 200 dp.
        String tooTall = "onNativeAdFailed(" + NativeErrorCode.NETWORK_INVALID_REQUEST + ")";
        assertEquals(List.of(tooTall), load(ADMOB, "AD_UNIT=unit-1,AD_WIDTH=320,AD_HEIGHT=100"));
        assertEquals(List.of(tooTall), load(AMAZON, "AD_UNIT=app-1,AD_WIDTH=320,AD_HEIGHT=200"));
        assertEquals(List.of("onNativeAdLoaded(AmazonNativeAd)"), load(AMAZON, "AD_UNIT=app-1,AD_WIDTH=320,AD_HEIGHT=100"));
    }

    @Test
    public void sdkErrorsMapToMoPubCodes() {
        List<NativeErrorCode> failures = new ArrayList<>();
        CustomEventNative.CustomEventNativeListener listener = new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(BaseNativeAd ad) {
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                failures.add(errorCode);
            }
        };
        AdView adView = new AdView(activity);
        // Builds the ads directly rather than through MoPubHost, so the test can reach their SDK
        // listeners and feed them errors.
        new AdMobNativeExpress.AdMobNativeAd(activity, listener, adView, "unit-1", 320, 50, 320, 50).load();
        AmazonNativeBanners.AmazonNativeAd amazon = new AmazonNativeBanners.AmazonNativeAd(activity, listener, 320, 50);
        amazon.load();

        // Five AdMob codes, from ERROR_CODE_INTERNAL_ERROR up to one past ERROR_CODE_NO_FILL; the
        // extra, unknown code is expected to map to UNSPECIFIED.
        for (int code = AdRequest.ERROR_CODE_INTERNAL_ERROR; code <= AdRequest.ERROR_CODE_NO_FILL + 1; code++) {
            adView.getAdListener().onAdFailedToLoad(code);
        }
        // Amazon's codes, in declared order INTERNAL_ERROR, REQUEST_ERROR, NETWORK_ERROR, NO_FILL
        // and NETWORK_TIMEOUT, line up one for one with the same five expected codes.
        for (AdError.ErrorCode code : AdError.ErrorCode.values()) {
            amazon.adLayout.getListener().onAdFailedToLoad(amazon.adLayout, new AdError(code, ""));
        }

        List<NativeErrorCode> expected = List.of(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR,
                NativeErrorCode.NETWORK_INVALID_REQUEST, NativeErrorCode.NETWORK_INVALID_STATE,
                NativeErrorCode.NETWORK_NO_FILL, NativeErrorCode.UNSPECIFIED);
        // The expected codes come twice: first for the AdMob run, then for the Amazon run.
        List<NativeErrorCode> both = new ArrayList<>(expected);
        both.addAll(expected);
        assertEquals(both, failures);
    }
}
