/*
 * Forwards Tencent YSDK user, crash-report and payment events to the game layer or to the Android
 * log under the "Unity" tag. Only a login event with flag 0 reaches the game, as a JSON object
 * passed to UAMain.dybCallback. Wakeup, relation and payment events are only logged. The crash
 * hooks supply a timestamped text and no extra data.
 */
package com.jalroto.sdks.ysdk;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.jalroto.main.UAMain;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDKCallback implements UserListener, BuglyListener, PayListener
{
	/**
	 * Static and written by every constructor call, so it holds the activity from the most recent
	 * YSDKCallback instance.
	 */
	public static Activity mainActivity;

	public YSDKCallback(Activity activity){
		mainActivity = activity;
	}

	/*授权登录的回调*/
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		Log.i("Unity", "YSDKCallback flag is " + ret.flag);
		// Only flag 0 builds and forwards a payload; every other flag falls to default and is
		// dropped after the log line above.
		switch (ret.flag) {
			case 0:
				try {
					JSONObject jsonObj = new JSONObject();
					// The access token is stored under "uid", so "uid" and "AccessToken" carry the
					// same value in the payload.
					String uid = ret.getAccessToken();
					// The receiver sees "code" "1" here, while YsdkManager.init sends "13" through
					// the same callback.
					jsonObj.put("code", "1");
					jsonObj.put("uid", uid);
					jsonObj.put("channelName", "com.tencent.tmgp.ahsj");
					jsonObj.put("platform", "" + ret.platform);
					jsonObj.put("PayToken", ret.getPayToken());
					jsonObj.put("openId", ret.open_id);
					jsonObj.put("AccessToken", ret.getAccessToken());
					jsonObj.put("flag", ret.flag);
					jsonObj.put("msg", ret.msg);
					jsonObj.put("pf", ret.pf);
					jsonObj.put("pf_key", ret.pf_key);
					jsonObj.put("token", ret.token.toString());
					UAMain.dybCallback(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}

	}

	/*唤醒刷新的回调*/
	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		Log.i("Unity", "OnWakeupNotify ret flag:" + ret.flag);
		// Only the three listed flag values get their own message; any other flag, including 0, is
		// logged as logout.
		if(3302 == ret.flag){
			Log.i("Unity", "OnWakeupNotify Wakeup_YSDKLogining" );
		} else if (ret.flag == 3303) {
			Log.i("Unity", "OnWakeupNotify Wakeup_NeedUserSelectAccount" );
		} else if (ret.flag == 3301) {
			Log.i("Unity", "OnWakeupNotify Wakeup_NeedUserLogin" );
		} else {
			Log.i("Unity", "OnWakeupNotify logout" );
		}

	}

	/*用户关系链的回调*/
	@Override
	public void OnRelationNotify(UserRelationRet relationRet) {
		String result = "";
		result += "flag:" + relationRet.flag + "\n";
		result += "msg:" + relationRet.msg + "\n";
		result += "platform:" + relationRet.platform + "\n";
		// Only the first person in the list is written out, even when several are returned.
		if (relationRet.persons != null && relationRet.persons.size() > 0) {
			PersonInfo personInfo = relationRet.persons.firstElement();
			// Despite its name, this holds plain "key: value" lines, not JSON.
			String json = "";
			json += "nick_name: " + personInfo.nickName + "\n";
			json += "open_id: " + personInfo.openId + "\n";
			json += "userId: " + personInfo.userId + "\n";
			json += "gender: " + personInfo.gender + "\n";
			json += "picture_small: " + personInfo.pictureSmall + "\n";
			json += "picture_middle: " + personInfo.pictureMiddle + "\n";
			json += "picture_large: " + personInfo.pictureLarge + "\n";
			json += "provice: " + personInfo.province + "\n";
			json += "city: " + personInfo.city + "\n";
			json += "country: " + personInfo.country + "\n";
			result += "UserInfoResponse json: \n" + json;
		} else {
			result += "relationRet.persons is bad";
		}
		Log.i("Unity", "OnRelationNotify result：" + result);
	}

	/*BUGLY 回调*/
	@Override
	public String OnCrashExtMessageNotify() {
		Date nowTime = new Date();
		// A new formatter is built on each call and uses the device's default time zone with a
		// 24-hour clock.
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return "new Upload extra crashing message for bugly on " + time.format(nowTime);
	}

	/*BUGLY 回调*/
	@Override
	public byte[] OnCrashExtDataNotify(){
		// Returning null gives the crash report no extra binary data.
		return null;
	}

	/*支付回调*/
	@Override
	public void OnPayNotify(PayRet ret) {
		Log.i("Unity", "OnRelationNotify result：" + 0);

		if (ret.ret == 0) {
			switch (ret.payState) {
				default:
					break;
			}
		}

		else {
			switch (ret.flag) {

				default:
					break;
			}
		}
	}
}
