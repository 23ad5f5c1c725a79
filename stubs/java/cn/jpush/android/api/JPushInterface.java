// Stand-in for JPush's JPushInterface: no push server is reached; it records the push state the app sets (debug mode, started, alias, stopped) and logs each call.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPushInterface";
	private static boolean debugMode;
	private static boolean initialized;
	private static boolean stopped;
	private static String alias;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		initialized = true;
		Log.d(TAG, "init");
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		Log.d(TAG, "setAlias " + newAlias);
		// Succeeds at once on the calling thread; real JPush answers asynchronously.
		if (callback != null)
			callback.gotResult(0, newAlias, null);
	}

	public static void resumePush(Context context) {
		stopped = false;
		Log.d(TAG, "resumePush");
	}

	public static void stopPush(Context context) {
		stopped = true;
		Log.d(TAG, "stopPush");
	}

	public static boolean isPushStopped(Context context) {
		return stopped || !initialized;
	}

	public static void onResume(Context context) {
		if (debugMode)
			Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		if (debugMode)
			Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
