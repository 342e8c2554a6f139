/*
 * Initializes the Smaato SDK for Unity's current activity, with logging limited to errors.
 */
package com.meldelix.freecell;

import android.app.Activity;

import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.log.LogLevel;
import com.unity3d.player.UnityPlayer;

public class SmaatoHelper {
    public SmaatoHelper() {
    }

    public static void InitSmaato(String smaatoAppID){
        Activity  currentActivity = UnityPlayer.currentActivity;
        // Without a current activity the SDK is not initialized, and nothing reports it.
        if (currentActivity!=null) {
            SmaatoSdk.init(currentActivity.getApplication(),
                    Config.builder().setLogLevel(LogLevel.ERROR).build(),
                    smaatoAppID);
        }
    }
}
