/*
 * Runs the module update check against a local UpdateServer that serves a folder holding one jar,
 * and reads the numeric result from the "HKLBCheckUpdate" log tag. Robolectric does not run
 * started services by itself, so check idles the main looper, runs each started BaseService by
 * hand, and polls for the result line. The test expects 1 on the first check, with the jar
 * downloaded, 0 on the next, and -1 once the server is stopped.
 */
package com.sylarel.lbopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galtenor.assetsonly.base.BaseService;
import com.galtenor.assetsonly.base.SdkManager;
import com.galtenor.updateserver.UpdateServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.ChannelRunner;
import testsupport.Jars;

@RunWith(ChannelRunner.class)
public class UpdateCheckTest {

    /** Asks as Unity does, runs the services started as Android would, and waits for the result. */
    private static int check(Application app) throws Exception {
        // The log is cleared so only this run's result line can match.
        ShadowLog.clear();
        HKLBCheckUpdate.checkLBUpdate(app);
        // The loop runs up to 1500 rounds of 20 ms sleep, about 30 s plus work, before failing
        // with "no lbResult".
        for (int step = 0; step < 1500; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only intents aimed at BaseService are run, each created and given one start command.
            // Other started services are drained and ignored.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(BaseService.class.getName())) {
                    Robolectric.buildService(BaseService.class, i).create().startCommand(0, 1);
                }
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HKLBCheckUpdate")) {
                if (item.msg.startsWith("lbResult = ")) {
                    // 11 is the length of "lbResult = ", so "lbResult = -1", for example, parses
                    // to -1.
                    return Integer.parseInt(item.msg.substring(11));
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no lbResult");
    }

    @Test
    public void updateCheckFetchesNewerModulesFromTheUpdateServer() throws Exception {
        // SdkManager's static instance field is cleared so this test does not reuse a manager left
        // over from earlier.
        ReflectionHelpers.setStaticField(SdkManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        File folder = Files.createTempDirectory("updates").toFile();
        Jars.jar(new File(folder, "assetsonly.jar"), 2);
        UpdateServer server = new UpdateServer(folder, 0);
        // The application's metadata gets BaseService.UPDATE_URL, pointing at the local server's
        // actual port.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString(BaseService.UPDATE_URL, "http://127.0.0.1:" + server.getPort() + "/");

        HKLBCheckUpdate.init(app);
        // The first check reports 1 and leaves main/assetsonly.jar in the manager's download
        // directory. A second check reports 0 and keeps the file.
        assertEquals(1, check(app));
        File waiting = new File(SdkManager.getInstance(app).getDownloadDir(), "main/assetsonly.jar");
        assertTrue(waiting.exists());
        assertEquals(0, check(app));
        assertTrue(waiting.exists());
        server.stop();
        // With the server stopped, the check reports -1.
        assertEquals(-1, check(app));
    }
}
