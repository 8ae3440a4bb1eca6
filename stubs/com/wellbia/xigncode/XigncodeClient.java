package com.wellbia.xigncode;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the XIGNCODE anti-cheat SDK's client, which can't be had here. It checks nothing:
 * each call is written to the log with the tag "XIGNCODE", and the cookie is made from the key
 * and the user info last set.
 */
public class XigncodeClient {
    private static final String TAG = "XIGNCODE";
    private static final XigncodeClient instance = new XigncodeClient();
    private String userInfo = "";

    public static XigncodeClient getInstance() {
        return instance;
    }

    public int initialize(Activity activity, String projectCode, String authIndex, XigncodeClientSystem.Callback callback) {
        Log.d(TAG, "initialize " + projectCode);
        return 0;
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void cleanup() {
        Log.d(TAG, "cleanup");
    }

    public void setUserInfo(String info) {
        userInfo = info;
    }

    public String getCookie2(String key) {
        return Integer.toHexString((userInfo + "/" + key).hashCode());
    }
}
