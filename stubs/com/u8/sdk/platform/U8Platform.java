package com.u8.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

import stubsupport.StubAccount;

/**
 * Stand-in for the U8 platform (not rebuilt): logs every call and answers through the init
 * listener: init 1 (success); login 4 with a user id made from the account named by stub.account,
 * or 5 (failed) when none is set; logout; the account center switches to that account. It has no
 * exit screen, so exitSDK hands the exit to the game.
 */
public class U8Platform {
    private static final String TAG = "U8SDK";
    private static final U8Platform instance = new U8Platform();
    private U8InitListener listener;

    public static U8Platform getInstance() {
        return instance;
    }

    public void init(Activity activity, U8InitListener listener) {
        Log.i(TAG, "init " + activity.getClass().getSimpleName());
        this.listener = listener;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(1, "init success");
            }
        });
    }

    public void login(Activity activity) {
        Log.i(TAG, "login");
        answer(new Runnable() {
            @Override
            public void run() {
                if (StubAccount.account() == null) {
                    listener.onLoginResult(5, null);
                } else {
                    listener.onLoginResult(4, new UToken(StubAccount.number("userid")));
                }
            }
        });
    }

    public void logout() {
        Log.i(TAG, "logout");
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onLogout();
            }
        });
    }

    public void showAccountCenter() {
        Log.i(TAG, "showAccountCenter");
        if (StubAccount.account() != null) {
            answer(new Runnable() {
                @Override
                public void run() {
                    listener.onSwitchAccount(new UToken(StubAccount.number("userid")));
                }
            });
        }
    }

    public void exitSDK(final U8ExitListener exitListener) {
        Log.i(TAG, "exitSDK");
        answer(new Runnable() {
            @Override
            public void run() {
                exitListener.onGameExit();
            }
        });
    }

    public void submitExtraData(UserExtraData data) {
        Log.i(TAG, "submitExtraData " + data);
    }

    private static void answer(Runnable answer) {
        StubAccount.post(answer);
    }
}
