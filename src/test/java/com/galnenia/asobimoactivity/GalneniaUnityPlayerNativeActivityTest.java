/*
 * Tests GalneniaUnityPlayerNativeActivity in this package, a class separate from the one of the
 * same name in com.galnenia.GalneniaActivity. They check that a launch URL is read once and later
 * links are sent to NativeWebview.URLSchemaHandle. Lifecycle callbacks and activity results must
 * reach the listener set on GalneniaListenerManager. Receivers registered through the activity
 * must carry RECEIVER_EXPORTED and still get broadcasts.
 */
package com.galnenia.asobimoactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.galnenia.UnityLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalneniaUnityPlayerNativeActivityTest {
    @Test
    public void launchUrlIsHandedOnceAndLaterLinksReachTheGame() {
        ActivityController<GalneniaUnityPlayerNativeActivity> controller = Robolectric.buildActivity(
                GalneniaUnityPlayerNativeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("eternal://open?id=1"))).setup();
        assertEquals("eternal://open?id=1", GalneniaUnityPlayerNativeActivity.getIntentData());
        // The URL is consumed by the first read, so the second read returns null.
        assertNull(GalneniaUnityPlayerNativeActivity.getIntentData());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("eternal://open?id=2")));
        assertEquals(List.of("NativeWebview.URLSchemaHandle(eternal://open?id=2)"), UnityLog.messages());
    }

    @Test
    public void lifecycleReachesTheListener() {
        RecordingListener listener = new RecordingListener();
        GalneniaListenerManager.getInstance().setActivityListener(listener);
        ActivityController<GalneniaUnityPlayerNativeActivity> controller =
                Robolectric.buildActivity(GalneniaUnityPlayerNativeActivity.class).setup();
        // restart runs onRestart and onStart but not onResume, so the expected list has no second
        // onResume.
        controller.pause().stop().restart();
        shadowOf(controller.get()).callOnActivityResult(3, Activity.RESULT_CANCELED, new Intent("picked"));
        controller.stop().destroy();
        // The listener is cleared before the assertion, so a failure here still leaves the
        // singleton empty for later tests.
        GalneniaListenerManager.getInstance().setActivityListener(null);

        // Here 0 is Activity.RESULT_CANCELED, and "picked" is the action of the result intent.
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onActivityResult 3 0 picked", "onStop", "onDestroy"), listener.calls);
    }

    @Test
    public void receiverIsRegisteredExportedOnAndroid14AndGetsBroadcasts() {
        // The receiver is registered through the activity, not the application, so any flag
        // handling the activity adds takes part.
        Context activity = Robolectric.buildActivity(GalneniaUnityPlayerNativeActivity.class).setup().get();
        List<Intent> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        activity.registerReceiver(receiver, new IntentFilter("com.galnenia.PING"));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Registration passes no flags, so RECEIVER_EXPORTED on the recorded receiver must come
        // from the activity's registerReceiver.
        assertEquals(Context.RECEIVER_EXPORTED, app.getRegisteredReceivers().get(0).flags & Context.RECEIVER_EXPORTED);
        activity.sendBroadcast(new Intent("com.galnenia.PING"));
        // Broadcasts are delivered on the main looper; the looper must idle before the receiver
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
