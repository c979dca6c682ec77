package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's wakeup result (not rebuilt).
 */
public class WakeupRet {
    public int flag;
}
