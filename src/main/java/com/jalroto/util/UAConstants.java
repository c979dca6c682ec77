package com.jalroto.util;

public class UAConstants {
    /**
     * The channel this build runs as; the Application sets it from the package name.
     */
    public static int SDK_ID = 0;

    /**
     * The U8 channel's package name.
     */
    public static final String U8PackName = "com.aldano.ahsj.u8";
}
