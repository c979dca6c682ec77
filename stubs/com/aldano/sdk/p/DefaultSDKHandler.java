package com.aldano.sdk.p;

import android.content.Intent;
import android.util.Log;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.p.view.activity.AldaNoWXCallBackActivity;

import stubsupport.StubAccount;

/**
 * Stand-in for the AldaNo SDK's handler and its WeChat api (not rebuilt). WeChat's answer is the
 * sign-in of the account named by stub.account: code 0 with a code made from it, or -2
 * (cancelled) when none is set; it reaches the SDK's listeners on the main looper.
 */
public class DefaultSDKHandler {
    private static final DefaultSDKHandler instance = new DefaultSDKHandler();
    private final WxApi wxApi = new WxApi();

    public static DefaultSDKHandler getInstance() {
        return instance;
    }

    public WxApi getWxApi() {
        return wxApi;
    }

    public static class WxApi {
        public boolean handleIntent(Intent intent, AldaNoWXCallBackActivity handler) {
            Log.i("AldaNoSDK", "WeChat handleIntent " + intent);
            StubAccount.post(new Runnable() {
                @Override
                public void run() {
                    if (StubAccount.account() == null) {
                        AldaNoGameSDK.getInstance().onResult(-2, "wechat auth cancelled");
                    } else {
                        AldaNoGameSDK.getInstance().onResult(0, StubAccount.id("wxcode"));
                    }
                }
            });
            return true;
        }
    }
}
