package com.galnenia;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The messages that reached the game, in order, as the Unity stand-in logs them.
 */
public final class UnityLog {
    public static List<String> messages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
