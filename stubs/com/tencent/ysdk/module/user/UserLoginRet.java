package com.tencent.ysdk.module.user;

import java.util.Vector;

/**
 * Stand-in for YSDK's login result (not rebuilt); token holds the access token, then the pay token.
 */
public class UserLoginRet {
    public int flag;
    public String msg;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public Vector<String> token = new Vector<String>();

    public String getAccessToken() {
        return token.size() > 0 ? token.get(0) : "";
    }

    public String getPayToken() {
        return token.size() > 1 ? token.get(1) : "";
    }
}
