package com.belrivik.onboarding.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认的 SharedPreferences
 */
public class MyPreferenceManager {
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
