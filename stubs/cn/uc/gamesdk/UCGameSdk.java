package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.param.SDKParams;

import stubsupport.StubAccount;

/**
 * Stand-in for the UC (Ali) game SDK (not rebuilt): logs every call and answers as events, on the
 * main looper, to the methods of the registered receivers marked @Subscribe with that event:
 * 1 init done; 4 login with a sid made from the account named by stub.account, or 5 (failed) when
 * none is set; 13 logout done; 15 exit done.
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk sdk = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
    private boolean inited;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void initSdk(Activity activity, SDKParams params) {
        Log.i(TAG, "initSdk " + params);
        inited = true;
        post(1, null);
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        Log.i(TAG, "registerSDKEventReceiver");
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void login(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        Log.i(TAG, "login");
        check(activity);
        if (StubAccount.account() == null) {
            post(5, "login failed: no account");
        } else {
            post(4, StubAccount.id("sid"));
        }
    }

    public void logout(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        Log.i(TAG, "logout");
        check(activity);
        post(13, null);
    }

    public void exit(Activity activity, String params) {
        Log.i(TAG, "exit");
        post(15, "exit");
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        Log.i(TAG, "submitRoleData " + params);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (!inited) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void post(final int event, final Object data) {
        StubAccount.post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe mark = method.getAnnotation(Subscribe.class);
                        if (mark == null || mark.event() != event) {
                            continue;
                        }
                        try {
                            method.setAccessible(true);
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(receiver);
                            } else {
                                method.invoke(receiver, data);
                            }
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
