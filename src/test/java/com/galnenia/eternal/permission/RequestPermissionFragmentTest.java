/*
 * Tests RequestPermissionFragment.RequestPermissions against the activity's permission request as
 * Robolectric records it. Each test asks for a permission and answers with a result intent
 * carrying the names and grant arrays. It then reads the codes the receiver got: 0 for a grant,
 * and 1 for a denial or an interrupted dialog. An answer for another permission must report
 * nothing, and the fragment must be removed once a result arrives.
 */
package com.galnenia.eternal.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galnenia.GalneniaActivity.GalneniaUnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and an empty
     * results list.
     */
    private final Activity activity = Robolectric.buildActivity(GalneniaUnityPlayerNativeActivity.class).setup().get();
    private final List<Integer> results = new ArrayList<>();

    /** Asks as the game does, and gives the request that reached Android. */
    private IntentForResult request(String permission) {
        // results::add acts as the receiver, so each code it reports is appended in order.
        RequestPermissionFragment.RequestPermissions(activity, permission, results::add);
        // The fragment and its request run through the main looper, so the looper must idle before
        // the request is visible.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Answers the request as the permission dialog does. */
    private void answer(IntentForResult request, String permission, int grant) {
        // Builds the dialog's reply: the names and results arrays are matched by index, here one
        // permission and one grant code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantAndDenialReachTheReceiverAndTheFragmentLeaves() {
        IntentForResult request = request(Manifest.permission.CAMERA);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        answer(request, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        // After its result arrives, the fragment tagged "ReqPermissionFragment" is gone, so a new
        // request can add a fresh one.
        assertNull(activity.getFragmentManager().findFragmentByTag("ReqPermissionFragment"));

        answer(request(Manifest.permission.CAMERA), Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        // A grant followed by a denial gives [0, 1].
        assertEquals(List.of(0, 1), results);
    }

    @Test
    public void aResultForAnotherPermissionReachesNoReceiver() {
        // The reply names RECORD_AUDIO although CAMERA was asked for, so no code may be reported.
        answer(request(Manifest.permission.CAMERA), Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
        assertTrue(results.isEmpty());
    }

    @Test
    public void anInterruptedDialogCountsAsDenied() {
        // A cancelled result with no data is reported as 1, the same code as a denial.
        shadowOf(activity).receiveResult(request(Manifest.permission.CAMERA).intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), results);
    }
}
