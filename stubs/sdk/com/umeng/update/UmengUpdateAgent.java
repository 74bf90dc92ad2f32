package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the update SDK's agent. There is no update server here, so update() posts the
 * time-out status (3) to the main thread, for the listener set by the time it runs.
 */
public class UmengUpdateAgent {
	private static final int STATUS_TIMEOUT = 3;
	private static UmengUpdateListener listener;

	/**
	 * Ignored here; the SDK's update check honours this setting.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * The context is ignored, and status 3 is reported on every call, even when online.
	 */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onUpdateReturned(STATUS_TIMEOUT, null);
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
