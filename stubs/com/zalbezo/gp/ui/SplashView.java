package com.zalbezo.gp.ui;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Eyou SDK's splash (not rebuilt): logs that it is shown.
 */
public class SplashView {
    public static void show(Activity activity) {
        Log.i("EyouSDK", "SplashView.show " + activity.getClass().getSimpleName());
    }
}
