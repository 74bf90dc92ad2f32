package com.adsmogo.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK's banner: an empty view that keeps its enabled flag and shows no ads.
 */
public class AdsMogoLayout extends LinearLayout {
	public boolean downloadIsShowDialog = false;

	public AdsMogoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setADEnable(boolean enable) {
		setEnabled(enable);
	}

	public static void clear() {
	}
}
