/*
 * Shows a remote-control screen for a desktop video player and turns button taps into player or
 * system commands. onCreate inflates the layout, then Init wires the player spinner, the control
 * buttons and the sliding drawer, and InitSupplyTool adds the touch-pad gesture detector and the
 * system volume buttons. The chosen player index lives in the static MovieControl.iCurSelected and
 * is saved through ConfigDao under "movie_lastchoose", so the choice survives restarts. Every
 * click except Back goes to OnClickMoviceControl, which sends a MovieControl command for the
 * selected player or a ComputerControl command. onResume and onPause report the session to
 * MobclickAgent.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.et.romotecontrol.dao.ConfigDao;
import com.et.romotecontrol.func.ComputerControl;
import com.et.romotecontrol.func.MovieControl;
import com.et.romotecontrol.func.RCInfoControl;
import com.et.romotecontrol.ui.SlidingDrawer;
import com.umeng.analytics.MobclickAgent;

public class MCMovieActivity extends Activity {
	/**
	 * 手势处理器
	 */
	private GestureDetector mGestureDetector = null;
	
	/**
	 * 滑动OnTouch
	 */
	private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Defaults to true so that touches on any other view, such as the content layout, are
			// consumed without reaching the gesture detector.
			boolean bRet = true;
			switch (v.getId()) {
			case R.id.supplytool_mousetouch:
				// The detector is created in InitSupplyTool; until then the touch is simply
				// consumed.
				if (mGestureDetector != null)
				{
					bRet = mGestureDetector.onTouchEvent(event);
				}
				break;

			}
			return bRet;
		}
	};
	
	/**
	 * While the drawer is open, the rows holding the self-setup, open-app and close buttons are
	 * hidden (INVISIBLE keeps their space) and the handle shows the "down" image; the close
	 * listener below must undo exactly these steps.
	 */
	SlidingDrawer.OnDrawerOpenListener mOnDrawerOpenListener = new SlidingDrawer.OnDrawerOpenListener() {
		public void onDrawerOpened() {
			Button btn = (Button) findViewById(R.id.btn_selfsetup);
			LinearLayout layParent = (LinearLayout) btn.getParent();
			layParent.setVisibility(View.INVISIBLE);
			btn = (Button) findViewById(R.id.btn_openapp);
			layParent = (LinearLayout) btn.getParent();
			layParent.setVisibility(View.INVISIBLE);
			btn = (Button) findViewById(R.id.btn_close);
			layParent = (LinearLayout) btn.getParent();
			layParent.setVisibility(View.INVISIBLE);
			Button btnHandle = (Button) findViewById(R.id.handleBtn);
			btnHandle.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.slider_handler_down));
		}
	};
	SlidingDrawer.OnDrawerCloseListener mOnDrawerCloseListener = new SlidingDrawer.OnDrawerCloseListener() {
		public void onDrawerClosed() {
			Button btn = (Button) findViewById(R.id.btn_selfsetup);
			LinearLayout layParent = (LinearLayout) btn.getParent();
			layParent.setVisibility(View.VISIBLE);
			btn = (Button) findViewById(R.id.btn_openapp);
			layParent = (LinearLayout) btn.getParent();
			layParent.setVisibility(View.VISIBLE);
			btn = (Button) findViewById(R.id.btn_close);
			layParent = (LinearLayout) btn.getParent();
			layParent.setVisibility(View.VISIBLE);
			Button btnHandle = (Button) findViewById(R.id.handleBtn);
			btnHandle.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.slider_handler));
		}
	};

	/**
	 * setContentView has to come before Init and InitSupplyTool, because both look up views by id.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_moiveplayer);

		Init();
		InitSupplyTool();
		// The keep-screen-on choice is read from a static flag on MobileControlerActivity, so it
		// applies only when this screen is created.
		if (MobileControlerActivity.m_isWakeup) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

	}

	private void Init() {
		TextView tv = (TextView) findViewById(R.id.title_name);
		tv.setText("视频遥控");

		Button btnBack = (Button) findViewById(R.id.main_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(btnClickListener);
		// When the shared connection state equals the connected constant, the "on" status bar is
		// shown and the "off" one is removed from layout; otherwise the layout's defaults stay.
		if (RCInfoControl.strConnectState == RCInfoControl.STR_CONNSTATE_CONN) {
			LinearLayout layoutStateOn = (LinearLayout) findViewById(R.id.layout_stateon);
			LinearLayout layoutStateOff = (LinearLayout) findViewById(R.id.layout_stateoff);
			layoutStateOn.setVisibility(View.VISIBLE);
			layoutStateOff.setVisibility(View.GONE);
		}
		// The saved index is a string and is parsed as an int; with nothing stored, the default
		// "0" selects the first player in the list.
		String strLastMovieChoose = new ConfigDao(this).GetConfigInfo(
				"movie_lastchoose", "0");
		MovieControl.iCurSelected = Integer.parseInt(strLastMovieChoose);

		Spinner spin = (Spinner) findViewById(R.id.spinner_player);
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this,
				R.layout.layout_spin_selfitem, MovieControl.GetListControl());
		spinAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The listener is set before setSelection, so restoring the saved index also triggers
		// onItemSelected, which writes the same index back to config.
		spin.setAdapter(spinAdapter);
		spin.setOnItemSelectedListener(spinnerOnItemSelListener);
		spin.setSelection(MovieControl.iCurSelected);

		Button btnSetup = (Button) findViewById(R.id.btn_voiceup);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_quickleft);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_playstop);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_quickright);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_voicedown);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_openapp);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_pre);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_next);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_mutex);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_screenon);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_close);
		btnSetup.setOnClickListener(btnClickListener);
		btnSetup = (Button) findViewById(R.id.btn_selfsetup);
		btnSetup.setOnClickListener(btnClickListener);

		SlidingDrawer mDownSlidingDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		// These six ids, and the same click listener the buttons use, are handed to the drawer.
		int arrayBtnId[] = new int[] { R.id.btn_pre, R.id.btn_playstop,
				R.id.btn_next, R.id.btn_voicedown, R.id.btn_voiceup,
				R.id.btn_mutex };
		mDownSlidingDrawer.SetHandleOthersId(arrayBtnId);
		mDownSlidingDrawer.SetBtnListener(btnClickListener);
		mDownSlidingDrawer.setOnDrawerOpenListener(mOnDrawerOpenListener);
		mDownSlidingDrawer.setOnDrawerCloseListener(mOnDrawerCloseListener);
		mDownSlidingDrawer.SetHandleOutLayout(R.id.layouthandle);

	}
	
	public void InitSupplyTool(){
		// The gesture listener is the one used by MouseAndKeyBoardActivity, so this touch pad
		// handles gestures the same way as that screen.
		mGestureDetector = new GestureDetector(this, new MouseAndKeyBoardActivity.DefaultGestureListener());
		// Both the content area and the touch pad use gestureTouchListener, but only the touch
		// pad's id is routed to the detector.
		LinearLayout layout = (LinearLayout) findViewById(R.id.content);
		layout.setOnTouchListener(gestureTouchListener);
		layout = (LinearLayout) findViewById(R.id.supplytool_mousetouch);
		layout.setOnTouchListener(gestureTouchListener);

		Button btn = (Button) findViewById(R.id.btn_sys_voiceup);
		btn.setOnClickListener(btnClickListener);
		btn = (Button) findViewById(R.id.btn_sys_mutex);
		btn.setOnClickListener(btnClickListener);
		btn = (Button) findViewById(R.id.btn_sys_voicedown);
		btn.setOnClickListener(btnClickListener);
	}

	private AdapterView.OnItemSelectedListener spinnerOnItemSelListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Spinner spin = (Spinner) findViewById(R.id.spinner_player);
			// The position is read back from the spinner and stored both in the static field and
			// in config, so later screens and later launches see the same player.
			MovieControl.iCurSelected = spin.getSelectedItemPosition();
			ConfigDao configDao = new ConfigDao(MCMovieActivity.this);
			configDao.SetConfigInfo("movie_lastchoose",
					String.valueOf(MovieControl.iCurSelected));
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The cast assumes every view using this listener is a Button.
			Button btn = (Button) arg0;
			switch (btn.getId()) {
			case R.id.main_btn_back:
				// RESULT_OK is returned to the caller before the activity closes.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				OnClickMoviceControl(arg0);
				break;
			}

		}
	};

	private void OnClickMoviceControl(View arg0) {
		Spinner spin = (Spinner) findViewById(R.id.spinner_player);
		// For an ArrayAdapter the item id is the position, so this equals the spinner index; with
		// the third player selected, iSelectItem is 2.
		int iSelectItem = (int) spin.getSelectedItemId();

		// Each control press gives a 100 ms vibration when the global vibrate setting is on,
		// including the self-setup button.
		if (MobileControlerActivity.m_isVibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(100);
		}

		Button btn = (Button) arg0;
		switch (btn.getId()) {
		case R.id.btn_voicedown:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_VOICEDOWN);
			break;
		case R.id.btn_mutex:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_MUTEX);
			break;
		case R.id.btn_voiceup:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_VOICEUP);
			break;
		case R.id.btn_selfsetup:
			Intent intent = new Intent(MCMovieActivity.this,
					MCMoiveSelfSetupActivity.class);
			// Opens the self-setup screen with request code 0.
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_openapp:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_OPENWINDOW);
			break;
		case R.id.btn_close:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_CLOSEWINDOW);
			break;
		case R.id.btn_pre:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_PRE);
			break;
		case R.id.btn_playstop:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_PLAYPAUSE);
			break;
		case R.id.btn_next:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_NEXT);
			break;
		case R.id.btn_quickleft:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_QUCIKLEFT);
			break;
		case R.id.btn_screenon:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_SCREENON);
			break;
		case R.id.btn_quickright:
			MovieControl.SendMoviceCommand(iSelectItem,
					MovieControl.PLAYER_FUN_QUICKRIGHT);
			break;
		// The three system buttons send ComputerControl commands with the argument "0" and do not
		// use the selected player.
		case R.id.btn_sys_voiceup:
			ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_VOICEUP,
					"0");
			break;
		case R.id.btn_sys_mutex:
			ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_MUTEXT,
					"0");
			break;
		case R.id.btn_sys_voicedown:
			ComputerControl.SendCommand(
					ComputerControl.COMPUTER_TYPE_VOICEDOWN, "0");
			break;
		}
	}

	@Override
	public void onResume() {
		// Each lifecycle override calls super first and then reports to MobclickAgent, so every
		// resume is matched by a pause.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
