package com.sylarel.lbopen;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.galtenor.assetsonly.IQueryUpdateCallback;
import com.galtenor.assetsonly.LebianSdk;

public class HKLBCheckUpdate {
    private static final String MyTag = "HKLBCheckUpdate";
    private static Context unityContext;

    public static void init(Context context) {
        unityContext = context.getApplicationContext();
    }

    /**
     * The context argument is ignored; the one saved by init is used instead.
     */
    public static void checkLBUpdate(Context context) {
        Log.i( MyTag, "checkLBUpdate called in java");
        queryUpdate();
    }

    protected static void queryUpdate() {
        IQueryUpdateCallback callBack = new IQueryUpdateCallback() {
            public void onUpdateResult(int result) {
                Log.i(MyTag, "lbResult = " + result);
                Looper.myLooper().quit();
            }
        };

        // The query runs on a new thread that prepares its own Looper, so the SDK can post handler
        // callbacks there; Looper.loop() then keeps this thread alive until the result has arrived.
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                // unityContext is only set by init, so init must run before checkLBUpdate or a
                // null context is passed.
                LebianSdk.queryUpdate(unityContext, callBack, null);
                Looper.loop();
            }
        }).start();
    }
}
