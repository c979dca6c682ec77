package com.u8.sdk;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the U8 SDK's core (not rebuilt): logs every call; getApplication is the
 * application of this process, which U8's host application would hold.
 */
public class U8SDK {
    private static final String TAG = "U8SDK";
    private static final U8SDK instance = new U8SDK();

    public static U8SDK getInstance() {
        return instance;
    }

    public Application getApplication() {
        return ActivityThread.currentApplication();
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
