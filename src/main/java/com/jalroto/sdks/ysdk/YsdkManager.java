/*
 * Adapts the game's UAGameInterf calls to Tencent YSDKApi through one shared instance from
 * shareManager. initParams copies the activity from UAMain.activity and reads app settings from
 * JSON. lifeCycle does nothing until that activity is set, so initParams must run first. login
 * chooses a YSDK platform from a JSON field. init only reports a fixed code to the game through
 * UAMain.dybCallback.
 */
package com.jalroto.sdks.ysdk;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.jalroto.interf.UAGameInterf;
import com.jalroto.main.UAMain;
import com.jalroto.util.UAConstants;
import com.jalroto.util.UALog;

import org.json.JSONException;
import org.json.JSONObject;

public class YsdkManager implements UAGameInterf{
    private  static YsdkManager ysdkManager=null;
    private Activity activity;
    private String appid;
    private String appkey;
    private boolean isLandScape;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static YsdkManager shareManager(){
        if(ysdkManager==null){
            ysdkManager=new YsdkManager();
        }
        return  ysdkManager;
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

    public void setLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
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


    @Override
    public void init(JSONObject sJson) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("code","13");
            jsonObj.put("channelName","com.tencent.tmgp.ahsj");
            Log.i("Unity", "ysdk init 被调用：返回sdk登陆模式" + UAConstants.SDK_ID);
            UAMain.dybCallback(jsonObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(JSONObject sJson) {
        try {
            // The match is case-sensitive, so "WX" or any unknown value starts no login and
            // reports nothing. A missing "loginType" key throws JSONException, which is only
            // printed.
            String loginStr=sJson.getString("loginType");
            if(loginStr.equals("wx")){
                YSDKApi.login(ePlatform.WX);
            }else if(loginStr.equals("qq")){
                YSDKApi.login(ePlatform.QQ);
            }else if(loginStr.equals("yk")){
                YSDKApi.login(ePlatform.Guest);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upUserInfo(JSONObject sJson) {
    }

    @Override
    public void logout() {
        Log.i("Unity", "YSDKApi logout exec");
        YSDKApi.logout();

    }

    @Override
    public boolean initParams(JSONObject sJson) {
        // 获取传过来的数据
        setActivity(UAMain.activity);
        try {
            // Keys are read in order, and each setter runs before the next key is read. For
            // example, {"appid":"a","appkey":"k"} stores both values, then fails on "islandscape"
            // and returns false.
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
    }

    @Override
    //在主声明周期中调用接口
    public void lifeCycle(int status) {

        // Without an activity, for example before initParams, every status is ignored.
        if(getActivity() != null){
            // Codes 1 to 5 map to create, resume, pause, stop and destroy; any other value is
            // ignored.
            switch (status) {
                case 1:
                    YSDKApi.onCreate(getActivity());
                    break;
                case 2:
                    YSDKApi.onResume(getActivity());
                    break;
                case 3:
                    YSDKApi.onPause(getActivity());
                    break;
                case 4:
                    YSDKApi.onStop(getActivity());
                    break;
                case 5:
                    YSDKApi.onDestroy(getActivity());
                    break;
            }
        }
    }



    @Override
    public void other(JSONObject sJson) {

    }
}
