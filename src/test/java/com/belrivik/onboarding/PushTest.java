/*
 * Tests MessageService's unread checks and the handling of push messages. setUp signs in as OB2027
 * and registers a local receiver for HAS_NEW_MSG that appends each hasNew flag to answers, so
 * tests count replies by list size. push() broadcasts a push carrying a message text under the
 * push permission and drains the main looper. onTop() fakes the foreground task so foreground and
 * background pushes can be told apart.
 */
package com.belrivik.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.belrivik.onboarding.activity.BoardActivity;
import com.belrivik.onboarding.activity.WelcomeActivity;
import com.belrivik.onboarding.service.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The unread check and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Holds each reply's hasNew flag in arrival order; it is a synchronized list because
	 * Boarding.waitFor polls it while broadcasts add to it.
	 */
	final List<Boolean> answers = Collections.synchronizedList(new ArrayList<Boolean>());

	@Before
	public void setUp() throws Exception {
		Boarding.server();
		Boarding.signIn("OB2027");
		LocalBroadcastManager.getInstance(OnBoardingApplication.app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				answers.add(intent.getBooleanExtra("hasNew", false));
			}
		}, new IntentFilter(BoardActivity.HAS_NEW_MSG));
	}

	static void showPoint() {
		// SHOW_POINT asks the running service for an immediate unread check.
		LocalBroadcastManager.getInstance(OnBoardingApplication.app).sendBroadcast(new Intent(BoardActivity.SHOW_POINT));
	}

	static void push(String action) {
		Intent push = new Intent(action).putExtra(JPushInterface.EXTRA_MESSAGE, "明天九点报到");
		OnBoardingApplication.app.sendBroadcast(push, Manifest.permission.JPUSH_MESSAGE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void onTop(String packageName) {
		// Only the package of topActivity changes between tests.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Top");
		ActivityManager manager = (ActivityManager) OnBoardingApplication.app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setTasks(Collections.singletonList(task));
	}

	@Test
	public void unreadIsAskedAtStartAtIntervalsAndOnShowPointUntilStopped() throws Exception {
		// startCommand makes the first check run at once, and OB2027 starts with unread messages,
		// so the first answer is true.
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		Boarding.waitFor(() -> answers.size() == 1);
		assertEquals(true, answers.get(0));

		// Once every message has been handed out, a check triggered by SHOW_POINT answers false.
		Boarding.handOutAllMessages();
		showPoint();
		Boarding.waitFor(() -> answers.size() == 2);
		assertEquals(false, answers.get(1));

		// Advancing the main looper by one CHECK_INTERVAL fires the periodic check, which gives
		// the third answer.
		shadowOf(Looper.getMainLooper()).idleFor(MessageService.CHECK_INTERVAL, TimeUnit.MILLISECONDS);
		Boarding.waitFor(() -> answers.size() == 3);

		// After destroy, neither SHOW_POINT nor a further interval may produce a reply; the sleep
		// and idle give any stray reply time to arrive before the count is held at three.
		service.destroy();
		showPoint();
		shadowOf(Looper.getMainLooper()).idleFor(MessageService.CHECK_INTERVAL, TimeUnit.MILLISECONDS);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, answers.size());
	}

	@Test
	public void messageInFrontAsksForUnreadWithoutANotification() throws Exception {
		// With this app on top, a received message only triggers an unread check and posts no
		// notification.
		onTop(OnBoardingApplication.app.getPackageName());
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED);
		Boarding.waitFor(() -> answers.size() == 1);
		service.destroy();
		NotificationManager notifications = (NotificationManager) OnBoardingApplication.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void messageInBackgroundPostsANotificationThatOpensTheApp() throws Exception {
		// With another package on top, the message becomes a notification carrying the push text
		// and the app's title; tapping it opens QuitActivity with from=FROM_NOTIFY, which then
		// moves on to WelcomeActivity.
		onTop("com.android.launcher");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED);
		NotificationManager notifications = (NotificationManager) OnBoardingApplication.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals("明天九点报到", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("入职助手", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(QuitActivity.FROM_NOTIFY, tap.getStringExtra("from"));
		Intent next = Boarding.started(Boarding.open(tap));
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void openedNotificationStartsTheBoard() {
		// Opening a push notification starts BoardActivity directly from the application context.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED);
		Intent next = shadowOf(OnBoardingApplication.app).getNextStartedActivity();
		assertEquals(BoardActivity.class.getName(), next.getComponent().getClassName());
	}
}
