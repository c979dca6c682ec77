/*
 * Drives the channel logging under 360SDK. The test covers application-level init, the parameter
 * check, login failure and success, role upload, lifecycle mapping and exit, all through UAMain. A
 * second test calls the manager's SDK callback directly to check account switching, judged by the
 * count and order of Unity messages from Logs. stub.account decides whether login succeeds, and
 * signOut clears it after each test.
 */
package com.jalroto.sdks.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalroto.main.UAMain;
import com.jalroto.util.UAConstants;
import com.zenbevio.ahsj.YYBUnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.ChannelRunner;
import testsupport.Logs;

@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("com.aldano.ahsj.qihoo")
public class QiHuChannelTest {

    @After
    public void signOut() {
        System.clearProperty("stub.account");
    }

    @Test
    public void unityDrives360ThroughUAMain() throws Exception {
        assertEquals(10, UAConstants.SDK_ID);
        // SDK id 10 and the application-level init are in place before any activity is built.
        assertTrue(Logs.has("360SDK", "initInApplication com.aldano.ahsj.qihoo"));
        Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        // Without islandscape, initParams returns false.
        assertFalse(UAMain.initParams("{\"appid\":\"1\",\"appkey\":\"k\"}"));
        assertTrue(UAMain.initParams("{\"appid\":\"1\",\"appkey\":\"k\",\"islandscape\":true}"));
        UAMain.init("{}");
        assertEquals("com.aldano.ahsj.qihoo", Logs.unity("13").getString("channelName"));

        // Login goes through execute with function_code 257. Without an account, it ends in a
        // "login cancelled" toast and no code "1" message.
        UAMain.login("{}");
        assertTrue(Logs.has("360SDK", "execute function_code=257"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("login cancelled"));
        assertNull(Logs.unity("1"));
        System.setProperty("stub.account", "dan");
        UAMain.login("{}");
        assertFalse(Logs.unity("1").getString("uid").isEmpty());

        // Role fields sit under a nested "data" object, and serverId 7 is passed on as zoneid.
        UAMain.upUserInfo("{\"data\":{\"ext\":\"login\",\"serverId\":\"7\",\"serverName\":\"s7\",\"roleId\":\"r\",\"roleName\":\"ann\"}}");
        assertTrue(Logs.has("360SDK", "zoneid=7"));
        // lifeCycle(1) through lifeCycle(4) must reach onStart, onResume, onPause and onStop in
        // that order.
        String[] steps = { "onStart", "onResume", "onPause", "onStop" };
        for (int status = 1; status <= 4; status++) {
            UAMain.lifeCycle(status);
            assertTrue(Logs.has("360SDK", steps[status - 1]));
        }
        UAMain.exit();
        Logs.has("360SDK", "invokeActivity function_code=2050");
        assertEquals("按钮标识：2，按钮描述:exit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingAccountReportsTheLogoutThenANewLogin() throws Exception {
        Activity activity = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup().get();
        UAMain.initParams("{}");
        QiHuManager manager = QiHuManager.shareManager();
        System.setProperty("stub.account", "dan");
        // An older token is set so the callback sees a different account from the one now signed
        // in.
        manager.mAccessToken = "an older account's token";
        // Code 258 with a new account yields exactly two messages: code "4" first, then code "1"
        // whose uid is the token the manager now holds.
        manager.mSDKCallback.execute(activity, 258, "");
        assertEquals(2, Logs.unity().size());
        assertEquals("4", Logs.unity().get(0).getString("code"));
        assertEquals(manager.mAccessToken, Logs.unity("1").getString("uid"));

        // Repeating the call for the same account adds only one message and shows a toast, instead
        // of another logout and login.
        manager.mSDKCallback.execute(activity, 258, "");
        assertEquals(3, Logs.unity().size());
        assertEquals("切换账号与登录相同，游戏不需要重新启动", ShadowToast.getTextOfLatestToast());
    }
}
