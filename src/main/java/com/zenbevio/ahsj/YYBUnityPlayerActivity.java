/*
 * Hosts the Unity player as the game's Android activity and forwards lifecycle, intent,
 * activity-result and input events both to the player and to the channel SDK that matches the
 * installed package name. The package name is read again in each callback, so one build acts as
 * the YSDK, Eyou, U8 or AldaNo variant depending on how it was packaged. onCreate must initialize
 * the channel SDK and create mUnityPlayer before any other callback touches it. A splash image is
 * laid over the player at creation until onHideSplash removes it. The Unity-prefixed public
 * methods expose OBB paths and mounting, and ReStartActivity relaunches the app and ends the
 * process.
 */
package com.zenbevio.ahsj;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.support.v4.content.IntentCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import com.zalbezo.gp.EyouPermission;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.ui.SplashView;
import com.zalbezo.gp.utils.LogUtil;
import com.aldano.sdk.AldaNoGameSDK;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.ysdk.api.YSDKApi;
import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8Platform;
import com.jalroto.sdks.u8sdk.UnityU8SDKListener;
import com.jalroto.sdks.ysdk.YSDKCallback;
import com.jalroto.util.UAConstants;
import com.unity3d.player.UnityPlayer;

public class YYBUnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	/**
	 * Holds the splash view while it is shown; null means no splash, so onShowSplash builds it at
	 * most once and onHideSplash does nothing.
	 */
	private ImageView bgView = null;
	
	private final static String MyTag = "Unity";

	private String mTag = "Unity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView at the end of this setup, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//标题栏隐藏
		
		// The voice engine is initialized for every package, before any channel branch runs.
		GCloudVoiceEngine.getInstance().init(getApplicationContext(),this);
		
		String packName=this.getPackageName();
		// Only these two package names take the YSDK path; the same check is repeated in every
		// lifecycle callback below, so a new package name must be added to each one.
		if(packName.equals("com.tencent.tmgp.ahsj") || packName.equals("com.tencent.tmgp.ahsj1")) {
			//ysdk onCreate必需放再activity的onCreate中
			YSDKApi.onCreate(this);
			YSDKApi.setUserListener(new YSDKCallback(this));
			YSDKApi.setBuglyListener(new YSDKCallback(this));
			// YSDK sees the launch intent here; intents that arrive later reach it through
			// onNewIntent.
			YSDKApi.handleIntent(this.getIntent());
			Log.i(mTag, "YSDKApi.onCreate exec");
		}else if (packName.equals("com.zalbezo.ahjy.en")){
			SplashView.show(this);
			//申请权限
			EyouPermission.init(this, new OnPermissionListener() {
				@Override
				public void onSuccess() {
					LogUtil.d("onSuccess1");
				}
			});
			//初始化SDK
			EyouSDK.sdkInitialize(this);
		}else if (packName.equals(UAConstants.U8PackName)){
			U8Platform.getInstance().init(this, new UnityU8SDKListener());
		}

		// The pixel format is set before the player view is created and attached.
		this.getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		this.setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// onShowSplash adds its view to mUnityPlayer, so it has to follow the player's creation.
		onShowSplash();
		// The AldaNo SDK is started only after the Unity player and splash are in place, unlike
		// the other channels.
		if(packName.equals("com.aldano.ahsj")) {
			AldaNoGameSDK.getInstance().onCreate();
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest intent
		// instead of the launch one.
		setIntent(intent);
		
		String packName=this.getPackageName();
		if(packName.equals("com.tencent.tmgp.ahsj") || packName.equals("com.tencent.tmgp.ahsj1")) {
			YSDKApi.handleIntent(intent);
			Log.i(mTag, "yyb onNewIntent exec");
		}else if(packName.equals("com.aldano.ahsj")) {
			AldaNoGameSDK.getInstance().onNewIntent(intent);
			Log.i(mTag, "AldaNoGameSDK onNewIntent exec");
		}else if(packName.equals(UAConstants.U8PackName)) {
			U8SDK.getInstance().onNewIntent(intent);
			Log.i(mTag, "U8SDK onNewIntent exec");
		} else{
			// The Eyou package lands here, so it gets no new-intent forwarding although it does
			// receive activity results.
			Log.i(mTag, "sdk onNewIntent 不需要被执行");
		}
	}

	public String GetXGToken(){
		return xgToken;
	}
	/**
	 * Static, so its value is shared by every instance of this activity; GetXGToken returns
	 * whatever it currently holds, starting from an empty string.
	 */
	private static String xgToken = "";

	@Override
	protected void onDestroy (){ //应用被关闭
		super.onDestroy();
		String packName=this.getPackageName();
		if(packName.equals("com.tencent.tmgp.ahsj") || packName.equals("com.tencent.tmgp.ahsj1")) {
			YSDKApi.onDestroy(this);
			Log.i(mTag, "YSDKApi.onDestroy(this); exec");
		}
		// The YSDK teardown runs before the player quits, so the SDK is released while the
		// activity still exists.
		mUnityPlayer.quit();
	}
	
	@Override
	protected void onRestart() { //应用重启
		super.onRestart();
		String packName=this.getPackageName();
		if(packName.equals("com.tencent.tmgp.ahsj") || packName.equals("com.tencent.tmgp.ahsj1")) {
			YSDKApi.onRestart(this);
			Log.i(mTag, "YSDKApi.onRestart(this); exec");
		}
		// Coming back from the stopped state calls onRestart and then onResume, so the player
		// receives resume twice.
		mUnityPlayer.resume();
	}
	
	@Override
	protected void onStop() { //切到后台
		super.onStop();
		String packName=this.getPackageName();
		if(packName.equals("com.tencent.tmgp.ahsj") || packName.equals("com.tencent.tmgp.ahsj1")) {
			YSDKApi.onStop(this);
			Log.i(mTag, "YSDKApi.onStop(this); exec");
		}

		// Going to the background calls onPause and then onStop, so the player receives pause
		// twice.
		mUnityPlayer.pause();
	}
	
	@Override
	protected void onPause() { //界面失去焦点
		super.onPause();
		String packName=this.getPackageName();
		if(packName.equals("com.tencent.tmgp.ahsj") || packName.equals("com.tencent.tmgp.ahsj1")) {
			YSDKApi.onPause(this);
			Log.i(mTag, "YSDKApi.onPause(this); exec");
		}
		mUnityPlayer.pause();	
	}
	
	@Override
	protected void onResume() { //界面获得焦点
		super.onResume();
		String packName=this.getPackageName();
		if(packName.equals("com.tencent.tmgp.ahsj") || packName.equals("com.tencent.tmgp.ahsj1")) {
			YSDKApi.onResume(this);
			Log.i(mTag, "YSDKApi.onResume(this); exec");
		}
		mUnityPlayer.resume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String packName=this.getPackageName();
		if(packName.equals("com.tencent.tmgp.ahsj") || packName.equals("com.tencent.tmgp.ahsj1")) {
			YSDKApi.onActivityResult(requestCode, resultCode, data);
			Log.i(mTag, "yyb onActivityResult exec");
		}else if(packName.equals("com.aldano.ahsj")) {
			AldaNoGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
			Log.i(mTag, "AldaNoGameSDK onActivityResult exec");
		}else if(packName.equals("com.zalbezo.ahjy.en")) {
			EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		}else if(packName.equals(UAConstants.U8PackName)) {
			U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
		} else{
			Log.i(mTag, "sdk onActivityResult 不需要被执行");
		}
	}
	
	// 当Configuration（例如设备方向等）改变时调用
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	// 当Window的焦点改变时调用
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	// ACTION_MULTIPLE 按键事件交给Unity处理，其余按默认方式分发
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to Unity; all others take the default path, which
		// ends in onKeyDown or onKeyUp and is injected there.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	// 当键盘或遥控器按钮被放开时被调用
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
	// 当键盘或遥控器按钮被按下时被调用
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
	// 当触屏事件发生时调用
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	
	/*API12*/
	// 当导航事件（轨迹球）发生时调用
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}



	public String UnityGetObbPath() {
		// getPath keeps the path as the OBB directory was built, while UnityGetAbsoluteObbPath
		// below resolves it to an absolute form.
		return getObbDir().getPath();
	}

	public String UnityGetAbsoluteObbPath() {
		return getObbDir().getAbsolutePath();
	}

	public String UnityGetMountedPath(String rawPath) {
		StorageManager storage = (StorageManager) getSystemService(STORAGE_SERVICE);
		// Yields null when the OBB at rawPath is not currently mounted.
		return storage.getMountedObbPath(rawPath);
	}


	//选择路径挂载obb
	public boolean UnityMountObb(String rawPath) {
		StorageManager storage = (StorageManager) getSystemService(STORAGE_SERVICE);
		// The boolean only says whether the mount request was accepted; the real outcome arrives
		// later in the listener, which only logs it. A null key means the OBB is treated as
		// unencrypted.
		return storage.mountObb(rawPath, null,
				new OnObbStateChangeListener() {
					public void onObbStateChange(String path, int state) {
						super.onObbStateChange(path, state);
						switch (state) {
							case OnObbStateChangeListener.MOUNTED:
								Log.v("Unity",
										"The OBB container is now mounted and ready for use");
								break;
							case OnObbStateChangeListener.UNMOUNTED:
								Log.v("Unity",
										"The OBB container is now unmounted and not usable.");
								break;
							case OnObbStateChangeListener.ERROR_INTERNAL:
								Log.v("Unity",
										"There was an internal system error encountered while trying to mount the OBB");
								break;
							case OnObbStateChangeListener.ERROR_ALREADY_MOUNTED:
								Log.v("Unity",
										"The OBB has already been mounted");
								break;

							case OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT:
								Log.v("Unity",
										"The OBB could not be mounted by the system");
								break;
							case OnObbStateChangeListener.ERROR_COULD_NOT_UNMOUNT:
								Log.v("Unity",
										"The OBB could not be unmounted");
								break;
							case OnObbStateChangeListener.ERROR_NOT_MOUNTED:
								Log.v("Unity",
										"A call was made to unmount the OBB when it was not mounted");
								break;
							case OnObbStateChangeListener.ERROR_PERMISSION_DENIED:
								Log.v("Unity",
										"The current application does not have permission to use this OBB");
								break;
						}
					}
				});
	}




	//判断obb是否已挂载在当前路径下
	public boolean isUnityPathMount(String rawPath) {
		StorageManager storage = (StorageManager) getSystemService(STORAGE_SERVICE);
		// Reports whether the OBB file at rawPath is mounted right now.
		return storage.isObbMounted(rawPath);
	}

	public void onShowSplash(){
		if( bgView == null ){
			try{
				bgView = new ImageView(UnityPlayer.currentActivity);
				// The color is replaced by the drawable set next; if no "loadingbg" drawable
				// exists, getIdentifier returns 0 and setBackgroundResource(0) removes the
				// background, color included.
				bgView.setBackgroundColor(Color.parseColor("#36c3e5"));
				String pkName = this.getPackageName();
				int splash_bg = this.getResources().getIdentifier("loadingbg", "drawable", pkName);
				bgView.setBackgroundResource(splash_bg);
				bgView.setScaleType(ImageView.ScaleType.CENTER);
				Resources r  = UnityPlayer.currentActivity.getResources();
				// The splash is sized to the full display in pixels, so it covers the whole player
				// view.
				mUnityPlayer.addView(bgView, r.getDisplayMetrics().widthPixels, r.getDisplayMetrics().heightPixels);
			}catch(Exception e){
			  // Any failure while building the splash is only printed; the game continues without
			  // a splash and bgView may stay non-null.
			  e.printStackTrace();
			}
		}
	}
	
	//删除闪屏
	public void onHideSplash(){
		try
		{
			if( bgView!=null ){
				// View changes must happen on the UI thread, so removal is posted there; bgView is
				// cleared only inside the runnable, so a second call before it runs posts another
				// removal.
				UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
					public void run(){
						mUnityPlayer.removeView(bgView);
						bgView = null;
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void ReStartActivity(){
		Log.i(mTag, "重启activity");
		restartApplication(this);
	}

	public static void restartApplication(Activity context)
	{
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
		final ComponentName componentName = intent.getComponent();
		// The restart intent clears the current task and starts the launcher activity as its new
		// root.
		final Intent mainIntent = IntentCompat.makeRestartActivityTask(componentName);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(mainIntent);
		// The process is killed right after the start request, so the relaunched activity comes up
		// in a fresh process with its static state reset.
		System.exit(0);
	}
	
}
