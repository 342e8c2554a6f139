/*
 * Sets the device first, because the Robolectric qualifiers and the phone type must be in place
 * before MainActivity is set up. It then routes the log to standard output and runs one load
 * through a printing MoPubHost. It ends by printing gameOver and each view in tableauLayout with
 * its size.
 */
package com.pelrorex.freecellGooglePlay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the MoPub SDK's part on the game's MainActivity: loads the custom event named by -Devent
 * with the server extras of -Dextras, shows an interstitial once it has loaded, and prints each
 * callback. -Dqualifiers and -DphoneType set the device. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class MoPubExample {

    @Test
    public void run() throws Exception {
        String qualifiers = System.getProperty("qualifiers", "");
        // An empty qualifiers property keeps Robolectric's default device.
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        String phoneType = System.getProperty("phoneType", "");
        if (!phoneType.isEmpty()) {
            TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // phoneType is a TelephonyManager PHONE_TYPE_ constant given as a number; a value that
            // is not an integer throws NumberFormatException.
            shadowOf(telephony).setPhoneType(Integer.parseInt(phoneType));
        }
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Without -Devent the name is null, and Class.forName throws NullPointerException.
        MoPubHost mopub = new MoPubHost(System.getProperty("event"), true);
        mopub.load(activity, MoPubHost.extras(System.getProperty("extras", "")));
        shadowOf(Looper.getMainLooper()).idle();
        // Only an interstitial event reports onInterstitialLoaded, so banners and native ads skip
        // the show step.
        if (mopub.callbacks.contains("onInterstitialLoaded()")) {
            mopub.showInterstitial();
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("MainActivity.gameOver: " + activity.gameOver);
        StringBuilder tableau = new StringBuilder();
        // The null check sits in the loop condition, so nothing is appended when no banner built a
        // tableau.
        for (int i = 0; activity.tableauLayout != null && i < activity.tableauLayout.getChildCount(); i++) {
            View child = activity.tableauLayout.getChildAt(i);
            // Sizes print in pixels, or as -1 and -2 for MATCH_PARENT and WRAP_CONTENT.
            tableau.append(child).append(" ").append(child.getLayoutParams().width).append("x")
                    .append(child.getLayoutParams().height).append(" px");
        }
        System.out.println("MainActivity.tableauLayout: "
                + (activity.tableauLayout == null ? "null" : "[" + tableau + "]"));
    }
}
