package com.tencent.ysdk.module.pay;

/**
 * Stand-in for YSDK's pay listener (not rebuilt).
 */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
