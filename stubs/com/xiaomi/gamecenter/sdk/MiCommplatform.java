package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * Stand-in for the Xiaomi game center SDK (not rebuilt): logs the calls it gets.
 */
public class MiCommplatform {
    public static void Init(Context context, MiAppInfo info) {
        Log.i("MiSDK", "Init " + info);
    }
}
