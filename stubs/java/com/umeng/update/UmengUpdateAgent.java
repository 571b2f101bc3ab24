package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Umeng's update service, which cannot be had here. An update check always answers,
 * on the main thread, that there is no new version (status 1) to the listener set at that time;
 * status 0 (a new version) never comes, so no update dialog is shown.
 */
public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	private static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "no new version");
				if (listener != null) {
					listener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
