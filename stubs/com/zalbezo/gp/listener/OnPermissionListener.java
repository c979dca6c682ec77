package com.zalbezo.gp.listener;

/**
 * Stand-in for an Eyou SDK listener (not rebuilt).
 */
public interface OnPermissionListener {
    void onSuccess();
}
