/*
 * Sets up the SDK when the activity is created and wraps its account, payment and support calls in
 * private helpers. onCreate shows the splash view, asks for permissions and then initializes the
 * SDK. InitServiceInfo stores the server, role and user IDs in static fields, and the payment and
 * support helpers read those fields back. It therefore has to run before those helpers, or they
 * pass null IDs.
 */
package com.jalroto.sdks.eyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalbezo.gp.EyouPermission;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.ui.SplashView;
import com.zalbezo.gp.utils.LogUtil;

public class EyouActivity extends Activity {

	/**
	 * Static, so every instance and all the helpers share the IDs last passed to InitServiceInfo;
	 * each is null until then.
	 */
	public static String ServerId;
	public static String RoleId;
	public static String SdkUid;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SplashView.show(this);
        
        //request the runtime permissions the sdk needs.
        EyouPermission.init(this, new OnPermissionListener() {
            
            @Override
            public void onSuccess() {
                LogUtil.d("onSuccess1");

            }
        });
        // The SDK is initialized right after the permission request is started, without waiting
        // for that request's onSuccess callback.
        EyouSDK.sdkInitialize(this);
    }
    
    /*** @param serverId The server ID for current channel.
     * @param roleId The role ID for current player.
     * @param sdkUid The owner's ID for current player.
     */
    private void InitServiceInfo(String serverId,String roleId,String sdkUid){
    	ServerId= serverId;
        RoleId=roleId;
        SdkUid=sdkUid;
        // The four flags in the listener report which optional features are shown, and here they
        // are only logged.
        EyouSDK.getInstance().initEyouServiceInfo(this, serverId, roleId, sdkUid, new OnActiveListener() {
            
            @Override
            public void onSuccess(boolean isFbShow, boolean isMorePayShow,
                    boolean isFbEffectShow, boolean isEvalShow) {
                LogUtil.d("isFBshow :" + isFbShow + "＋ isMorePayShow :"
                        + isMorePayShow + " isFbEffectShow :" + isFbEffectShow
                        + " isEvalShow :" + isEvalShow);
            }
        });    	
    }
    
    private void SetAutoLogin() {
        //turn off the SDK's automatic login.
    	EyouSDK.getInstance().setAutoLoginStauts(this, false);
	}
    
    private void Login() {
    	EyouSDK.getInstance().login(this, new OnLoginListener() {
            //login successfully.
            @Override
            public void onLoginSuccessful(String sdkUid) {
                LogUtil.d("sdkUid======"+sdkUid);
            }
            
            //login failed.
            @Override
            public void onLoginFailed(String reason) {
            	
            }
        });
	}
    
    private void EyouPay(String googlesku) {
    	//call pay interface  for normal Payment process.
	    PayParam payParam = new PayParam();
	    // The IDs come from the static fields, while product, amount, SKU, order ID and ctext are
	    // fixed in this method.
	    payParam.serverId = ServerId;
	    payParam.roleid = RoleId;
	    payParam.sdkuid = SdkUid;
	    payParam.product = "60元宝";
	    payParam.amount = "30";
	    payParam.googleSku = "com.zalbezo.xxxxx";
	    payParam.cpOrderId = "8900_173_329196_1_1461049825";
	    payParam.ctext = "com.zalbezo.ahjy.en";
	    
	    EyouSDK.getInstance().eyouPay(this, payParam);
	}
    
    private void MorePay() {
    	 // An empty string goes in the last slot, where EyouPay.pay passes the request's ctext.
    	 EyouSDK.getInstance().morePay(this,ServerId, RoleId,SdkUid,"");
    }
    
    private void OpenFacebookPage() {
    	// Passed as the last argument to startForGift, the same slot that EyouManager.other fills
    	// from the "ctext" key.
    	String FBid = "Ctext";
    	EyouSDK.getInstance().startForGift(this, ServerId, RoleId, SdkUid, FBid);
    }
    
    private void OpenCustomerService() {
    	EyouSDK.getInstance().openCustomerService(ServerId, RoleId, SdkUid);
    }
    
    private void OpenGooglePlay() {
    	EyouSDK.getInstance().goGooglePlay(this,"com.zalbezo.ahjy.en");
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
