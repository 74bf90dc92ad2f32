/*
 * Presentation remote screen: it sets the title, shows the connected panel when RCInfoControl
 * reports a connection, and sends one PPTControl command per button, with an optional 100 ms
 * vibration first. Touches on the supplytool_mousetouch pad go to a GestureDetector driven by
 * MouseAndKeyBoardActivity.DefaultGestureListener, and the system volume panel is hidden.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.romotecontrol.func.PPTControl;
import com.et.romotecontrol.func.RCInfoControl;
import com.umeng.analytics.MobclickAgent;

public class MCPPTActivity extends Activity {
	/**
	 * Created in InitSupplyToolNoSys; onTouch checks it for null before use.
	 */
	private GestureDetector mGestureDetector = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ppt);
		
		Init();
		InitSupplyToolNoSys();

		//判断屏幕是否常亮
  		if (MobileControlerActivity.m_isWakeup)
  		{
  			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  		}
	}


	private void Init()
	{
		// 设置布局和主面板标题
		TextView tvtitle = (TextView) findViewById(R.id.title_name);
		tvtitle.setText("PPT遥控");

		// 设置返回键
		Button btnBack = (Button) findViewById(R.id.main_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(btnClickListener);
		
		// 设置连接成功的信息
		// 成功
		if (RCInfoControl.strConnectState == RCInfoControl.STR_CONNSTATE_CONN)
		{
			// The panels are switched only in the connected state; otherwise the layout's own
			// visibility stays.
			LinearLayout linearLayoutStateOn = (LinearLayout) findViewById(R.id.layout_stateon);
			LinearLayout linearLayoutStateOff = (LinearLayout) findViewById(R.id.layout_stateoff);
			linearLayoutStateOn.setVisibility(View.VISIBLE);
			linearLayoutStateOff.setVisibility(View.GONE);
		}
		
		// 添加
	    Button btnPlay = (Button) findViewById(R.id.btn_ppt_play);
	    btnPlay.setOnClickListener(btnClickListener);
	    
	    Button btnStop = (Button) findViewById(R.id.btn_ppt_stop);
	    btnStop.setOnClickListener(btnClickListener);
	    
	    Button btnPre = (Button) findViewById(R.id.btn_ppt_pre);
	    btnPre.setOnClickListener(btnClickListener);
	    
	    Button btnNext = (Button) findViewById(R.id.btn_ppt_next);
	    btnNext.setOnClickListener(btnClickListener);
	    
	    Button btnFirst = (Button) findViewById(R.id.btn_ppt_first);
	    btnFirst.setOnClickListener(btnClickListener);
	    
	    Button btnEnd = (Button) findViewById(R.id.btn_ppt_end);
	    btnEnd.setOnClickListener(btnClickListener);
	}

	/**
	 * Both the content area and the touch pad share one listener, but only the touch pad forwards
	 * events to the detector.
	 */
	public void InitSupplyToolNoSys()
	{
		// 处理触摸板手势
		mGestureDetector = new GestureDetector(this, new MouseAndKeyBoardActivity.DefaultGestureListener());
		LinearLayout layoutSupplyTool = (LinearLayout)findViewById(R.id.content);
		layoutSupplyTool.setOnTouchListener(gestureTouchListener);
		
		// 触摸板手势事件
		LinearLayout layoutMouseTouch = (LinearLayout) findViewById(R.id.supplytool_mousetouch);
		layoutMouseTouch.setOnTouchListener(gestureTouchListener);
		
		// 不显示系统音量控制
		LinearLayout layoutSysVoice = (LinearLayout)findViewById(R.id.supply_tool_sysvolume);
		layoutSysVoice.setVisibility(View.GONE);
	}
	
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button)v;
			switch (btn.getId()) {
				case R.id.main_btn_back :{
					MCPPTActivity.this.setResult(RESULT_OK);
					MCPPTActivity.this.finish();
					break;
				}
				default: {
					OnClickPPTControl(v);
					break;
				}
			}
		}
	};
	
	private void OnClickPPTControl(View v){		
		// Vibration comes before the command and applies to every button except back.
		if (MobileControlerActivity.m_isVibrate)
		{
			Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(100);
		}
		
		Button btn = (Button)v;
		switch (btn.getId()) {
		case R.id.btn_ppt_pre:
			// 上一页
			PPTControl.SendCommand(PPTControl.PPT_PLAYER_FUN.FUN_PRE);
			break;
		case R.id.btn_ppt_play:
			// 播放
			PPTControl.SendCommand(PPTControl.PPT_PLAYER_FUN.FUN_PALY);
			break;
		case R.id.btn_ppt_next:
			// 下一页
			PPTControl.SendCommand(PPTControl.PPT_PLAYER_FUN.FUN_NEXT);
			break;
		case R.id.btn_ppt_first:
			// 放映首页
			PPTControl.SendCommand(PPTControl.PPT_PLAYER_FUN.FUN_PRE_HOME);
			break;
		case R.id.btn_ppt_stop:
			// 停止
			PPTControl.SendCommand(PPTControl.PPT_PLAYER_FUN.FUN_STOP);
			break;
		case R.id.btn_ppt_end:
			// 放映末页
			PPTControl.SendCommand(PPTControl.PPT_PLAYER_FUN.FUN_NEXT_END);
			break;
		}
	}
	
    // 触摸板响应
	private View.OnTouchListener gestureTouchListener = new View.OnTouchListener(){
        public boolean onTouch(View v, MotionEvent event)
        {
        	// Defaults to true, so touches on the content area are consumed without reaching the
        	// detector; for the pad the detector's return value is used.
        	boolean bRet = true;
        	switch (v.getId()) {
    		case R.id.supplytool_mousetouch:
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
	 * onResume and onPause report to MobclickAgent in matching pairs.
	 */
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	  
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);	
	}
}
