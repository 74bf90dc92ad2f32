package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the feedback SDK: there is no feedback server here, so opening feedback only logs
 * that it was asked for.
 */
public class UMFeedbackService {
	/**
	 * Does nothing here; the SDK uses it to alert on new developer replies.
	 */
	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void setGoBackButtonVisible() {
	}

	public static void openUmengFeedbackSDK(Context context) {
		Log.i("UMFeedbackService", "feedback asked for");
	}
}
