/*
 * Bridges UAGameInterf to TTSDKV2, using the same UAMain.dybCallback JSON reports as the 360
 * adapter. initParams must run first to set the activity and config. init only reports code "13",
 * calls onCreate and installs the logout listener, which reports code "4", when the SDK returns
 * result 0. login reports the TT uid and session joined by "#". lifeCycle forwards statuses 1 to 5
 * and shows or hides the float view. upUserInfo converts role fields and submits them to the SDK.
 */
package com.jalroto.sdks.ttgame;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import com.jalroto.interf.UAGameInterf;
import com.jalroto.main.UAMain;
import com.jalroto.util.UALog;
import com.wett.cooperation.container.SdkCallback;
import com.wett.cooperation.container.TTSDKV2;
import com.wett.cooperation.container.bean.GameInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter between UAGameInterf and TTSDKV2. It uses the same JSON codes as the 360 adapter, with
 * the channel name "com.aldano.ahsj.tt".
 */
public class TTGameManager implements UAGameInterf {
	private static TTGameManager ttGameManager = null;
	private boolean isLandScape;
	private String appid;
	private String appkey;
	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public static TTGameManager shareManager() {
		if (ttGameManager == null) {
			ttGameManager = new TTGameManager();
		}
		return ttGameManager;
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
		// The game id is a fixed literal here rather than a value from initParams.
		GameInfo gameInfo=new GameInfo();
		gameInfo.setGameId("201812054");
		TTSDKV2.getInstance().init(getActivity(),gameInfo,false,
				2, new SdkCallback<String>() {
					@Override
					protected boolean onResult(int i, String s) {
						// Only result 0 counts as success; after a failed init, onCreate is not
						// called and no logout listener is installed.
						if(i==0){
							JSONObject jsonObj=new JSONObject();
							try {
								jsonObj.put("code", "13");
								jsonObj.put("channelName", "com.aldano.ahsj.tt");
								UAMain.dybCallback(jsonObj);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							TTSDKV2.getInstance().onCreate(getActivity());
							TTSDKV2.getInstance().setLogoutListener(new SdkCallback<String>() {
								@Override
								protected boolean onResult(int i, String s) {
									// Reached after logout() or a logout made inside the SDK; only
									// result 0 reports code "4".
									if(i==0){//用户logout成功
										JSONObject jsonObj=new JSONObject();
										try {
											jsonObj.put("code", "4");
											jsonObj.put("channelName", "com.aldano.ahsj.tt");
											UAMain.dybCallback(jsonObj);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else{//用户logout失败
										Toast.makeText(getActivity(), "logout失败 i=" + i + " s=" + s, Toast.LENGTH_SHORT).show();
									}
									return false;
								}
							});
						}else{//初始化失败
							Toast.makeText(getActivity(), "init失败", Toast.LENGTH_SHORT).show();
						}
						return false;
					}
				});
	}

	/**
	 * Non-zero result codes are ignored without any report or toast.
	 */
	void ttLogin(){
		TTSDKV2.getInstance().login(getActivity(),"TT",new SdkCallback<String>() {
			@Override
			protected boolean onResult(int resultCode, String s) {
				if(resultCode==0){
					TTSDKV2.getInstance().getGameId();
					String ttID = TTSDKV2.getInstance().getUid();
					String ttToken = TTSDKV2.getInstance().getSession();
					TTSDKV2.getInstance().showFloatView(getActivity());
					Log.i("test","uid="+ttID);

					// For example, uid "1001" and session "s1" give "1001#s1"; a null part is
					// written as "null" by string concatenation.
					String ttStr=ttID+"#"+ttToken;

					JSONObject jsonObj=new JSONObject();
					try {
						jsonObj.put("code", "1");
						jsonObj.put("channelName", "com.aldano.ahsj.tt");
						jsonObj.put("uid", ttStr);
						Log.i("Unity","hksdk:onLoginSucc uid: "+ttID+" 渠道名称：com.aldano.ahsj.tt");
						UAMain.dybCallback(jsonObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				return false;
			}
		});
	}

	@Override
	public void login(JSONObject sJson) {
		ttLogin();
	}

	@Override
	public void logout() {
		// The result arrives in the logout listener installed by a successful init.
		TTSDKV2.getInstance().logout(getActivity());
	}

	@Override
	public boolean initParams(JSONObject sJson) {
		boolean issucc;
		setActivity(UAMain.activity);
		try {
			setAppid(sJson.getString("appid"));
			setAppkey(sJson.getString("appkey"));
			setLandScape(sJson.getBoolean("islandscape"));
			UALog.I("调用到这里");
			issucc=true;
		} catch (JSONException e) {
			e.printStackTrace();
			issucc=false;
		}
		return issucc;
	}

	@Override
	public void exit() {
		// Passes no callback, so nothing is reported back to the game.
		TTSDKV2.getInstance().uninit(getActivity(), null);
	}

	@Override
	public void lifeCycle(int status) {
		// 1 restart, 2 resume, 3 pause, 4 stop, 5 destroy; other statuses and a null activity do
		// nothing.
		if (getActivity() != null) {
			switch (status) {
				case 1:
					TTSDKV2.getInstance().onRestart(getActivity());
					break;
				case 2:
					TTSDKV2.getInstance().onResume(getActivity());
					// The float view is shown again on resume only for a logged-in user, matching
					// the hide done on pause.
					if (TTSDKV2.getInstance().isLogin()) {
						TTSDKV2.getInstance().showFloatView(getActivity());
					}
					break;
				case 3:
					TTSDKV2.getInstance().hideFloatView(getActivity());
					TTSDKV2.getInstance().onPause(getActivity());
					break;
				case 4:
					TTSDKV2.getInstance().onStop(getActivity());
					break;
				case 5:
					TTSDKV2.getInstance().onDestroy(getActivity());
					break;
				default:
					break;
			}
		}
	}

	//创建角色和登录角色需要调用的---
	@Override
	public void upUserInfo(JSONObject sJson) {
		// Unlike the 360 adapter, the fields are read from the top level of sJson, not from a
		// nested "data" object.
		try {

			Map<String, String> exMapParams = new ArrayMap<>();
			exMapParams.put("scene_Id", "");
			exMapParams.put("zoneId", "");
			exMapParams.put("balance", "");//游戏币余额（可选）
			exMapParams.put("Vip", "");//由于 TT 平台 vip 定义为 float 数值型，如传非数值型数据则无法成功设置到 TT SDK 好友逻辑中。如果 CP VIP 为“VIP1”或“VIP2”等字符串，可以填充数值部分“1”、“2”。如果CPVIP为汉字描述，则需自行做映射。CPVIP如为纯数值，则无需做多余处理。
			exMapParams.put("partyName", "");//工会名（可选）

			// Every extra field is an empty string, so exInfo is a JSON object of five empty
			// values.
			String exInfo = new JSONObject(exMapParams).toString();

			// serverId, roleLevel and createTime must be numeric strings; otherwise parsing
			// throws, the catch below logs it, and nothing is submitted.
			int serverid= Integer.parseInt(sJson.getString("serverId"));//String 服务器 ID
			int roleLevel=Integer.parseInt(sJson.getString("roleLevel"));//int 用户角色级别

			long roleChangeTimeM=Long.parseLong(sJson.getString("createTime"));//：long 用户当前游戏服务器里的角色创建时间

			String ext=sJson.getString("ext");
			String eventType="";
			// "login role" maps to enter, "create role" to create and "level up" to upgrade; any
			// other ext also falls back to create.
			if(ext.equals("login role")){
				eventType="enter";
			}else if(ext.equals("create role")){
				eventType="create";
			}else if(ext.equals("level up")){
				eventType="upgrade";
			}else{
				eventType="create";
			}
			Log.i("Unity","hksdk upUserInfo all1:"+sJson.toString());
			TTSDKV2.getInstance().submitGameRoleInfo(getActivity(),eventType,serverid,sJson.getString("serverName"),
					sJson.getString("roleId"),sJson.getString("roleName"),roleLevel,0,roleChangeTimeM,exInfo);
			Log.i("Unity","hksdk upUserInfo all2:"+sJson.toString());
		} catch (Throwable e) {
			Log.i("Unity","hksdk upUserInfo error:"+e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void other(JSONObject sJson) {

	}
}
