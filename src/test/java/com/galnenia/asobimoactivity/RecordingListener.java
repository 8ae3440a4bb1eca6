/*
 * A listener that records each callback as one string, in arrival order, so tests can compare the
 * whole sequence with one equality check.
 */
package com.galnenia.asobimoactivity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes down each callback that reaches it, as the game's own listener gets them.
 */
public class RecordingListener implements GalneniaActivityListener {
    /**
     * This list is public, so tests can assert the full call order directly.
     */
    public final List<String> calls = new ArrayList<>();

    public void onRestart() { calls.add("onRestart"); }

    public void onStart() { calls.add("onStart"); }

    public void onResume() { calls.add("onResume"); }

    public void onPause() { calls.add("onPause"); }

    public void onStop() { calls.add("onStop"); }

    public void onDestroy() { calls.add("onDestroy"); }

    public void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data) {
        // Records the action of the result intent. a_data must not be null, or getAction throws.
        calls.add("onActivityResult " + a_requestCode + " " + a_resultCode + " " + a_data.getAction());
    }
}
