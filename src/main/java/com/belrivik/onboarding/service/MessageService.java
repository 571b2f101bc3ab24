package com.belrivik.onboarding.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.activity.BoardActivity;
import com.belrivik.onboarding.connect.Constants;
import com.belrivik.sdk.BelrivikException;
import com.belrivik.sdk.Configuration;

import java.text.MessageFormat;

/**
 * 未读消息检查：启动时、每隔一段时间、收到 "show_point" 时询问服务器是否有未读消息，
 * 并以 BoardActivity.HAS_NEW_MSG 广播 "hasNew"。
 */
public class MessageService extends Service {
	public static final long CHECK_INTERVAL = 60 * 1000;
	private Handler handler = new Handler();

	private Runnable timedCheck = new Runnable() {
		@Override
		public void run() {
			checkUnread();
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	/**
	 * MyReceiver sends "show_point" when a push message arrives while the app is in front.
	 */
	private BroadcastReceiver showPointReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkUnread();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		LocalBroadcastManager.getInstance(OnBoardingApplication.app)
				.registerReceiver(showPointReceiver, new IntentFilter(BoardActivity.SHOW_POINT));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(timedCheck);
		timedCheck.run();
		return START_STICKY;
	}

	/**
	 * Asks off the main thread; a failed request sends nothing.
	 */
	private void checkUnread() {
		new Thread() {
			@Override
			public void run() {
				String url = MessageFormat.format(Constants.ISHAVEUNREADAPPMESSAGE, Configuration.getScheme(),
						OnBoardingApplication.userSp.getString("tenant_id", ""),
						OnBoardingApplication.userSp.getString("app_code", ""));
				try {
					String reply = OnBoardingApplication.http.get(url, true);
					Intent intent = new Intent(BoardActivity.HAS_NEW_MSG);
					intent.putExtra("hasNew", "true".equalsIgnoreCase(reply.trim()));
					LocalBroadcastManager.getInstance(OnBoardingApplication.app).sendBroadcast(intent);
				} catch (BelrivikException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(timedCheck);
		LocalBroadcastManager.getInstance(OnBoardingApplication.app).unregisterReceiver(showPointReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
