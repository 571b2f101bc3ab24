package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics service, which cannot be had here. Each report is written to the
 * log (tag "MobclickAgent") instead of being sent.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String key) {
		Log.d(TAG, "onEvent " + key);
	}

	public static void onEvent(Context context, String key, String value) {
		Log.d(TAG, "onEvent " + key + "=" + value);
	}
}
