/*
 * Prepares TTSDKV2 with the application object when the process starts, ahead of
 * TTGameManager.init.
 */
package com.jalroto.sdks.ttgame;

import android.app.Application;

import com.wett.cooperation.container.TTSDKV2;

/**
 * 在manifest中的application里面增加<br>
 * android:name="com.jalroto.sdks.ttgame.TestApplication"<br>
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TTSDKV2.getInstance().prepare(this);
    }
}
