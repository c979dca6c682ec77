package com.zalbezo.gp.listener;

/**
 * Stand-in for an Eyou SDK listener (not rebuilt).
 */
public interface OnLoginListener {
    void onLoginSuccessful(String sdkUid);

    void onLoginFailed(String reason);
}
