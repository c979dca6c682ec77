package com.galtenor.assetsonly.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.galtenor.assetsonly.LebianSdk;
import com.galtenor.assetsonly.preferences.PreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.ChannelRunner;
import testsupport.Jars;

@RunWith(ChannelRunner.class)
public class SdkManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String sdkDir = app.getApplicationInfo().dataDir + "/.lebiansdk/";

    private int pref(String key) {
        return PreferencesHelper.getInt(app, "lebian_module_base", key, -1);
    }

    @Test
    public void installsFromAssetsOnceAndPromotesAWaitingJar() throws Exception {
        SdkManager sdk = SdkManager.newInstance(app, false);
        sdk.init();
        for (String jar : new String[] { "lbmust.jar", "assetsonly.jar", "lbvmrt.jar", "lbui.jar" }) {
            assertTrue(jar, new File(sdkDir, jar).exists());
        }
        assertTrue(PreferencesHelper.getBoolean(app, "lebian_module_base", "reinstalled", false));
        assertEquals(1, sdk.getMainVer());

        Jars.jar(new File(sdkDir, "new/must/lbmust.jar"), 3);
        File dex = new File(sdkDir, "lbmust.dex");
        dex.createNewFile();
        PreferencesHelper.putBoolean(app, "lebian_module_base", "reinstalled", false);
        sdk.init();
        assertFalse(PreferencesHelper.getBoolean(app, "lebian_module_base", "reinstalled", false));
        assertEquals(3, BaseUtil.getInstance(app).readJarVersion(sdkDir + "lbmust.jar"));
        assertFalse(dex.exists());
        assertFalse(new File(sdkDir, "new/must").exists());
    }

    @Test
    public void aCorruptWaitingJarIsRemovedAndItsVersionForgotten() throws Exception {
        SdkManager sdk = SdkManager.newInstance(app, false);
        sdk.init();
        File corrupt = new File(sdkDir, "new/main/assetsonly.jar");
        corrupt.getParentFile().mkdirs();
        new FileOutputStream(corrupt).close();
        File corruptUi = new File(sdkDir, "new/ui/lbui.jar");
        corruptUi.getParentFile().mkdirs();
        new FileOutputStream(corruptUi).close();
        File uiFiles = new File(app.getApplicationInfo().dataDir, "lebian/META-INF/MANIFEST.MF");
        assertTrue(uiFiles.exists());
        sdk.getMustVer();
        sdk.getVMVer();
        sdk.getUIVer();
        sdk.setMainVer(5);
        sdk.saveVersions(false);
        assertEquals(5, pref("newmain"));

        sdk.promoteNewJars();
        assertFalse(corrupt.exists());
        assertFalse(corruptUi.exists());
        assertTrue(uiFiles.exists());
        assertEquals(-1, pref("newmain"));
        assertEquals(1, sdk.getMainVer());
    }

    @Test
    public void copiesNewerModulesToTheNewRuntimesDir() throws Exception {
        SdkManager from = SdkManager.newInstance(app, false);
        from.init();
        Jars.jar(new File(from.getDownloadDir(), "main/assetsonly.jar"), 4);
        PreferencesHelper.putInt(app, "lebian_module_base", "newmain", 4);
        SdkManager to = SdkManager.newInstance(app, true);

        SdkManager.copyNewerModules(from, to);
        assertEquals(4, BaseUtil.getInstance(app).readJarVersion(to.getDownloadDir() + "main/assetsonly.jar"));
        assertTrue(new File(to.getDownloadDir(), "ui/lbui.jar").exists());
        assertEquals(4, pref("v2newmain"));
        assertFalse(new File(to.getDownloadDir(), "vm/lbvmrt.jar").exists());

        PreferencesHelper.putInt(app, "lebian_module_base", "v2newmain", 9);
        Jars.jar(new File(from.getDownloadDir(), "main/assetsonly.jar"), 6);
        SdkManager.copyNewerModules(from, to);
        assertEquals(4, BaseUtil.getInstance(app).readJarVersion(to.getDownloadDir() + "main/assetsonly.jar"));
    }

    @Test
    public void loadsTheMustModuleAndStartsTheServices() {
        SdkManager sdk = SdkManager.newInstance(app, false);
        sdk.init();
        LebianSdk.MUST_CL = null;
        sdk.load(app.getPackageName());
        assertNotNull(LebianSdk.MUST_CL);
        LebianSdk.MUST_CL = null;
        sdk.load(app.getPackageName() + ":lebian.bugreport");
        assertNotNull(LebianSdk.MUST_CL);

        sdk.startBase();
        Intent base = shadowOf(app).getNextStartedService();
        assertEquals(BaseService.class.getName(), base.getComponent().getClassName());
        assertEquals(1, base.getIntExtra("from", 0));
        Bundle extras = new Bundle();
        extras.putString("channel", "tt");
        sdk.startBg(extras);
        Intent bg = shadowOf(app).getNextStartedService();
        assertEquals("com.galtenor.open.action.gameverchk", bg.getAction());
        assertEquals(SdkManager.BGSERVICE_CLASS_NAME, bg.getComponent().getClassName());
        assertEquals("tt", bg.getStringExtra("channel"));
    }

    @Test
    public void sdkExistsNeedsTheVmJarOnlyWithUseRegeng() {
        SdkManager sdk = SdkManager.newInstance(app, false);
        sdk.init();
        new File(sdkDir, "lbvmrt.jar").delete();
        assertFalse(sdk.sdkExists());
        sdk.startBg(null);
        assertEquals(null, shadowOf(app).getNextStartedService());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putBoolean("lebian.USE_REGENG", false);
        assertTrue(sdk.sdkExists());
    }
}
