/*
 * Routes broadcasts from the JPush library by their action. A custom message either signals the
 * running app through a local broadcast or, when the app is in the background, becomes a
 * status-bar notification. Opening a JPush notification launches BoardActivity. The notification
 * built here targets QuitActivity with a from_notify extra, so tapping it enters the app through
 * that launcher screen.
 */
package com.belrivik.onboarding;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.belrivik.onboarding.activity.BoardActivity;

public class MyReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// Foreground is judged by OnBoardingApplication, which compares the top task's
			// activity class name with the package name. Listeners registered for show_point on
			// the local manager receive show=true.
			if(OnBoardingApplication.isRunningForeground()){
				Intent i=new Intent("show_point");
				i.putExtra("show", true);
				LocalBroadcastManager.getInstance(OnBoardingApplication.app).sendBroadcast(i);
			}else{
				showNotification(context, bundle.getString(JPushInterface.EXTRA_MESSAGE));
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, BoardActivity.class);
			// A receiver's context is not an Activity, so starting an activity from it needs the
			// new-task flag.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	private void showNotification(Context context,String message){
		NotificationManager nManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,OnBoardingApplication.app.getString(R.string.app_name),System.currentTimeMillis());
		// Auto-cancel removes the entry when it is tapped. The fixed id 0 passed to notify below
		// makes each new message replace the previous one.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;			
		notification.defaults =Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS =5000; 
		Intent notificationIntent = new Intent(context,QuitActivity.class);
		notificationIntent.putExtra("from", "from_notify");
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,notificationIntent, 0);
		notification.setLatestEventInfo(context,OnBoardingApplication.app.getString(R.string.app_name),
	        		message,contentItent);
		nManager.notify(0, notification);
	}
}
