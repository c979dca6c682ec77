package com.tencent.ysdk.framework.common;

/**
 * Stand-in for YSDK's login platforms (not rebuilt).
 */
public enum ePlatform {
    None, WX, QQ, Guest
}
