package com.galtenor.assetsonly.base;

import android.content.Context;
import android.content.Intent;

import com.galtenor.assetsonly.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File and service helpers of the SDK's base. Every module jar carries its version as the
 * "Module-Version" attribute of its manifest.
 */
public class BaseUtil {
    public static final String VERSION_ATTRIBUTE = "Module-Version";

    private static BaseUtil instance;
    /** Versions already read, by path: { lastModified, version }. */
    private final Map<String, long[]> versions = new HashMap<String, long[]>();

    private BaseUtil() {
    }

    public static synchronized BaseUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new BaseUtil();
        }
        return instance;
    }

    /**
     * The version written in the jar's manifest, or -1 when the jar or the attribute is missing.
     */
    public int readJarVersion(String path) {
        try (JarFile jar = new JarFile(path)) {
            Manifest manifest = jar.getManifest();
            String version = manifest == null ? null : manifest.getMainAttributes().getValue(VERSION_ATTRIBUTE);
            return version == null ? -1 : Integer.parseInt(version.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * As readJarVersion; with useCache, a jar not changed since it was last read is not opened again.
     */
    public synchronized int getJarVersion(String path, boolean useCache) {
        File file = new File(path);
        if (!file.exists()) {
            return -1;
        }
        long[] known = versions.get(path);
        if (useCache && known != null && known[0] == file.lastModified()) {
            return (int) known[1];
        }
        int version = readJarVersion(path);
        versions.put(path, new long[] { file.lastModified(), version });
        return version;
    }

    /**
     * Deletes what the folder holds and keeps the folder.
     */
    public static void cleanDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteDir(File dir) {
        cleanDir(dir);
        dir.delete();
    }

    public static boolean unzip(String zipPath, String destDir) {
        byte[] buf = new byte[8192];
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        os.write(buf, 0, len);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.log("LBBU", "unzip failed: " + zipPath + " " + e);
            return false;
        }
    }

    public static void startService(Intent intent, Context context) {
        context.startService(intent);
    }

    /**
     * A SharedPreferences file of the SDK's base.
     */
    public static class Prefs {
        private final Context context;
        private final String name;

        public Prefs(Context ctx, String name) {
            this.context = ctx;
            this.name = name;
        }

        public void putLong(String key, long value) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
        }
    }
}
