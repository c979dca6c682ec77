/*
 * On startup, picks a channel ID from the package name and stores it in the shared static
 * UAConstants.SDK_ID, running extra SDK setup first for some channels. The mapping runs only in
 * the main process, which is found by matching this pid against the running processes. Other
 * processes, and unknown package names, leave SDK_ID unchanged.
 */
package com.sylarel.lbopen;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.zalbezo.gp.EGameApplication;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.jalroto.util.UAConstants;
import com.wett.cooperation.container.TTSDKV2;

public class MyApplication extends EGameApplication {
    String mTag = "Unity";

    @Override
    public void onCreate() {
        super.onCreate();
        // 只在主进程（进程名与包名相同）中按包名设置 SDK_ID
        String processName = getCurProcessName(this);
        String packName = getPackageName();
        Log.i(mTag,"processName =" + processName + "=packName=" + packName);
        // Example: a secondary process named "com.aldano.ahsj:push" differs from
        // "com.aldano.ahsj", so it skips the mapping.
        if (processName.equals(packName)) {
            Log.i(mTag,"hksdk:MyApplication onCreate" + packName);
            if (packName.equals("com.aldano.ahsj.qihoo")) {
                // 以下是360的Matrix初始化代码
                Matrix.initInApplication(this);
                UAConstants.SDK_ID = 10;
            }else if (packName.equals("com.aldano.ahsj1.mi")) {
                UAConstants.SDK_ID = 11;
            }else if (packName.equals("com.aldano.ahsj.tt")) {
                TTSDKV2.getInstance().prepare(this);    //接入tt
                UAConstants.SDK_ID = 15;
            }else if (packName.equals("com.aldano.ahsj.aligames")) {
                UAConstants.SDK_ID = 14;
            }else if (packName.equals("com.qk.game.ahsj")) {
                UAConstants.SDK_ID = 99;
                Log.i(mTag,"QKSDKPackName:com.qk.game.ahsj");
            }else if (packName.equals("com.aldano.ahsj")) {
                UAConstants.SDK_ID = 16;
            }else if (packName.equals("com.tencent.tmgp.ahsj") || packName.equals("com.tencent.tmgp.ahsj1")) {
                UAConstants.SDK_ID = 6;
            }else if (packName.equals("com.dfmz.ahsj")) {
                UAConstants.SDK_ID = 19;
            }else if (packName.equals("com.zalbezo.ahjy.en")) {
                UAConstants.SDK_ID = 17;
            }else if (packName.equals(UAConstants.U8PackName)) {
                UAConstants.SDK_ID = 18;
            }else {
                Log.i(mTag,"未定义的sdk 出现");
            }
            Log.i(mTag,"MyApplication set sdkid is " + UAConstants.SDK_ID);
        }


        // Logs in every process, including those where SDK_ID was not set here.
        Log.i(mTag,"MyApplication onCreate 被调用：" + UAConstants.SDK_ID);
    }

    //    获得当前进程的名字
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Linear scan in which the first running process whose pid equals this process's pid
        // supplies the name.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        // Reached when no listed process has this pid, so callers receive null.
        return null;
    }
}
