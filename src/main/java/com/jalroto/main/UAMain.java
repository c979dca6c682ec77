package com.jalroto.main;

import android.app.Activity;
import android.util.Log;

import com.jalroto.interf.UAGameInterf;
import com.jalroto.sdks.eyou.EyouManager;
import com.jalroto.sdks.eyou.EyouPay;
import com.jalroto.sdks.qihu.QiHuManager;
import com.jalroto.sdks.ttgame.TTGameManager;
import com.jalroto.sdks.u8sdk.U8Manager;
import com.jalroto.sdks.uc.UCManager;
import com.jalroto.sdks.ysdk.YsdkManager;
import com.jalroto.util.UAConstants;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entry that Unity's scripts call by name. Each call takes its parameters as JSON text and is
 * forwarded to the adapter of the channel chosen by UAConstants.SDK_ID; results come back to Unity
 * through dybCallback.
 */
public class UAMain {
    private static final String TAG = "UAMain";
    /** The Unity object and method that receive every result. */
    private static final String UNITY_OBJECT = "UAMain";
    private static final String UNITY_METHOD = "dybCallback";

    /**
     * The Unity player's activity; taken when this class loads too, since SDK results (U8's init)
     * can arrive before Unity calls initParams.
     */
    public static Activity activity = UnityPlayer.currentActivity;

    /**
     * Takes the activity from the Unity player and hands the parameters to the channel's adapter.
     * The adapters only keep values here, so this runs on the caller's thread to return the result.
     */
    public static boolean initParams(String params) {
        activity = UnityPlayer.currentActivity;
        UAGameInterf game = channel();
        JSONObject json = parse(params);
        return game != null && json != null && game.initParams(json);
    }

    public static void init(String params) {
        post("init", params);
    }

    public static void login(String params) {
        post("login", params);
    }

    public static void logout() {
        post("logout", null);
    }

    public static void exit() {
        post("exit", null);
    }

    public static void lifeCycle(int status) {
        post("lifeCycle", String.valueOf(status));
    }

    public static void upUserInfo(String params) {
        post("upUserInfo", params);
    }

    public static void other(String params) {
        post("other", params);
    }

    public static void pay(String params) {
        post("pay", params);
    }

    /**
     * Sends a result to Unity as JSON text.
     */
    public static void dybCallback(JSONObject json) {
        Log.i(TAG, "dybCallback " + json);
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, json.toString());
    }

    private static UAGameInterf channel() {
        switch (UAConstants.SDK_ID) {
            case 6:
                return YsdkManager.shareManager();
            case 10:
                return QiHuManager.shareManager();
            case 14:
                return UCManager.shareManager();
            case 15:
                return TTGameManager.shareManager();
            case 17:
                return EyouManager.shareManager();
            case 18:
                return U8Manager.shareManager();
            default:
                Log.i(TAG, "no adapter for sdk id " + UAConstants.SDK_ID);
                return null;
        }
    }

    private static JSONObject parse(String params) {
        try {
            return params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            Log.e(TAG, "not JSON: " + params);
            return null;
        }
    }

    /**
     * Unity calls from its own thread; toasts, dialogs and SDK screens need the UI thread.
     */
    private static void post(final String call, final String params) {
        Activity ui = activity != null ? activity : UnityPlayer.currentActivity;
        ui.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatch(call, params);
            }
        });
    }

    private static void dispatch(String call, String params) {
        if (call.equals("pay")) {
            payEyou(parse(params));
            return;
        }
        UAGameInterf game = channel();
        if (game == null) {
            return;
        }
        if (call.equals("lifeCycle")) {
            game.lifeCycle(Integer.parseInt(params));
            return;
        }
        JSONObject json = parse(params);
        if (json == null) {
            return;
        }
        switch (call) {
            case "init":
                game.init(json);
                break;
            case "login":
                game.login(json);
                break;
            case "logout":
                game.logout();
                break;
            case "exit":
                game.exit();
                break;
            case "upUserInfo":
                game.upUserInfo(json);
                break;
            default:
                game.other(json);
                break;
        }
    }

    /**
     * Only Eyou (17) takes payments here: the order is kept, then paid when it was complete.
     */
    private static void payEyou(JSONObject order) {
        if (UAConstants.SDK_ID != 17) {
            Log.i(TAG, "no payment for sdk id " + UAConstants.SDK_ID);
        } else if (order != null && EyouPay.sharePayInstance().initParams(order)) {
            EyouPay.sharePayInstance().pay();
        }
    }
}
