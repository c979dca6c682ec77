/*
 * Holds one shared set of order details for SDK payments. initParams copies the details from a
 * JSON request, and pay later sends them either as a Google purchase or through the SDK's other
 * payment flow. The fields persist on the single instance, so pay always uses whatever the last
 * initParams call stored.
 */
package com.jalroto.sdks.eyou;

import android.app.Activity;
import android.util.Log;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.model.PayParam;
import com.jalroto.interf.UAPayInterf;
import com.jalroto.main.UAMain;

import org.json.JSONObject;

public class EyouPay implements UAPayInterf {
    private static EyouPay eyouPay = null;
    private Activity activity;
    private String payType;
    private String serverId;
    private String roleId;
    private String sdkUid;
    private String product;
    private String amount;
    private String googleSku;
    private String cpOrderId;
    private String ctext;


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public static EyouPay sharePayInstance() {
        if (eyouPay == null) {
            eyouPay = new EyouPay();
        }
        return eyouPay;        
    }

    @Override
    public void pay() {
		// payType must be non-null, so initParams must have read "paytype" before pay runs. Any
		// value other than exactly "google", including "Google", takes the morePay branch.
		if (payType.equals("google")) {			
		    PayParam payParam = new PayParam();
		    payParam.serverId = serverId;
		    payParam.roleid = roleId;
		    payParam.sdkuid = sdkUid;
		    payParam.product = product;
		    payParam.amount = amount;
		    payParam.googleSku = googleSku;
		    payParam.cpOrderId = cpOrderId;
		    payParam.ctext = ctext;		    
		    EyouSDK.getInstance().eyouPay(getActivity(), payParam);
			Log.i("Unity","Eyou Google Pay. payType="+payType+", serverId="+serverId+", roleId="+roleId+", sdkUid="+sdkUid+", product="+product+", amount="+amount+", googleSke="+googleSku+", cpOrderId="+cpOrderId+", ctext="+ctext);   			
		}
		else {
			// This branch passes only the IDs and ctext; product, amount, SKU and order ID are
			// left out.
			EyouSDK.getInstance().morePay(getActivity(), serverId, roleId, sdkUid, ctext);
			Log.i("Unity","Eyou Other Pay. ServerId="+serverId+", RoleId="+roleId+", SdkUid="+sdkUid+", ctext="+ctext);   				
		}    
    }

    @Override
    public boolean initParams(JSONObject sJson) {
        boolean succ = false;
        setActivity(UAMain.activity);

        try {
			// Keys are read in order, and each field is set as soon as its key is found. For
			// example, a missing "amount" leaves payType through product updated, keeps the older
			// values for the remaining fields, and makes the method return false.
			payType = sJson.getString("paytype");
			serverId = sJson.getString("serverid");
			roleId = sJson.getString("roleid");
			sdkUid = sJson.getString("sdkuid");
			product = sJson.getString("product");
			amount = sJson.getString("amount");
			googleSku = sJson.getString("googlesku");
	        cpOrderId = sJson.getString("cporderid");
	        ctext = sJson.getString("ctext");
			succ = true; 	                          
		} catch (Exception e) {				
			e.printStackTrace();
		}      
        return succ;        
    }

}
