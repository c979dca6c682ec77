/*
 * Drives the channel logging under TTSDK through UAMain, from application-level prepare to exit,
 * and checks SDK log lines and the Unity messages from Logs. Login succeeds only while
 * stub.account is set, and signOut clears it after the test.
 */
package com.jalroto.sdks.ttgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalroto.main.UAMain;
import com.jalroto.util.UAConstants;
import com.zenbevio.ahsj.YYBUnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import testsupport.ChannelRunner;
import testsupport.Logs;

@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("com.aldano.ahsj.tt")
public class TtChannelTest {

    @After
    public void signOut() {
        System.clearProperty("stub.account");
    }

    @Test
    public void unityDrivesTtThroughUAMain() throws Exception {
        assertEquals(15, UAConstants.SDK_ID);
        // Prepare runs at application level, before any activity exists.
        assertTrue(Logs.has("TTSDK", "prepare com.aldano.ahsj.tt"));
        Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        // islandscape false is still accepted, so only the key's presence matters here.
        assertTrue(UAMain.initParams("{\"appid\":\"1\",\"appkey\":\"k\",\"islandscape\":false}"));
        UAMain.init("{}");
        assertEquals("com.aldano.ahsj.tt", Logs.unity("13").getString("channelName"));
        assertTrue(Logs.has("TTSDK", "setLogoutListener"));

        UAMain.login("{}");
        assertNull(Logs.unity("1"));
        System.setProperty("stub.account", "finn");
        UAMain.login("{}");
        // The uid combines digits and a word joined by '#'.
        assertTrue(Logs.unity("1").getString("uid").matches("\\d+#\\w+"));

        // An ext of "level up" is submitted as type=upgrade.
        UAMain.upUserInfo("{\"serverId\":\"3\",\"roleLevel\":\"12\",\"createTime\":\"100\",\"ext\":\"level up\","
                + "\"serverName\":\"s3\",\"roleId\":\"r\",\"roleName\":\"ann\"}");
        assertTrue(Logs.has("TTSDK", "submitGameRoleInfo type=upgrade serverId=3"));
        // A non-numeric serverId throws a NumberFormatException, which is caught and logged
        // instead of escaping upUserInfo.
        UAMain.upUserInfo("{\"serverId\":\"three\"}");
        assertTrue(Logs.has("Unity", "hksdk upUserInfo error:java.lang.NumberFormatException"));

        // Resume also shows the floating view, and pause hides it before pausing the SDK.
        UAMain.lifeCycle(2);
        assertTrue(Logs.has("TTSDK", "onResume") && Logs.has("TTSDK", "showFloatView"));
        UAMain.lifeCycle(3);
        assertTrue(Logs.has("TTSDK", "hideFloatView") && Logs.has("TTSDK", "onPause"));
        UAMain.logout();
        assertNotNull(Logs.unity("4"));
        // exit uninitialises the SDK.
        UAMain.exit();
        assertTrue(Logs.has("TTSDK", "uninit"));
    }
}
