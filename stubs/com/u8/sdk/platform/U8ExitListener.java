package com.u8.sdk.platform;

/**
 * Stand-in for the U8 platform's exit listener (not rebuilt).
 */
public interface U8ExitListener {
    void onGameExit();
}
