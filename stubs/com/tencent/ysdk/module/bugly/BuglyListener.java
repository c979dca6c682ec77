package com.tencent.ysdk.module.bugly;

/**
 * Stand-in for YSDK's Bugly crash listener (not rebuilt).
 */
public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
