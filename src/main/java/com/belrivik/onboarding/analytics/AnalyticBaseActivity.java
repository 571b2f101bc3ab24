package com.belrivik.onboarding.analytics;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports each screen's resume and pause to MobclickAgent.
 */
public class AnalyticBaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
