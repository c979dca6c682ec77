/*
 * Sets up the 360 SDK with the application object when the process starts, through
 * Matrix.initInApplication.
 */
package com.jalroto.sdks.qihu;

import android.app.Application;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

/**
 * 在manifest中的application里面增加<br>
 * android:name="com.jalroto.sdks.qihu.SdkDemoApplication"<br>
 */
public class SdkDemoApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// 在Application中初始化360SDK
		Matrix.initInApplication(this);
	}

}
