package com.belrivik.onboarding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belrivik.onboarding.entity.UserLoginData;
import com.belrivik.onboarding.util.NetUtil;
import com.belrivik.stub.BoardingServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.codehaus.jettison.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Test helpers: the stand-in boarding server, started once per test JVM before anything reads
 * connect.Constants, and ways to follow the app from screen to screen.
 */
public class Boarding {
	private static BoardingServer server;

	/** The server with its data file freshly loaded, the app pointed at it. */
	public static BoardingServer server() throws Exception {
		if (server == null) {
			server = new BoardingServer(new File("stubs/boarding-data.json"));
			OnBoardingApplication.boardingDomain = "localhost:" + server.start(0);
		}
		server.load();
		return server;
	}

	/** Runs the main looper until the condition holds, giving background work time. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the activity to start another screen, and returns the intent. */
	public static Intent started(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Waits for the activity to start another screen, and builds that screen as Android would. */
	public static Activity next(Activity from) throws Exception {
		return open(started(from));
	}

	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Lets NetUtil's singleton, which keeps the first Application of the test JVM, take this
	 * test's one, as each process on a device has its own.
	 */
	public static void freshNetUtil() throws Exception {
		Field instance = NetUtil.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Has the server hand out every message of OB2027, which leaves none unread. */
	public static void handOutAllMessages() throws Exception {
		OnBoardingApplication.http.get("http://" + OnBoardingApplication.boardingDomain
				+ "/RecruitOnboarding/42/GetAppMessages?app_code=OB2027&page_number=1&page_size=20", true);
	}

	/** Saves the user of a known app code, as a verification would. */
	public static void signIn(String code) throws Exception {
		JSONObject user = new JSONObject(new String(Files.readAllBytes(new File("stubs/boarding-data.json").toPath()), "UTF-8"))
				.getJSONObject("app_codes").getJSONObject(code).getJSONObject("user");
		UserLoginData data = new UserLoginData();
		data.fromJson(user);
		data.setAppCode(code);
		OnBoardingApplication.updataUserSp(data);
	}
}
