package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

/**
 * Stand-in for the U8 SDK's host application (not rebuilt): it creates the game's proxy, the
 * IApplicationListener that the manifest's meta-data U8_PROXY_APPLICATION names, and hands it
 * each Application callback; it logs every callback it gets.
 */
public class U8Application extends Application {
    private static final String TAG = "U8SDK";
    private IApplicationListener proxy;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i(TAG, "U8Application attachBaseContext");
        try {
            String name = base.getPackageManager().getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("U8_PROXY_APPLICATION");
            proxy = (IApplicationListener) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no proxy application named in the manifest", e);
        }
        proxy.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "U8Application onCreate");
        proxy.onProxyCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "U8Application onConfigurationChanged");
        proxy.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i(TAG, "U8Application onTerminate");
        proxy.onProxyTerminate();
    }
}
