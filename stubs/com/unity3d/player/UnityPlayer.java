// Stand-in for the Unity engine's UnityPlayer: only what the plug-in calls. Unity is not served
// anywhere, so the activity is set by whoever hosts the plug-in, and messages are logged.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
