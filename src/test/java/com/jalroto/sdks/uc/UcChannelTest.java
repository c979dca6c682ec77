/*
 * Drives the channel logging under UCGameSdk through UAMain: init, failed and successful login,
 * logout, role upload and exit. Some checks count Unity messages by code through the count helper
 * rather than reading just one. stub.account decides whether login succeeds, and signOut clears it
 * after the test.
 */
package com.jalroto.sdks.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.jalroto.main.UAMain;
import com.jalroto.util.UAConstants;
import com.zenbevio.ahsj.YYBUnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import testsupport.ChannelRunner;
import testsupport.Logs;

@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("com.aldano.ahsj.aligames")
public class UcChannelTest {

    @After
    public void signOut() {
        System.clearProperty("stub.account");
    }

    /**
     * Counts the collected Unity messages whose code equals the given one. It returns 0 when none
     * match, and every message must have a "code" field or getString throws.
     */
    private static int count(String code) throws Exception {
        int n = 0;
        for (JSONObject json : Logs.unity()) {
            n += code.equals(json.getString("code")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void unityDrivesUcThroughUAMain() throws Exception {
        assertEquals(14, UAConstants.SDK_ID);
        Activity activity = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup().get();
        // Both appkey and islandscape are required: appid alone gives false.
        assertFalse(UAMain.initParams("{\"appid\":\"1\"}"));
        assertTrue(UAMain.initParams("{\"appid\":\"1\",\"appkey\":\"k\",\"islandscape\":true}"));
        UAMain.init("{}");
        assertTrue(Logs.has("UCGameSdk", "gameId=1 "));
        // init logs the gameId and sends exactly one code "13" message.
        assertEquals(1, count("13"));

        // Without an account, login shows the no-account toast and sends no code "1" message.
        UAMain.login("{}");
        Logs.has("UCGameSdk", "login");
        assertEquals("login failed: no account", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("1"));
        System.setProperty("stub.account", "erin");
        UAMain.login("{}");
        assertFalse(Logs.unity("1").getString("uid").isEmpty());
        // After logout there are two code "1" messages, so logout leads to one more login message
        // while the account property is still set.
        UAMain.logout();
        assertEquals(2, count("1"));

        // A non-numeric levelChangeTime fails with a NumberFormatException that is logged. The
        // same role with a numeric time reaches the SDK.
        UAMain.upUserInfo("{\"roleId\":\"r\",\"roleName\":\"ann\",\"roleLevel\":\"35\",\"serverId\":\"9\",\"serverName\":\"s9\","
                + "\"createTime\":\"100\",\"levelChangeTime\":\"x\"}");
        assertTrue(Logs.has("Unity", "hksdk upUserInfo error:java.lang.NumberFormatException"));
        UAMain.upUserInfo("{\"roleId\":\"r\",\"roleName\":\"ann\",\"roleLevel\":\"35\",\"serverId\":\"9\",\"serverName\":\"s9\","
                + "\"createTime\":\"100\",\"levelChangeTime\":\"200\"}");
        assertTrue(Logs.has("UCGameSdk", "roleLevel=35"));

        // exit must start the home screen and kill this process, both recorded by the Robolectric
        // shadows.
        UAMain.exit();
        Logs.has("UCGameSdk", "exit");
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
