/*
 * Checks the date screen's countdown under Robolectric. setUp builds a DateActivity whose
 * startDate extra is 12. One test drives the flip renderer frame by frame with a do-nothing GL10.
 * It records each text the front card shows, and expects the cards 12 down to 2 and then one
 * BoardActivity start. The other test expects a tap on the bottom view to open the board at once.
 */
package com.belrivik.onboarding.flip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belrivik.onboarding.Boarding;
import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.R;
import com.belrivik.onboarding.activity.BoardActivity;
import com.belrivik.onboarding.activity.DateActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The countdown. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {
	Activity date;

	@Before
	public void setUp() throws Exception {
		Boarding.server();
		Boarding.signIn("OB2027");
		Intent intent = new Intent(OnBoardingApplication.app, DateActivity.class).putExtra("startDate", 12L);
		date = Robolectric.buildActivity(DateActivity.class, intent).setup().get();
	}

	/** A GL10 whose every call does nothing, as no GL surface exists under Robolectric. */
	static GL10 gl() {
		// Methods returning int get 0 because a proxy that returns null for a primitive return
		// type throws NullPointerException.
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
	}

	@Test
	public void showsTheStartAndFlipsTenTimesThenOpensTheBoard() throws Exception {
		assertEquals("公司：贝瑞维克", ((TextView) date.findViewById(R.id.company)).getText().toString());
		assertEquals("入职日期：2099-09-01 星期二", ((TextView) date.findViewById(R.id.board_date)).getText().toString());

		FlipViewGroup flip = (FlipViewGroup) date.findViewById(R.id.date_show);
		TextView front = (TextView) flip.getChildAt(0);
		GL10 gl = gl();
		// Calls the renderer in GLSurfaceView's order: surface created, surface changed, then
		// frames.
		flip.renderer.onSurfaceCreated(gl, null);
		flip.renderer.onSurfaceChanged(gl, flip.getWidth(), flip.getHeight());
		List<String> shown = new ArrayList<String>(Arrays.asList(front.getText().toString()));
		for (int frame = 0; frame < 300 && shadowOf(date).peekNextStartedActivity() == null; frame++) {
			flip.renderer.onDrawFrame(gl);
			// Runs work posted to the main thread between frames, so text changes and the activity
			// start happen before the next check.
			shadowOf(Looper.getMainLooper()).idle();
			// A text is added only when it differs from the last one recorded, so repeated frames
			// of one card add nothing.
			if (!front.getText().toString().equals(shown.get(shown.size() - 1))) {
				shown.add(front.getText().toString());
			}
		}
		// Eleven texts: the starting 12 plus ten flips, ending at 2.
		assertEquals(Arrays.asList("12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2"), shown);
		assertEquals(BoardActivity.class.getName(), shadowOf(date).getNextStartedActivity().getComponent().getClassName());
		// Later frames keep the last card and open nothing more.
		for (int frame = 0; frame < 3; frame++) {
			flip.renderer.onDrawFrame(gl);
		}
		assertNull(shadowOf(date).getNextStartedActivity());
	}

	@Test
	public void tappingTheBottomOpensTheBoardAtOnce() {
		date.findViewById(R.id.date_bottom).performClick();
		assertEquals(BoardActivity.class.getName(), shadowOf(date).getNextStartedActivity().getComponent().getClassName());
	}
}
