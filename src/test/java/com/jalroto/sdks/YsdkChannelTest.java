/*
 * Covers the channel whose SDK logs under YSDK: startup with its listeners and the splash over the
 * UnityPlayer, the forwarding of lifecycle and intent calls, the UAMain calls, and the
 * YSDKCallback handlers. Assertions read log lines and the Unity messages collected by Logs. Login
 * succeeds only while stub.account is set, and signOut clears it after each test. The time test
 * changes the JVM default time zone and restores it in a finally block.
 */
package com.jalroto.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalroto.main.UAMain;
import com.jalroto.sdks.ysdk.YSDKCallback;
import com.jalroto.util.UAConstants;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.ahsj.YYBUnityPlayerActivity;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import testsupport.ChannelRunner;
import testsupport.Logs;

@RunWith(ChannelRunner.class)
@ChannelRunner.Channel("com.tencent.tmgp.ahsj")
public class YsdkChannelTest {
    /**
     * islandscape is required: leaving it out makes initParams return false, as the first check in
     * the UAMain test shows.
     */
    static final String PARAMS = "{\"appid\":\"1\",\"appkey\":\"k\",\"islandscape\":true}";

    @After
    public void signOut() {
        System.clearProperty("stub.account");
    }

    @Test
    public void launchInitsYsdkAndLaysTheSplashOverThePlayer() {
        assertEquals(6, UAConstants.SDK_ID);
        YYBUnityPlayerActivity activity = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup().get();

        // Setup must start the voice module, create the SDK, register both listeners and hand the
        // launch intent to handleIntent.
        assertTrue(Logs.has("GCloudVoice", "init"));
        assertTrue(Logs.has("YSDK", "onCreate"));
        assertTrue(Logs.has("YSDK", "setUserListener"));
        assertTrue(Logs.has("YSDK", "setBuglyListener"));
        assertTrue(Logs.has("YSDK", "handleIntent"));
        // The content view's first child is the UnityPlayer, and the splash ImageView with a
        // bitmap background is the player's first child. currentActivity must be this activity.
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(activity, UnityPlayer.currentActivity);
        ImageView splash = (ImageView) player.getChildAt(0);
        assertTrue(splash.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void lifecycleAndIntentsReachYsdkAndThePlayer() {
        ActivityController<YYBUnityPlayerActivity> controller = Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        // Clearing the log before each step means a match can come only from that step.
        ShadowLog.clear();
        controller.pause();
        assertTrue(Logs.has("YSDK", "onPause") && Logs.has("Unity", "UnityPlayer pause"));
        controller.stop();
        assertTrue(Logs.has("YSDK", "onStop"));
        ShadowLog.clear();
        // restart and resume both log "UnityPlayer resume", so the log is cleared between them to
        // keep each check honest.
        controller.restart();
        assertTrue(Logs.has("YSDK", "onRestart") && Logs.has("Unity", "UnityPlayer resume"));
        ShadowLog.clear();
        controller.resume();
        assertTrue(Logs.has("YSDK", "onResume") && Logs.has("Unity", "UnityPlayer resume"));

        // The new intent must reach handleIntent and also replace the activity's intent, which is
        // checked by identity.
        Intent wakeup = new Intent(Intent.ACTION_VIEW, Uri.parse("ahsj://wakeup"));
        controller.newIntent(wakeup);
        assertTrue(Logs.has("YSDK", "handleIntent Intent { act=android.intent.action.VIEW"));
        assertSame(wakeup, controller.get().getIntent());

        // Destroy must reach the SDK and also quit the player.
        controller.pause().stop().destroy();
        assertTrue(Logs.has("YSDK", "onDestroy") && Logs.has("Unity", "UnityPlayer quit"));
    }

    @Test
    public void unityDrivesYsdkThroughUAMain() throws Exception {
        Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup();
        assertFalse(UAMain.initParams("{\"appid\":\"1\",\"appkey\":\"k\"}"));
        assertTrue(UAMain.initParams(PARAMS));

        UAMain.init("{}");
        assertEquals("com.tencent.tmgp.ahsj", Logs.unity("13").getString("channelName"));

        // A qq login with no account ends in callback flag 1001 and sends no code "1" message.
        UAMain.login("{\"loginType\":\"qq\"}");
        assertTrue(Logs.has("Unity", "YSDKCallback flag is 1001"));
        assertNull(Logs.unity("1"));

        System.setProperty("stub.account", "bob");
        UAMain.login("{\"loginType\":\"wx\"}");
        JSONObject login = Logs.unity("1");
        // On success, the uid sent to Unity is the access token itself.
        assertEquals(login.getString("AccessToken"), login.getString("uid"));
        assertFalse(login.getString("uid").isEmpty());
        assertNotNull(login.getString("openId"));

        // lifeCycle(3) maps to onPause here as well.
        UAMain.lifeCycle(3);
        assertTrue(Logs.has("YSDK", "onPause"));
        UAMain.logout();
        assertTrue(Logs.has("YSDK", "logout"));
    }

    @Test
    public void ysdkResultsAreLogged() {
        YSDKCallback callback = new YSDKCallback(Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup().get());
        WakeupRet wakeup = new WakeupRet();
        // Flag 3303 logs the select-account case, while flag 0 logs a logout.
        wakeup.flag = 3303;
        callback.OnWakeupNotify(wakeup);
        assertTrue(Logs.has("Unity", "Wakeup_NeedUserSelectAccount"));
        wakeup.flag = 0;
        callback.OnWakeupNotify(wakeup);
        assertTrue(Logs.has("Unity", "OnWakeupNotify logout"));

        UserRelationRet relation = new UserRelationRet();
        // A relation result with no persons vector logs the "bad" line. With one person, that
        // person's nick name is logged.
        callback.OnRelationNotify(relation);
        assertTrue(Logs.has("Unity", "relationRet.persons is bad"));
        PersonInfo person = new PersonInfo();
        person.nickName = "ann";
        relation.persons = new Vector<PersonInfo>();
        relation.persons.add(person);
        callback.OnRelationNotify(relation);
        assertTrue(Logs.has("Unity", "nick_name: ann"));
    }

    @Test
    public void buglyMessageTellsTheTimeOnA24HourClock() {
        YSDKCallback callback = new YSDKCallback(Robolectric.buildActivity(YYBUnityPlayerActivity.class).setup().get());
        TimeZone saved = TimeZone.getDefault();
        try {
            // a zone where it is now 14 o'clock
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // The offset is whole hours from UTC. At 20 UTC, for example, it is (14 - 20) *
            // 3600000 ms = -6 h. Since 14 is past noon, a 12-hour format would print 02 and fail
            // the pattern.
            TimeZone.setDefault(new SimpleTimeZone((14 - utcHour) * 3600000, "14h"));
            String message = callback.OnCrashExtMessageNotify();
            // The hour may read 15 if the clock passes an hour between reading UTC and building
            // the message.
            assertTrue(message, message.matches("new Upload extra crashing message for bugly on \\d{4}-\\d\\d-\\d\\d 1[45]:\\d\\d:\\d\\d"));
        } finally {
            // The saved zone is restored so later tests see the original default.
            TimeZone.setDefault(saved);
        }
    }
}
