package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player. A message meant for the game is written as one Log
 * line with the tag "Unity", so that a run and a test see what reached the game.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
