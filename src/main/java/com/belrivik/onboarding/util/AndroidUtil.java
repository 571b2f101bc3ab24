package com.belrivik.onboarding.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备相关的工具类
 */
public class AndroidUtil {
	/**
	 * The device's id (Settings.Secure.ANDROID_ID), the last part of the push alias and device_id.
	 */
	public static String getUdid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
