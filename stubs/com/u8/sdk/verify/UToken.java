package com.u8.sdk.verify;

/**
 * Stand-in for the U8 SDK's login token (not rebuilt).
 */
public class UToken {
    private final int userID;

    public UToken(int userID) {
        this.userID = userID;
    }

    public int getUserID() {
        return userID;
    }
}
