/*
 * Runs the app from the command line as Android would start it, with Robolectric as the host, and
 * prints what the game's scripts would read first. Log lines go to stdout, so messages to the game
 * and SDK calls show up while it runs. The run stops at destroy, so teardown runs too.
 */
package com.galnenia.GalneniaActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android starts it, with Robolectric as the host:
 * mvn -q test -Dtest=Launch, or with -Durl=eternal://... to open it from a link.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // Sending ShadowLog to System.out makes each Unity and Xigncode log line visible during
        // the run.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String url = System.getProperty("url");
        // With -Durl, the launcher intent becomes a VIEW of that URL, so the link path is
        // exercised instead of a plain launch.
        if (url != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        }
        // The class is taken from the launcher intent's component, so the run follows whatever
        // activity the manifest declares as the launcher.
        ActivityController<?> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup();

        // as the game's scripts would
        System.out.println("getIntentData: " + GalneniaUnityPlayerNativeActivity.getIntentData());
        // Polls for up to 5 s (50 × 100 ms); if no ID arrives it prints null.
        for (int i = 0; i < 50 && GalneniaUnityPlayerNativeActivity.getAdvertisingId() == null; i++) {
            Thread.sleep(100);
        }
        System.out.println("getAdvertisingId: " + GalneniaUnityPlayerNativeActivity.getAdvertisingId());

        controller.pause().stop().destroy();
    }
}
