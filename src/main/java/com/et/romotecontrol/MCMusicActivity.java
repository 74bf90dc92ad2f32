/*
 * Remote-control screen for a music player on a connected computer. Each playback button sends a
 * MusicControl command tagged with the player chosen in a spinner, and the three system buttons
 * send volume commands through ComputerControl. The chosen index lives in the static
 * MusicControl.iCurSelected. It is restored from ConfigDao key "music_lastchoose" when the screen
 * is built, and saved again whenever the spinner selection changes. Opening the sliding drawer
 * hides three button rows, and closing it shows them again. Returning from the self-setup screen
 * rebuilds the spinner list.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.et.romotecontrol.dao.ConfigDao;
import com.et.romotecontrol.func.ComputerControl;
import com.et.romotecontrol.func.MusicControl;
import com.et.romotecontrol.func.RCInfoControl;
import com.et.romotecontrol.ui.SlidingDrawer;
import com.umeng.analytics.MobclickAgent;

public class MCMusicActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_musicplayer);
		// Init and InitSupplyTool look up views by id, so they must run after setContentView has
		// inflated the layout.
		Init();
		InitSupplyTool();
		// The wake-up preference is a static flag read once here, so changing it later does not
		// affect an open screen.
		if(MobileControlerActivity.m_isWakeup==true)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	private void Init()
	{
		TextView textTitle = (TextView)findViewById(R.id.title_name);
		textTitle.setText("音乐遥控");
		
		Button btnBack = (Button)findViewById(R.id.main_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(btnClickListener);
		
		// Only when this matches the connected constant is the "on" state layout shown; otherwise
		// the layout's default visibility is left untouched.
		if(RCInfoControl.strConnectState==RCInfoControl.STR_CONNSTATE_CONN)
		{
			LinearLayout layoutStateOn =(LinearLayout)findViewById(R.id.layout_stateon);
			LinearLayout layoutStateOff = (LinearLayout)findViewById(R.id.layout_stateoff);
			layoutStateOn.setVisibility(View.VISIBLE);
			layoutStateOff.setVisibility(View.GONE);
		}
		
		//设置上次的音乐操作
		ConfigDao configdao = new ConfigDao(MCMusicActivity.this);
		// Integer.parseInt throws NumberFormatException if the stored value is not numeric, which
		// would abort onCreate. A missing key yields "0", the first player.
		String strLastMusciChoose = configdao.GetConfigInfo("music_lastchoose","0");
		// iCurSelected must be set before setSelection below reads it to restore the last choice.
		MusicControl.iCurSelected = Integer.parseInt(strLastMusciChoose);
		//加载ListControl到spinner_player
		Spinner spin = (Spinner)findViewById(R.id.spinner_player);
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this,R.layout.layout_spin_selfitem, MusicControl.GetListControl());
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(spinAdapter);
        // The listener is attached before setSelection, so restoring the choice also reaches
        // onItemSelected, which saves the same value again.
        spin.setOnItemSelectedListener(spinnerMusicOnItemSelListener);
        spin.setSelection(MusicControl.iCurSelected);
        
        //响应音乐播放器按钮消息
        Button btnVoiceUp = (Button)findViewById(R.id.btn_voiceup);
        btnVoiceUp.setOnClickListener(btnClickListener);
        Button btnPre = (Button)findViewById(R.id.btn_pre);
        btnPre.setOnClickListener(btnClickListener);
        
        Button btnPlayStop = (Button)findViewById(R.id.btn_playstop);
        btnPlayStop.setOnClickListener(btnClickListener);
        Button btnNext = (Button)findViewById(R.id.btn_next);
        btnNext.setOnClickListener(btnClickListener);
        
        Button btnVoiceDown = (Button)findViewById(R.id.btn_voicedown);
        btnVoiceDown.setOnClickListener(btnClickListener);
        Button btnShutdown = (Button)findViewById(R.id.btn_shutdown);
        btnShutdown.setOnClickListener(btnClickListener);
        
        Button btnStartApp = (Button)findViewById(R.id.btn_openapp);
        btnStartApp.setOnClickListener(btnClickListener);
        Button btnVoiceMute = (Button)findViewById(R.id.btn_voicemutex);
        btnVoiceMute.setOnClickListener(btnClickListener);
        
        Button btnSelfSetup = (Button)findViewById(R.id.btn_selfsetup);
        btnSelfSetup.setOnClickListener(btnClickListener);
        
        SlidingDrawer slidingDrawer = (SlidingDrawer)findViewById(R.id.slidingdrawer);
        // These six playback buttons, together with the shared click listener, are handed to the
        // drawer, so their clicks still go through btnClickListener.
        int nHandle[]={ R.id.btn_pre,R.id.btn_playstop,R.id.btn_next,
           		 R.id.btn_voicedown,R.id.btn_voiceup,R.id.btn_voicemutex};
        slidingDrawer.SetHandleOthersId(nHandle);
        slidingDrawer.SetBtnListener(btnClickListener);
        slidingDrawer.setOnDrawerOpenListener(mOnDrawerOpenListener);
        slidingDrawer.setOnDrawerCloseListener(mOnDrawerCloseListener);
        slidingDrawer.SetHandleOutLayout(R.id.layouthandle);
	}
	
	public  void InitSupplyTool()
    {
		// The detector is created here and stays null until this method runs, which is why the
		// touch listener checks for null.
		mGestureDetector = new GestureDetector(this,new MouseAndKeyBoardActivity.DefaultGestureListener());  
		LinearLayout layoutGesture = (LinearLayout)findViewById(R.id.content);
		// The content layout shares the listener but falls into its default branch, so its touches
		// are consumed without reaching the detector.
		layoutGesture.setOnTouchListener(gestureTouchListener);
		
		LinearLayout supplyTool =(LinearLayout)findViewById(R.id.supplytool_mousetouch);
		supplyTool.setOnTouchListener(gestureTouchListener);
		
		Button btnVoiceUp = (Button)findViewById(R.id.btn_sys_voiceup);
		btnVoiceUp.setOnClickListener(btnClickListener);
		
		Button btnMutex = (Button)findViewById(R.id.btn_sys_mutex);
		btnMutex.setOnClickListener(btnClickListener);
		
		Button btnVoiceDown = (Button)findViewById(R.id.btn_sys_voicedown);
		btnVoiceDown.setOnClickListener(btnClickListener);
    }	
	
	SlidingDrawer.OnDrawerOpenListener mOnDrawerOpenListener=new SlidingDrawer.OnDrawerOpenListener() {
		// INVISIBLE hides the three rows but keeps their space, so the surrounding layout does not
		// shift while the drawer is open.
		public void onDrawerOpened() {
			Button btn = (Button)findViewById(R.id.btn_selfsetup);
    		LinearLayout layParent = (LinearLayout)btn.getParent();
    		layParent.setVisibility(View.INVISIBLE);
    		
    		btn = (Button)findViewById(R.id.btn_openapp);
    		layParent = (LinearLayout)btn.getParent();
    		layParent.setVisibility(View.INVISIBLE);
    		
    		btn = (Button)findViewById(R.id.btn_shutdown);
    		layParent = (LinearLayout)btn.getParent();
    		layParent.setVisibility(View.INVISIBLE);
    		
			Button btnHandle= (Button)findViewById(R.id.handleBtn);
			btnHandle.setBackgroundDrawable(getResources().getDrawable(R.drawable.slider_handler_down));
		}
	}; 
	
	SlidingDrawer.OnDrawerCloseListener mOnDrawerCloseListener = new SlidingDrawer.OnDrawerCloseListener() {
		// Mirrors the open listener exactly: the same three parent rows become visible and the
		// handle gets its normal drawable back.
		public void onDrawerClosed() {
			Button btn = (Button)findViewById(R.id.btn_selfsetup);
    		LinearLayout layParent = (LinearLayout)btn.getParent();
    		layParent.setVisibility(View.VISIBLE);
    		
    		btn = (Button)findViewById(R.id.btn_openapp);
    		layParent = (LinearLayout)btn.getParent();
    		layParent.setVisibility(View.VISIBLE);
    		
    		btn = (Button)findViewById(R.id.btn_shutdown);
    		layParent = (LinearLayout)btn.getParent();
    		layParent.setVisibility(View.VISIBLE);
			
			Button btnHandle= (Button)findViewById(R.id.handleBtn);
			btnHandle.setBackgroundDrawable(getResources().getDrawable(R.drawable.slider_handler));
		}
	};	
	
	
//===============================================
//以下为 一些点击事件。触摸事件、回调函数
//===============================================   
	
    private GestureDetector mGestureDetector=null;
    private OnTouchListener gestureTouchListener = new View.OnTouchListener(){
        public boolean onTouch(View v, MotionEvent event) 
        {
        	// Returning true tells Android the touch was consumed, so the touched view receives
        	// the rest of the gesture.
        	boolean bRet=true;
        	switch(v.getId())
        	{
        		// Only the mouse-touch area feeds events to the gesture detector; its return value
        		// decides whether the touch counts as handled.
        		case R.id.supplytool_mousetouch:
        		{
        			if(mGestureDetector!=null)
        			{
        				bRet = mGestureDetector.onTouchEvent(event);
        			}
        		}break;
        		default:
        		{
        			bRet=true;
        		}
        	}
        	return bRet;
        }
    };
    
    private OnItemSelectedListener spinnerMusicOnItemSelListener = new OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Spinner spin = (Spinner)findViewById(R.id.spinner_player);
			// The position is read from the spinner rather than arg2; both refer to the same
			// selection. It is persisted as a string, so the next onCreate restores it.
			MusicControl.iCurSelected = spin.getSelectedItemPosition();
			
			//保存当前的控件
			ConfigDao saveConfigState = new ConfigDao(MCMusicActivity.this);
			saveConfigState.SetConfigInfo("music_lastchoose",String.valueOf(MusicControl.iCurSelected));
			return ;
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			return ;
		}
    	
    };
    
    private OnClickListener btnClickListener = new OnClickListener(){
		public void onClick(View arg0) 
		{
			Button btn = (Button)arg0;
			// The back button closes the screen with RESULT_OK. Every other button, including
			// those registered through the drawer, goes to OnClickMusicControl.
			switch(btn.getId())
			{
				case R.id.main_btn_back:
				{
					setResult(RESULT_OK);
					finish();
				}break;
				default:
				{
					OnClickMusicControl(arg0);
				}
			}
		}
    };
    
	private void OnClickMusicControl(View arg0) 
	{
		Spinner spin = (Spinner)findViewById(R.id.spinner_player);
		// For an ArrayAdapter the item id equals its position, so with a selection at index 2 this
		// yields 2. That is the same index as iCurSelected.
		int iSelectItem = (int)spin.getSelectedItemId();
		
		if(MobileControlerActivity.m_isVibrate)
		{
			Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 100 ms before any command is sent, including for the self-setup button.
			v.vibrate(100);
		}
		Button btn = (Button)arg0;
		Intent it;
		// Each code is sent together with the selected spinner index.
		switch(btn.getId())
		{
			case R.id.btn_shutdown:
			{
				MusicControl.SendMusicCommand(iSelectItem, MusicControl.MUSIC_PLAYER_FUN.FUN_SHUTDOWN);
			}break;
			case R.id.btn_voicedown:
			{
				MusicControl.SendMusicCommand(iSelectItem, MusicControl.MUSIC_PLAYER_FUN.FUN_VOICEDOWN);
			}break;
			case R.id.btn_voiceup:
			{
				MusicControl.SendMusicCommand(iSelectItem, MusicControl.MUSIC_PLAYER_FUN.FUN_VOICEUP);
			}break;
			case R.id.btn_selfsetup:
			{
				it = new Intent(MCMusicActivity.this, MCMusicSelfSetupActivity.class);
				// Request code 0 is not checked in onActivityResult, which handles every returning
				// result the same way.
				it.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivityForResult(it, 0);
			}break;
			case R.id.btn_openapp:
			{
				 MusicControl.SendMusicCommand(iSelectItem, MusicControl.MUSIC_PLAYER_FUN.FUN_OPENAPP);
			}break;
			case R.id.btn_pre:
			{
				 MusicControl.SendMusicCommand(iSelectItem, MusicControl.MUSIC_PLAYER_FUN.FUN_PRE);
			}break;
			case R.id.btn_playstop:
			{
				 MusicControl.SendMusicCommand(iSelectItem, MusicControl.MUSIC_PLAYER_FUN.FUN_PLAYPAUSE);
			}break;
			case R.id.btn_next:
			{
				 MusicControl.SendMusicCommand(iSelectItem, MusicControl.MUSIC_PLAYER_FUN.FUN_NEXT);
			}break;
			case R.id.btn_voicemutex:
			{
				 MusicControl.SendMusicCommand(iSelectItem, MusicControl.MUSIC_PLAYER_FUN.FUN_MUTEX);
			}break;
			case R.id.btn_sys_voiceup:
			{
				 // System volume commands carry a fixed "0" argument and ignore the selected
				 // player, unlike the MusicControl commands above.
				 ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_VOICEUP, "0");
			}break;
			case R.id.btn_sys_mutex:
			{
				 ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_MUTEXT, "0");
			}break;
			case R.id.btn_sys_voicedown:
			{
				 ComputerControl.SendCommand(ComputerControl.COMPUTER_TYPE_VOICEDOWN, "0");
			}break;
			default:
			{
			}
		}
	}
    
	/**
	 * Down and move show the pressed drawable, while up and cancel restore the normal one.
	 * Returning false leaves the event unconsumed, so click handling still runs.
	 */
	private OnTouchListener btnTouchListener = new OnTouchListener(){
		public boolean onTouch(View arg0, MotionEvent arg1) 
		{
			switch(arg1.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				{
					arg0.setBackgroundResource(R.drawable.pre_press_e);
				}break;
				case MotionEvent.ACTION_CANCEL:
			    case MotionEvent.ACTION_UP:
				{
					arg0.setBackgroundResource(R.drawable.pre_e);
				}break;
				default:
				{
					 
				}
			}
			return false;
		}
	};
	
    /**
     * Runs for any request and result code, and rebuilds the adapter so that list changes made in
     * the self-setup screen appear. The spinner keeps its selection listener because that listener
     * belongs to the spinner, not the adapter.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		Spinner spin = (Spinner)findViewById(R.id.spinner_player);
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, MusicControl.GetListControl());
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(spinAdapter);
        // Restores the shared index, which can also trigger onItemSelected and save the choice
        // again.
        spin.setSelection(MusicControl.iCurSelected);
	}
    
    public void onResume() 
	{
		super.onResume();
		// The MobclickAgent analytics calls are paired: onResume here and onPause below bracket
		// each visible session of the screen.
		MobclickAgent.onResume(this);
	}

	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}    
}
