/*
 * Manages four jar modules (must, main, vm and ui) kept in a per-app SDK directory under the app's
 * data dir, plus a "newver/" subdirectory when running on the VM. init detects a reinstall by a
 * marker file and reinstalls every jar from the app assets. Updates staged under "new/<kind>/" are
 * checked as zip files and renamed over the installed jar by promoteNewJar. Module versions are
 * resolved from the "lebian_module_base" preferences, falling back to reading the jars, and
 * saveVersions writes them back. load builds the class loader for the must jar, and startBase and
 * startBg launch services once the jars are in place.
 */
package com.galtenor.assetsonly.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.galtenor.assetsonly.LebianSdk;
import com.galtenor.assetsonly.preferences.PreferencesHelper;
import com.galtenor.assetsonly.util.ClassLoaderFactory;
import com.galtenor.assetsonly.util.LogUtil;
import com.galtenor.assetsonly.util.VmEnv;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.zip.ZipFile;

public class SdkManager implements Serializable {

    /**
     * Set by load to a loader over the installed must jar and copied into LebianSdk.MUST_CL; it
     * stays null until load finds that jar.
     */
    public static ClassLoader MUST_CL;
    /**
     * Created lazily by getInstance; instances built by newInstance never replace it.
     */
    private static SdkManager instance = null;
    private Context context;
    /**
     * Always ends with "/" so file names can be appended directly, for example
     * ".../.lebiansdk/newver/" when newVer is true.
     */
    private String sdkDir;
    private String dataDir;
    private String externalDataSuffix;
    /**
     * Prefixed to preference keys ("v2" for the newver layout, empty otherwise) so the two layouts
     * keep separate version entries.
     */
    private String versionPrefix;
    private boolean newVer;

    /**
     * A value of -1 means unknown; these are filled by the setters or the get*Ver methods and
     * persisted by saveVersions.
     */
    private int mustVer;
    private int mainVer;
    private int vmVer;
    private int uiVer;
    /**
     * Parsed by the set*Flag methods and written to preferences only by saveVersions(false).
     */
    private int mustFlag;
    private int mainFlag;
    private int vmFlag;
    private int uiFlag;

    public static final String NEWVER_SDK_DIR = "newver/";
    public static final String MUST_JAR = "lbmust.jar";
    public static final String MAIN_JAR = "assetsonly.jar";
    public static final String VM_JAR = "lbvmrt.jar";
    public static final String UI_JAR = "lbui.jar";
    public static final String BGSERVICE_CLASS_NAME = "com.galtenor.assetsonly.main.BGService";

    private SdkManager(Context ctx) {
        this(ctx, VmEnv.isRunningOnVm());
    }

    private SdkManager(Context ctx, boolean hasNewVer) {
        context = ctx;
        newVer = hasNewVer;
        dataDir = context.getApplicationInfo().dataDir;
        externalDataSuffix = "/Android/data/" + context.getApplicationInfo().packageName;
        sdkDir = dataDir +"/.lebiansdk/"+ (hasNewVer ? NEWVER_SDK_DIR : "");
        versionPrefix = hasNewVer ? "v2" : "";
    }

    /**
     * Any name other than the main, vm or ui jar, including MUST_JAR, maps to "must"; the result
     * names both the staging subdirectory and the preference keys.
     */
    String jarKind(String jar) {
        return jar.equals(MAIN_JAR) ? "main" : (jar.equals(VM_JAR) ? "vm" : (jar.equals(UI_JAR) ? "ui" : "must"));
    }

    /**
     * The vm module is not part of this copy; each of the three modules is handled independently,
     * so one failure does not stop the others.
     */
    static void copyNewerModules(SdkManager from, SdkManager to) {
        copyModuleIfNewer(from, to, "main");
        copyModuleIfNewer(from, to, "ui");
        copyModuleIfNewer(from, to, "must");
    }

