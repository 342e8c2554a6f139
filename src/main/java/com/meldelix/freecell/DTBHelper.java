/*
 * Requests Amazon DTB ads and hands the resulting targeting keywords to a Unity object through
 * UnitySendMessage. initDTB must run first: it registers the app, sets the logging and test flags,
 * and creates on the UI thread the Handler that both request paths use for timeouts. An
 * interstitial round starts two requests, display and video, whose keywords gather in shared
 * static state; checkComplete counts answers and timeouts on the UI thread and sends the joined
 * list once two have arrived. A banner request sends its keywords, or an empty string on failure
 * or timeout, once per round, guarded by bannerState.
 */
package com.meldelix.freecell;

import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdType;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdLoader;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;

public class DTBHelper {
    private static String TAG = "DTBA9";
    /**
     * Equals the number of requests that the public requestInterstitial starts, one display and
     * one video; checkComplete sends the keywords when its counter reaches this value.
     */
    private static final int MAX_INTERSTITIAL_RESPONSE_COUNT = 2;
    /**
     * Milliseconds on the uptime clock given to postAtTime: 15 s for an interstitial round, 7.5 s
     * for a banner.
     */
    private static final long DTB_INTERSTITIAL_TIMEOUT = 15000;
    private static final long DTB_BANNER_TIMEOUT = 7500;
    // Tokens of the posted timeouts, so that a completed round removes its own.
    private static final Object INTERSTITIAL_TIMEOUT_TOKEN = new Object();
    private static final Object BANNER_TIMEOUT_TOKEN = new Object();
    /**
     * Set from the inverse of the prod flag in initDTB; log writes to logcat only while it is
     * true.
     */
    private static boolean isDebug;
    /**
     * Name of the Unity game object that receives the InterstitialKeywordsReady and
     * BannerKeywordsReady messages.
     */
    private static String refName = "";
    /**
     * Assigned inside initDTB's UI-thread runnable, so initDTB must have run, and that runnable
     * with it, before any request schedules its timeout.
     */
    private static Handler handler;
    /**
     * Holds the comma-joined keywords of the current interstitial round; each request start clears
     * it, and so does a completed send.
     */
    private static String interstitialKeywords = "";
    private static int interstitialResponseCount=0;
    /**
     * Each state goes from IDLE or COMPLETED to STARTED when a request begins, and to COMPLETED
     * when keywords are sent; while it is COMPLETED, late callbacks and timeouts do nothing.
     */
    private static CompletionState interstitialState = CompletionState.IDLE;
    private static CompletionState bannerState = CompletionState.IDLE;

    enum CompletionState {
        IDLE,
        STARTED,
        COMPLETED
    }

