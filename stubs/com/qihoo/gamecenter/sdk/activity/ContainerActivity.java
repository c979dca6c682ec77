package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the 360 SDK's screen container (not rebuilt).
 */
public class ContainerActivity extends Activity {
}
