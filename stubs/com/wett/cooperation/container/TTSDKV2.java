package com.wett.cooperation.container;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.wett.cooperation.container.bean.GameInfo;

import stubsupport.StubAccount;

/**
 * Stand-in for the TT game SDK (not rebuilt): logs every call. init answers 0; login signs in the
 * account named by stub.account (uid and session made from it) and answers 0, or answers 1
 * (failed) when none is set; logout answers the logout listener.
 */
public class TTSDKV2 {
    private static final String TAG = "TTSDK";
    private static final TTSDKV2 instance = new TTSDKV2();
    private GameInfo gameInfo;
    private SdkCallback<String> logoutListener;
    private String uid;
    private String session;

    public static TTSDKV2 getInstance() {
        return instance;
    }

    public void prepare(Context context) {
        Log.i(TAG, "prepare " + context.getPackageName());
    }

    public void init(Activity activity, GameInfo info, boolean debug, int orientation, final SdkCallback<String> callback) {
        Log.i(TAG, "init gameId=" + info.getGameId() + " orientation=" + orientation);
        gameInfo = info;
        answer(callback, 0, "init success");
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void setLogoutListener(SdkCallback<String> listener) {
        Log.i(TAG, "setLogoutListener");
        logoutListener = listener;
    }

    /**
     * Shows no login screen: the answer is posted at once from StubAccount, whereas the TT SDK
     * answers only after the player signs in.
     */
    public void login(Activity activity, String tag, SdkCallback<String> callback) {
        Log.i(TAG, "login " + tag);
        if (StubAccount.account() == null) {
            answer(callback, 1, "login failed: no account");
            return;
        }
        uid = String.valueOf(StubAccount.number("uid"));
        session = StubAccount.id("session");
        answer(callback, 0, uid);
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        uid = null;
        session = null;
        if (logoutListener != null) {
            answer(logoutListener, 0, "logout");
        }
    }

    public void uninit(Activity activity, SdkCallback<String> callback) {
        Log.i(TAG, "uninit");
    }

    public String getGameId() {
        return gameInfo == null ? null : gameInfo.getGameId();
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }

    public boolean isLogin() {
        return uid != null;
    }

    public void showFloatView(Activity activity) {
        Log.i(TAG, "showFloatView");
    }

    public void hideFloatView(Activity activity) {
        Log.i(TAG, "hideFloatView");
    }

    public void submitGameRoleInfo(Activity activity, String type, int serverId, String serverName, String roleId,
                                   String roleName, int roleLevel, int power, long changeTime, String exInfo) {
        Log.i(TAG, "submitGameRoleInfo type=" + type + " serverId=" + serverId + " serverName=" + serverName + " roleId=" + roleId
                + " roleName=" + roleName + " roleLevel=" + roleLevel + " exInfo=" + exInfo);
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    private static void answer(final SdkCallback<String> callback, final int code, final String data) {
        StubAccount.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, data);
            }
        });
    }
}
