/*
 * Exercises small helpers and the analytics hooks under Robolectric. It covers date formatting in
 * TimeUtil, density conversion and sleeping in Utils, and the screen-size bucket the application
 * computes. It also covers NetUtil's network check, alias validation, and the status codes on
 * failed HTTP calls. Last, it checks the log lines that analytics events and activity resume and
 * pause write under the "MobclickAgent" tag. Tests that reach the server or analytics call
 * Boarding.server() first, and the network test calls Boarding.freshNetUtil() before asking
 * NetUtil.getInstance.
 */
package com.belrivik.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.belrivik.onboarding.activity.BoardActivity;
import com.belrivik.onboarding.activity.VerificationActivity;
import com.belrivik.onboarding.analytics.Analytic;
import com.belrivik.onboarding.util.NetUtil;
import com.belrivik.onboarding.util.TimeUtil;
import com.belrivik.onboarding.util.Utils;
import com.belrivik.sdk.BelrivikException;
import com.belrivik.sdk.Version;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Analytics, and the helpers the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void dateStringShowsTodayAsTimeAndOtherDaysAsDateAndWeekday() throws Exception {
		// Today's date is taken at run time, so the same-day branch is hit on whichever day the
		// test runs.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("08:05", TimeUtil.dateString(today + " 08:05:00"));
		// Other days come out as date plus weekday, and 2026-11-11 falls on a Wednesday; the next
		// line shows that a slash-separated input without seconds is also accepted and comes back
		// with dashes.
		assertEquals("2026-11-11 星期三", TimeUtil.dateString("2026-11-11 09:01:00"));
		assertEquals("2019-03-01 星期五", TimeUtil.dateString("2019/03/01 10:00"));

		// In the boolean overload, a same-day time gives the clock time with true and the date
		// with false, while other days give the bare date.
		assertEquals("08:05", TimeUtil.dateString(today + " 08:05:00", true));
		assertEquals(today, TimeUtil.dateString(today + " 08:05:00", false));
		assertEquals("2019-03-01", TimeUtil.dateString("2019/03/01 10:00", true));

		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-17 08:05");
		assertEquals("2026/12/17 08:05", TimeUtil.dateString(date, "yyyy/MM/dd HH:mm"));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void dipsAndPixelsFollowTheDensity() {
		// hdpi has a scale of 1.5, so 3 dp is 4.5 px and is expected as 5; going back, 3 px is 3 /
		// 1.5 = 2.0 dp.
		assertEquals(5, Utils.DipToPixels(OnBoardingApplication.app, 3));
		assertEquals(2.0f, Utils.PixelsToDip(OnBoardingApplication.app, 3), 0.0001f);
		// RealSleep must block for at least the full 150 ms of wall-clock time.
		long start = System.currentTimeMillis();
		Utils.RealSleep(150);
		assertTrue(System.currentTimeMillis() - start >= 150);
	}

	@Test
	@Config(qualifiers = "w720dp-h360dp-land-xxhdpi")
	public void screenBucketGoesByTheShortSide() {
		// 720 dp at xxhdpi (scale 3) gives 1080 px of width, yet the bucket "o" follows from the
		// 360 dp short side.
		assertEquals(1080, OnBoardingApplication.screenwidth);
		assertEquals("o", OnBoardingApplication.screen_size);
	}

	@Test
	public void checkNetworkFollowsTheActiveNetwork() throws Exception {
		// NetUtil is set up fresh before it is asked; the default active network counts as
		// connected, and clearing it on the shadow ConnectivityManager turns checkNetwork false.
		Boarding.freshNetUtil();
		assertTrue(NetUtil.getInstance(OnBoardingApplication.app).checkNetwork());
		ConnectivityManager connectivity = (ConnectivityManager) OnBoardingApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(NetUtil.getInstance(OnBoardingApplication.app).checkNetwork());
	}

	@Test
	public void aliasTakesOnlyLettersDigitsIdeographsUnderscoreAndDash() {
		// SetAlias builds the alias from the tenant_id and app_code saved in userSp; "OB2027"
		// passes, but the space in "OB 2027" makes it return false.
		OnBoardingApplication.userSp.edit().putString("tenant_id", "42").putString("app_code", "OB2027").commit();
		assertTrue(OnBoardingApplication.SetAlias());
		OnBoardingApplication.userSp.edit().putString("app_code", "OB 2027").commit();
		assertFalse(OnBoardingApplication.SetAlias());
	}

	@Test
	public void failedRepliesCarryTheirStatus() throws Exception {
		// An unknown path on the server must surface as a BelrivikException with status 404, while
		// an unreachable port, where no reply arrives at all, yields -1.
		Boarding.server();
		try {
			OnBoardingApplication.http.get("http://" + OnBoardingApplication.boardingDomain
					+ "/RecruitOnboarding/7/IsHaveUnReadAppMessage?app_code=OB2027", true);
			fail();
		} catch (BelrivikException e) {
			assertEquals(404, e.getStatusCode());
		}
		try {
			OnBoardingApplication.http.delete("http://localhost:1/RecruitOnboarding/42/DeleteNotification", true);
			fail();
		} catch (BelrivikException e) {
			assertEquals(-1, e.getStatusCode());
		}
		assertEquals("2.050.5", Version.getVersion());
	}

	/**
	 * Needs an exact match on the message, and returns false when nothing has been logged under
	 * the tag.
	 */
	static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void eventsAndScreensAreReported() throws Exception {
		Boarding.server();
		// The one-argument form logs "onEvent name", and the two-argument form logs "name=value".
		Analytic.onAnalyticEvent("verify");
		Analytic.onAnalyticEvent("tab", "setting");
		assertTrue(logged("onEvent verify"));
		assertTrue(logged("onEvent tab=setting"));

		// setup() creates, starts and resumes the activity before pause() runs, so each activity
		// logs onResume and onPause under its simple class name.
		Robolectric.buildActivity(VerificationActivity.class).setup().pause();
		assertTrue(logged("onResume VerificationActivity"));
		assertTrue(logged("onPause VerificationActivity"));
		Robolectric.buildActivity(BoardActivity.class).setup().pause();
		assertTrue(logged("onResume BoardActivity"));
		assertTrue(logged("onPause BoardActivity"));
	}
}
