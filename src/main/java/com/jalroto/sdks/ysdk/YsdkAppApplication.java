/*
 * Runs once when the app process starts, storing a Mi app id and key in the static appInfo and
 * passing them to MiCommplatform.Init.
 */
package com.jalroto.sdks.ysdk;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class YsdkAppApplication extends Application{
	public static MiAppInfo appInfo;
	@Override
	public void onCreate() {
		super.onCreate();
		appInfo = new MiAppInfo();
		appInfo.setAppId("YOUR_MI_APP_ID");  //填写appId 数字串
		appInfo.setAppKey("YOUR_MI_APP_KEY");//填写appKey
		MiCommplatform.Init(this, appInfo);
	}
}
