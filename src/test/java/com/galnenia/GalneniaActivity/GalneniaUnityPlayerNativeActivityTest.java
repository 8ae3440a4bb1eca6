/*
 * Robolectric tests that start GalneniaUnityPlayerNativeActivity through the manifest and check
 * what it hands to the game. They cover four things: full-screen flags and the Xigncode setup on
 * launch, link URLs queued for getIntentData, cookies built from the key and the user info, and
 * lifecycle forwarding through GalneniaListenerManager. Messages sent to the game are read back
 * through UnityLog. The listener is a process-wide singleton, so the lifecycle test sets it back
 * to null before it ends.
 */
package com.galnenia.GalneniaActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galnenia.UnityLog;
import com.galnenia.asobimoactivity.GalneniaListenerManager;
import com.galnenia.asobimoactivity.RecordingListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.wellbia.xigncode.XigncodeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalneniaUnityPlayerNativeActivityTest {
    /**
     * The application that Robolectric builds from the manifest; it supplies both the package
     * manager and the advertising-ID lookup.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest picks for the intent, up to resumed. */
    private ActivityController<GalneniaUnityPlayerNativeActivity> start(Intent intent) {
        // This resolves the intent the way Android would, so a manifest that routed it to another
        // activity fails here rather than silently testing the wrong class.
        String picked = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(GalneniaUnityPlayerNativeActivity.class.getName(), picked);
        return Robolectric.buildActivity(GalneniaUnityPlayerNativeActivity.class, intent).setup();
    }

    /**
     * Uses the package's launcher intent, which is the intent a home-screen tap would send.
     */
    private ActivityController<GalneniaUnityPlayerNativeActivity> launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void launchGoesFullScreenInitializesXigncodeAndFetchesTheAdvertisingId() throws Exception {
        Activity activity = launch().get();

        // The mask is applied to the decor view's visibility, so the check passes whenever these
        // three bits are set, whatever other bits are set too.
        int fullScreen = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(fullScreen, activity.getWindow().getDecorView().getSystemUiVisibility() & fullScreen);
        assertTrue(GalneniaUnityPlayerNativeActivity.IsEnableXIGNCODE());
        assertEquals("initialize YOUR_XIGNCODE_PROJECT_CODE", ShadowLog.getLogsForTag("XIGNCODE").get(0).msg);
        // Waits up to 50 × 100 ms = 5 s for a non-null ID, so an ID that arrives after setup still
        // passes. If it never arrives, the assertion compares against null and fails.
        for (int i = 0; i < 50 && GalneniaUnityPlayerNativeActivity.getAdvertisingId() == null; i++) {
            Thread.sleep(100);
        }
        // getAdvertisingIdInfo returns one Info made once per process, so this call sees the same
        // ID the activity received.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(),
                GalneniaUnityPlayerNativeActivity.getAdvertisingId());
    }

    @Test
    public void launchUrlIsHandedOnceAndLaterLinksReachTheGame() {
        ActivityController<GalneniaUnityPlayerNativeActivity> controller =
                start(new Intent(Intent.ACTION_VIEW, Uri.parse("eternal://open?id=1")));
        assertEquals("eternal://open?id=1", GalneniaUnityPlayerNativeActivity.getIntentData());
        // A second read returns null, so the launch URL is handed to the game exactly once.
        assertNull(GalneniaUnityPlayerNativeActivity.getIntentData());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("eternal://open?id=2")));
        // A link that arrives while the app runs is sent to NativeWebview.URLSchemaHandle. The
        // launch URL never was: the list holds one entry.
        assertEquals(List.of("NativeWebview.URLSchemaHandle(eternal://open?id=2)"), UnityLog.messages());
        assertEquals("eternal://open?id=2", GalneniaUnityPlayerNativeActivity.getIntentData());

        // A VIEW intent with no data clears the pending URL, and it sends no message, so the count
        // stays at 1.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertNull(GalneniaUnityPlayerNativeActivity.getIntentData());
        assertEquals(1, UnityLog.messages().size());
    }

    @Test
    public void xigncodeCookieIsTheSdksForTheKeyAndUser() {
        launch();
        GalneniaUnityPlayerNativeActivity.Xigncode_SetUserInfo("player-1");
        String first = GalneniaUnityPlayerNativeActivity.Xigncode_GetCookieCode2("session");
        GalneniaUnityPlayerNativeActivity.Xigncode_SetUserInfo("player-2");
        String second = GalneniaUnityPlayerNativeActivity.Xigncode_GetCookieCode2("session");

        // The client's cookie is the hex hashCode of "player-2/session", so it must match the
        // cookie the SDK computes for the user info set last.
        assertEquals(XigncodeClient.getInstance().getCookie2("session"), second);
        // Changing only the user info must change the cookie. This shows the activity passes the
        // user info through rather than caching the first cookie.
        assertNotEquals(first, second);
        assertNotEquals("DEVELOPER", second);
    }

    @Test
    public void lifecycleReachesTheListenerAndRunsWithoutOne() {
        RecordingListener listener = new RecordingListener();
        GalneniaListenerManager.getInstance().setActivityListener(listener);
        ActivityController<GalneniaUnityPlayerNativeActivity> controller = launch();
        // Pause, stop, restart and resume produce a second onStart/onResume pair after onRestart.
        // onCreate has no listener method, so the list starts at onStart.
        controller.pause().stop().restart().resume();
        shadowOf(controller.get()).callOnActivityResult(7, Activity.RESULT_OK, new Intent("picked"));
        controller.pause().stop().destroy();
        // Here -1 is Activity.RESULT_OK, as RecordingListener prints it.
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onActivityResult 7 -1 picked", "onPause", "onStop", "onDestroy"), listener.calls);

        // With no listener set, the same lifecycle and a result with null data must run without
        // throwing. The test has no assertion: it passes if nothing throws. RecordingListener
        // would fail on null data, so null is only sent here.
        GalneniaListenerManager.getInstance().setActivityListener(null);
        controller = launch().pause().stop().restart().resume();
        shadowOf(controller.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
    }
}
