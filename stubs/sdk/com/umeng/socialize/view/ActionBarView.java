package com.umeng.socialize.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the share SDK's share bar: an empty view.
 */
public class ActionBarView extends LinearLayout {
	public ActionBarView(Context context, String descriptor) {
		super(context);
	}

	public android.view.View getErrorView() {
		return null;
	}
}