    /**
     * prod set to false turns on debug logging, SDK logging and SDK test mode together.
     */
    public static void initDTB(String prodId, String referenceName,boolean prod) {
        log("prodId : " + prodId);
        log("referenceName : " + referenceName);
        isDebug = !prod;
        refName = referenceName;
        AdRegistration.getInstance(prodId, UnityPlayer.currentActivity);
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.MOPUB);
        AdRegistration.enableLogging(!prod);
        AdRegistration.enableTesting(!prod);
        log("initialized!");
        // Handler() binds to the looper of the thread that creates it, so timeouts run on the UI
        // thread, the same thread that runs checkComplete's and finalizeBannerFlow's bodies.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler = new Handler();
            }
        });
    }

    public static void requestInterstitial(String slotId, String videoSlotId) {
        // The video size takes the full screen in pixels, e.g. a 1080x2340 display asks for a
        // 1080x2340 video.
        DTBAdSize.DTBInterstitialAdSize interstitialAdSize = new DTBAdSize.DTBInterstitialAdSize(slotId);
        DisplayMetrics displayMetrics = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        log("width : " + width);
        log("height : " + height);
        DTBAdSize.DTBVideo videoAdSize = new DTBAdSize.DTBVideo(width, height, videoSlotId);
        // Each call marks the round STARTED and clears the keyword list, so the round gathers
        // answers for both sizes into an empty list.
        requestInterstitial(interstitialAdSize);
        requestInterstitial(videoAdSize);
    }

    private static void requestInterstitial(final DTBAdSize adSize) {
        interstitialState = CompletionState.STARTED;
        interstitialKeywords = "";
        DTBAdLoader dtbAdLoader = new DTBAdRequest(UnityPlayer.currentActivity);
        dtbAdLoader.setSizes(adSize);
        dtbAdLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                log("request failed : " + adError.getCode());
                log("adError : " + adError.getMessage());
                // A failure still counts toward the two answers, so the round completes even when
                // one size fails, carrying only the other size's keywords.
                checkComplete();
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (dtbAdResponse == null) {
                    log("interstitial response is null");
                    return;
                }
                log("dtbAdResponse success for : " + adSize.getSlotUUID());
                // Keywords are merged before the counting runnable is queued, so they are already
                // in interstitialKeywords when that runnable checks the count.
                checkResponse(dtbAdResponse);
                checkComplete();
            }
        });

        // Until the round completes, this fires even when the callback has already counted, so
        // each request can count twice.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                log("INTERSTITIAL TIMEOUT!");
                checkComplete();
            }
        }, INTERSTITIAL_TIMEOUT_TOKEN, SystemClock.uptimeMillis() + DTB_INTERSTITIAL_TIMEOUT);
    }

    /**
     * Parses the response's key:value string, renames the bid key for video responses, and appends
     * the result to the round's list.
     */
    private static void checkResponse(DTBAdResponse dtbAdResponse) {


        log("dtbAdResponse ad count : " + dtbAdResponse.getAdCount());
        String moPubKeywords = dtbAdResponse.getMoPubKeywords();
        Map<String, String> keywords = AdUtils.parseKeywordList(moPubKeywords);
        log("printing interstitial interstitialKeywords");
        logKeywords(keywords);

        // When the response holds a video ad, the bid key is renamed to amzn_vid.
        if (keywords.containsKey("amzn_b")) {
            log("*** amzn_b found!");
            List<DTBAdSize> ads = dtbAdResponse.getDTBAds();
            // One video ad is enough to rename the key, so the loop stops at the first match.
            for (DTBAdSize adSize : ads) { 
                log("*** adSize : " + adSize);
                if (adSize.getDTBAdType() == AdType.VIDEO) {
                    // remove returns the old value, so the value moves to the new key in one step,
                    // e.g. {amzn_b=x} becomes {amzn_vid=x}.
                    keywords.put("amzn_vid", keywords.remove("amzn_b"));
                    break;
                }
            }
        }
        
        
        log("printed interstitial interstitialKeywords");
        // Appended, not replaced, so keywords from both requests of the round reach Unity
        // together, joined by a comma into one list.
        if (!interstitialKeywords.isEmpty()) {
            interstitialKeywords += ",";
        }
        interstitialKeywords += AdUtils.buildKeywordList(keywords);
    }

    private static void logKeywords(Map<String, String> keywords) {
        for (String key : keywords.keySet()) {
            log("key : " + key);
            log("val : " + keywords.get(key));
        }
    }

    /**
     * Counting runs on the UI thread, so increments from SDK callbacks and timeouts are applied
     * one at a time.
     */
    private static void checkComplete() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Late callbacks after completion are ignored until a new request sets STARTED;
                // the round's timeouts are removed when it completes.
                if (interstitialState == CompletionState.COMPLETED) {
                    // already posted.
                    return;
                }
                // Example: the display answer arrives and the count becomes 1, so completion is
                // postponed; the video answer makes it 2, so the keywords are sent and the counter
                // and list are reset.
                interstitialResponseCount++;
                if (interstitialResponseCount == MAX_INTERSTITIAL_RESPONSE_COUNT) {
                    log("checkComplete interstitialKeywords : " + interstitialKeywords);
                    UnityPlayer.UnitySendMessage(refName, "InterstitialKeywordsReady", interstitialKeywords);
                    interstitialResponseCount = 0;
                    interstitialKeywords = "";
                    interstitialState = CompletionState.COMPLETED;
                    // Removes every pending timeout posted with this token, which covers those of
                    // both requests in the round.
                    handler.removeCallbacksAndMessages(INTERSTITIAL_TIMEOUT_TOKEN);
                } else {
                    log("*** postpone completion");
                }
            }
        });
    }

    public static void requestBanner(final String slotId, final boolean isLeaderboard) {
        log("isLeaderboard : " + isLeaderboard);

        bannerState = CompletionState.STARTED;

        int width, height;
        if (isLeaderboard) {
            width = 728;
            height = 90;
        } else {
            // 320:50
            width = 320;
            height = 50;
        }
        DTBAdSize adSize = new DTBAdSize(width, height, slotId);
        log("banner width : " + width);
        log("banner height : " + height);
        
        DTBAdLoader dtbAdLoader = new DTBAdRequest();
        dtbAdLoader.setSizes(adSize);
        dtbAdLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                log("DTB banner ad load has failed: " + adError.getMessage());
                log("request failed : " + adError.getCode());
                // A failed banner sends an empty keyword string, so Unity still gets an answer for
                // the round.
                finalizeBannerFlow("");
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                log("DTB banner ad load succeeded");
                if (dtbAdResponse == null) {
                    log("banner response is null");
                    return;
                }
                String moPubKeywords = dtbAdResponse.getMoPubKeywords();
                Map<String, String> keywords = AdUtils.parseKeywordList(moPubKeywords);
                log("printing banner keywords");
                logKeywords(keywords);
                // Parsing and rebuilding drops malformed parts before the list is sent.
                finalizeBannerFlow(AdUtils.buildKeywordList(keywords));
            }
        });

        // Whichever of the callback and this timeout reaches finalizeBannerFlow first sends the
        // message; the other finds COMPLETED and returns.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                log("BANNER TIMEOUT!");
                finalizeBannerFlow("");
            }
        }, BANNER_TIMEOUT_TOKEN, SystemClock.uptimeMillis() + DTB_BANNER_TIMEOUT);
    }

    /**
     * Runs on the UI thread so that the state check, the send and the state change happen in
     * order, with no timeout or callback in between.
     */
    private static void finalizeBannerFlow(final String bannerKeywords) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerState == CompletionState.COMPLETED) {
                    // already posted.
                    return;
                }
                UnityPlayer.UnitySendMessage(refName, "BannerKeywordsReady", bannerKeywords);
                bannerState = CompletionState.COMPLETED;
                handler.removeCallbacksAndMessages(BANNER_TIMEOUT_TOKEN);
            }
        });
    }

    private static void log(String str) {
        if (isDebug) {
            Log.d(TAG, str);
        }
    }
}
