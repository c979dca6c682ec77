package com.zalbezo.gp;

import android.app.Activity;
import android.util.Log;

import com.zalbezo.gp.listener.OnPermissionListener;

import stubsupport.StubAccount;

/**
 * Stand-in for the Eyou SDK's permission request (not rebuilt): logs it and grants it.
 */
public class EyouPermission {
    public static void init(Activity activity, final OnPermissionListener listener) {
        Log.i("EyouSDK", "EyouPermission.init " + activity.getClass().getSimpleName());
        StubAccount.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
