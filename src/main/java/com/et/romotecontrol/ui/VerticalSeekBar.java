/*
 * Turns the framework seek bar on its side. Measure and size are swapped so the bar lays itself
 * out along the height, drawing is rotated, and touches are mapped from y to progress by hand.
 * Progress changes reach the caller's listener through a wrapper installed on the base class,
 * while start and stop of tracking are reported from onTouchEvent.
 */
package com.et.romotecontrol.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn and dragged vertically, its maximum at the top.
 */
public class VerticalSeekBar extends SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener mListener = null;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
		// The framework reports every progress change, setProgress included, through its own
		// listener; this one hands them on.
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mListener.onProgressChanged(VerticalSeekBar.this, progress, fromUser);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with width and height exchanged, then swapping the result, gives a tall view
		// for a bar that measures itself wide.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 after shifting by the height puts the bar's start at the bottom and its
		// end at the top. A point drawn at distance d along the bar lands at height getHeight() -
		// d.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null)
				mListener.onStartTrackingTouch(this);
			setPressed(true);
			SetProgressAt(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			SetProgressAt(event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (mListener != null)
				mListener.onStopTrackingTouch(this);
			break;
		}
		// Each event is claimed while enabled, so the rest of the gesture keeps coming here.
		return true;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The thumb is placed from the rotated size, so it is placed again for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	private void SetProgressAt(float y) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0)
			return;
		// The top of the padded track gives fraction 1 and the bottom gives 0. With top padding
		// 10, track height 200 and y 60, fraction is (200 - 50) / 200 = 0.75, so a max of 100 sets
		// 75. Points above or below the track clamp to max or 0.
		float fraction = (height - (y - getPaddingTop())) / height;
		setProgress(Math.max(0, Math.min(getMax(), Math.round(fraction * getMax()))));
	}
}
