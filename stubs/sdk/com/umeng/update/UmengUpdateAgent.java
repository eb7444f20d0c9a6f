package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service, which can't be had here: an update check always finds
 * no update, and a listener, when set, is told so.
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(1, new UpdateResponse());
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
