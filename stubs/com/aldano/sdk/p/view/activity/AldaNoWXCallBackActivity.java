package com.aldano.sdk.p.view.activity;

import android.app.Activity;

/**
 * Stand-in for the AldaNo SDK's WeChat callback screen (not rebuilt).
 */
public class AldaNoWXCallBackActivity extends Activity {
}
