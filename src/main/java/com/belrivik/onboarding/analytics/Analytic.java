/*
 * Sends analytics events to MobclickAgent with the shared OnBoardingApplication.app context,
 * either as a bare key or as a key with one value.
 */
package com.belrivik.onboarding.analytics;

import com.belrivik.onboarding.OnBoardingApplication;
import com.umeng.analytics.MobclickAgent;

public class Analytic {
	public static void onAnalyticEvent(String key) {

		MobclickAgent.onEvent(OnBoardingApplication.app, key);

	}

	public static void onAnalyticEvent(String key, String value) {

		MobclickAgent.onEvent(OnBoardingApplication.app, key, value);

	}
}
