package com.u8.sdk.log;

/**
 * Stand-in for the U8 SDK's log (not rebuilt): writes to android.util.Log.
 */
public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
