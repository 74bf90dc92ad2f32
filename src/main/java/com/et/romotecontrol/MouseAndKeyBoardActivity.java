/*
 * Turns touches on a touch pad area, two mouse buttons, a vertical wheel bar and two hold
 * checkboxes into mouse tasks. Each task is a ControlInfo with a type constant and a text
 * argument, pushed onto the shared MouseAndKeyboardTaskManager queue. onCreate fills the title and
 * connection banner first, then Setup builds three gesture detectors and sends each view's touches
 * to its own detector through one touch listener. Tap handlers uncheck a held checkbox after
 * sending a click, and the checkbox listener turns that uncheck into a button-release task, so a
 * tap also ends a hold.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.romotecontrol.func.MouseAndKeyboardControl;
import com.et.romotecontrol.func.MouseAndKeyboardTaskManager;
import com.et.romotecontrol.func.RCInfoControl;
import com.et.romotecontrol.ui.VerticalSeekBar;
import com.umeng.analytics.MobclickAgent;

public class MouseAndKeyBoardActivity extends Activity {

	/**
	 * Created in Setup, where the touch listener is also attached, so a view never hands its
	 * touches to a detector that is still null.
	 */
	private GestureDetector mGestureDetector = null;
	private GestureDetector mLeftMouseGestureDetector = null;
	private GestureDetector mRightMouseGestureDetector = null;

	/**
	 * Static so the static nested DefaultGestureListener can reach them; each onCreate overwrites
	 * them with this activity's checkboxes.
	 */
	private static CheckBox mCbLeft;
	private static CheckBox mCbRight;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mouseandkeyboard);
		UiInit();
		Setup();
	}

	public void Setup() {
		// 屏幕常亮功能
		if (MobileControlerActivity.m_isWakeup) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		mGestureDetector = new GestureDetector(this, new DefaultGestureListener());
		mLeftMouseGestureDetector = new GestureDetector(this, new LeftMouseDefaultGestureListener());
		mRightMouseGestureDetector = new GestureDetector(this, new RightMouseDefaultGestureListener());
		LinearLayout lineLayout = (LinearLayout) findViewById(R.id.mk_ll_mousetouch);
		lineLayout.setOnTouchListener(gestureTouchListener);
		Button btnLeft = (Button) this.findViewById(R.id.btn_mouse_left);
		btnLeft.setOnTouchListener(gestureTouchListener);
		Button btnRight = (Button) this.findViewById(R.id.btn_mouse_right);
		btnRight.setOnTouchListener(gestureTouchListener);

		// The wheel bar rests at 50, and seekBarChangeListener turns offsets from that point into
		// wheel steps.
		VerticalSeekBar seekBar = (VerticalSeekBar) findViewById(R.id.bt_music_vseekbar2);
		seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

		mCbLeft = (CheckBox) this.findViewById(R.id.leftBtnPressedCheck);
		mCbLeft.setOnCheckedChangeListener(onCheckBoxChanged);

		mCbRight = (CheckBox) this.findViewById(R.id.RightBtnPressedCheck);
		mCbRight.setOnCheckedChangeListener(onCheckBoxChanged);
	}

	public void UiInit() {
		TextView tv = (TextView) this.findViewById(R.id.title_name);
		tv.setText("鼠标键盘");
		Button btn = (Button) this.findViewById(R.id.main_btn_back);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(btnClickListener);

		// Shows the connected banner only when the shared state matches the connected constant;
		// otherwise the layout's default visibility stays.
		if (RCInfoControl.strConnectState == RCInfoControl.STR_CONNSTATE_CONN) {
			LinearLayout layoutStateOn = (LinearLayout) findViewById(R.id.layout_stateon);
			LinearLayout layoutStateOff = (LinearLayout) findViewById(R.id.layout_stateoff);
			layoutStateOn.setVisibility(View.VISIBLE);
			layoutStateOff.setVisibility(View.GONE);
		}
	}

	/**
	 * Checking a box sends a button-down task and unchecking sends a button-up task, so a checked
	 * box holds that mouse button on the remote side. It also fires when tap handlers call
	 * setChecked(false), which is how a tap releases a hold.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckBoxChanged = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int checkBoxId = buttonView.getId();
			switch (checkBoxId) {
				case R.id.leftBtnPressedCheck: {
					MouseAndKeyboardTaskManager.ControlInfo controlInfo = new MouseAndKeyboardTaskManager.ControlInfo();
					controlInfo.mMkInfo = "";
					if (isChecked)
						controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_LCLICKOWN;
					else
						controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_LCLICKUP;
					MouseAndKeyboardTaskManager.GetInstance().PushTask(controlInfo);
				}
				break;
				case R.id.RightBtnPressedCheck: {
					MouseAndKeyboardTaskManager.ControlInfo controlInfo = new MouseAndKeyboardTaskManager.ControlInfo();
					controlInfo.mMkInfo = "";
					if (isChecked)
						controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_RCLICKDOWN;
					else
						controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_RCLICKUP;
					MouseAndKeyboardTaskManager.GetInstance().PushTask(controlInfo);
				}
				break;
			}
		}
	};

	VerticalSeekBar.OnSeekBarChangeListener seekBarChangeListener = new VerticalSeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			// Snaps the bar back to the centre when the finger lifts, so it works like a
			// spring-return wheel.
			seekBar.setProgress(50);
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
			// Signed offset from centre: progress 57 sends "7" and progress 43 sends "-7", while
			// progress 50 gives 0 and sends nothing.
			Integer iSpaceProgress = progress - 50;
			if (iSpaceProgress != 0) {
				MouseAndKeyboardTaskManager.ControlInfo controlInfo = new MouseAndKeyboardTaskManager.ControlInfo();
				controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_WHEEL;
				controlInfo.mMkInfo = iSpaceProgress.toString();
				MouseAndKeyboardTaskManager.GetInstance().PushTask(controlInfo);
			}
		}
	};

	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			switch (btn.getId()) {
				case R.id.main_btn_back:
					// RESULT_OK is reported to the caller before the activity closes.
					MouseAndKeyBoardActivity.this.setResult(RESULT_OK);
					MouseAndKeyBoardActivity.this.finish();
					break;
				default:
					break;
			}
		}
	};

	private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Views other than the three routed ones return false. When the result is false,
			// Android also runs the view's own onTouchEvent, so buttons keep their normal pressed
			// handling.
			boolean result = false;
			switch (v.getId()) {
				case R.id.mk_ll_mousetouch:
					result = mGestureDetector.onTouchEvent(event);
					break;
				case R.id.btn_mouse_left:
					result = mLeftMouseGestureDetector.onTouchEvent(event);
					break;
				case R.id.btn_mouse_right:
					result = mRightMouseGestureDetector.onTouchEvent(event);
					break;
			}
			return result;
		}
	};

	/**
	 * Handles the touch pad area. Being static, it cannot see the activity instance, so it reads
	 * the static checkbox fields and checks them for null first.
	 */
	public static class DefaultGestureListener extends GestureDetector.SimpleOnGestureListener {

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// The cast drops fractions toward zero, so moves under one pixel on both axes send
			// nothing: distances 3.7 and -2.4 give "3,-2,0". GestureDetector reports these as the
			// movement since the previous scroll callback, taken as previous minus current
			// position.
			Integer dX = (int) distanceX;
			Integer dY = (int) distanceY;
			if (dX != 0 || dY != 0) {
				MouseAndKeyboardTaskManager.ControlInfo controlInfo = new MouseAndKeyboardTaskManager.ControlInfo();
				controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_MOVE;
				controlInfo.mMkInfo = dX.toString() + "," + dY.toString() + ",0";
				MouseAndKeyboardTaskManager.GetInstance().PushTask(controlInfo);
			}
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			MouseAndKeyboardTaskManager.ControlInfo controlInfo = new MouseAndKeyboardTaskManager.ControlInfo();
			controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_DLCLICK;
			controlInfo.mMkInfo = "";
			MouseAndKeyboardTaskManager.GetInstance().PushTask(controlInfo);
			// Unchecking sends the left button-up task through onCheckBoxChanged, so a held left
			// button is released after the click.
			if (mCbLeft != null && mCbLeft.isChecked()) {
				mCbLeft.setChecked(false);
			}
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			MouseAndKeyboardTaskManager.ControlInfo controlInfo = new MouseAndKeyboardTaskManager.ControlInfo();
			controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_LCLICK;
			controlInfo.mMkInfo = "";
			MouseAndKeyboardTaskManager.GetInstance().PushTask(controlInfo);
			if (mCbLeft != null && mCbLeft.isChecked()) {
				mCbLeft.setChecked(false);
			}
			return false;
		}
	}

	/**
	 * Handles the left button view. It reads mCbLeft without a null check; Setup assigns the
	 * checkbox and the detectors in the same call, before any touch reaches this listener.
	 */
	public class LeftMouseDefaultGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			MouseAndKeyboardTaskManager.ControlInfo controlInfo = new MouseAndKeyboardTaskManager.ControlInfo();
			controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_LCLICK;
			controlInfo.mMkInfo = "";
			MouseAndKeyboardTaskManager.GetInstance().PushTask(controlInfo);
			if (mCbLeft.isChecked()) {
				mCbLeft.setChecked(false);
			}
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			MouseAndKeyboardTaskManager.ControlInfo controlInfo = new MouseAndKeyboardTaskManager.ControlInfo();
			controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_DLCLICK;
			controlInfo.mMkInfo = "";
			MouseAndKeyboardTaskManager.GetInstance().PushTask(controlInfo);
			if (mCbLeft.isChecked()) {
				mCbLeft.setChecked(false);
			}
			return false;
		}
	}

	public class RightMouseDefaultGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			MouseAndKeyboardTaskManager.ControlInfo controlInfo = new MouseAndKeyboardTaskManager.ControlInfo();
			controlInfo.mType = MouseAndKeyboardControl.MK_MOUSE_RCLICK;
			controlInfo.mMkInfo = "";
			MouseAndKeyboardTaskManager.GetInstance().PushTask(controlInfo);
			if (mCbRight.isChecked()) {
				mCbRight.setChecked(false);
			}
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the lifecycle to the Umeng analytics agent, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
