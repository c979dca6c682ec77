/*
 * Bridges game calls arriving through UAGameInterf to the U8 platform, through one lazily created
 * shared instance. initParams must run first, since it copies UAMain.activity into the instance;
 * init, login and the exit dialog use that activity, and until it is set lifeCycle ignores every
 * event. Results go back to the game as JSON through UAMain.dybCallback, either from here or from
 * the UnityU8SDKListener that init registers.
 */
package com.jalroto.sdks.u8sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.plugin.U8User;
import com.jalroto.interf.UAGameInterf;
import com.jalroto.main.UAMain;
import com.jalroto.util.UAConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class U8Manager implements UAGameInterf {

	private static U8Manager u8Manager = null;
	
	private Activity activity;
	
	private boolean isLandScape;
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static U8Manager shareManager()
	{
		if(u8Manager==null)
		{
			u8Manager = new U8Manager();
		}
		return u8Manager;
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

	@Override
	public void init(JSONObject sJson) {
		//初始化回调需要到UnityU8SDKListener里面进行
		U8Platform.getInstance().init(getActivity(), new UnityU8SDKListener());
		//在此处初始化完成后返回登陆模式
		try {
			// The code 13 reply goes out right after U8 init is started, without waiting for its
			// result, which reaches UnityU8SDKListener.onInitResult separately. The reply carries
			// UAConstants.U8PackName as the channel name.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("code", "13");
			jsonObj.put("channelName", UAConstants.U8PackName);
			Log.i("Unity","U8Sdk init 被调用：返回sdk登陆模式"+UAConstants.SDK_ID);
			Log.i("Unity","init to Unity result = " + jsonObj.toString());
			UAMain.dybCallback(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void login(JSONObject sJson) {
		U8Platform.getInstance().login(getActivity());
		Log.i("Unity","u8 login");
	}

	@Override
	public void logout() {
		U8Platform.getInstance().logout();
		Log.i("Unity","u8 logout");
	}

	@Override
	public void exit() {
		// The dialog is built only when U8 calls onGameExit. The positive button just closes the
		// dialog so play goes on, while the neutral one finishes the activity and ends the
		// process.
		U8Platform.getInstance().exitSDK(new U8ExitListener(){
			@Override
			public void onGameExit() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("退出确认");
				builder.setMessage("现在还早，要不要再玩一会儿？");

				builder.setCancelable(true);
				builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

				builder.setNeutralButton("一会儿再玩", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						getActivity().finish();
						System.exit(0);
					}
				});

				builder.show();
			}
		});
		Log.i("Unity","u8 exit");
	}

	@Override
	public boolean initParams(JSONObject sJson) {
		setActivity(UAMain.activity);
		return true;
	}

	@Override
	public void upUserInfo(JSONObject sJson) {

		UserExtraData extraData = parseGameData(sJson);
		U8Platform.getInstance().submitExtraData(extraData);
		Log.i("Unity","u8 upUserInfo");
	}

	@Override
	public void other(JSONObject sJson) {
		try {
			// A missing or non-integer status throws, and the catch below only prints it. Any
			// status other than 0 does nothing, and 0 shows the account center only where the U8
			// user plugin supports it.
			int status = sJson.getInt("status");
			switch (status){
				case 0:
				if(isSupportAccountCenter()){
					U8Platform.getInstance().showAccountCenter();
					Log.i("Unity","U8 Show Account Center");
				}
				 break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public boolean isSupportAccountCenter(){
		return U8User.getInstance().isSupport("showAccountCenter");
	}

	public boolean isSupportExit(){
		return U8User.getInstance().isSupport("exit");
	}

	public boolean isSupportLogout(){
		return U8User.getInstance().isSupport("logout");
	}

	private UserExtraData parseGameData(JSONObject json){
		Log.i("Unity","U8 upUserInfo data = " + json.toString());
		UserExtraData data = new UserExtraData();
		// A missing or mistyped key stops parsing at that key, so later fields keep their
		// UserExtraData defaults and the partly filled object is still submitted. The two time
		// fields are read as strings and converted with Long.valueOf, so a non-numeric string
		// raises NumberFormatException, which this catch does not take.
		try {
			data.setDataType(json.getInt("dataType"));
			data.setRoleID(json.getString("roleID"));
			data.setRoleName(json.getString("roleName"));
			data.setRoleLevel(json.getString("roleLevel"));
			data.setServerID(json.getInt("serverID"));
			data.setServerName(json.getString("serverName"));
			data.setMoneyNum(json.getInt("moneyNum"));
			data.setRoleCreateTime(Long.valueOf(json.getString("roleCreateTime")));
			data.setRoleLevelUpTime(Long.valueOf(json.getString("roleLevelUpTime")));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	public void lifeCycle(int status) {
		// Status codes map 1 to start, 2 to resume, 3 to pause, 4 to stop, 5 to destroy and 6 to
		// restart; other values fall through with no call.
		if(getActivity()==null)
			return;
		//把Activity的生命周期转发给U8SDK
		switch (status){
			case 1:{
				U8SDK.getInstance().onStart();
				Log.i("Unity","U8 onStart");
				break;
			}
			case 2:{
				U8SDK.getInstance().onResume();
				Log.i("Unity","U8 onResume");
				break;
			}
			case 3:{
				U8SDK.getInstance().onPause();
				Log.i("Unity","U8 onPause");
				break;
			}
			case 4:{
				U8SDK.getInstance().onStop();
				Log.i("Unity","U8 onStop");
				break;
			}
			case 5:{
				U8SDK.getInstance().onDestroy();
				Log.i("Unity","U8 onDestroy");
				break;
			}
			case 6:{
				U8SDK.getInstance().onRestart();
				Log.i("Unity","U8 onRestart");
				break;
			}
		}
	}
}
