/*
 * Drives DTBHelper's bid requests on Robolectric's main looper and reads what reached Unity from
 * the log tag "Unity". Each test starts from initDTB with the receiver "AdsManager", and runFor
 * advances the fake clock so that bid answers and timeouts fire. A banner bid is expected to send
 * amzn_b:slot-size keywords; a failed or lost bid sends empty keywords, once, after its timeout.
 */
package com.meldelix.freecell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DTBHelperTest {

    @Before
    public void startUnity() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        DTBHelper.initDTB("app-1", "AdsManager", false);
    }

    /**
     * Moves the main looper's fake clock forward by this many seconds, running every posted
     * message that falls due, such as bid answers and timeout callbacks.
     */
    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Each UnitySendMessage call shows up as one log line under the tag Unity, so the list of log
     * messages is the list of messages sent.
     */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The bid's answer never comes, as when the network drops it. */
    private static void loseNextAnswer() {
        // The head of the main queue is the earliest pending message; removing its callback from
        // its handler means it never runs, which drops whichever answer is due first.
        Message answer = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        answer.getTarget().removeCallbacks(answer.getCallback());
    }

    @Test
    public void bannerBidSendsItsKeywordsToUnity() {
        DTBHelper.requestBanner("banner-1", false);
        // Eight seconds is past the banner timeout, so the first bid has been answered or has
        // timed out before the next request.
        runFor(8);
        // A leaderboard request is expected to bid for 728x90 rather than 320x50.
        DTBHelper.requestBanner("board-1", true);
        runFor(8);

        assertEquals(List.of(
                "UnitySendMessage(AdsManager, BannerKeywordsReady, amzn_b:banner-1-320x50)",
                "UnitySendMessage(AdsManager, BannerKeywordsReady, amzn_b:board-1-728x90)"),
                unityMessages());
    }

    @Test
    public void failedOrTimedOutBannerBidSendsEmptyKeywordsOnce() {
        // An empty slot makes the bid fail, and the failure is expected to send empty keywords.
        DTBHelper.requestBanner("", false);
        runFor(8);
        DTBHelper.requestBanner("banner-1", false);
        loseNextAnswer();
        // After 7 s the lost bid has sent nothing yet; the next second brings its empty keywords,
        // so the banner timeout falls after 7 s and by 8 s.
        runFor(7);
        assertEquals(1, unityMessages().size());
        runFor(1);

        assertEquals(List.of(
                "UnitySendMessage(AdsManager, BannerKeywordsReady, )",
                "UnitySendMessage(AdsManager, BannerKeywordsReady, )"),
                unityMessages());
    }

    @Test
    public void interstitialRoundSendsBothBidsOnceWithVideoBidAsAmznVid() {
        DTBHelper.requestInterstitial("inter-1", "video-1");
        // Sixteen seconds is past the 15 s interstitial timeout, yet the round must still send
        // only one message.
        runFor(16);

        // The default device is 320x470 px, the size of the video bid.
        assertEquals(List.of("UnitySendMessage(AdsManager, InterstitialKeywordsReady, "
                + "amzn_b:inter-1-320x480,amzn_vid:video-1-320x470)"), unityMessages());
    }

    @Test
    public void interstitialRoundIsNotEndedByTheTimeoutsOfTheRoundBefore() {
        DTBHelper.requestInterstitial("inter-1", "video-1");
        runFor(1);
        DTBHelper.requestInterstitial("inter-2", "video-2");
        loseNextAnswer();
        loseNextAnswer();
        // At 15 s the first round's timeout falls due and must not end the second round; only at
        // 16 s, 15 s after the second request, does that round time out with empty keywords.
        runFor(14);
        assertEquals(1, unityMessages().size());
        runFor(1);

        assertEquals("UnitySendMessage(AdsManager, InterstitialKeywordsReady, )", unityMessages().get(1));
    }
}
