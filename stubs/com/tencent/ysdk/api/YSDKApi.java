package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import stubsupport.StubAccount;

/**
 * Stand-in for Tencent's YSDK (not rebuilt): logs every call; login signs in the account named by
 * stub.account and answers through the user listener, with flag 0 and ids made from the account,
 * or flag 1001 (cancelled) when none is set.
 */
public class YSDKApi {
    private static final String TAG = "YSDK";
    private static UserListener userListener;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    public static void setUserListener(UserListener listener) {
        Log.i(TAG, "setUserListener");
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        Log.i(TAG, "setBuglyListener");
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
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

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    /**
     * Opens no QQ or WeChat sign-in and asks no server: the result is built here from StubAccount
     * and posted to the listener, whereas YSDK answers only after the player signs in.
     */
    public static void login(final ePlatform platform) {
        Log.i(TAG, "login " + platform);
        final UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.ordinal();
        if (StubAccount.account() == null) {
            ret.flag = 1001;
            ret.msg = "login cancelled";
        } else {
            ret.flag = 0;
            ret.msg = "success";
            ret.open_id = StubAccount.id("openid");
            ret.pf = "desktop_m_" + platform.name().toLowerCase();
            ret.pf_key = StubAccount.id("pfkey");
            ret.token.add(StubAccount.id("access"));
            ret.token.add(StubAccount.id("pay"));
        }
        StubAccount.post(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }
}
