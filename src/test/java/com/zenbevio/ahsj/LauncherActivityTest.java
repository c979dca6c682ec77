/*
 * Runs the launcher activity with no channel annotation and checks that its own SDK (log tag
 * AldaNoSDK) receives lifecycle calls, intents and results while UAMain finds no adapter. It also
 * checks that key, touch, hover, configuration and focus events reach the UnityPlayer, and covers
 * the methods Unity calls on the activity: token, splash hiding, OBB paths and mounting, and
 * restart. The remaining tests cover the entry activity and four Application classes set through
 * @Config. tearDown clears stub.account and removes the exit trap, which turns the process exit
 * into a SecurityException with message "System.exit(0)".
 */
package com.zenbevio.ahsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.aldano.ahsj.wxapi.WXEntryActivity;
import com.jalroto.main.UAMain;
import com.jalroto.sdks.qihu.SdkDemoApplication;
import com.jalroto.sdks.ttgame.TestApplication;
import com.jalroto.sdks.xiaomi.MiAppApplication;
import com.jalroto.sdks.ysdk.YsdkAppApplication;
import com.jalroto.util.UAConstants;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.ref.WeakReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.ChannelRunner;
import testsupport.Logs;

@RunWith(ChannelRunner.class)
public class LauncherActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("stub.account");
        UnityStart.ExitTrap.remove();
    }

    @Test
    public void aldaNoLaunchAndIntentsReachItsSdkAndUAMainHasNoAdapter() throws Exception {
        // Without a Channel annotation, the runner leaves SDK id 16.
        assertEquals(16, UAConstants.SDK_ID);
        ActivityController<YYBUnityPlayerActivity> controller = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        assertTrue(Logs.has("AldaNoSDK", "onCreate"));
        // No other channel's SDK is started.
        assertFalse(Logs.has("YSDK", ""));
        controller.newIntent(new Intent("wx.callback"));
        assertTrue(Logs.has("AldaNoSDK", "onNewIntent Intent { act=wx.callback }"));
        YYBUnityPlayerActivity activity = controller.get();
        // Request 5 with result 1 must be forwarded to the SDK unchanged.
        activity.startActivityForResult(new Intent("pay"), 5);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1, new Intent());
        assertTrue(Logs.has("AldaNoSDK", "onActivityResult 5 1"));

        // For id 16, UAMain has no adapter: initParams returns false, init and login only log
        // that, and no Unity message is sent.
        assertFalse(UAMain.initParams("{}"));
        UAMain.init("{}");
        UAMain.login("{}");
        assertTrue(Logs.has("UAMain", "no adapter for sdk id 16"));
        assertTrue(Logs.unity().isEmpty());
    }

    @Test
    public void inputFocusAndConfigurationReachThePlayer() {
        ActivityController<YYBUnityPlayerActivity> controller = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        YYBUnityPlayerActivity activity = controller.get();
        // A key event is injected into the player, and the dispatch reports it as handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(Logs.has("Unity", "injectEvent KeyEvent { action=ACTION_DOWN, keyCode=" + KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertTrue(Logs.has("Unity", "injectEvent KeyEvent { action=ACTION_UP, keyCode=" + KeyEvent.KEYCODE_A));
        // This constructor builds a multiple-characters event, and its text must reach the player.
        activity.dispatchKeyEvent(new KeyEvent(0, "xyz", 0, 0));
        assertTrue(Logs.has("Unity", "characters=\"xyz\""));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3, 4, 0));
        assertTrue(Logs.has("Unity", "injectEvent MotionEvent { action=ACTION_DOWN"));
        // A hover from a mouse source goes through dispatchGenericMotionEvent, not
        // dispatchTouchEvent.
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 3, 4, 0);
        hover.setSource(android.view.InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(hover);
        assertTrue(Logs.has("Unity", "injectEvent MotionEvent { action=ACTION_HOVER_MOVE"));

        // The current configuration is copied and only orientation is changed.
        // ORIENTATION_LANDSCAPE is 2, as the log shows.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        assertTrue(Logs.has("Unity", "configurationChanged orientation=2"));
        controller.windowFocusChanged(false);
        assertTrue(Logs.has("Unity", "windowFocusChanged false"));
    }

    @Test
    public void unityCallsOnTheActivity() throws Exception {
        // An external directory is added so the OBB path can be built under external storage.
        ShadowEnvironment.addExternalDir("sdcard");
        YYBUnityPlayerActivity activity = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup().get();
        assertEquals("", activity.GetXGToken());
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Hiding the splash removes it, leaving the player with no children.
        activity.onHideSplash();
        Logs.has("Unity", "");
        assertEquals(0, player.getChildCount());

        assertTrue(activity.UnityGetObbPath().endsWith("/Android/obb/com.aldano.ahsj"));
        assertEquals(activity.getObbDir().getAbsolutePath(), activity.UnityGetAbsoluteObbPath());
        // The file is named main.1.<package>.obb and must exist before it is mounted.
        File obb = new File(activity.getCacheDir(), "main.1.com.aldano.ahsj.obb");
        obb.createNewFile();
        // The mount request is accepted, but nothing is mounted yet, so the path checks give false
        // and null.
        assertTrue(activity.UnityMountObb(obb.getPath()));
        assertFalse(activity.isUnityPathMount(obb.getPath()));
        assertNull(activity.UnityGetMountedPath(obb.getPath()));

        // the system's answer that the OBB is mounted already
        StorageManager storage = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
        // The listener is reached through private StorageManager fields. Index 0 holds the one
        // listener registered by the mount above.
        SparseArray<?> delegates = ReflectionHelpers.getField(ReflectionHelpers.getField(storage, "mObbActionListener"), "mListeners");
        WeakReference<OnObbStateChangeListener> ref = ReflectionHelpers.getField(delegates.valueAt(0), "mObbEventListenerRef");
        ShadowLog.clear();
        ref.get().onObbStateChange(obb.getPath(), OnObbStateChangeListener.ERROR_ALREADY_MOUNTED);
        assertTrue(Logs.has("Unity", "The OBB has already been mounted"));
        // The already-mounted answer must produce exactly one Unity log line.
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
    }

    @Test
    public void restartStartsTheLauncherInANewTaskAndEndsTheProcess() {
        YYBUnityPlayerActivity activity = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup().get();
        // The trap is installed before restarting so the exit throws instead of ending the test
        // JVM.
        UnityStart.ExitTrap.install();
        try {
            activity.ReStartActivity();
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("System.exit(0)", e.getMessage());
        }
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(YYBUnityPlayerActivity.class.getName(), restart.getComponent().getClassName());
        // The masked comparison requires these three flags and allows any others.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION;
        assertEquals(flags, restart.getFlags() & flags);
    }

    @Test
    public void weChatEntryClosesOnTheSdkResultAndUnregisters() {
        // An account is set so the SDK produces a result when the entry activity starts.
        System.setProperty("stub.account", "gus");
        // Only create is run: handling the intent there must already finish the activity, and
        // destroy must remove its listener.
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).create();
        assertTrue(Logs.has("AldaNoSDK", "WeChat handleIntent"));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertTrue(Logs.has("AldaNoSDK", "removeListener IAldaNoSDKListener"));
    }

    @Test
    @Config(application = SdkDemoApplication.class)
    public void qihooApplicationInitsItsSdk() {
        assertTrue(Logs.has("360SDK", "initInApplication com.aldano.ahsj"));
    }

    @Test
    @Config(application = TestApplication.class)
    public void ttApplicationPreparesItsSdk() {
        assertTrue(Logs.has("TTSDK", "prepare com.aldano.ahsj"));
    }

    @Test
    @Config(application = MiAppApplication.class)
    public void xiaomiApplicationInitsItsSdk() {
        // appKey is read through reflection from the static appInfo the application created.
        assertTrue(Logs.has("MiSDK", "Init appId=YOUR_MI_APP_ID"));
        assertEquals("YOUR_MI_APP_KEY", ReflectionHelpers.getField(MiAppApplication.appInfo, "appKey"));
    }

    /**
     * YsdkAppApplication logs the same MiSDK init.
     */
    @Test
    @Config(application = YsdkAppApplication.class)
    public void xiaomiApplicationOfTheYsdkPackageInitsItsSdk() {
        assertTrue(Logs.has("MiSDK", "Init appId=YOUR_MI_APP_ID"));
    }
}
