/*
 * Screen that sends computer power and volume commands. Each button press passes its command
 * constant, together with the delay text in the edit box, to ComputerControl.SendCommand. The
 * delay box also keeps ComputerControl.iDelayTime in step on every edit, falling back to 30.
 * Screen-on and vibration follow flags held on MobileControlerActivity.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.romotecontrol.func.ComputerControl;
import com.et.romotecontrol.func.RCInfoControl;
import com.umeng.analytics.MobclickAgent;

public class MCComputerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_computer);

		// Init runs after setContentView so that every findViewById lookup finds the inflated
		// layout.
		Init();

		// The display is kept on while this screen is visible, but only when the shared wake-up
		// setting is on.
		if (MobileControlerActivity.m_isWakeup) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void Init() {
		TextView txtTitle = (TextView) findViewById(R.id.title_name);
		txtTitle.setText("电脑遥控");

		Button btn = (Button) findViewById(R.id.main_btn_back);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(btnClickListener);

		// Only the connected case changes visibility; otherwise both bars keep the visibility the
		// layout gives them.
		if (RCInfoControl.strConnectState == RCInfoControl.STR_CONNSTATE_CONN) {
			LinearLayout linStateOn = (LinearLayout) findViewById(R.id.layout_stateon);
			LinearLayout linStateOff = (LinearLayout) findViewById(R.id.layout_stateoff);
			linStateOn.setVisibility(View.VISIBLE);
			linStateOff.setVisibility(View.GONE);
		}

		btn = (Button) findViewById(R.id.btn_shutdown);
		btn.setOnClickListener(btnClickListener);
		btn = (Button) findViewById(R.id.btn_restart);
		btn.setOnClickListener(btnClickListener);
		btn = (Button) findViewById(R.id.btn_layout);
		btn.setOnClickListener(btnClickListener);
		btn = (Button) findViewById(R.id.btn_sleep);
		btn.setOnClickListener(btnClickListener);
		btn = (Button) findViewById(R.id.btn_voiceup);
		btn.setOnClickListener(btnClickListener);
		btn = (Button) findViewById(R.id.btn_mutex);
		btn.setOnClickListener(btnClickListener);
		btn = (Button) findViewById(R.id.btn_voicedown);
		btn.setOnClickListener(btnClickListener);

		EditText mEditText = (EditText) findViewById(R.id.et_computer_delaytime);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any unusable text resolves to 30. Empty text is replaced by "30", a parse
				// failure such as "abc" lands in the catch, and the zero test catches "0". So "0"
				// gives 30, while "45" gives 45.
				String strTime = s.toString();
				Integer iTime = 30;
				if (strTime == null || strTime.length() <= 0) {
					strTime = "30";
				}
				try {
					iTime = Integer.parseInt(strTime);
					if (iTime == null || iTime == 0) {
						iTime = 30;
					}
				} catch (Exception e) {
					iTime = 30;
				}
				// This runs on every keystroke, so the shared delay always matches the latest
				// text.
				ComputerControl.iDelayTime = iTime;
			}
		});
		// The watcher is attached first, so setting the text fires onTextChanged once and runs the
		// stored delay through the same rules.
		mEditText.setText(ComputerControl.iDelayTime.toString());
	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			switch (btn.getId()) {
			case R.id.main_btn_back: {
				setResult(RESULT_OK);
				finish();
			}
				break;
			default: {
				OnClickConputerControl(v);
			}
			}
		}

	};

	private void OnClickConputerControl(View v) {
		// When the shared vibrate setting is on, the phone vibrates for 100 ms as press feedback
		// before any command is sent.
		if (MobileControlerActivity.m_isVibrate) {
			// 设置手机震动
			Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			vibrator.vibrate(100);
		}
		EditText mEditText = (EditText) findViewById(R.id.et_computer_delaytime);
		Button btn = (Button) v;
		switch (btn.getId()) {
		case R.id.btn_shutdown:
			// The raw box text is sent, not the parsed iDelayTime, so an empty box reaches
			// SendCommand as an empty string.
			ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_SHUTDOWN, mEditText.getText().toString());
			break;
		case R.id.btn_restart:
			ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_RESTART, mEditText.getText().toString());
			break;
		case R.id.btn_layout:
			ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_LAYOUT, mEditText.getText().toString());
			break;
		case R.id.btn_sleep:
			ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_SLEEP, mEditText.getText().toString());
			break;
		case R.id.btn_voicedown:
			ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_VOICEDOWN, mEditText.getText().toString());
			break;
		case R.id.btn_mutex:
			ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_MUTEXT, mEditText.getText().toString());
			break;
		case R.id.btn_voiceup:
			ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_VOICEUP, mEditText.getText().toString());
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Screen start and stop are reported to the Umeng analytics agent; keep the
		// onResume/onPause pair matched.
		MobclickAgent.onResume(this);
	}
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
