package com.galtenor.assetsonly;

/**
 * Receives the result of LebianSdk.queryUpdate: the count of newer modules fetched, or -1 when
 * the update server could not be reached.
 */
public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
