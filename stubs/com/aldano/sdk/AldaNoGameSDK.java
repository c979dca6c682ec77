package com.aldano.sdk;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AldaNo game SDK (not rebuilt): logs every call and hands results to the
 * listeners added to it.
 */
public class AldaNoGameSDK {
    private static final String TAG = "AldaNoSDK";
    private static final AldaNoGameSDK instance = new AldaNoGameSDK();
    private final List<IAldaNoSDKListener> listeners = new ArrayList<IAldaNoSDKListener>();

    public static AldaNoGameSDK getInstance() {
        return instance;
    }

    public void onCreate() {
        Log.i(TAG, "onCreate");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void addSDKListener(IAldaNoSDKListener listener) {
        Log.i(TAG, "addSDKListener");
        listeners.add(listener);
    }

    public <T> void removeListener(Class<T> type, T listener) {
        Log.i(TAG, "removeListener " + type.getSimpleName());
        listeners.remove(listener);
    }

    /** Hands a result to every listener added. */
    public void onResult(int code, String msg) {
        Log.i(TAG, "result " + code + " " + msg);
        for (IAldaNoSDKListener listener : new ArrayList<IAldaNoSDKListener>(listeners)) {
            listener.onResult(code, msg);
        }
    }
}
