/*
 * Adapts the game's UAGameInterf calls onto the 360 game SDK (Matrix), reporting each outcome to
 * UAMain.dybCallback as a JSON object with a "code" and the channel name "com.aldano.ahsj.qihoo".
 * initParams must run first, because it takes the activity from UAMain.activity and every SDK call
 * and Toast uses it. init registers mSDKCallback, which the SDK calls with function codes for
 * account switching and init completion. login and account switching both open ContainerActivity
 * with a function code and parse the JSON result string. A successful result keeps the access
 * token in mAccessToken and sends it as "uid" with code "1".
 */
package com.jalroto.sdks.qihu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.jalroto.interf.UAGameInterf;
import com.jalroto.main.UAMain;
import com.jalroto.util.UALog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QiHuManager implements UAGameInterf {
	private static QiHuManager qiHuManager = null;
	/**
	 * Read only by doSdkQuit for the quit screen; the login and switch intents always pass true as
	 * the orientation.
	 */
	private boolean isLandScape;
	private String appid;
	private String appkey;
	/**
	 * Set by initParams; while it is null, lifeCycle does nothing, and the other calls hand null
	 * to the SDK.
	 */
	private Activity activity;
	protected Intent mIntent;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public static QiHuManager shareManager() {
		if (qiHuManager == null) {
			qiHuManager = new QiHuManager();
		}
		return qiHuManager;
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

	protected boolean mIsRightToLogin = false;
	/**
	 * Null until a login or switch succeeds; the switch callback compares the new token with it to
	 * tell a different account from the same one.
	 */
	protected String mAccessToken = null;

	/**
	 * Code "4" is reported before the switch screen opens, so the game hears it even if the user
	 * then cancels and no code "1" follows.
	 */
	protected void doSdkSwitchAccount() {
		Intent intent = getSwitchAccountIntent();
		JSONObject jsonObj=new JSONObject();
		try {
			jsonObj.put("code", "4");
			jsonObj.put("channelName", "com.aldano.ahsj.qihoo");
			UAMain.dybCallback(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The screen's JSON result comes back asynchronously in mAccountSwitchCallback, not
		// through this method.
		Matrix.invokeActivity(getActivity(), intent, mAccountSwitchCallback);
	}

	/**
	 * 切换账号回调
	 * 360SDK提供接口的调用方法登录之后的结果
	 */
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {

		// A cancel returns silently, because isCancelLogin has already shown its toast; otherwise
		// the token decides between reporting a new account, toasting the same account, or
		// toasting a parse failure.
		public void onFinished(String data) {
			if (isCancelLogin(data)) {
				return;
			}

			String newAccessToken = parseAccessTokenFromLoginResult(data);

			if (!TextUtils.isEmpty(newAccessToken)) {
				// 切换账号和当前登录账号不同时，需要重新调用登录接口
				if (!newAccessToken.equals(mAccessToken)) {
					mAccessToken = newAccessToken;
					JSONObject jsonObj=new JSONObject();
					try {
						jsonObj.put("code", "1");
						jsonObj.put("channelName", "com.aldano.ahsj.qihoo");
						jsonObj.put("uid", mAccessToken);
						UAMain.dybCallback(jsonObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 切换账号和当前账号相同时，弹出Toast提示
					Toast.makeText(getActivity(), "切换账号与登录相同，游戏不需要重新启动",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// 解析token失败，给出提示
				Toast.makeText(getActivity(), "get access_token failed!",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 初始化的回调类型 360SDK提供
	 */
	protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
		@Override
		public void execute(Context context, int functionCode,
				String functionParams) {
			// Function codes other than 258 and 2091 are ignored.
			switch (functionCode) {
			case 258:// 用户切换账号
				doSdkSwitchAccount();
				break;
			case 2091:// 初始化完成后的回调
				JSONObject jsonObj=new JSONObject();
				try {
					jsonObj.put("code", "13");
					jsonObj.put("channelName", "com.aldano.ahsj.qihoo");
					UAMain.dybCallback(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UALog.I("360 step init start suck");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void init(JSONObject sJson) {
		UALog.I("xiaomi step init start");
		// Init completion is not signalled by this call returning; it arrives later as function
		// code 2091 in mSDKCallback, which reports code "13".
		Matrix.setActivity(getActivity(), mSDKCallback, false);
	}

	/**
	 * 选择账号的Intent
	 * 
	 * @return 360SDK选择账号界面界面的Intent
	 */
	private Intent getSwitchAccountIntent() {
		// 必须使用ContainerActivity，否则无法接收登录或切换账号的返回数据
		Intent intent = new Intent(getActivity(), ContainerActivity.class);
		// 是否显示自动登录切换开关，这里设置为false
		intent.putExtra("show_autologin_switch", false);
		// 屏幕方向参数，这里设置为true
		intent.putExtra("screen_orientation", true);
		// 打开界面控制标识，258 为切换账号界面
		intent.putExtra("function_code", 258);
		return intent;
	}

	/**
	 * Same extras as the switch intent, but function code 257 opens the login screen; its result
	 * goes to the callback that login passes to Matrix.execute.
	 */
	private Intent getLoginIntent() {
		Intent intent = new Intent(getActivity(), ContainerActivity.class);
		intent.putExtra("screen_orientation", true);
		intent.putExtra("function_code", 257);
		intent.putExtra("show_autologin_switch", false);
		return intent;
	}

	/**
	 * 360SDK登录的结果数据是json字符串，这个方法用于处理用户在登录界面取消登录的情况
	 * 
	 * @param data
	 *            数据
	 * @return 结果
	 */
	private boolean isCancelLogin(String data) {
		// Counts as cancelled when errno is absent or -1, because optInt falls back to -1:
		// {"errno":-1} or {} gives true, {"errno":0} gives false. Unparseable data gives false, so
		// the caller goes on and gets a null token.
		try {
			JSONObject jsonRes = new JSONObject(data);

			int errno = jsonRes.optInt("errno", -1);
			if (-1 == errno) {
				Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 360SDK登录的结果数据是json字符串，这个方法用于处理用户登录之后的结果数据
	 * 
	 * @param loginRes
	 *            结果
	 * @return token
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		// 解析token的示例：
		String accessToken = null;
		// Needs both levels, data.access_token; a missing "data" object or "access_token" key
		// throws, and null is returned.
		try {
			JSONObject jsonRes = new JSONObject(loginRes);

			JSONObject joData = jsonRes.getJSONObject("data");
			accessToken = joData.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	@Override
	public void login(JSONObject sJson) {
		Intent intent = getLoginIntent();

		Matrix.execute(getActivity(), intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (isCancelLogin(data)) {
					return;
				}

				// Assigned before the check, so a failed parse also clears the token kept from an
				// earlier login.
				mAccessToken = parseAccessTokenFromLoginResult(data);
				if (TextUtils.isEmpty(mAccessToken)) {
					// 解析token失败，给出提示
					Toast.makeText(getActivity(), "get access_token failed!",
							Toast.LENGTH_LONG).show();
					return;
				}
				JSONObject jsonObj=new JSONObject();
				try {
					// Code "1" carries the access token as "uid", the same shape the switch
					// callback sends for a new account.
					jsonObj.put("code", "1");
					jsonObj.put("channelName", "com.aldano.ahsj.qihoo");
					jsonObj.put("uid", mAccessToken);
					UALog.I("hksdk:onLoginSucc 渠道名称：com.aldano.ahsj.qihoo");
					UAMain.dybCallback(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void logout() {
	}

	@Override
	public boolean initParams(JSONObject sJson) {
		// The activity is set even when a key is missing. getString and getBoolean throw on the
		// first absent or mistyped key, so setters after it are skipped and false is returned,
		// e.g. missing "appkey" keeps appid but not the orientation.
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
		// Only opens the SDK quit screen; nothing is reported to the game from here.
		doSdkQuit();
	}

	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			// "which" defaults to -1 when absent; the button id and label are only shown in a
			// toast.
			try {
				JSONObject json = new JSONObject(data);
				int which = json.optInt("which", -1);
				String label = json.optString("label");
				Toast.makeText(getActivity(),
						"按钮标识：" + which + "，按钮描述:" + label, Toast.LENGTH_LONG)
						.show();

				switch (which) {
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void lifeCycle(int status) {
		// Maps 1 to start, 2 to resume, 3 to pause and 4 to stop; any other status, such as 5, is
		// ignored.
		if (getActivity() != null) {
			switch (status) {
			case 1:
				onStart();
				break;
			case 2:
				onResume();
				break;
			case 3:
				onPause();
				break;
			case 4:
				onStop();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void upUserInfo(JSONObject sJson) {
		doSdkGetUserInfoByCP(sJson);
	}

	/**
	 * 退出
	 */
	protected void doSdkQuit() {
		// Function code 2050 selects the quit screen, and unlike login it uses the configured
		// orientation.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation",
				isLandScape);
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(getActivity(), intent, mQuitCallback);
	}

	/**
	 * 数据统计，cp在适当的地方调用用户数据的统计接口，一定要在调用登录之后调用
	 * 
	 * @param sJson
	 */
	protected void doSdkGetUserInfoByCP(JSONObject sJson) {
		// Reads ext, serverId, serverName, roleId and roleName from the nested "data" object; if
		// any is missing, the exception is caught and nothing is reported. All other fields are
		// fixed values.
		try {
			JSONObject joData = sJson.getJSONObject("data");
			HashMap<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("type", joData.getString("ext"));// 统计数据的类型（角色登入登出）
															// 当开发者想要上报登出事件时，这个值需要设置为logout
			eventParams.put("zoneid", joData.getString("serverId")); // 区服的id
																		// ,cp自行设定
			eventParams.put("zonename", joData.getString("serverName")); // 区服名称
																			// ,cp自行设定
			eventParams.put("roleid", joData.getString("roleId")); // 角色id
			eventParams.put("rolename", joData.getString("roleName")); // 角色名称
			eventParams.put("professionid", "2");// cp自用,方便数据统计
			eventParams.put("profession", "atk");// cp自用,方便数据统计
			eventParams.put("gender", "other");// cp自用,方便数据统计
			eventParams.put("professionroleid", "0");// cp自用,方便数据统计
			eventParams.put("professionrolename", "无");// cp自用,方便数据统计
			eventParams.put("rolelevel", "30");// cp自用,方便数据统计
			eventParams.put("power", "120000");// cp自用,方便数据统计
			eventParams.put("vip", "0");// cp自用,方便数据统计
			eventParams.put("balance", "0");// cp自用,方便数据统计
			eventParams.put("partyid", "");// cp自用,方便数据统计
			eventParams.put("partyname", "");// cp自用,方便数据统计
			eventParams.put("partyroleid", "");// cp自用,方便数据统计
			eventParams.put("partyrolename", "");// cp自用,方便数据统计
			eventParams.put("friendlist", "");// cp自用,方便数据统计
			eventParams.put("ranking", "");// cp自用,方便数据统计

			// Sends the assembled map to the SDK's statistics call, with "type" taken from ext.
			Matrix.statEventInfo(getActivity(), eventParams);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * These hooks pass the stored activity straight to Matrix; lifeCycle reaches only onStart,
	 * onResume, onPause and onStop.
	 */
	protected void onResume() {
		Matrix.onResume(getActivity());
	}

	protected void onStart() {
		Matrix.onStart(getActivity());
	}

	protected void onRestart() {
		Matrix.onRestart(getActivity());
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Matrix.onActivityResult(getActivity(), requestCode, resultCode, data);
	}

	protected void onPause() {
		Matrix.onPause(getActivity());
	}

	protected void onStop() {
		Matrix.onStop(getActivity());
	}

	protected void onNewIntent(Intent intent) {
		Matrix.onNewIntent(getActivity(), intent);
	}

	@Override
	public void other(JSONObject sJson) {
		
	}
}
