package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's agent: the app reports screen visits and location settings,
 * and nothing is kept or sent.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAutoLocation(boolean enable) {
	}
}
