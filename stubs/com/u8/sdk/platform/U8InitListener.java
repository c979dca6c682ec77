package com.u8.sdk.platform;

import com.u8.sdk.verify.UToken;

/**
 * Stand-in for the U8 platform's listener (not rebuilt).
 */
public interface U8InitListener {
    void onInitResult(int resultCode, String msg);

    void onLoginResult(int resultCode, UToken data);

    void onSwitchAccount(UToken data);

    void onLogout();

    void onPayResult(int resultCode, String msg);
}
