package com.aldano.sdk;

/**
 * Stand-in for the AldaNo SDK's result listener (not rebuilt).
 */
public interface IAldaNoSDKListener {
    void onResult(int code, String msg);
}
