/*
 * Receives the callback intent for the WX API, passes it to the shared SDK handler with this
 * activity as the handler, and registers with the SDK singleton so that the next SDK result closes
 * the screen.
 */
package com.aldano.ahsj.wxapi;

import android.os.Bundle;

import com.aldano.sdk.IAldaNoSDKListener;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.activity.AldaNoWXCallBackActivity;

public class WXEntryActivity extends AldaNoWXCallBackActivity implements IAldaNoSDKListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A failure in setup leaves no listener to close this screen, so it closes itself.
        try {
            super.onCreate(savedInstanceState);
            DefaultSDKHandler.getInstance().getWxApi().handleIntent(getIntent(), this);
            AldaNoGameSDK.getInstance().addSDKListener(this);

        }catch (Exception e){
            finish();
        }
    }

    @Override
    public void onResult(int code, String msg) {
        // Any code or message, success or failure, just finishes the activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that the SDK singleton stops calling back into a
        // destroyed activity.
        AldaNoGameSDK.getInstance().removeListener(IAldaNoSDKListener.class, this);
        super.onDestroy();
    }
}
