package com.galtenor.assetsonly.base;

/**
 * Told once when a DownloadThread ends; the result is in task.state.
 */
interface DownloadListener {
    void onDownloadFinished(DownloadTask task);
}
