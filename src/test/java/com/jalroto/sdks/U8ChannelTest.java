/*
 * Checks the channel whose SDK logs under U8SDK: setup and intent forwarding, the UAMain calls
 * from Unity, the two-way exit dialog, the listener's result toasts, and the proxy application.
 * Tests read results from the log, the latest toast and Unity messages collected by Logs. Login
 * succeeds only while stub.account is set. The exit test installs UnityStart.ExitTrap, so ending
 * the process shows up as a SecurityException with message "System.exit(0)". signOut clears both
 * the property and the trap after every test, including a failed one.
 */
package com.jalroto.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.jalroto.main.UAMain;
import com.jalroto.sdks.u8sdk.GameProxyApplication;
import com.jalroto.sdks.u8sdk.UnityU8SDKListener;
import com.jalroto.util.UAConstants;
import com.u8.sdk.U8Application;
import com.zenbevio.ahsj.UnityStart;
import com.zenbevio.ahsj.YYBUnityPlayerActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testsupport.ChannelRunner;
import testsupport.Logs;

@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("com.aldano.ahsj.u8")
public class U8ChannelTest {

    @After
    public void signOut() {
        System.clearProperty("stub.account");
        UnityStart.ExitTrap.remove();
    }

    @Test
    public void launchInitsTheU8PlatformAndForwardsIntents() {
        // The channel annotation must already have set SDK id 18 before anything else runs.
        assertEquals(18, UAConstants.SDK_ID);
        ActivityController<YYBUnityPlayerActivity> controller = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        UAMain.initParams("{}");
        // After initParams, the platform init is logged with the activity's name and its success
        // toast is the latest one.
        assertTrue(Logs.has("U8SDK", "init YYBUnityPlayerActivity"));
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        // An intent delivered to the running activity must reach the SDK, logged with its toString
        // form.
        controller.newIntent(new Intent("u8.wakeup"));
        assertTrue(Logs.has("U8SDK", "onNewIntent Intent { act=u8.wakeup }"));
    }

    @Test
    public void unityDrivesU8ThroughUAMain() throws Exception {
        Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        assertTrue(UAMain.initParams("{}"));
        UAMain.init("{}");
        // The code "13" channelName is the value of UAConstants.U8PackName, not the annotation's
        // package name.
        assertEquals(UAConstants.U8PackName, Logs.unity("13").getString("channelName"));

        // Without an account, login is still attempted and logged, but it ends in the failure
        // toast and no code "1" message.
        UAMain.login("{}");
        assertTrue(Logs.has("U8SDK", "login"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(Logs.unity("1"));
        System.setProperty("stub.account", "carol");
        UAMain.login("{}");
        assertFalse(Logs.unity("1").getString("uid").isEmpty());
        assertEquals("u8server", Logs.unity("1").getString("channelName"));

        // other with status 0 answers with code "21", and logout answers with code "4".
        UAMain.other("{\"status\":0}");
        assertNotNull(Logs.unity("21"));
        UAMain.logout();
        assertNotNull(Logs.unity("4"));

        // This channel reads the keys roleID and serverID, spelled with a capital ID, and takes
        // serverID and moneyNum as numbers. Every value must appear in the submitExtraData line.
        UAMain.upUserInfo("{\"dataType\":3,\"roleID\":\"r1\",\"roleName\":\"ann\",\"roleLevel\":\"9\",\"serverID\":2,\"serverName\":\"s2\","
                + "\"moneyNum\":5,\"roleCreateTime\":\"100\",\"roleLevelUpTime\":\"200\"}");
        assertTrue(Logs.has("U8SDK", "submitExtraData dataType=3 roleID=r1 roleName=ann roleLevel=9 serverID=2 serverName=s2 moneyNum=5 "
                + "roleCreateTime=100 roleLevelUpTime=200"));
        // steps[status - 1] names the callback that lifeCycle(status) must report. For example,
        // status 3 gives "U8 onPause".
        String[] steps = { "onStart", "onResume", "onPause", "onStop", "onDestroy", "onRestart" };
        for (int status = 1; status <= 6; status++) {
            UAMain.lifeCycle(status);
            assertTrue(Logs.has("Unity", "U8 " + steps[status - 1]));
        }
    }

    @Test
    public void exitAsksAndLaterEndsTheProcess() {
        YYBUnityPlayerActivity activity = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup().get();
        UAMain.initParams("{}");
        // exit shows a dialog. Pressing its positive button must leave the activity running.
        UAMain.exit();
        Logs.has("U8SDK", "exitSDK");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Logs.has("U8SDK", "");
        assertFalse(activity.isFinishing());

        // The second exit takes the neutral button, which must finish the activity and end the
        // process. With the trap installed, that end arrives as the SecurityException, so reaching
        // fail means exit was never called.
        UAMain.exit();
        Logs.has("U8SDK", "exitSDK");
        UnityStart.ExitTrap.install();
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            Logs.has("U8SDK", "");
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("System.exit(0)", e.getMessage());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void platformResultsShowTheirToasts() {
        Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        UAMain.initParams("{}");
        // The listener is built on its own, so each call is checked by its toast alone.
        UnityU8SDKListener listener = new UnityU8SDKListener();
        // Pay result 33 and init result 2 each replace the latest toast with their own text.
        listener.onPayResult(33, "cancel");
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        listener.onInitResult(2, "failed");
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
        // Toasts are reset so that the null below proves pay result 12 shows no toast at all.
        ShadowToast.reset();
        listener.onPayResult(12, "other");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proxyApplicationLeavesTheChannelInOtherProcesses() {
        // The only running process is this pid under the package name plus ":push", so the proxy
        // finds itself in that secondary process.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.aldano.ahsj.u8:push", Process.myPid(), null);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        // SDK_ID is zeroed first. Seeing 0 again after onProxyCreate shows the proxy left the
        // channel id unset in that process.
        UAConstants.SDK_ID = 0;
        new GameProxyApplication().onProxyCreate();
        assertEquals(0, UAConstants.SDK_ID);
        ShadowLog.clear();
    }

    /**
     * With U8Application as the test application, its startup has already run
     * GameProxyApplication, which logs that it set SDK id 18.
     */
    @Test
    @Config(application = U8Application.class)
    public void u8ApplicationRunsTheProxyThatTheManifestNames() {
        assertTrue(Logs.has("Unity", "GameProxyApplication set sdkid is 18"));
    }
}
