/*
 * Tests the Amazon banner custom events through MoPubHost on MainActivity. AmazonDynamicBanner
 * picks its AdSize from AD_WIDTH and AD_HEIGHT. The fixed AmazonMoPubCustom events load their own
 * size, and AmazonMoPubCustomBanner chooses 728x90 or 320x50 from the device. Each load idles the
 * main looper so that the AdLayout's posted answer arrives, and every event is checked for how it
 * maps Amazon error codes to MoPub ones.
 */
package com.pelrorex.freecellGooglePlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** On Robolectric's default device, a GSM phone 320 dp wide, unless a test changes it. */
@RunWith(RobolectricTestRunner.class)
public class AmazonBannersTest {
    /**
     * Prefix for MoPubHost's Class.forName; the event names in the tests are simple class names.
     */
    private static final String PACKAGE = "com.pelrorex.freecellGooglePlay.";

    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Takes a Context, so that a test can pass the Application instead of an activity.
     */
    private MoPubHost load(String event, Context context, String extras) throws Exception {
        MoPubHost mopub = new MoPubHost(PACKAGE + event, false);
        mopub.load(context, MoPubHost.extras(extras));
        shadowOf(Looper.getMainLooper()).idle();
        return mopub;
    }

    /**
     * Requires exactly one callback per load, and returns it.
     */
    private String loaded(String event, String extras) throws Exception {
        List<String> callbacks = load(event, activity, extras).callbacks;
        assertEquals(1, callbacks.size());
        return callbacks.get(0);
    }

    @Test
    public void dynamicBannerLoadsTheSizeInItsExtras() throws Exception {
        // Each listed size is expected to load as that exact AdSize, which AdLayout's toString
        // shows.
        String[] sizes = {"320x50", "300x250", "728x90", "600x90", "1024x50"};
        for (String size : sizes) {
            String[] widthHeight = size.split("x");
            assertEquals("onBannerLoaded(AdLayout(" + size + "))", loaded("AmazonDynamicBanner",
                    "AD_UNIT=app-1,AD_WIDTH=" + widthHeight[0] + ",AD_HEIGHT=" + widthHeight[1]));
        }
        // The event does not take 320x100 or 50x320 as they stand and falls back to AUTO; a
        // swapped width and height is not turned round.
        assertEquals("onBannerLoaded(AdLayout(AUTO))", loaded("AmazonDynamicBanner", "AD_UNIT=app-1,AD_WIDTH=320,AD_HEIGHT=100"));
        assertEquals("onBannerLoaded(AdLayout(AUTO))", loaded("AmazonDynamicBanner", "AD_UNIT=app-1,AD_WIDTH=50,AD_HEIGHT=320"));
    }

    @Test
    public void dynamicBannerFailsWithoutAdUnitOrActivity() throws Exception {
        assertEquals("onBannerFailed(" + MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR + ")",
                loaded("AmazonDynamicBanner", "AD_WIDTH=320,AD_HEIGHT=50"));
        // An Application is not an Activity, which the AdLayout constructor needs, so the event is
        // expected to report INTERNAL_ERROR.
        assertEquals(List.of("onBannerFailed(" + MoPubErrorCode.INTERNAL_ERROR + ")"), load("AmazonDynamicBanner",
                activity.getApplication(), "AD_UNIT=app-1,AD_WIDTH=320,AD_HEIGHT=50").callbacks);
    }

    @Test
    public void fixedSizeBannersLoadTheirSize() throws Exception {
        for (String size : new String[]{"320x50", "600x90", "728x90"}) {
            // These events load with empty extras, so they take no size or unit from them.
            assertEquals("onBannerLoaded(AdLayout(" + size + "))", loaded("AmazonMoPubCustom" + size, ""));
        }
    }

    @Test
    public void customBannerTakes728x90OnlyOnWideDevicesWithoutPhone() throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // With no phone but only 320 dp of width, the banner stays 320x50.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertEquals("onBannerLoaded(AdLayout(320x50))", loaded("AmazonMoPubCustomBanner", ""));

        RuntimeEnvironment.setQualifiers("w728dp-h1024dp");
        // New qualifiers apply to activities set up afterwards, so MainActivity is set up again to
        // get the 728 dp screen.
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("onBannerLoaded(AdLayout(728x90))", loaded("AmazonMoPubCustomBanner", ""));

        // A GSM phone at the same width goes back to 320x50, so 728x90 needs both a wide screen
        // and no phone.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals("onBannerLoaded(AdLayout(320x50))", loaded("AmazonMoPubCustomBanner", ""));
    }

    @Test
    public void amazonErrorsMapToMoPubCodes() throws Exception {
        String[] events = {"AmazonMoPubCustom320x50", "AmazonMoPubCustom600x90", "AmazonMoPubCustom728x90",
                "AmazonMoPubCustomBanner", "AmazonDynamicBanner"};
        for (String event : events) {
            // These extras suit all five events; the load's own callback is cleared so that only
            // the error callbacks remain.
            MoPubHost mopub = load(event, activity, "AD_UNIT=app-1,AD_WIDTH=320,AD_HEIGHT=50");
            mopub.callbacks.clear();
            List<String> expected = new ArrayList<>();
            // The event itself is the AdLayout's listener, so errors are fed to it directly, with
            // a null ad that the mapping must not need.
            for (AdError.ErrorCode code : AdError.ErrorCode.values()) {
                ((AdListener) mopub.event).onAdFailedToLoad(null, new AdError(code, code.name()));
                // Only INTERNAL_ERROR and NO_FILL have their own MoPub codes; the other three give
                // UNSPECIFIED.
                MoPubErrorCode mapped = code == AdError.ErrorCode.INTERNAL_ERROR ? MoPubErrorCode.INTERNAL_ERROR
                        : code == AdError.ErrorCode.NO_FILL ? MoPubErrorCode.NO_FILL : MoPubErrorCode.UNSPECIFIED;
                expected.add("onBannerFailed(" + mapped + ")");
            }
            // The event name is the assertion message, naming which event failed.
            assertEquals(event, expected, mopub.callbacks);
        }
    }
}
