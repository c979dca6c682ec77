package com.tencent.ysdk.module.pay;

/**
 * Stand-in for YSDK's pay result (not rebuilt).
 */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;
}
