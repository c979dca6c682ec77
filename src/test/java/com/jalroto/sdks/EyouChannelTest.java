/*
 * Drives the channel selected by the Channel annotation (log tag EyouSDK) under Robolectric, and
 * checks each step only through log entries and the Unity messages collected by Logs. Each test
 * first builds YYBUnityPlayerActivity or EyouActivity, then calls UAMain or forwards an activity
 * result. Login succeeds only while the stub.account system property is set. signOut clears that
 * property after every test, so no test starts signed in.
 */
package com.jalroto.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalroto.main.UAMain;
import com.jalroto.sdks.eyou.EyouActivity;
import com.jalroto.util.UAConstants;
import com.zenbevio.ahsj.YYBUnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import testsupport.ChannelRunner;
import testsupport.Logs;

@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("com.zalbezo.ahjy.en")
public class EyouChannelTest {
    /**
     * This is a complete order. The pay test changes only paytype to reach the other branch, and
     * the eyouPay line must carry the other eight fields unchanged.
     */
    static final String ORDER = "{\"paytype\":\"google\",\"serverid\":\"s1\",\"roleid\":\"r1\",\"sdkuid\":\"u1\",\"product\":\"60\","
            + "\"amount\":\"30\",\"googlesku\":\"sku.60\",\"cporderid\":\"o1\",\"ctext\":\"c1\"}";

    @After
    public void signOut() {
        System.clearProperty("stub.account");
    }

    @Test
    public void launchShowsTheSplashAsksPermissionAndInitsEyou() {
        // The runner has already fixed the SDK id from the channel annotation before any activity
        // is built.
        assertEquals(17, UAConstants.SDK_ID);
        YYBUnityPlayerActivity activity = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup().get();
        // Request code 3 and result -1 (Activity.RESULT_OK) must both reach the channel SDK
        // unchanged, as the last assertion shows.
        activity.startActivityForResult(new Intent("com.zalbezo.gp.LOGIN"), 3);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), -1, new Intent());
        // The splash, the permission setup and the SDK init must all have happened during the
        // activity's setup.
        assertTrue(Logs.has("EyouSDK", "SplashView.show YYBUnityPlayerActivity"));
        assertTrue(Logs.has("EyouSDK", "EyouPermission.init"));
        assertTrue(Logs.has("EyouSDK", "sdkInitialize"));
        assertTrue(Logs.has("EYOULOG_V3.9.2", "onSuccess1"));
        assertTrue(Logs.has("EyouSDK", "onActivityResult 3 -1"));
    }

    @Test
    public void eyouActivityStartedShowsTheSplashAndInitsEyou() {
        // EyouActivity runs the same startup on its own, and each step's log line names
        // EyouActivity instead of the player activity.
        Robolectric.buildActivity(EyouActivity.class).setup();
        assertTrue(Logs.has("EyouSDK", "SplashView.show EyouActivity"));
        assertTrue(Logs.has("EyouSDK", "EyouPermission.init EyouActivity"));
        assertTrue(Logs.has("EyouSDK", "sdkInitialize EyouActivity"));
    }

    @Test
    public void unityDrivesEyouThroughUAMain() throws Exception {
        Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        assertTrue(UAMain.initParams("{}"));
        UAMain.init("{}");
        // init answers with a code "13" message whose channelName is the channel's package name.
        assertEquals("com.zalbezo.ahjy.en", Logs.unity("13").getString("channelName"));

        // With no account set, login logs a failure to the Unity tag and sends no code "1"
        // message.
        UAMain.login("{}");
        assertTrue(Logs.has("Unity", "Eyou Login Failed"));
        assertNull(Logs.unity("1"));
        System.setProperty("stub.account", "alice");
        UAMain.login("{}");
        JSONObject login = Logs.unity("1");
        assertEquals("eyou", login.getString("channelName"));
        assertFalse(login.getString("uid").isEmpty());

        // With no sdkuid, no code "20" message is sent. Adding sdkuid produces one with isfbshow
        // true.
        UAMain.upUserInfo("{\"serverid\":\"s1\",\"roleid\":\"r1\"}");
        assertNull(Logs.unity("20"));
        UAMain.upUserInfo("{\"serverid\":\"s1\",\"roleid\":\"r1\",\"sdkuid\":\"u1\"}");
        assertTrue(Logs.unity("20").getBoolean("isfbshow"));

        // status picks the action: 0 for the gift call with role fields and ctext, 1 for customer
        // service, and 2 for the store page of the package name.
        UAMain.other("{\"status\":0,\"serverid\":\"s1\",\"roleid\":\"r1\",\"sdkuid\":\"u1\",\"ctext\":\"gift\"}");
        assertTrue(Logs.has("EyouSDK", "startForGift serverId=s1 roleId=r1 sdkUid=u1 ctext=gift"));
        UAMain.other("{\"status\":1,\"serverid\":\"s1\",\"roleid\":\"r1\",\"sdkuid\":\"u1\"}");
        assertTrue(Logs.has("EyouSDK", "openCustomerService serverId=s1"));
        UAMain.other("{\"status\":2}");
        assertTrue(Logs.has("EyouSDK", "goGooglePlay com.zalbezo.ahjy.en"));

        // logout turns auto-login off, and lifeCycle(5) maps to onDestroy.
        UAMain.logout();
        assertTrue(Logs.has("EyouSDK", "setAutoLoginStauts false"));
        UAMain.lifeCycle(5);
        assertTrue(Logs.has("EyouSDK", "onDestroy"));
    }

    @Test
    public void payByGoogleGoesToEyouPayAndOtherwiseToMorePay() throws Exception {
        Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        UAMain.initParams("{}");
        UAMain.pay(ORDER);
        assertTrue(Logs.has("EyouSDK", "eyouPay serverId=s1 roleid=r1 sdkuid=u1 product=60 amount=30 googleSku=sku.60 cpOrderId=o1 ctext=c1"));

        // Any paytype other than google goes to morePay, which logs only the server, role, uid and
        // ctext.
        UAMain.pay(ORDER.replace("\"paytype\":\"google\"", "\"paytype\":\"mycard\""));
        assertTrue(Logs.has("EyouSDK", "morePay serverId=s1 roleId=r1 sdkUid=u1 ctext=c1"));

        // The log is cleared so the check sees only this call. An order holding nothing but
        // paytype must produce no line containing "Pay", which covers both eyouPay and morePay.
        ShadowLog.clear();
        UAMain.pay("{\"paytype\":\"google\"}");
        assertFalse(Logs.has("EyouSDK", "Pay"));
    }
}
