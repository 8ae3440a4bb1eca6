package com.wellbia.xigncode;

/**
 * Stand-in for the XIGNCODE anti-cheat SDK's callback type, which can't be had here.
 */
public class XigncodeClientSystem {
    public interface Callback {
        int SendPacket(byte[] pack);

        void OnHackDetected(int state, String message);

        void OnLog(String msg);
    }
}
