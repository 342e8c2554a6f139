package com.mopub.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdSize;
import com.pelrorex.freecellGooglePlay.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AmazonNativeBannersTest {
    private MainActivity activity;
    private final List<Object> results = new ArrayList<>();
    private final CustomEventNative.CustomEventNativeListener listener =
            new CustomEventNative.CustomEventNativeListener() {
                @Override
                public void onNativeAdLoaded(BaseNativeAd ad) {
                    results.add(ad);
                }

                @Override
                public void onNativeAdFailed(NativeErrorCode errorCode) {
                    results.add(errorCode);
                }
            };

    @Before
    public void startActivity() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private void load(String adUnit, String width, String height) {
        Map<String, String> extras = new HashMap<>();
        extras.put("AD_UNIT", adUnit);
        extras.put("AD_WIDTH", width);
        extras.put("AD_HEIGHT", height);
        new AmazonNativeBanners().loadNativeAd(activity, listener, new HashMap<String, Object>(), extras);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerThatFitsIsShownInTheTableauOnMainActivity() {
        load("app-1", "320", "50");

        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof AmazonNativeBanners.AmazonNativeAd);
        assertTrue(activity.gameOver);
        AdLayout banner = (AdLayout) activity.tableauLayout.getChildAt(0);
        assertSame(AdSize.SIZE_320x50, banner.getAdSize());
        ViewGroup screen = (ViewGroup) activity.findViewById(android.R.id.content);
        assertSame(activity.tableauLayout, ((ViewGroup) screen.getChildAt(0)).getChildAt(0));
        // 50 dp with 8 dp above and below
        assertEquals(66, activity.tableauLayout.getLayoutParams().height);
    }
}
