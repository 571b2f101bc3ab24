/*
 * Hosts the main screen after onboarding: a bottom bar with two tabs that switch between a message
 * fragment and a settings fragment inside R.id.content, plus a red dot driven by local broadcasts.
 * onCreate builds both fragments once and keeps the settings one hidden. It also starts
 * MessageService, checks for an app update and resumes push delivery. Tab clicks go through
 * setBottom, which restyles the bar and swaps which fragment is shown. The receiver is registered
 * at the end of onCreate and removed in onDestroy.
 */
package com.belrivik.onboarding.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.R;
import com.belrivik.onboarding.analytics.AnalyticBaseFragmentActivity;
import com.belrivik.onboarding.fragment.MessageFragment;
import com.belrivik.onboarding.fragment.SettingFragment;
import com.belrivik.onboarding.service.MessageService;
import com.belrivik.onboarding.util.DialogMag;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class BoardActivity extends AnalyticBaseFragmentActivity {
	RelativeLayout messageLayout, settingLayout;
	TextView titleView;
	MessageFragment messageFragment;
	SettingFragment settingFragment;
	/**
	 * Holds only the most recent transaction; each use begins a new one because a committed
	 * transaction cannot be committed again.
	 */
	FragmentTransaction ft;
	/**
	 * Red dot on the bottom bar; only the receiver below changes its visibility.
	 */
	ImageView pointView;
	public final static String HAS_NEW_MSG = "has_new_msg";
	public final static String SHOW_POINT = "show_point";
	MessageService service;
	/**
	 * Listens for local broadcasts with action HAS_NEW_MSG; the boolean extra "hasNew", false when
	 * absent, shows or hides the dot, and INVISIBLE keeps the dot's space in the layout.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean hasNew = intent.getBooleanExtra("hasNew", false);
			if (hasNew) {
				pointView.setVisibility(View.VISIBLE);
			} else {
				pointView.setVisibility(View.INVISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		// The fragments are made anew below, so saved ones are not restored beside them.
		super.onCreate(null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.board_layout);

		// The update check runs on any network, not only Wi-Fi; the automatic popup is turned off,
		// and the listener shows the dialog itself.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateResponse) {
				// Only status 0 leads to a dialog; every other status is ignored.
				switch (updateStatus) {
				case 0: 
					UmengUpdateAgent.showUpdateDialog(BoardActivity.this,updateResponse);
					break;
				}
			}
		});

		JPushInterface.resumePush(this);

		messageLayout = (RelativeLayout) findViewById(R.id.message);
		settingLayout = (RelativeLayout) findViewById(R.id.setting);
		pointView = (ImageView) findViewById(R.id.main_botton_img_red);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.message);
		// Both fragments go into the same container in one transaction, message visible and
		// settings hidden, so later tab switches only toggle visibility and each fragment keeps
		// its views.
		ft = getSupportFragmentManager()
				.beginTransaction();
		messageFragment = MessageFragment.newInstance(new Bundle());
		settingFragment = SettingFragment.newInstance(new Bundle());
		ft.add(R.id.content, messageFragment);
		ft.add(R.id.content, settingFragment);
		ft.attach(messageFragment);
		ft.attach(settingFragment);
		ft.show(messageFragment);
		ft.hide(settingFragment);
		ft.commit();

		// Runs on each creation of this screen; startService on a service that is already running
		// does not create a second instance.
		Intent it = new Intent(this, MessageService.class);
		startService(it);

		messageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setBottom(1);
			}
		});

		settingLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setBottom(2);
			}
		});

		OnBoardingApplication.SetAlias();
		// Notifications are added on a separate thread, and only when the stored "recive" flag is
		// true; it reads as true when it was never saved.
		if (OnBoardingApplication.reciveSp.getBoolean("recive", true)) {
			new Thread() {

				@Override
				public void run() {
					super.run();
					OnBoardingApplication.addNotification();
				}
			}.start();
		}
		// Registered on the application-wide LocalBroadcastManager; onDestroy unregisters the same
		// receiver, and the two calls must stay paired so it does not outlive the activity.
		LocalBroadcastManager.getInstance(OnBoardingApplication.app)
				.registerReceiver(receiver, new IntentFilter(HAS_NEW_MSG));
	}

	/**
	 * Switches tabs: 1 selects messages and 2 selects settings, restyling both buttons, icons,
	 * text colors and the title. Any other value changes nothing, and the transaction begun for it
	 * is left uncommitted.
	 */
	void setBottom(int i) {
		ft = getSupportFragmentManager()
				.beginTransaction();
		switch (i) {
		case 1:
			titleView.setText(R.string.message);
			messageLayout.setBackgroundResource(R.drawable.bottom_btn_down);
			settingLayout.setBackgroundResource(R.drawable.bottom_btn);
			messageLayout.findViewById(R.id.main_botton_img)
					.setBackgroundResource(R.drawable.message);
			settingLayout.findViewById(R.id.main_botton_img)
					.setBackgroundResource(R.drawable.setting_down);
			((TextView) (messageLayout.findViewById(R.id.main_botton_text)))
					.setTextColor(Color.WHITE);
			((TextView) (settingLayout.findViewById(R.id.main_botton_text)))
					.setTextColor(Color.parseColor("#828282"));
			ft.show(messageFragment);
			ft.hide(settingFragment);
			ft.commit();
			break;
		case 2:
			titleView.setText(R.string.setting);
			messageLayout.setBackgroundResource(R.drawable.bottom_btn);
			settingLayout.setBackgroundResource(R.drawable.bottom_btn_down);
			messageLayout.findViewById(R.id.main_botton_img)
					.setBackgroundResource(R.drawable.message_down);
			settingLayout.findViewById(R.id.main_botton_img)
					.setBackgroundResource(R.drawable.setting);
			((TextView) (messageLayout.findViewById(R.id.main_botton_text)))
					.setTextColor(Color.parseColor("#828282"));
			((TextView) (settingLayout.findViewById(R.id.main_botton_text)))
					.setTextColor(Color.WHITE);
			ft.hide(messageFragment);
			ft.show(settingFragment);
			ft.commit();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(OnBoardingApplication.app)
				.unregisterReceiver(receiver);
	}

	/**
	 * Back opens the quit dialog and returns false without calling super, so the default back
	 * handling does not finish this activity; other keys go to the superclass.
	 */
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

}
