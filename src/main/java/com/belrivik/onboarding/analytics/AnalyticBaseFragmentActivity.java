package com.belrivik.onboarding.analytics;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * AnalyticBaseActivity for screens that hold fragments.
 */
public class AnalyticBaseFragmentActivity extends FragmentActivity {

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
