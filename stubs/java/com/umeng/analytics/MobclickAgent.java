// Stand-in for Umeng analytics' MobclickAgent: sends nothing; it records each page, session and event call in the log (tag MobclickAgent).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;
	private static boolean activityDurationTrack = true;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * The flag is stored but never read, so onResume and onPause log either way; in Umeng, false
	 * stops the automatic counting of activity pages.
	 */
	public static void openActivityDurationTrack(boolean track) {
		activityDurationTrack = track;
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		Log.d(TAG, "onEvent " + eventId + " " + values);
	}
}
