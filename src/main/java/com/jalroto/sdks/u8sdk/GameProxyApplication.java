/*
 * Runs when the U8 proxy application is created. In the app's main process it picks a channel by
 * the exact package name, runs that channel's early setup where one exists, and stores a matching
 * number in UAConstants.SDK_ID for other code to read. The other proxy lifecycle hooks are empty.
 * getCurProcessName finds the current process name by matching this pid among the running app
 * processes.
 */
package com.jalroto.sdks.u8sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.u8.sdk.IApplicationListener;
import com.u8.sdk.U8SDK;
import com.jalroto.util.UAConstants;
import com.wett.cooperation.container.TTSDKV2;

public class GameProxyApplication implements IApplicationListener {
	String mTag = "Unity";
	@Override
	public void onProxyCreate() {
		Log.d(mTag, "On GameProxyApplication Create");
		Application application =  U8SDK.getInstance().getApplication();
		String processName = getCurProcessName(application);
		String packName = application.getPackageName();
		Log.i(mTag,"processName ="+processName+"=packName="+packName);
		// Only the main process, whose name equals the package name, picks a channel; any other
		// process of the app leaves SDK_ID as it was and only logs it below.
		if(processName.equals(packName)) {
			Log.i(mTag,"GameProxyApplication onCreate" + packName);
			// Two branches do setup besides setting the id: Matrix.initInApplication here and
			// TTSDKV2.prepare further down, both given the application object.
			if (packName.equals("com.aldano.ahsj.qihoo")) {//如果包名=360，初始化360
			    Matrix.initInApplication(application);
				UAConstants.SDK_ID = 10;
			} else if (packName.equals("com.aldano.ahsj1.mi")) {//小米
				UAConstants.SDK_ID = 11;
			} else if (packName.equals("com.aldano.ahsj.tt")) {
				TTSDKV2.getInstance().prepare(application);
				UAConstants.SDK_ID = 15;
			} else if(packName.equals("com.aldano.ahsj.aligames")){
				UAConstants.SDK_ID = 14;
			} else if(packName.equals("com.qk.game.ahsj")){
				UAConstants.SDK_ID = 99;
				Log.i(mTag,"QKSDKPackName:com.qk.game.ahsj");
			}else if(packName.equals("com.aldano.ahsj")){
				UAConstants.SDK_ID = 16;
			}else if(packName.equals("com.tencent.tmgp.ahsj")){
				UAConstants.SDK_ID = 6;
			}else if(packName.equals("com.zalbezo.ahjy.en")){
				UAConstants.SDK_ID = 17;
			}else if(packName.equals(UAConstants.U8PackName)){
				UAConstants.SDK_ID = 18;
			} else {
				Log.i(mTag,"未定义的sdk 出现");
			}

			Log.i(mTag,"GameProxyApplication set sdkid is " + UAConstants.SDK_ID);
		}
		Log.i(mTag,"GameProxyApplication onCreate 被调用："+UAConstants.SDK_ID);
	}

	@Override
	public void onProxyTerminate() {

	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void onProxyAttachBaseContext(Context base) {		
	}
	
	/**
	 * Returns null when no running process entry has this pid.
	 */
	public static String getCurProcessName(Context context) {  

		int pid = android.os.Process.myPid();   

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {  

			if (appProcess.pid == pid) {  

				return appProcess.processName;  

			}  

		}  

		return null;  

	} 
}
