package com.galtenor.assetsonly.base;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galtenor.assetsonly.LebianSdk;
import com.galtenor.assetsonly.util.LogUtil;

import java.io.File;

/**
 * The SDK's base service: promotes the module jars waiting in the download dir, then fetches each
 * module jar from the update address (the manifest's "lebian.update.url" meta-data) and keeps the
 * newer ones for the next start. The count of newer modules goes to LebianSdk.onUpdateResult;
 * -1 when no jar could be fetched, as when the update server can't be reached.
 */
public class BaseService extends Service {
    private static final String TAG = "LBBS";
    public static final String UPDATE_URL = "lebian.update.url";
    private static final String[] JARS = { SdkManager.MUST_JAR, SdkManager.MAIN_JAR, SdkManager.VM_JAR, SdkManager.UI_JAR };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        LogUtil.log(TAG, "started, from=" + (intent == null ? 0 : intent.getIntExtra("from", 0)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkUpdate(startId);
            }
        }, "LebianBase").start();
        return START_NOT_STICKY;
    }

    private void checkUpdate(final int startId) {
        final SdkManager sdk = SdkManager.getInstance(this);
        sdk.promoteNewJars();
        Bundle meta = FeatureFlags.metaData(this);
        String address = meta == null ? null : meta.getString(UPDATE_URL);
        if (address == null) {
            LogUtil.log(TAG, "no update address");
            finish(-1, startId);
            return;
        }
        final int[] recorded = { sdk.getMustVer(), sdk.getMainVer(), sdk.getVMVer(), sdk.getUIVer() };
        // newer modules, downloads finished, downloads still running
        final int[] counts = { 0, 0, JARS.length };
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadFinished(DownloadTask task) {
                synchronized (counts) {
                    if (task.state != 4) {
                        new File(task.savePath).delete();
                    } else {
                        counts[1]++;
                        int version = BaseUtil.getInstance(BaseService.this).readJarVersion(task.savePath);
                        if (version > recorded[task.id]) {
                            setVersion(sdk, task.id, version);
                            counts[0]++;
                            LogUtil.log(TAG, "newer " + JARS[task.id] + " " + version);
                        } else if (version < recorded[task.id]) {
                            new File(task.savePath).delete();
                        }
                    }
                    if (--counts[2] == 0) {
                        sdk.saveVersions(false);
                        finish(counts[1] > 0 ? counts[0] : -1, startId);
                    }
                }
            }
        };
        for (int i = 0; i < JARS.length; i++) {
            String savePath = sdk.getDownloadDir() + sdk.jarKind(JARS[i]) + "/" + JARS[i];
            new DownloadThread(listener, new DownloadTask(i, address + JARS[i], savePath), this).start();
        }
    }

    private static void setVersion(SdkManager sdk, int module, int version) {
        switch (module) {
            case 0:
                sdk.setMustVer(version);
                break;
            case 1:
                sdk.setMainVer(version);
                break;
            case 2:
                sdk.setVMVer(version);
                break;
            default:
                sdk.setUIVer(version);
                break;
        }
    }

    private void finish(int result, final int startId) {
        LogUtil.log(TAG, "update check done: " + result);
        LebianSdk.onUpdateResult(result);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                stopSelf(startId);
            }
        });
    }
}
