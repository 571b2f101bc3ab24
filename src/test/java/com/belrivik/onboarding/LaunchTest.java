/*
 * Drives the launch path through QuitActivity as the launcher and exit point, WelcomeActivity as
 * the splash, and the routing after a saved user is reverified. setUp starts the server before
 * every test. splash() builds WelcomeActivity and returns the intent Boarding.started reports for
 * it, and tests read the next screen and its extras from that intent.
 */
package com.belrivik.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.belrivik.onboarding.activity.BoardActivity;
import com.belrivik.onboarding.activity.DateActivity;
import com.belrivik.onboarding.activity.VerificationActivity;
import com.belrivik.onboarding.activity.WelcomeActivity;
import com.belrivik.onboarding.service.MessageService;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launch and splash, and quit. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		Boarding.server();
	}

	/**
	 * Returns the intent that WelcomeActivity starts once it has been created, started and
	 * resumed.
	 */
	static Intent splash() throws Exception {
		return Boarding.started(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
	}

	@Test
	public void shortcutIsAskedForOncePerInstall() throws Exception {
		// Two setups of WelcomeActivity must broadcast INSTALL_SHORTCUT only once in total, and
		// that shortcut must target QuitActivity.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		int asked = 0;
		for (Intent broadcast : shadowOf(OnBoardingApplication.app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
				asked++;
				Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				assertEquals(QuitActivity.class.getName(), target.getComponent().getClassName());
			}
		}
		assertEquals(1, asked);
	}

	@Test
	public void backToTheLauncherClosesItInsteadOfOpeningWelcomeAgain() throws Exception {
		ActivityController<QuitActivity> launcher = Robolectric.buildActivity(QuitActivity.class).setup();
		// The launcher hands off straight to WelcomeActivity.
		assertEquals(WelcomeActivity.class.getName(), Boarding.started(launcher.get()).getComponent().getClassName());
		// Back on WelcomeActivity brings the launcher to the front again.
		launcher.pause().stop().restart().resume();
		// When the launcher returns to the front it finishes itself and starts nothing further.
		assertTrue(launcher.get().isFinishing());
		assertNull(shadowOf(launcher.get()).getNextStartedActivity());
	}

	@Test
	public void savedUserIsReverifiedOntoTheCountdownOrTheBoard() throws Exception {
		Boarding.signIn("OB2027");
		Intent next = splash();
		assertEquals(DateActivity.class.getName(), next.getComponent().getClassName());
		// OB2027 starts on 2099-09-01: the eleven flips end on the days left.
		assertEquals(11 + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 9, 1)), next.getLongExtra("startDate", 0));

		// OB2019 gets no countdown and goes straight to the board.
		Boarding.signIn("OB2019");
		assertEquals(BoardActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void failedReverificationAsksForACodeAgain() throws Exception {
		Boarding.signIn("OB2027");
		// Swapping the saved code for one the server rejects makes reverification fail.
		OnBoardingApplication.userSp.edit().putString("app_code", "WITHDRAWN").commit();
		assertEquals(VerificationActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void backAsksAndYesQuitsThroughQuitActivity() throws Exception {
		Activity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
		// Back is fed to onKeyDown, which is expected to raise a confirm dialog rather than close
		// the screen.
		verification.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Yes starts QuitActivity with quit=true and FLAG_ACTIVITY_CLEAR_TOP, so the screens
		// stacked above it are cleared.
		Intent quit = Boarding.started(verification);
		assertTrue(quit.getBooleanExtra("quit", false));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, quit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Given the quit extra, QuitActivity stops MessageService and finishes without starting
		// another screen.
		Activity quitActivity = Boarding.open(quit);
		assertTrue(quitActivity.isFinishing());
		assertEquals(MessageService.class.getName(),
				shadowOf(OnBoardingApplication.app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(quitActivity).getNextStartedActivity());
	}
}
