/*
 * Shows the countdown screen before the board date: a flip view that starts on the number passed
 * as startDate, the company name, and the board date from stored user data. Tapping the bottom
 * area opens BoardActivity, and the back key opens the quit dialog. Pause and resume are forwarded
 * to the flip view so it follows the activity's lifecycle.
 */
package com.belrivik.onboarding.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.R;
import com.belrivik.onboarding.analytics.AnalyticBaseActivity;
import com.belrivik.onboarding.flip.FlipViewGroup;
import com.belrivik.onboarding.util.DialogMag;
import com.belrivik.onboarding.util.TimeUtil;

public class DateActivity extends AnalyticBaseActivity {
	FlipViewGroup flipViewGroup;
	TextView viewTop, viewBottom, boardDate, companyText, titleText;
	int startPage = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.date_layout);
		LayoutInflater inflater = getLayoutInflater();
		// The long extra startDate is narrowed to int; without it the count starts at 19.
		startPage = (int) (getIntent().getLongExtra("startDate", 19));

		flipViewGroup = (FlipViewGroup) findViewById(R.id.date_show);
		// The two pages hold startPage and one less: for startDate 14 they show 14 and 13.
		viewTop = (TextView) inflater.inflate(R.layout.just_text, null);
		viewTop.setText(startPage + "");
		viewBottom = (TextView) inflater.inflate(R.layout.just_text, null);
		viewBottom.setText((startPage - 1) + "");
		flipViewGroup.addFlipView(viewTop, viewBottom);
		flipViewGroup.startFlipping();

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.date_left);

		companyText = (TextView) findViewById(R.id.company);
		String org = OnBoardingApplication.app.getText(R.string.company)
				.toString();
		// Fills $var in the company string with the stored short enterprise name; a stored "-" or
		// a missing value yields an empty name.
		org = org
				.replace(
						"$var",
						(OnBoardingApplication.userSp.getString(
								"enterprise_short_name", "")
								.equalsIgnoreCase("-") ? "" : OnBoardingApplication.userSp
								.getString("enterprise_short_name", "")));
		companyText.setText(org);

		findViewById(R.id.date_bottom).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(DateActivity.this, BoardActivity.class);
						startActivity(intent);
						// BoardActivity opens on top with a slide-up animation; this activity is
						// not finished.
						overridePendingTransition(R.anim.slide_in_from_bottom,
								R.anim.slide_out_to_top);
					}
				});

		boardDate = (TextView) findViewById(R.id.board_date);

		// A fallback text stands in when available_date was never stored, and TimeUtil.dateString
		// formats the value before it replaces $var.
		boardDate
				.setText(getString(R.string.board_date).replace(
						"$var",
						TimeUtil.dateString(OnBoardingApplication.userSp
								.getString("available_date", "未知"))));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean kd = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog quitDialog = DialogMag.buildQuit2Dialog(this);
			quitDialog.show();
		} else {
			kd = super.onKeyDown(keyCode, event);
		}
		return kd;
	}

	/**
	 * Forwarded so the flip view can stop and restart together with the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		flipViewGroup.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		flipViewGroup.onResume();
	}
}
