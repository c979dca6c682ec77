package com.aldano.ahsj.wxapi;

import android.os.Bundle;

import com.aldano.sdk.IAldaNoSDKListener;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.activity.AldaNoWXCallBackActivity;

public class WXEntryActivity extends AldaNoWXCallBackActivity implements IAldaNoSDKListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every exception from setup is swallowed, so a failure here leaves the activity open with
        // no listener registered.
        try {
            super.onCreate(savedInstanceState);
            DefaultSDKHandler.getInstance().getWxApi().handleIntent(getIntent(), this);
            AldaNoGameSDK.getInstance().addSDKListener(this);

        }catch (Exception e){
        }
    }

    /**
     * Any SDK result, whatever its code, closes this callback screen.
     */
    @Override
    public void onResult(int code, String msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in onCreate so the SDK does not keep this finished
        // activity.
        AldaNoGameSDK.getInstance().removeListener(IAldaNoSDKListener.class, this);
        super.onDestroy();
    }
}
