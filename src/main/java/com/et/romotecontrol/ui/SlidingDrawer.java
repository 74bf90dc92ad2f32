/*
 * Keeps touches on the handle's own buttons away from the drawer's dragging. Set the ids first,
 * then the listener and the handle's layout. On each ACTION_DOWN the point is tested against the
 * visible buttons, and the answer, held in mTouchOnOthers, decides the rest of that gesture.
 */
package com.et.romotecontrol.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The framework's drawer, whose handle also holds playback buttons: a touch that lands on one of
 * them goes to that button, any other touch on the handle opens or closes the drawer.
 */
public class SlidingDrawer extends android.widget.SlidingDrawer {
	private int[] mHandleOthersId = new int[0];
	private View mHandleOut = null;
	private boolean mTouchOnOthers = false;

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetHandleOthersId(int[] handleOthersId) {
		mHandleOthersId = handleOthersId;
	}

	/**
	 * Works on the ids last given to SetHandleOthersId. With the starting empty array no listener
	 * is set.
	 */
	public void SetBtnListener(View.OnClickListener listener) {
		for (int id : mHandleOthersId)
			findViewById(id).setOnClickListener(listener);
	}

	public void SetHandleOutLayout(int id) {
		mHandleOut = findViewById(id);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The whole gesture stays with the button its first touch landed on.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			mTouchOnOthers = IsOnHandleOthers((int) event.getX(), (int) event.getY());
		if (mTouchOnOthers)
			return false;
		return super.onInterceptTouchEvent(event);
	}

	private boolean IsOnHandleOthers(int x, int y) {
		// Until SetHandleOutLayout has been called, no touch counts as on a button, so the drawer
		// takes every touch.
		if (mHandleOut == null)
			return false;
		Rect rect = new Rect();
		for (int id : mHandleOthersId) {
			View btn = mHandleOut.findViewById(id);
			if (btn == null || btn.getVisibility() != View.VISIBLE)
				continue;
			btn.getDrawingRect(rect);
			// The drawing rect is in the button's own coordinates. Moving it into the drawer's
			// coordinates matches it to the x and y of the event this view received.
			offsetDescendantRectToMyCoords(btn, rect);
			if (rect.contains(x, y))
				return true;
		}
		return false;
	}
}
