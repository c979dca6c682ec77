package com.galtenor.assetsonly;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galtenor.assetsonly.base.SdkManager;

/**
 * The SDK's entry. queryUpdate installs and loads the modules of this process, then starts the
 * base service, which checks the update server; its result reaches the waiting callback on the
 * looper of the thread that asked.
 */
public class LebianSdk {
    public static ClassLoader MUST_CL;

    private static IQueryUpdateCallback waiting;
    private static Handler waitingHandler;

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, Bundle extras) {
        Looper looper = Looper.myLooper();
        synchronized (LebianSdk.class) {
            waiting = callback;
            waitingHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
        SdkManager sdk = SdkManager.getInstance(context);
        sdk.init();
        String processName = Application.getProcessName();
        sdk.load(processName != null ? processName : context.getPackageName());
        sdk.startBase();
        sdk.startBg(extras);
    }

    /**
     * Hands the base service's result to the waiting callback, once.
     */
    public static void onUpdateResult(final int result) {
        final IQueryUpdateCallback callback;
        final Handler handler;
        synchronized (LebianSdk.class) {
            callback = waiting;
            handler = waitingHandler;
            waiting = null;
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUpdateResult(result);
                }
            });
        }
    }
}
