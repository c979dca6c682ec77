/*
 * Wraps android.util.Log at five levels under the fixed tag LogVersion, and drops every call when
 * isDebug is false.
 */
package com.zalbezo.gp.utils;

import android.util.Log;

public class LogUtil {
	/**
	 * Starts true, so messages are written until isDebug changes.
	 */
	private static boolean isDebug = true;
	public static final String LogVersion = "EYOULOG_V3.9.2";

	public static void i(String msg) {
		if (isDebug) {
			Log.i(LogVersion, msg);
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			Log.e(LogVersion, msg);
		}
	}

	public static void v(String msg) {
		if (isDebug) {
			Log.v(LogVersion, msg);
		}
	}

	public static void d(String msg) {
		if (isDebug) {
			Log.d(LogVersion, msg);
		}
	}

	public static void w(String msg) {
		if (isDebug) {
			Log.w(LogVersion, msg);
		}
	}
}
