/*
 * Lets the user build a key combination by tapping on-screen key buttons, then hands the text back
 * to the screen that started this one. Init attaches one shared click listener to every button,
 * and the listener routes by view id. Confirm, Clear and Back each get their own case, and every
 * other registered button counts as a key. Each key tap appends that button's label to the rsText
 * field, joined by " + ". Clear drops the last segment, and Confirm returns the whole string. The
 * screen-on and vibration behaviour follows static flags read from MobileControlerActivity.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class MCKeyActivity extends Activity
{
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_keychoose);

		// Init must run after setContentView, because every findViewById call in it needs the
		// inflated layout_keychoose views.
		Init();

		// The flag is read only once, here at creation, so changing m_isWakeup while this screen
		// is open has no effect until it is created again.
		if (MobileControlerActivity.m_isWakeup)
		{
			// 保持屏幕常亮
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	// 设置触发的监听器
	private Button.OnClickListener btnClickListener = new Button.OnClickListener()
	{
		public void onClick(View v)
		{
			// The cast holds because Init registers this listener only on Button views.
			Button btnTmp = (Button) v;

			switch (btnTmp.getId())
			{
			case R.id.btn_key_Confirm:
				OnClickKeyConfirmControl(v);
				break;
			case R.id.btn_key_clear:
				OnClickKeyClearControl(v);
				break;
			case R.id.main_btn_back:
				// Back returns RESULT_OK with no data; only Confirm returns ACTIVITY_RESULT_KEY
				// with "keydata", so the caller can tell the two apart.
				setResult(Activity.RESULT_OK);
				finish();
				break;
			// Any registered id not matched above falls through to here and is treated as a key,
			// so a new key button only needs to be registered in Init.
			default:
				OnClickKeyControl(v);
				break;
			}
		}
	};

	/**
	 * Every id looked up here must exist in layout_keychoose, because findViewById returns null
	 * for a missing id and the following setOnClickListener call would then throw.
	 */
	private void Init()
	{
		((TextView) findViewById(R.id.title_name)).setText("快捷键设置");

		Button btnTmp = (Button) findViewById(R.id.main_btn_back);
		btnTmp.setVisibility(View.VISIBLE);
		btnTmp.setOnClickListener(btnClickListener);

		// 设置快捷键按钮的触发
		btnTmp = (Button) findViewById(R.id.btn_key_clear);
		btnTmp.setOnClickListener(btnClickListener);

		// Confirm is registered like the keys but handled by its own case in the listener; every
		// button registered after it goes to OnClickKeyControl.
		btnTmp = (Button) findViewById(R.id.btn_key_Confirm);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_F1);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_F2);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_F3);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_F4);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_F5);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_F6);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_F7);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_F8);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_F9);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_1);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_2);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_3);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_4);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_5);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_6);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_7);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_8);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_9);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_0);
		btnTmp.setOnClickListener(btnClickListener);

		btnTmp = (Button) findViewById(R.id.btn_key_Q);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_W);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_E);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_R);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_T);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Y);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_U);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_I);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_O);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_P);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_A);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_S);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_D);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_F);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_G);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_H);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_J);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_K);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_L);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Enter);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Z);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_X);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_C);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_V);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_B);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_N);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_M);
		btnTmp.setOnClickListener(btnClickListener);

		btnTmp = (Button) findViewById(R.id.btn_key_Up);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_PageUp);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Ctrl);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Shift);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Alt);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Space);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Home);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_End);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Left);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Down);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Right);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_PageDown);
		btnTmp.setOnClickListener(btnClickListener);
		btnTmp = (Button) findViewById(R.id.btn_key_Point);
		btnTmp.setOnClickListener(btnClickListener);
	}

	/**
	 * 删除快捷键设置中的最后一个按键
	 * @param v
	 */
	private void OnClickKeyClearControl(View v)
	{
		EditText text = (EditText) findViewById(R.id.rsText);
		String strValue = text.getText().toString();

		// An empty field has nothing to remove, so the method returns without touching the text.
		if (0 == strValue.length())
		{
			return;
		}
		else
		{
			String str_temp = "";
			// All spaces are stripped before splitting on '+'. The loop then rebuilds every
			// segment except the last, re-inserting " + " between them. For example, "Ctrl + Shift
			// + A" becomes "Ctrl+Shift+A", which splits into [Ctrl, Shift, A] and is rebuilt as
			// "Ctrl + Shift".
			strValue = strValue.replace(" ", "");
			String[] arry = strValue.split("\\+");
			// With a single key such as "A", the array has length 1 and the loop never runs, so
			// the field is cleared to an empty string.
			for (int i = 0; i < arry.length - 1; i++)
			{
				if (0 == i)
				{
					str_temp = arry[i];
				}
				else
				{
					str_temp += " + ";
					str_temp += arry[i];
				}
			}
			text.setText(str_temp);
		}
	}

	/**
	 * 确认快捷键设置
	 * @param v
	 */
	private void OnClickKeyConfirmControl(View v)
	{
		EditText text = (EditText) findViewById(R.id.rsText);
		String strValue = text.getText().toString();

		// An empty combination is refused with a toast, and the activity stays open so the user
		// can keep choosing keys.
		if (0 == strValue.length())
		{
			Toast.makeText(this, "请设置快捷键", Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			// 将快捷键内容返回给调用者
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("keydata", strValue);
			intent.putExtras(bundle);
			// ACTIVITY_RESULT_KEY marks a confirmed shortcut; the caller reads it under the
			// "keydata" key.
			setResult(MobileControlerActivity.ACTIVITY_RESULT_KEY, intent);
			finish();
		}
	}

	/**
	 * 设置快捷键
	 * @param v
	 */
	private void OnClickKeyControl(View v)
	{
		// 获取振动服务
		if (true == MobileControlerActivity.m_isVibrate)
		{
			// Vibration happens before the label check below, so a button with an empty label
			// still vibrates even though it adds nothing.
			Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			myVibrator.vibrate(100);
		}

		Button btnTmp = (Button) v;
		String strText = (String) btnTmp.getText();
		if (0 == strText.length())
		{
			// A button with an empty label leaves the field unchanged.
			return;
		}
		else
		{
			EditText text = (EditText) findViewById(R.id.rsText);
			String strValue = text.getText().toString();
			// The first key is written without a separator, and each later key is preceded by " +
			// ". For example, tapping Ctrl then A yields "Ctrl", then "Ctrl + A". This is the same
			// separator that OnClickKeyClearControl splits on.
			if (0 == strValue.length())
			{
				strValue = strText;
			}
			else
			{
				strValue += " + ";
				strValue += strText;
			}
			text.setText(strValue);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The MobclickAgent resume call is paired with the pause call in onPause, so both
		// lifecycle methods must keep their calls for session tracking to stay balanced.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
