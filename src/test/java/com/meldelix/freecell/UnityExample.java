/*
 * Runs the plug-in's calls in the order the game makes them: Facebook limited data use, Smaato
 * init, then Amazon bid setup, followed by one banner request and one interstitial request, all
 * with a Robolectric activity as UnityPlayer.currentActivity.
 */
package com.meldelix.freecell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Does the Unity engine's part for the plug-in, as the game's scripts would, with values from
 * system properties; Android's log, UnitySendMessage's lines among it, goes to standard output.
 * Run: mvn -q test -Dtest=UnityExample -DappKey=... (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /**
     * A property that is not set gives an empty string, so a missing -D flag passes "" on rather
     * than null.
     */
    private static String property(String name) {
        return System.getProperty(name, "");
    }

    @Test
    public void run() {
        // Set before anything else, so that every log line, including those from activity setup,
        // is printed.
        ShadowLog.stream = System.out;
        // Set before the helpers run; SmaatoHelperTest shows that init does nothing without it.
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);

        AdUtils.setFANLDU();
        SmaatoHelper.InitSmaato(property("smaato"));
        // prod and leaderboard count as true only when the property reads true, in any case;
        // anything else, including unset, is false.
        DTBHelper.initDTB(property("appKey"), property("receiver"), Boolean.parseBoolean(property("prod")));
        DTBHelper.requestBanner(property("bannerSlot"), Boolean.parseBoolean(property("leaderboard")));
        DTBHelper.requestInterstitial(property("slot"), property("videoSlot"));

        // Past the 15 s interstitial timeout, so that every message has reached Unity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    }
}
