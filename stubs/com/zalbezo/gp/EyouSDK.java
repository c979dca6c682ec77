package com.zalbezo.gp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.model.PayParam;

import stubsupport.StubAccount;

/**
 * Stand-in for the Eyou SDK (not rebuilt): logs every call; login signs in the account named by
 * stub.account (uid made from it) or fails when none is set; payments stay unpaid.
 */
public class EyouSDK {
    private static final String TAG = "EyouSDK";
    private static final EyouSDK instance = new EyouSDK();

    public static EyouSDK getInstance() {
        return instance;
    }

    public static void sdkInitialize(Activity activity) {
        Log.i(TAG, "sdkInitialize " + activity.getClass().getSimpleName());
    }

    /**
     * Shows no sign-in screen: the answer is posted from StubAccount, whereas the Eyou SDK answers
     * only after the player signs in.
     */
    public void login(Activity activity, final OnLoginListener listener) {
        Log.i(TAG, "login");
        StubAccount.post(new Runnable() {
            @Override
            public void run() {
                if (StubAccount.account() == null) {
                    listener.onLoginFailed("no account signed in");
                } else {
                    listener.onLoginSuccessful(StubAccount.id("uid"));
                }
            }
        });
    }

    public void setAutoLoginStauts(Activity activity, boolean auto) {
        Log.i(TAG, "setAutoLoginStauts " + auto);
    }

    public void initEyouServiceInfo(Activity activity, String serverId, String roleId, String sdkUid,
                                    final OnActiveListener listener) {
        Log.i(TAG, "initEyouServiceInfo serverId=" + serverId + " roleId=" + roleId + " sdkUid=" + sdkUid);
        StubAccount.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(true, true, false, false);
            }
        });
    }

    /**
     * Starts no purchase, unlike the Eyou SDK, which opens its payment flow for the player.
     */
    public void eyouPay(Activity activity, PayParam param) {
        Log.i(TAG, "eyouPay " + param + ": unpaid");
    }

    public void morePay(Activity activity, String serverId, String roleId, String sdkUid, String ctext) {
        Log.i(TAG, "morePay serverId=" + serverId + " roleId=" + roleId + " sdkUid=" + sdkUid + " ctext=" + ctext + ": unpaid");
    }

    public void startForGift(Activity activity, String serverId, String roleId, String sdkUid, String ctext) {
        Log.i(TAG, "startForGift serverId=" + serverId + " roleId=" + roleId + " sdkUid=" + sdkUid + " ctext=" + ctext);
    }

    public void openCustomerService(String serverId, String roleId, String sdkUid) {
        Log.i(TAG, "openCustomerService serverId=" + serverId + " roleId=" + roleId + " sdkUid=" + sdkUid);
    }

    public void goGooglePlay(Activity activity, String packageName) {
        Log.i(TAG, "goGooglePlay " + packageName);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
