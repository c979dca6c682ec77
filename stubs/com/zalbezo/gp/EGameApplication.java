package com.zalbezo.gp;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Eyou SDK's Application (not rebuilt).
 */
public class EGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("EyouSDK", "EGameApplication onCreate");
    }
}
