/*
 * Bridges the game's UA interface to the SDK. One shared instance receives JSON requests and
 * forwards them to the SDK using the activity set by initParams. It reports results back through
 * UAMain.dybCallback as JSON objects tagged with a "code" string: "13" from init, "1" after a
 * successful login and "20" once service info is active. initParams has to be called before login,
 * upUserInfo, other or lifeCycle, since these use getActivity(), which is null until then. A null
 * activity also makes lifeCycle do nothing.
 */
package com.jalroto.sdks.eyou;

import android.app.Activity;
import android.util.Log;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.utils.LogUtil;
import com.jalroto.interf.UAGameInterf;
import com.jalroto.main.UAMain;
import com.jalroto.util.UAConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class EyouManager implements UAGameInterf {

	private Activity activity;
	private boolean isLandScape;
	private String appid = "";
	private String appkey = "";

	private static EyouManager eyouManager = null;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static EyouManager shareManager() {
		if (eyouManager == null) {
			eyouManager = new EyouManager();
		}
		return eyouManager;
	}

	public Activity getActivity() {
		return this.activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public boolean isLandScape() {
		return this.isLandScape;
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
        // The sJson argument is ignored, and the reply carries a fixed channel code and package
        // name. A JSON failure is only printed, so no callback is sent.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("code", "13"); // Eyou返回虚拟渠道号13
            jsonObj.put("channelName", "com.zalbezo.ahjy.en");       
            Log.i("Unity","Eyou init 被调用：返回sdk登陆模式" + UAConstants.SDK_ID);	            
            UAMain.dybCallback(jsonObj);                
        } catch (Exception e) {
            e.printStackTrace();
        }       
	}

	@Override
	public void login(JSONObject sJson) {				
		// Only a successful login is reported to UAMain, with code "1", the SDK user ID and the
		// channel name "eyou". A failure is just logged, so the caller gets no reply.
		EyouSDK.getInstance().login(getActivity(), new OnLoginListener() {

			//login successfully.
			@Override
			public void onLoginSuccessful(String sdkUid) {
				LogUtil.d("LoginSuccessful sdkUid = " + sdkUid);		
				try {			
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("code", "1");
					jsonObj.put("uid", sdkUid );
					jsonObj.put("channelName", "eyou");
					UAMain.dybCallback(jsonObj);					
					Log.i("Unity","Eyou Login Suc. SdkUid="+sdkUid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			//login failed.
			@Override
			public void onLoginFailed(String reason) {
				Log.i("Unity","Eyou Login Failed");
				LogUtil.d(reason);		
			}
		});
	}

	@Override
	public void logout() {
		// Logout here only turns auto-login off; no other SDK call is made.
		EyouSDK.getInstance().setAutoLoginStauts(getActivity(), false);
		Log.i("Unity","Eyou Set Auto Login Stauts");   

	}

	@Override
	public void exit() {

	}

	@Override
	public boolean initParams(JSONObject sJson) {                
        setActivity(UAMain.activity);
        return true; 
	}

	@Override
	public void lifeCycle(int status) {
		// With no activity set, every status is ignored. Otherwise only 5 (destroy) reaches the
		// SDK.
		if (getActivity() != null) {

			switch (status) {
			case 5: // destroy
				EyouSDK.getInstance().onDestroy();
				Log.i("Unity","Eyou onDestroy");				
				break;

			default:
				break;
			}
		}		
	}

	@Override
	public void upUserInfo(JSONObject sJson) {
		try {
			Log.i("Unity","sJson = "+sJson);
            // getString throws if a key is missing. For example, sJson
            // {"serverid":"1","roleid":"2"} fails at "sdkuid" and lands in the catch, so
            // initEyouServiceInfo is never called.
            String serverId = sJson.getString("serverid");
            String roleId = sJson.getString("roleid");
            String sdkUid = sJson.getString("sdkuid");
            Log.i("Unity","server id = "+serverId+ "  role id = "+roleId+ "  sdk uid = "+sdkUid);   			
            EyouSDK.getInstance().initEyouServiceInfo(getActivity(), serverId, roleId, sdkUid, new OnActiveListener() {

                @Override
                public void onSuccess(boolean isFbShow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow) {
                    Log.i("Unity",
                            "isFBshow :" + isFbShow + "＋ isMorePayShow :" + isMorePayShow + " isFbEffectShow :" + isFbEffectShow
                            + " isEvalShow :" + isEvalShow);
                    try {
                        // Forwards the four feature flags under code "20". A JSON error here is
                        // printed and no callback is sent.
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("code", "20");
                        jsonObj.put("isfbshow", isFbShow);
                        jsonObj.put("ismorepayshow", isMorePayShow);
                        jsonObj.put("isfbeffectshow", isFbEffectShow);
                        jsonObj.put("isevalshow", isEvalShow);
                        UAMain.dybCallback(jsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    

                }
            });			
		} catch (Exception e) {
			e.printStackTrace();
		}        
		
	}

	@Override
	public void other(JSONObject sJson) {
		try {            
            // A missing or non-numeric "status" throws and is caught, so nothing runs. Statuses
            // other than 0, 1 or 2 fall through the switch with no action.
            int status = sJson.getInt("status");     
            switch(status)
            {
            case 0: //打开Facebook
                String serverIdfb = sJson.getString("serverid");        
                String roleIdfb = sJson.getString("roleid");        
                String sdkUidfb = sJson.getString("sdkuid");    	
                // "ctext" is required here as well; if any of these four keys is missing, the gift
                // call is skipped.
                String ctext = sJson.getString("ctext");    
            	EyouSDK.getInstance().startForGift(getActivity(), serverIdfb, roleIdfb, sdkUidfb, ctext);
                Log.i("Unity","Eyou Open Facebook");
            break;
            case 1: //打开Customer Service
                String serverIdce = sJson.getString("serverid");        
                String roleIdce = sJson.getString("roleid");        
                String sdkUidce = sJson.getString("sdkuid"); 
                EyouSDK.getInstance().openCustomerService(serverIdce, roleIdce, sdkUidce);		
                Log.i("Unity","Eyou Open Customer Service");
            break;
            case 2: //打开GooglePlay
            	// Uses a fixed package name rather than a value from sJson.
            	EyouSDK.getInstance().goGooglePlay(getActivity(), "com.zalbezo.ahjy.en");
                Log.i("Unity","Eyou Open GooglePlay");
            break;
            }
	        
		} catch (Exception e) {
			e.printStackTrace();
		}		 
	}

}
