package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the JPush push service's client library, which cannot be had here. It keeps the
 * members the app calls and only records them in the log (tag "JPushInterface"); no push server is
 * reached. Push broadcasts carry the ACTION_* actions below and are sent with the app's
 * JPUSH_MESSAGE permission, as the push service would send them.
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static final String TAG = "JPushInterface";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void resumePush(Context context) {
		Log.d(TAG, "resumePush");
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		Log.d(TAG, "setAliasAndTags " + alias + " " + tags);
	}
}
