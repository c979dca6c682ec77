/*
 * Bridges the game's generic SDK interface to UCGameSdk. initParams stores the activity, game id
 * and orientation from JSON. init builds the SDK parameters and registers an event receiver.
 * login, logout, exit and upUserInfo forward to the SDK. SDK events come back through the
 * annotated receiver methods, which report init and login success to the game as JSON through
 * UAMain.dybCallback and show toasts for failures. initParams has to run before init, and init
 * before the other calls, because they read the stored activity and game id and need an
 * initialised SDK.
 */
package com.jalroto.sdks.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.jalroto.interf.UAGameInterf;
import com.jalroto.main.UAMain;
import com.jalroto.util.UALog;

import org.json.JSONException;
import org.json.JSONObject;

public class UCManager implements UAGameInterf {
    private static final String TAG = "GameActivity";
    private Activity activity;//上下文
    private static UCManager instance = null;
    private boolean isLandScape;
    private String appid;
    private String appkey;
    /**
     * Main-thread handler created in init; onInitSucc posts its callback through it so the game is
     * notified on the UI thread.
     */
    private Handler handler;

    //获得实例
    public static UCManager shareManager() {
        // Lazily creates the single shared instance on the first call, and later calls return the
        // same object; the log line runs on every call, not only the first.
        if (instance == null) {
            instance = new UCManager();
        }
        UALog.I("hksdk:UCManager init");
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isLandScape() {
        return isLandScape;
    }

    public void setLandScape(boolean landScape) {
        isLandScape = landScape;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    /**
     * 监听SDK的生命周期回调，receiver是SDKEventReceiver类
     */
    SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)//初始化成功
        private void onInitSucc() {
            // Posting to the main looper makes UAMain.dybCallback run on the UI thread whatever
            // thread the SDK raises the event on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("code", "13");//初始化
                        jsonObj.put("channelName", "com.aldano.ahsj.aligames");//渠道名称
                        UAMain.dybCallback(jsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Subscribe(event = 2)//初始化失败
        private void onInitFailed(String data) {
            Toast.makeText(getActivity(), "init failed", Toast.LENGTH_SHORT).show();
        }

        @Subscribe(event = 4)//登陆成功
        private void onLoginSucc(String sid) {
            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("code", "1");//登陆成功
                jsonObj.put("channelName", "com.aldano.ahsj.aligames");
                // The session id received from the SDK is sent to the game under the "uid" key,
                // next to code "1".
                jsonObj.put("uid", sid);
                UALog.I("hksdk:onLoginSucc sid: "+sid +" 渠道名称：com.aldano.ahsj.aligames");
                UAMain.dybCallback(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Subscribe(event = 5)//登陆失败
        private void onLoginFailed(String desc) {
            Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
        }

        @Subscribe(event = 7)//创建订单成功
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            Log.i(TAG, "pay create succ");
        }

        @Subscribe(event = 8)//支付退出
        private void onPayUserExit(OrderInfo orderInfo) {
            Log.i(TAG, "pay exit");
        }

        @Subscribe(event = 13)//登出成功 重新弹出登陆框
        private void onLogoutSucc() {
            // A successful logout immediately calls login again, so the user is shown the login
            // screen without the game asking for it.
            login(null);
        }

        @Subscribe(event = 14)//登出失败
        private void onLogoutFailed() {
            Toast.makeText(getActivity(), "logout failed", Toast.LENGTH_SHORT).show();
        }

        @Subscribe(event = 15)//退出成功
        private void onExit(String desc) {
            Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
            // Sends the user to the home screen and then kills this process, so nothing after this
            // method runs.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 16)//退出取消
        private void onExitCanceled(String desc) {
            Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
        }
    };

    private String getPullupInfo(Intent intent) {
        String strInfo = null;
        // A null intent yields null. Otherwise the data URI string is preferred, and the "data"
        // extra is used only when that string is null or empty; for example, no data URI plus
        // extra "x" gives "x".
        if (null != intent) {
            strInfo = intent.getDataString();
            if (TextUtils.isEmpty(strInfo)) {
                strInfo = intent.getStringExtra("data");
            }
            return strInfo;
        } else {
            return null;
        }
    }

    @Override
    public void init(JSONObject sJson) {
        try {
            GameParamInfo gameParamInfo = new GameParamInfo();
            // parseInt throws for a null or non-numeric appid such as "abc", and the catch below
            // only logs it, so neither initSdk nor receiver registration happens; "1234" becomes
            // game id 1234.
            gameParamInfo.setGameId(Integer.parseInt(getAppid()));//游戏Id
            gameParamInfo.setOrientation(isLandScape() ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            // 拉起信息，从getPullupInfo中获取
            sdkParams.put("pullup_info", getPullupInfo(getActivity().getIntent()));
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
            // Code 13 reaches the game only from onInitSucc, once the SDK reports success.
            UALog.I("hksdk:cn.uc.gamesdk.UCGameSdk.defaultSdk().initSdk suck,gameid:"+gameParamInfo.getGameId());
            handler = new Handler(Looper.getMainLooper());
            /**
             * 注册receiver
             */
            UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
            UALog.I("hksdk:cn.uc.gamesdk.UCGameSdk.defaultSdk().initSdk error"+e.toString());
        }
    }

    @Override
    public void login(JSONObject sJson) {
        try {
            UALog.I("hksdk:cn.uc.gamesdk.UCGameSdk.defaultSdk().login start");
            // The login result is not returned here; success and failure reach the receiver's
            // onLoginSucc and onLoginFailed, while the two exceptions below are only logged.
            UCGameSdk.defaultSdk().login(getActivity(), null);
            UALog.I("hksdk:cn.uc.gamesdk.UCGameSdk.defaultSdk().login end");
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            UALog.I("hksdk:cn.uc.gamesdk.UCGameSdk.defaultSdk().initSdk error"+e.toString());
        } catch (AliNotInitException e) {
            e.printStackTrace();
            UALog.I("hksdk:cn.uc.gamesdk.UCGameSdk.defaultSdk().initSdk error"+e.toString());
        }
    }

    @Override
    public void logout() {
        try {
            UCGameSdk.defaultSdk().logout(getActivity(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean initParams(JSONObject sJson) {
        // The activity is taken from UAMain before any parsing, so it is set even when this method
        // returns false.
        setActivity(UAMain.activity);
        try {
            // A missing or wrongly typed key throws JSONException and the method returns false;
            // values read before the failure stay stored, e.g. appid is kept when appkey is
            // absent.
            setAppid(sJson.getString("appid"));
            setAppkey(sJson.getString("appkey"));
            setLandScape(sJson.getBoolean("islandscape"));
            UALog.I("调用到这里");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void exit() {
        try {
            // The SDK's exit flow answers through onExit, which kills the process, or through
            // onExitCanceled.
            UCGameSdk.defaultSdk().exit(getActivity(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void lifeCycle(int code) {
        // Without an activity every lifecycle code is ignored, so calls made before initParams do
        // nothing.
        if(getActivity()==null){
            return;
        }
        switch (code) {
            case 1://onStart
                Log.i(TAG, "onStart is repeat activity!");
                break;
            case 2://onResume
                Log.i("onResume", "is repeat activity!");
                break;
            case 3://onPause
                Log.i(TAG, "AppActivity:onPause is repeat activity!");
                break;
            case 4://onStop
                Log.i(TAG, "onStop is repeat activity!");
                break;
            // Only code 5 does more than log: it asks the SDK to exit with the stored activity.
            // Codes outside 1 to 5 match no case and are ignored.
            case 5://onDestroy
                Log.i(TAG, "onDestroy is repeat activity!");
                try {
                    UCGameSdk.defaultSdk().exit(getActivity(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void upUserInfo(JSONObject sJson) {
        try {
            Log.i("Unity", "hksdk upUserInfo all:"+sJson.toString());
            // Numeric fields arrive as strings and are parsed to long, e.g. "12" becomes 12L; a
            // missing or non-numeric value throws, and the catch below skips the submission.
            long roleLevelM = Long.parseLong(sJson.getString("roleLevel")); // 必须是long类型
            long roleCTimeM = Long.parseLong(sJson.getString("createTime")); // 必须是long类型
            // levelChangeTime is parsed only as a check and its value is discarded, yet a missing
            // or non-numeric value still aborts the whole submission.
            Long.parseLong(sJson.getString("levelChangeTime")); // 必须是long类型
            SDKParams sdkParams = new SDKParams();
            Log.i("Unity", "hksdk upUserInfo all:"+sJson.getString("roleName"));
            sdkParams.put("roleId", sJson.getString("roleId"));//用户角色ID
            sdkParams.put("roleName", sJson.getString("roleName"));//角色名称
            sdkParams.put("roleLevel", roleLevelM);//角色等级
            sdkParams.put("zoneId", sJson.getString("serverId"));//游戏区服ID
            sdkParams.put("zoneName", sJson.getString("serverName"));//游戏区服名称
            sdkParams.put("roleCTime", roleCTimeM);//用户角色创建时间
            Log.i("Unity", "hksdk upUserInfo all:"+sJson.toString());
            Log.i("Unity", "hksdk upUserInfo all:"+sdkParams.toString());
            UCGameSdk.defaultSdk().submitRoleData(getActivity(), sdkParams);
        } catch (Throwable throwable) {
            Log.i("Unity", "hksdk upUserInfo error:"+throwable.toString());
            throwable.printStackTrace();
        }
    }

    @Override
    public void other(JSONObject sJson) {

    }
}
