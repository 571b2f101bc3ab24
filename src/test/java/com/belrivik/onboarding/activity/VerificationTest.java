/*
 * Covers verifying an app code, either typed or scanned as a QR code. typed() opens the code-entry
 * screen, enters the code and presses ok. verified() waits for the user summary to appear and
 * checks what was saved in userSp. okAfterStartDate() rewrites available_date and presses ok
 * again, returning the screen that gets started. The scan test drives CaptureActivity's camera
 * preview with NV21 frames built from QR codes.
 */
package com.belrivik.onboarding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivik.onboarding.Boarding;
import com.belrivik.onboarding.OnBoardingApplication;
import com.belrivik.onboarding.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Verifying a typed app code and a scanned QR code. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
	Activity verification;

	@Before
	public void setUp() throws Exception {
		Boarding.server();
		verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
	}

	/**
	 * Returns the entry screen right after ok is pressed; verification finishes later, so callers
	 * wait on its result.
	 */
	Activity typed(String code) throws Exception {
		verification.findViewById(R.id.my_code).performClick();
		Activity content = Boarding.next(verification);
		((EditText) content.findViewById(R.id.edit_my_code)).setText(code);
		content.findViewById(R.id.ok).performClick();
		return content;
	}

	static void verified(Activity content) throws Exception {
		TextView shown = (TextView) content.findViewById(R.id.show_my_code);
		// The summary shows name, company and job title, separated by blank lines.
		Boarding.waitFor(() -> shown.getText().length() > 0);
		assertEquals("林小雨\n\n贝瑞维克\n\nAndroid 开发工程师", shown.getText().toString());
		assertTrue(shown.isShown());
		// A successful check saves the code trimmed and upper-cased, the tenant_id, and
		// has_user_context.
		assertEquals("OB2027", OnBoardingApplication.userSp.getString("app_code", ""));
		assertEquals("42", OnBoardingApplication.userSp.getString("tenant_id", ""));
		assertTrue(OnBoardingApplication.userSp.getBoolean("has_user_context", false));
	}

	static String daysAhead(int days) {
		// The L suffix makes the product long, so the day count multiplied by 86400000 cannot
		// overflow int.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/**
	 * The ok button reads available_date when it is pressed, so one verified screen can be tried
	 * against several start dates.
	 */
	Intent okAfterStartDate(Activity content, String availableDate) {
		OnBoardingApplication.userSp.edit().putString("available_date", availableDate).commit();
		content.findViewById(R.id.ok).performClick();
		return shadowOf(content).getNextStartedActivity();
	}

	@Test
	public void typedCodeShowsTheUserThenOpensTheCountdownOrTheBoard() throws Exception {
		// Surrounding spaces and lower case must still verify.
		Activity content = typed(" ob2027 ");
		verified(content);
		// Three days to go: the eleven flips end on 14 - 11 = 3.
		Intent date = okAfterStartDate(content, daysAhead(3));
		assertEquals(DateActivity.class.getName(), date.getComponent().getClassName());
		assertEquals(14L, date.getLongExtra("startDate", 0));
		// A start at midnight today has passed.
		Intent board = okAfterStartDate(content, daysAhead(0));
		assertEquals(BoardActivity.class.getName(), board.getComponent().getClassName());
		// An empty available_date also leads to the board.
		assertEquals(BoardActivity.class.getName(), okAfterStartDate(content, "").getComponent().getClassName());
	}

	@Test
	public void unknownCodeShowsTheFailureToast() throws Exception {
		// An unknown code shows the failure toast and saves no user, so ok then starts nothing.
		Activity content = typed("NOPE42");
		Boarding.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(OnBoardingApplication.userSp.getBoolean("has_user_context", false));
		content.findViewById(R.id.ok).performClick();
		assertEquals(null, shadowOf(content).getNextStartedActivity());
	}

	@Test
	public void scannedCodeIsVerifiedAtOnce() throws Exception {
		// Registering camera 0 lets CaptureActivity open a camera.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		verification.findViewById(R.id.my_zxing).performClick();
		Intent scan = shadowOf(verification).getNextStartedActivityForResult().intent;
		CaptureActivity capture = (CaptureActivity) Boarding.open(scan);
		// surfaceCreated is called by hand to open the camera, and the frames are then sized to
		// its preview.
		capture.surfaceCreated(capture.previewView.getHolder());
		Camera.Size size = capture.camera.getParameters().getPreviewSize();

		// A blank frame decodes to nothing and leaves capture open, while a frame showing "ob2027"
		// finishes it with RESULT_OK.
		shadowOf(capture.camera).invokePreviewCallback(frame(null, size));
		assertFalse(capture.isFinishing());
		shadowOf(capture.camera).invokePreviewCallback(frame("ob2027", size));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Once the scan result is delivered back, verification opens the entry screen with code
		// OB2027 already upper-cased, and that screen verifies without any typing.
		shadowOf(verification).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		Intent content = shadowOf(verification).getNextStartedActivity();
		assertEquals("OB2027", content.getStringExtra("code"));
		verified(Boarding.open(content));
	}

	/** An NV21 preview frame: a QR code of the text on white, or white alone. */
	static byte[] frame(String text, Camera.Size size) throws Exception {
		// NV21 is a full-size Y plane followed by interleaved chroma at a quarter of the size
		// each, so the length is 1.5 times the pixels; 640x480 gives 307200 + 153600 = 460800
		// bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		if (text != null) {
			// The QR code is scaled to the frame size and drawn only into the Y plane, with 0 for
			// dark modules and 255 for light ones.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					nv21[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return nv21;
	}
}
