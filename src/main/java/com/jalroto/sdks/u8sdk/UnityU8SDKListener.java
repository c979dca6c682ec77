/*
 * Receives U8 platform callbacks and turns them into either JSON messages for the game through
 * UAMain.dybCallback or toasts on UAMain.activity. Login success, account switch and logout send
 * the code strings 1, 21 and 4. Pay results, init results and login failure are only shown as
 * toasts, and result codes not listed in a switch are dropped. Log here is the U8 SDK's log class,
 * not the Android one.
 */
package com.jalroto.sdks.u8sdk;

import android.widget.Toast;

import com.u8.sdk.log.Log;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;
import com.jalroto.main.UAMain;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityU8SDKListener implements U8InitListener {

    @Override
    public void onSwitchAccount(UToken data) {//切换用户回调接口
        // The switch message carries only the code, with no data from the new token.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("code", "21");
            UAMain.dybCallback(jsonObj);
            Log.i("Unity","U8 SwitchLogin Suc. data = " + jsonObj.toString());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onPayResult(int resultCode, String msg) {
        Log.d("U8SDK", "pay result. code:" + resultCode + ";msg:" + msg);
        // Each listed code shows a long toast with its message; no result is passed back to the
        // game.
        switch (resultCode) {
            case 10://支付成功
                Toast.makeText(UAMain.activity, "支付成功",Toast.LENGTH_LONG).show();
                break;
            case 11://支付失败
                Toast.makeText(UAMain.activity, "支付失败",Toast.LENGTH_LONG).show();
                break;
            case 33://支付取消
                Toast.makeText(UAMain.activity, "支付取消",Toast.LENGTH_LONG).show();
                break;
            case 34://未知错误
                Toast.makeText(UAMain.activity, "未知错误",Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onLogout() {//退出登陆回调接口
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("code", "4");
            UAMain.dybCallback(jsonObj);
            Log.i("Unity","U8 Logout Suc. data = " + jsonObj.toString());
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoginResult(int resultCode, UToken data) {//登陆回调接口
        switch (resultCode) {
            case 4://登录成功
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("code", "1");
                    // The user id is concatenated onto an empty string, so it is always sent as a
                    // string. The channel name is fixed as u8server rather than the package-based
                    // name that init sends.
                    jsonObj.put("uid", ""+data.getUserID());
                    jsonObj.put("channelName", "u8server");
                    UAMain.dybCallback(jsonObj);
                    Log.i("Unity","U8 Login Suc. to Unity userId = "+data.getUserID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5://登录失败
                Toast.makeText(UAMain.activity, "登录失败",Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onInitResult( int resultCode, String msg) {
        Log.d("U8SDK", "init result.code:" + resultCode + ";msg:" + msg);
        switch (resultCode) {
            case 1://初始化成功
                Toast.makeText(UAMain.activity, "初始化成功",Toast.LENGTH_LONG).show();
                break;
            case 2://初始化失败
                Toast.makeText(UAMain.activity, "初始化失败",Toast.LENGTH_LONG).show();
                break;
        }
    }
}
