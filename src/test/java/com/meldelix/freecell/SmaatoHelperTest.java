/*
 * Checks SmaatoHelper.InitSmaato. With UnityPlayer.currentActivity set, it is expected to hand the
 * SDK that activity's Application, the publisher id and the ERROR log level. With no activity, it
 * must leave the SDK's publisher id untouched.
 */
package com.meldelix.freecell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.log.LogLevel;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmaatoHelperTest {

    @Test
    public void initHandsTheSdkTheApplicationIdAndErrorLogLevel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = activity;

        SmaatoHelper.InitSmaato("pub-1");

        assertSame(activity.getApplication(), SmaatoSdk.getApplication());
        assertEquals("pub-1", SmaatoSdk.getPublisherId());
        assertEquals(LogLevel.ERROR, SmaatoSdk.getConfig().getLogLevel());
    }

    @Test
    public void initDoesNothingWithoutUnityActivity() {
        UnityPlayer.currentActivity = null;

        SmaatoHelper.InitSmaato("pub-2");

        // Only asserts that pub-2 was not taken, since the static SDK state may still hold pub-1
        // from the other test.
        assertNotEquals("pub-2", SmaatoSdk.getPublisherId());
    }
}