    /**
     * Returns true only when the jar was copied and renamed into place; an unknown module name
     * returns true without doing anything, and a source version not above the target's returns
     * false. Calling the version getters on both instances also overwrites their cached version
     * fields.
     */
    private static boolean copyModuleIfNewer(SdkManager from, SdkManager to, String module) {

        boolean copy = true;
        int newVer = -1;
        String newJar = null;
        if ("ui".equals(module)) {
            newVer = from.getUIVer();
            copy = (newVer > to.getUIVer());
            newJar = UI_JAR;
        } else if ("main".equals(module)) {
            newVer = from.getMainVer();
            copy = (newVer > to.getMainVer());
            newJar = MAIN_JAR;
        } else if ("must".equals(module)) {
            newVer = from.getMustVer();
            copy = (newVer > to.getMustVer());
            newJar = MUST_JAR;
        } else {
            return copy;
        }
        if (copy) {
            // The source is looked up first in its staged location, such as
            // ".../.lebiansdk/new/main/assetsonly.jar", and then in its installed location in the
            // source's sdkDir.
            File nJar = new File(from.getDownloadDir()+module, newJar);
            String toPath = to.getDownloadDir()+module + File.separator + newJar;
            File toJar = new File(toPath);
            //先复制到临时文件中，如果成功再重命名
            String toPathTmp = toPath + ".tmp";
            File toJarParent = toJar.getParentFile();
            if (!toJarParent.exists()) {
                toJarParent.mkdirs();
            }
            if (!nJar.exists()) {
                nJar = new File(from.sdkDir, newJar);
            }
            copy = nJar.exists() && nJar.canRead();
            if (copy) {
                File nJarDir = new File(to.getDownloadDir());
                if (!nJarDir.exists()) {
                    nJarDir.mkdirs();
                }

                FileChannel fromChannel = null;
                FileChannel toChannel = null;

                try {
                    fromChannel = new FileInputStream(nJar.getPath()).getChannel();
                    toChannel = new FileOutputStream(toPathTmp).getChannel();
                    // The whole source is copied in one transferFrom call, starting at offset 0 of
                    // the temporary file.
                    toChannel.transferFrom(fromChannel, 0, fromChannel.size());
                } catch (Exception e) {
                    e.printStackTrace();
                    copy = false;
                } finally {
                    if (fromChannel != null) {
                        try {
                            fromChannel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (toChannel != null) {
                        try {
                            toChannel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                if (copy) {
                    //重命名
                    copy = new File(toPathTmp).renameTo(toJar);
                }
                // A failed copy or rename leaves no partial temp file behind. On success the
                // source's flag is stored under a "v2"-prefixed key and the copied version under
                // "v2new<module>", so the v2 getters report it as the new version.
                if (!copy) {
                    new File(toPathTmp).delete();
                } else {
                    int oldFlag = PreferencesHelper.getInt(from.context, "lebian_module_base", module + "flag", 0);
                    PreferencesHelper.putInt(from.context, "lebian_module_base", "v2"+module + "flag", oldFlag);
                    PreferencesHelper.putInt(from.context, "lebian_module_base", "v2new"+module, newVer);
                }
            }
        }
        return copy;
    }

    /**
     * Opening the staged jar as a ZipFile is the only validity check. If that or any later step
     * throws, the staged jar is deleted and its "new" version preference is removed, so the
     * getters fall back to other sources.
     */
    private void promoteNewJar(String jar) {
        String jarType = jarKind(jar);
        File newJar = new File(sdkDir + "new/" + jarType, jar);
        if (!newJar.exists()) {
            return;
        }
        try {
            new ZipFile(newJar).close();
            // The ui jar is also unpacked into the internal "lebian" directory. That directory and
            // its external-storage copy are cleared first so files from the previous ui do not
            // remain.
            if (jar.equals(UI_JAR)) {
                String dest = context.getApplicationInfo().dataDir + "/lebian/";
                BaseUtil.cleanDir(new File(dest));
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String externalDest = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName() + "/files/lebian/";
                    BaseUtil.cleanDir(new File(externalDest));
                }
                BaseUtil.unzip(newJar.getAbsolutePath(), dest);
            }
            // Deleting the old jar also deletes its sibling dex and the module's native library
            // directory, for example "assetsonly.jar" gives "assetsonly.dex" and "libmain".
            File oldJar = new File(sdkDir, jar);
            if (oldJar.exists()) {
                oldJar.delete();
                File dex = new File(oldJar.getPath().substring(0, oldJar.getPath().lastIndexOf('.')) + ".dex");
                if (dex.exists()) {
                    LogUtil.log("LBSMC", "remove " + dex.getPath());
                    dex.delete();
                }
                String libDir = sdkDir + "lib" + jarType;
                BaseUtil.deleteDir(new File(libDir));
            }
            newJar.renameTo(oldJar);
            // The staging directory is removed only after the rename, so a throw before this point
            // keeps the existing installed jar.
            BaseUtil.deleteDir(new File(sdkDir + "new/" + jarType));
        } catch (Exception e) {
            newJar.delete();
            // this version has corrupted, so remove it
            PreferencesHelper.remove(context, "lebian_module_base", versionPrefix + "new"+jarType);
            e.printStackTrace();
        }
    }

    private boolean hasMustJar() {
        return new File(sdkDir, MUST_JAR).exists();
    }

    private boolean hasMainJar() {
        return new File(sdkDir, MAIN_JAR).exists();
    }

    private boolean hasVmJar() {
        return new File(sdkDir, VM_JAR).exists();
    }

    private boolean hasUiJar() {
        return new File(sdkDir, UI_JAR).exists();
    }

    /**
     * Creation is synchronized so that concurrent first calls share one instance; the context
     * passed by the first caller is kept for its lifetime.
     */
    public static SdkManager getInstance(Context ctx) {
        synchronized (SdkManager.class) {
            if (instance == null) {
                instance = new SdkManager(ctx);
            }
        }
        return instance;
    }

    /**
     * Returns a new, unshared instance for the requested layout; the singleton is not touched.
     */
    public static SdkManager newInstance(Context ctx, boolean isNewVersion) {
        return new SdkManager(ctx, isNewVersion);
    }

    /**
     * Reads the three versions in the same order that writeObject writes them.
     */
    private void readObject(ObjectInputStream in)
            throws IOException {
        mainVer = in.readInt();
        vmVer = in.readInt();
        uiVer = in.readInt();
    }

    private void writeObject(ObjectOutputStream out)
        throws IOException{
        out.writeInt(mainVer);
        out.writeInt(vmVer);
        out.writeInt(uiVer);
    }

    /**
     * The must jar is promoted first, then main, vm and ui; a failure in one does not stop the
     * rest.
     */
    protected void promoteNewJars() {
        promoteNewJar(MUST_JAR);
        promoteNewJar(MAIN_JAR);
        promoteNewJar(VM_JAR);
        promoteNewJar(UI_JAR);
    }

    /**
     * isDef true stores the versions under "def" keys, as installFromAssets does; false stores
     * them under "new" keys together with the four flags. Either way, when external storage is
     * mounted the four versions are also written one per line to sdkinfo_v2.txt, and a failure
     * there is only logged.
     */
    protected void saveVersions(boolean isDef) {
        String pre = versionPrefix;
        if(isDef){
            PreferencesHelper.putInt(context, "lebian_module_base",  pre + "defmust", mustVer);
            PreferencesHelper.putInt(context, "lebian_module_base",  pre + "defmain", mainVer);
            PreferencesHelper.putInt(context, "lebian_module_base",  pre + "defvm", vmVer);
            PreferencesHelper.putInt(context, "lebian_module_base",  pre + "defui", uiVer);
        }else {
            PreferencesHelper.putInt(context, "lebian_module_base",  pre + "newmust", mustVer);
            PreferencesHelper.putInt(context, "lebian_module_base",  pre + "newmain", mainVer);
            PreferencesHelper.putInt(context, "lebian_module_base",  pre + "newvm", vmVer);
            PreferencesHelper.putInt(context, "lebian_module_base",  pre + "newui", uiVer);

            PreferencesHelper.putInt(context, "lebian_module_base", pre + "mustflag", mustFlag);
            PreferencesHelper.putInt(context, "lebian_module_base", pre + "mainflag", mainFlag);
            PreferencesHelper.putInt(context, "lebian_module_base", pre + "vmflag", vmFlag);
            PreferencesHelper.putInt(context, "lebian_module_base", pre + "uiflag", uiFlag);
        }
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File info = new File(Environment.getExternalStorageDirectory(), externalDataSuffix + "/sdkinfo_v2.txt");
                info.getParentFile().mkdirs();
                if (info.exists()) {
                    info.delete();
                }

                PrintWriter pw = new PrintWriter(new FileOutputStream(info));
                pw.println(mustVer);
                pw.println(mainVer);
                pw.println(vmVer);
                pw.println(uiVer);
                pw.flush();
                pw.close();
            }
        } catch (Exception e) {
            LogUtil.log("LBSMC", "save sdkinf to sdcard failed, main="+mainVer + ", vm="+ vmVer + ", ui="+uiVer);
        }
    }

    /**
     * Each jar is copied from assets to "<jar>.ext" and must open as a zip before it replaces the
     * installed jar. A failed or invalid extraction deletes only the ".ext" file and keeps any
     * existing jar.
     */
    protected void installFromAssets() {
        final String[] jars = new String[] { MUST_JAR, MAIN_JAR, VM_JAR, UI_JAR };
        File sdkDirFile = new File(sdkDir);
        if (!sdkDirFile.exists()) {
            sdkDirFile.mkdirs();
        }
        String oldDir;
        // Strips the newver suffix to reach the base directory, for example
        // ".../.lebiansdk/newver/" becomes ".../.lebiansdk/".
        if (sdkDir.endsWith(NEWVER_SDK_DIR)) {
            oldDir = sdkDir.substring(0, sdkDir.indexOf(NEWVER_SDK_DIR));
        } else {
            oldDir = sdkDir;
        }

        for (String jar : jars) {
            final String dest = sdkDir + jar;
            byte[] buf = new byte[1024];
            try {
                try (InputStream in = context.getAssets().open(jar);
                     OutputStream out = new FileOutputStream(dest+".ext")) {
                    int len;
                    // The copy loop stops when read returns 0 or less, so end of stream (-1) ends
                    // it.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                }

                final File dest_ext = new File(dest + ".ext");
                try {
                    new ZipFile(dest_ext).close();
                    File dest_file = new File(dest);
                    dest_file.delete();
                    dest_ext.renameTo(dest_file);
                } catch (Exception e) {
                    LogUtil.log("LBSMC", "invalid " + jar);
                    e.printStackTrace();
                    dest_ext.delete();
                }
            } catch (Exception e) {
                LogUtil.log("LBSMC", "extract jar failed: "+ jar);
                new File(dest+".ext").delete();
            }
        }
        // vmVer starts from the jar in oldDir and oldSdkVer from the jar in sdkDir. In the newver
        // layout, when the two match or "vmupdate" is set, the default versions are left alone.
        // Otherwise vmVer takes sdkDir's value, and must, main and ui are re-read from oldDir and
        // saved as defaults. In the plain layout oldDir equals sdkDir, so that second path is
        // always taken.
        vmVer = -1;
        BaseUtil bu = BaseUtil.getInstance(context);

        boolean foundNewVer = false;
        if (new File(oldDir, VM_JAR).exists()) {
            vmVer = bu.readJarVersion(oldDir + VM_JAR);
        }
        int oldSdkVer = -1;
        if (new File(sdkDir, VM_JAR).exists()) {
            oldSdkVer = bu.readJarVersion(sdkDir + VM_JAR);
        }
        if (sdkDir.endsWith(NEWVER_SDK_DIR) && (vmVer == oldSdkVer
                || PreferencesHelper.getBoolean(context, "lebian_module_base", "vmupdate", false))) {
            foundNewVer = false;
        } else {
            foundNewVer = true;
            vmVer = oldSdkVer;
        }
        if (foundNewVer) {
            mustVer = -1;
            mainVer = -1;
            uiVer = -1;

            if (new File(oldDir, MUST_JAR).exists()) {
                mustVer = bu.readJarVersion(oldDir + MUST_JAR);
            }
            if (new File(oldDir, MAIN_JAR).exists()) {
                mainVer = bu.readJarVersion(oldDir + MAIN_JAR);
            }
            if (new File(oldDir, UI_JAR).exists()) {
                uiVer = bu.readJarVersion(oldDir + UI_JAR);
            }
            saveVersions(true);
        }

        // Unpacking the ui resources follows the same clear-then-unzip steps as promoteNewJar.
        if (hasUiJar()) {
            String dest = context.getApplicationInfo().dataDir + "/lebian/";
            BaseUtil.cleanDir(new File(dest));
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String externalDest = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName() + "/files/lebian/";
                BaseUtil.cleanDir(new File(externalDest));
            }
            BaseUtil.unzip(sdkDir + UI_JAR, dest);
        }
    }

    /**
     * For example ".../.lebiansdk/new/"; each staged jar sits in a "<kind>/" subdirectory here.
     */
    public String getDownloadDir() {
        return sdkDir + "new/";
    }

    /**
     * Returns -1 when neither a staged nor an installed jar exists. Otherwise it tries the "new"
     * preference, then the "def" preference, then the staged jar's version, then the installed
     * jar's version. The result is also cached in mainVer.
     */
    public int getMainVer() {
        int newVer = -1;
        if (new File(sdkDir + "new/main/", MAIN_JAR).exists() || hasMainJar()) {
            newVer = PreferencesHelper.getInt(context, "lebian_module_base",  versionPrefix + "newmain", -1);
            if (newVer == -1) {
                newVer = PreferencesHelper.getInt(context, "lebian_module_base",  versionPrefix + "defmain", -1);
            }
            if (newVer == -1) {
                newVer = BaseUtil.getInstance(context).getJarVersion(sdkDir + "new/main/" + MAIN_JAR, true);
            }
            if (newVer == -1) {
                newVer = BaseUtil.getInstance(context).getJarVersion(sdkDir + MAIN_JAR, true);
            }
        }
        mainVer = newVer;
        return newVer;
    }

    /**
     * The lookup order is the same as getMainVer, applied to the must jar; the result is cached in
     * mustVer.
     */
    public int getMustVer() {
        int newVer = -1;
        if (new File(sdkDir + "new/must/", MUST_JAR).exists() || hasMustJar()) {
            newVer = PreferencesHelper.getInt(context, "lebian_module_base",  versionPrefix + "newmust", -1);
            if (newVer == -1) {
                newVer = PreferencesHelper.getInt(context, "lebian_module_base",  versionPrefix + "defmust", -1);
            }
            if (newVer == -1) {
                newVer = BaseUtil.getInstance(context).getJarVersion(sdkDir + "new/must/" + MUST_JAR, true);
            }
            if (newVer == -1) {
                newVer = BaseUtil.getInstance(context).getJarVersion(sdkDir + MUST_JAR, true);
            }
        }
        mustVer = newVer;
        return newVer;
    }

    /**
     * The lookup order is the same as getMainVer, applied to the ui jar; the result is cached in
     * uiVer.
     */
    public int getUIVer() {
        int newVer = -1;
        if (new File(sdkDir + "new/ui/", UI_JAR).exists() || hasUiJar()) {
            newVer = PreferencesHelper.getInt(context, "lebian_module_base",  versionPrefix + "newui", -1);
            if (newVer == -1) {
                newVer = PreferencesHelper.getInt(context, "lebian_module_base",  versionPrefix + "defui", -1);
            }
            if (newVer == -1) {
                newVer = BaseUtil.getInstance(context).getJarVersion(sdkDir + "new/ui/" + UI_JAR, true);
            }
            if (newVer == -1) {
                newVer = BaseUtil.getInstance(context).getJarVersion(sdkDir + UI_JAR, true);
            }
        }
        uiVer = newVer;
        return newVer;
    }

    /**
     * This differs from the other getters. The "new" preference is consulted only when "vmupdate"
     * is true, and the staged jar and a jar under "newver/" inside sdkDir are both tried before
     * the "def" preference and the installed jar.
     */
    public int getVMVer() {
        int newVer = -1;
        if (new File(sdkDir + "new/vm/", VM_JAR).exists() || hasVmJar()) {
            boolean getVmFileVer = PreferencesHelper.getBoolean(context, "lebian_module_base", "vmupdate", false);
            if(getVmFileVer){
                newVer = PreferencesHelper.getInt(context, "lebian_module_base",  versionPrefix + "newvm", -1);
            }
            if (newVer == -1) {
                newVer = BaseUtil.getInstance(context).getJarVersion(sdkDir + "new/vm/" + VM_JAR, true);
            }
            if (newVer == -1) {
                newVer = BaseUtil.getInstance(context).getJarVersion(sdkDir + NEWVER_SDK_DIR + VM_JAR, true);
            }
            if (newVer == -1) {
                newVer = PreferencesHelper.getInt(context, "lebian_module_base", versionPrefix + "defvm", -1);
            }
            if (newVer == -1) {
                newVer = BaseUtil.getInstance(context).getJarVersion(sdkDir + VM_JAR, true);
            }
        }
        vmVer = newVer;
        return newVer;
    }

    /**
     * A missing marker file, named by the package file's last-modified time, means the app was
     * reinstalled. In that case the whole SDK directory is wiped, the jars are reinstalled from
     * assets and the marker is created. Any missing jar then triggers another install, and only
     * the staged must jar is promoted here.
     */
    public void init() {
        long sdkTime = new File(context.getPackageResourcePath()).lastModified();
        boolean delMarkerSdk = false;
        File marker = new File(sdkDir, String.valueOf(sdkTime));
        if (!marker.exists()) {
            delMarkerSdk = true;
            LogUtil.log("LBSMC", "reinstalled, runningOnVm=" + VmEnv.isRunningOnVm());
            BaseUtil.deleteDir(new File(sdkDir));
            installFromAssets();
            try {
                marker.getParentFile().mkdirs();
                marker.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!sdkExists()) {
            installFromAssets();
        }

        promoteNewJar(MUST_JAR);

        // Outside the VM, after a reinstall, the package time is recorded and the module
        // preferences are cleared. Clearing must happen before "reinstalled" is set, or the flag
        // would be wiped with the rest.
        if (!VmEnv.isRunningOnVm() && delMarkerSdk) {
            BaseUtil.Prefs basePrefs = new BaseUtil.Prefs(context, "lebian_base");
            basePrefs.putLong("lastVersionSdk", sdkTime);

            PreferencesHelper.clear(context, "lebian_module_base");
            // when reinstall, we get new versions, so all cached versions have to be cleaned!
            PreferencesHelper.putBoolean(context, "lebian_module_base", "reinstalled", true);
        }
    }

    /**
     * Installs the jars first if any are missing. The loader uses the jar's own directory for
     * optimized output, a native library directory such as ".../liblbmust", and the app class
     * loader as parent. If the must jar is absent, MUST_CL keeps its previous value.
     */
    public void load(String processName) {
        if (!sdkExists()) {
            installFromAssets();
        }

        File must = new File(sdkDir, MUST_JAR);
        if (must.exists()) {
            String libDir = must.getParent() + "/" + "lib";
            libDir += MUST_JAR.substring(0, MUST_JAR.indexOf('.'));
            // Processes whose name ends in ":lebian.bugreport" get their loader from
            // ClassLoaderFactory; all other processes use a plain DexClassLoader.
            if(processName.endsWith(":lebian.bugreport")){
                MUST_CL = ClassLoaderFactory.create(must.getPath(), must.getParent(), libDir, context.getClassLoader(), false, false);
            }else{
                MUST_CL = new DexClassLoader(must.getPath(), must.getParent(), libDir, context.getClassLoader());
            }
            LebianSdk.MUST_CL = MUST_CL;
        }

    }

    public boolean sdkExists() {
        // The vm jar is required only while the "USE_REGENG" feature flag is on, and that flag
        // defaults to true.
        if (FeatureFlags.getBoolean(context, "USE_REGENG", true)) {
            return hasMainJar() && hasMustJar() && hasUiJar() && hasVmJar();
        } else {
            return hasMainJar() && hasMustJar() && hasUiJar();
        }
    }

    /**
     * Input that is null or not numeric sets the flag to 0. The value stays in memory until
     * saveVersions(false) persists it; the other three flag setters behave the same way.
     */
    public void setMainFlag(String flag) {
        try {
            mainFlag = Integer.valueOf(flag);
        } catch (NumberFormatException e) {
            mainFlag = 0;
        }
    }

    public void setMainVer(int ver) {
        mainVer = ver;
    }

    public void setMustFlag(String flag) {
        try {
            mustFlag = Integer.valueOf(flag);
        } catch (NumberFormatException e) {
            mustFlag = 0;
        }
    }

    public void setMustVer(int ver) {
        mustVer = ver;
    }


    public void setUIFlag(String flag) {
        try {
            uiFlag = Integer.valueOf(flag);
        } catch (NumberFormatException e) {
            uiFlag = 0;
        }
    }

    public void setUIVer(int ver) {
        uiVer = ver;
    }


    public void setVMFlag(String flag) {
        try {
            vmFlag = Integer.valueOf(flag);
        } catch (NumberFormatException e) {
            vmFlag = 0;
        }
    }

    public void setVMVer(int ver) {
        vmVer = ver;
    }

    /**
     * On the VM the intent carries an action, a package, an explicit component and extras;
     * otherwise it is a plain explicit intent. Any exception is logged rather than thrown.
     */
    public void startBase() {
        try {
            LogUtil.log("LBSMC", "start base");
            Intent i;
            if (VmEnv.isRunningOnVm()) {
                i = new Intent("com.galtenor.assetsonly.action.BaseService");
                i.setPackage(context.getPackageName());
                i.setComponent(new ComponentName(context, BaseService.class.getName()));
                i.putExtra("extra.lbsdk.hostintent", true);
                i.putExtra("sdkVersion", 180900);
                i.putExtra("from", 4);
            } else {
                i = new Intent(context, BaseService.class);
                i.putExtra("from", 1);
            }
            BaseUtil.startService(i, context);
        } catch (Exception e) {
            LogUtil.log("LBSMC", "startBase e="+e);
        }
    }

    /**
     * Nothing starts unless every required jar exists. A non-null bundle replaces all extras, and
     * the component is named by a class-name string.
     */
    public void startBg(Bundle bundle) {
        if (sdkExists()) {
            LogUtil.log("LBSMC", "start dns");
            try{
                Intent i = new Intent("com.galtenor.open.action.gameverchk");
                i.setComponent(new ComponentName(context, BGSERVICE_CLASS_NAME));
                if (bundle != null) {
                    i.replaceExtras(bundle);
                }
                i.setPackage(context.getPackageName());
                BaseUtil.startService(i, context);
            } catch(Exception e) {
                LogUtil.log("LBSMC", "startBg e="+e);
            }
        }
    }
}
