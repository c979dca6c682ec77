/*
 * Shows no screen and reaches no server: every request gets a fixed JSON answer through
 * StubAccount.post, whereas the 360 SDK's login and quit screens answer only after the player acts
 * on them.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import stubsupport.StubAccount;

/**
 * Stand-in for the 360 game center SDK (not rebuilt): logs every call. setActivity answers init
 * done (2091) through the MatrixCallBack; the login (257) and switch (258) screens sign in the
 * account named by stub.account, with an access token made from it, or answer errno -1
 * (cancelled) when none is set; the quit screen (2050) answers the button chosen.
 */
public class Matrix {
    private static final String TAG = "360SDK";

    public static void initInApplication(Context context) {
        Log.i(TAG, "initInApplication " + context.getPackageName());
    }

    public static void setActivity(final Activity activity, final CPCallBackMgr.MatrixCallBack callback, boolean debug) {
        Log.i(TAG, "setActivity debug=" + debug);
        StubAccount.post(new Runnable() {
            @Override
            public void run() {
                callback.execute(activity, 2091, "");
            }
        });
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        Log.i(TAG, "execute function_code=" + intent.getIntExtra("function_code", 0));
        answer(intent, callback);
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        Log.i(TAG, "invokeActivity function_code=" + intent.getIntExtra("function_code", 0));
        answer(intent, callback);
    }

    private static void answer(Intent intent, final IDispatcherCallback callback) {
        final String data;
        if (intent.getIntExtra("function_code", 0) == 2050) {
            // The quit answer is always button 2, while the 360 SDK answers the button the player
            // presses.
            data = "{\"which\":2,\"label\":\"exit\"}";
        } else if (StubAccount.account() == null) {
            data = "{\"errno\":-1,\"errmsg\":\"login cancelled\"}";
        } else {
            data = "{\"errno\":0,\"data\":{\"access_token\":\"" + StubAccount.id("access_token") + "\"}}";
        }
        StubAccount.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(data);
            }
        });
    }

    public static void statEventInfo(Context context, HashMap<String, String> params) {
        Log.i(TAG, "statEventInfo " + params);
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
