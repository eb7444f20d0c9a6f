package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push-message SDK, which can't be had here: the calls the app makes do
 * nothing, and no push message ever arrives.
 */
public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
