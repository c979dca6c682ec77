package com.galtenor.assetsonly.base;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * One file to download. state: 0 new, 2 downloading, 3 stopped, 4 finished, 5 failed.
 */
class DownloadTask {
    final int id;
    final String url;
    final String savePath;
    int retryCount;
    volatile int state;

    DownloadTask(int id, String url, String savePath) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * A module jar is valid when it opens as a zip file.
     */
    boolean isFileValid() {
        try {
            new ZipFile(new File(savePath)).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
