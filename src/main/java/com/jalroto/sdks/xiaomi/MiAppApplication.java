/*
 * Runs once when the application process starts: builds the app info with an id and key, passes it
 * to MiCommplatform.Init, and keeps it in the public static appInfo field.
 */
package com.jalroto.sdks.xiaomi;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiAppApplication extends Application{
	public static MiAppInfo appInfo;
    @Override
    public void onCreate() {
        super.onCreate();
//初始化游戏信息
        appInfo=new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(this,appInfo);
    }
}
