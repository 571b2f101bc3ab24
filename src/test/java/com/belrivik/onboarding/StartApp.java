/*
 * Runs the app from its launcher intent the way the home screen would. It starts the server,
 * builds QuitActivity with ACTION_MAIN and CATEGORY_LAUNCHER, follows two hand-offs with
 * Boarding.next, and prints each screen's class with its visible texts, expecting to end on
 * VerificationActivity.
 */
package com.belrivik.onboarding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivik.onboarding.activity.VerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stand-in boarding server on a free local port, then the manifest's
 * launcher as the home screen starts it; prints each screen reached and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Boarding.server();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(QuitActivity.class, launch).setup().get();
		// The first hop reaches the splash and the second reaches verification.
		screen = Boarding.next(screen);
		print(screen);
		screen = Boarding.next(screen);
		print(screen);
		assertEquals(VerificationActivity.class, screen.getClass());
	}

	static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("screen: " + screen.getClass().getSimpleName() + texts);
	}

	/**
	 * Walks the view tree depth-first. Since isShown is false under any hidden ancestor, a hidden
	 * group's whole subtree is skipped, and empty texts are left out.
	 */
	static void collect(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
