package com.u8.sdk.plugin;

import android.util.Log;

/**
 * Stand-in for the U8 user plug-in (not rebuilt): it supports every user call.
 */
public class U8User {
    private static final U8User instance = new U8User();

    public static U8User getInstance() {
        return instance;
    }

    public boolean isSupport(String method) {
        Log.i("U8SDK", "isSupport " + method);
        return true;
    }
}
