/*
 * Tests BoardActivity's tabs, its start-up work, the paged message list, settings and log out.
 * setUp keeps the server handle so tests can poll server.registrations(), a map from device key to
 * registration fields, and signs in as OB2027 before each test. board() returns a created, started
 * and resumed BoardActivity. Tests wait with Boarding.waitFor because requests, fragment changes
 * and registrations finish after the triggering call returns.
 */
package com.belrivik.onboarding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivik.onboarding.Boarding;
import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.R;
import com.belrivik.onboarding.service.MessageService;
import com.belrivik.stub.BoardingServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The board, its messages and its settings. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	/**
	 * Kept so tests can watch registrations appear and disappear as the board registers and
	 * unregisters the device.
	 */
	BoardingServer server;

	@Before
	public void setUp() throws Exception {
		server = Boarding.server();
		Boarding.signIn("OB2027");
	}

	BoardActivity board() {
		return Robolectric.buildActivity(BoardActivity.class).setup().get();
	}

	/**
	 * Unlike HelpersTest.logged, this matches by prefix, so log lines with trailing details still
	 * count.
	 */
	static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(message)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each tab is a container, and its label is the main_botton_text view inside it.
	 */
	static TextView tabText(BoardActivity board, int tab) {
		return (TextView) board.findViewById(tab).findViewById(R.id.main_botton_text);
	}

	@Test
	public void tabsSwitchTitleFragmentsAndColours() throws Exception {
		BoardActivity board = board();
		TextView title = (TextView) board.findViewById(R.id.title_text);
		board.findViewById(R.id.setting).performClick();
		// Fragment transactions commit later, so the test waits for the hide before checking the
		// title and the tab colours.
		Boarding.waitFor(() -> board.messageFragment.isHidden());
		assertEquals("设置", title.getText().toString());
		assertFalse(board.settingFragment.isHidden());
		// The selected tab's label turns white while the other label stays #828282.
		assertEquals(Color.WHITE, tabText(board, R.id.setting).getCurrentTextColor());
		assertEquals(Color.parseColor("#828282"), tabText(board, R.id.message).getCurrentTextColor());

		board.findViewById(R.id.message).performClick();
		Boarding.waitFor(() -> board.settingFragment.isHidden());
		assertEquals("消息", title.getText().toString());
		assertFalse(board.messageFragment.isHidden());
		assertEquals(Color.WHITE, tabText(board, R.id.message).getCurrentTextColor());
	}

	@Test
	public void aRestoredBoardHoldsOneFragmentOfEachTab() throws Exception {
		// recreate() rebuilds the activity from saved state, and the content view must still hold
		// exactly two children, one per tab, with no duplicate added.
		BoardActivity board = Robolectric.buildActivity(BoardActivity.class).setup().recreate().get();
		assertEquals(2, ((ViewGroup) board.findViewById(R.id.content)).getChildCount());
	}

	@Test
	public void startsPushUpdateCheckRegistrationAndTheUnreadDot() throws Exception {
		// ANDROID_ID is fixed so the device key is predictable: tenant_id, app_code and ANDROID_ID
		// joined with underscores.
		Settings.Secure.putString(OnBoardingApplication.app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		BoardActivity board = board();
		Boarding.waitFor(() -> server.registrations().size() == 1);
		String device = "42_OB2027_9774d56d682e549c";
		assertEquals("OB2027", server.registrations().get(device).get("app_code"));
		assertTrue(logged("JPushInterface", "resumePush"));
		assertTrue(logged("JPushInterface", "setAliasAndTags " + device));
		assertTrue(logged("UmengUpdateAgent", "no new version"));

		Intent service = shadowOf(OnBoardingApplication.app).getNextStartedService();
		assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
		// The service intent the board started is run by hand, and its first check makes the
		// unread dot visible.
		ServiceController<MessageService> unread = Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
		View dot = board.findViewById(R.id.main_botton_img_red);
		Boarding.waitFor(() -> dot.getVisibility() == View.VISIBLE);
		// Once every message has been handed out, the next check finds none unread.
		Boarding.handOutAllMessages();
		LocalBroadcastManager.getInstance(OnBoardingApplication.app).sendBroadcast(new Intent(BoardActivity.SHOW_POINT));
		Boarding.waitFor(() -> dot.getVisibility() == View.INVISIBLE);
		unread.destroy();
	}

	@Test
	public void noRegistrationWhenReceivingIsOff() throws Exception {
		// With receiving off, the board still loads messages but registers nothing; the short
		// sleep gives a late registration time to show up.
		OnBoardingApplication.reciveSp.edit().putBoolean("recive", false).commit();
		BoardActivity board = board();
		ListView list = (ListView) board.findViewById(R.id.message_list);
		Boarding.waitFor(() -> list.getCount() > 0);
		Thread.sleep(200);
		assertTrue(server.registrations().isEmpty());
	}

	@Test
	public void messagesComeAPageAtATimeAndOpenInTheWebView() throws Exception {
		BoardActivity board = board();
		ListView list = (ListView) board.findViewById(R.id.message_list);
		// The first page holds 15 rows, and selecting the last row loads 5 more for 20; selecting
		// row 19 then finds nothing more, so a toast says so and the count stays at 20.
		Boarding.waitFor(() -> list.getCount() == 15);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("欢迎加入贝瑞维克", ((TextView) row.findViewById(R.id.message_title)).getText().toString());
		assertEquals("2026-11-11 星期三", ((TextView) row.findViewById(R.id.message_time)).getText().toString());
		assertEquals("【欢迎加入贝瑞维克】详情请点击查看。", ((TextView) row.findViewById(R.id.message_content)).getText().toString());

		list.setSelection(14);
		Boarding.waitFor(() -> list.getCount() == 20);
		list.setSelection(19);
		Boarding.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有更多消息了", ShadowToast.getTextOfLatestToast());
		assertEquals(20, list.getCount());

		// Clicking the 20th row opens WebViewActivity with that message's url, passed without a
		// scheme.
		shadowOf(list).performItemClick(19);
		Intent page = shadowOf(board).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("portal.example/messages/20", page.getStringExtra("url"));
	}

	@Test
	public void aFailedMessageRequestSaysSo() throws Exception {
		// Tenant 99 makes the message request fail, which must show the request-failed toast.
		OnBoardingApplication.userSp.edit().putString("tenant_id", "99").commit();
		board();
		Boarding.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请求失败，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShowTheUserAndSwitchMessagesOffAndOn() throws Exception {
		BoardActivity board = board();
		board.findViewById(R.id.setting).performClick();
		// The settings tab shows the signed-in user's name and company.
		assertEquals("林小雨", ((TextView) board.findViewById(R.id.user_name)).getText().toString());
		assertEquals("贝瑞维克信息技术有限公司", ((TextView) board.findViewById(R.id.user_company)).getText().toString());
		Boarding.waitFor(() -> server.registrations().size() == 1);

		CheckBox receive = (CheckBox) board.findViewById(R.id.recive_box);
		assertTrue(receive.isChecked());
		// Unticking unregisters the device and saves recive=false, and ticking again registers it
		// and saves true.
		receive.performClick();
		Boarding.waitFor(() -> server.registrations().isEmpty());
		assertFalse(OnBoardingApplication.reciveSp.getBoolean("recive", true));
		receive.performClick();
		Boarding.waitFor(() -> server.registrations().size() == 1);
		assertTrue(OnBoardingApplication.reciveSp.getBoolean("recive", false));
	}

	@Test
	public void settingsOpenTheOnboardingPage() throws Exception {
		BoardActivity board = board();
		// The page url is built from tenant_id 42 and app_code OB2027, and the title travels as a
		// string resource id.
		board.findViewById(R.id.user_content).performClick();
		Intent page = shadowOf(board).getNextStartedActivity();
		assertEquals("http://portal.example/onboarding/42/OB2027", page.getStringExtra("url"));
		assertEquals(R.string.user_content, page.getIntExtra("title", 0));
	}

	@Test
	public void logOutEndsAtVerificationWithNoUser() throws Exception {
		BoardActivity board = board();
		Boarding.waitFor(() -> server.registrations().size() == 1);
		// Log out must unregister the device, clear has_user_context, and return to verification
		// with CLEAR_TOP.
		board.findViewById(R.id.login_out).performClick();
		Intent next = Boarding.started(board);
		assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(server.registrations().isEmpty());
		assertFalse(OnBoardingApplication.userSp.getBoolean("has_user_context", false));
	}
}
