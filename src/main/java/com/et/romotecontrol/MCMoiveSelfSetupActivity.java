/*
 * Lets the user pick a video player and rebind the keys sent for each of its eight playback
 * functions. Choosing a player in the spinner fills the eight buttons, and an in-memory map keyed
 * by function constant, from MovieControl's stored commands. Tapping a function button opens
 * MCKeyActivity for a result, and the returned key text replaces that map entry and the button
 * label. Saving turns every entry into key values through CKeyManager, writes them for the current
 * player and reloads MovieControl, while a dialog can add another player to the spinner list.
 */
package com.et.romotecontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.et.romotecontrol.dao.ConfigDao;
import com.et.romotecontrol.func.CKeyManager;
import com.et.romotecontrol.func.MovieControl;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*******************************************************
 * 视频播放器控制配置类
 *******************************************************/
@SuppressLint("UseSparseArrays")
public class MCMoiveSelfSetupActivity extends Activity {
	
    /**
     * Static handle to the live instance, set in onCreate; the add-player dialog listener calls
     * back through it.
     */
    public static MCMoiveSelfSetupActivity mInst=null;
	/**
	 * Player index whose keys are shown and saved, -1 until InitShortCurUI first runs; being
	 * static it outlives this instance.
	 */
	private static int mPlayerSelected = -1;
	/**
	 * Function button waiting for a key from MCKeyActivity, or null when no capture is pending, in
	 * which case a returned key is ignored.
	 */
	private Button mCurShortCutBtn=null;
	/**
	 * Function constant to key text exactly as shown on its button; rebuilt on each player change,
	 * so edits not yet saved are dropped when the player is switched.
	 */
	private Map<Integer,String> mMapEventToKeyString=new HashMap<Integer,String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_moiveplayer_selfsetup);
		mInst = this;
		Init();
		
		if(MobileControlerActivity.m_isWakeup){// 设置屏幕常亮
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void Init(){
		TextView title=(TextView) findViewById(R.id.title_name);
		title.setText("视频快捷键");
		
		Button btn = (Button) findViewById(R.id.main_btn_back);
		btn.setVisibility(Button.VISIBLE);
		btn.setOnClickListener(btnClickListener);
		
		LinearLayout layoutStateOn = (LinearLayout)findViewById(R.id.layout_stateon);
		LinearLayout layoutStateOff = (LinearLayout)findViewById(R.id.layout_stateoff);
		// Both state layouts are hidden; this screen uses neither.
		layoutStateOn.setVisibility(LinearLayout.GONE);
		layoutStateOff.setVisibility(LinearLayout.GONE);
		
		ConfigDao configDao = new ConfigDao(this); // 获取上次保存的视频播放器
		// Falls back to "0", the first player, when nothing is stored; a stored value that is not
		// a number makes parseInt throw NumberFormatException.
		String strLastMovieChoose = configDao.GetConfigInfo("movie_lastchoose", "0");
		MovieControl.iCurSelected = Integer.parseInt(strLastMovieChoose);
		
		Spinner spin = (Spinner) findViewById(R.id.spinner_player); // 播放器选择
		// Spinner positions follow the order of GetListControl, and a position is used as the
		// player index everywhere in this class.
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,MovieControl.GetListControl());
		spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(spinAdapter);
		spin.setOnItemSelectedListener(spinnerMovieOnItemSelListener);
		// The buttons are filled right away for the restored index rather than waiting for the
		// selection listener.
		spin.setSelection(MovieControl.iCurSelected);
		InitShortCurUI(MovieControl.iCurSelected);
		
		// 控制按键设置
		Button playStopButton = (Button) this.findViewById(R.id.btn_selftsetup_playstop);
		playStopButton.setOnClickListener(btnClickListener);
		
		Button voiceUpButton = (Button) this.findViewById(R.id.btn_selftsetup_voiceup);
		voiceUpButton.setOnClickListener(btnClickListener);
		
		Button voiceDownButton = (Button) this.findViewById(R.id.btn_selftsetup_voicedown);
		voiceDownButton.setOnClickListener(btnClickListener);
		
		Button preButton = (Button) this.findViewById(R.id.btn_selftsetup_pre);
		preButton.setOnClickListener(btnClickListener);
		
		Button nextButton = (Button) this.findViewById(R.id.btn_selftsetup_next);
		nextButton.setOnClickListener(btnClickListener);
		
		Button stopButton = (Button) this.findViewById(R.id.btn_selftsetup_stop);
		stopButton.setOnClickListener(btnClickListener);
		
		Button screenOnOffButton = (Button) this.findViewById(R.id.btn_selftsetup_screenonoff);
		screenOnOffButton.setOnClickListener(btnClickListener);
		
		Button mutexButton = (Button) this.findViewById(R.id.btn_selftsetup_mutex);
		mutexButton.setOnClickListener(btnClickListener);
		
		// 保存配置、添加播放器控制
		Button saveButton = (Button) this.findViewById(R.id.btn_selfsetup_save);
		saveButton.setOnClickListener(btnClickListener);
		
		Button recoverButton = (Button) this.findViewById(R.id.btn_selfsetup_recover);
		recoverButton.setOnClickListener(btnClickListener);
	}
	
	/**
	 * 播放器选择改变响应事件
	 */
	private AdapterView.OnItemSelectedListener spinnerMovieOnItemSelListener=new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id){
			Spinner spin = (Spinner) findViewById(R.id.spinner_player);
			// Reads the position back from the spinner, the same value as the position argument;
			// reloading clears the map, so unsaved keys of the previous player are lost.
			int iCurSelected = spin.getSelectedItemPosition();
			InitShortCurUI(iCurSelected);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent){
		}
	};
	
	/**
	 * 按钮点击事件响应
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			Button btn = (Button) view;
			switch(btn.getId()){
				case R.id.main_btn_back:
					// Returns RESULT_OK whether or not anything was saved.
					setResult(Activity.RESULT_OK);
		    		finish();
					break;
					
					// 保存配置
				case R.id.btn_selfsetup_save:
					OnClickSaveConfig();
					break;
					
					// 添加播放器控制
				case R.id.btn_selfsetup_recover:
					OnClickAddControlConfig();
					break;
					
					// 按键设置
				case R.id.btn_selftsetup_playstop:
				case R.id.btn_selftsetup_voiceup:
				case R.id.btn_selftsetup_voicedown:
				case R.id.btn_selftsetup_pre:
				case R.id.btn_selftsetup_next:
				case R.id.btn_selftsetup_stop:
				case R.id.btn_selftsetup_screenonoff:
				case R.id.btn_selftsetup_mutex:
				// Ids not listed above also fall through to here. OnClickMovieSelfSetupControl
				// ignores them.
				default:
					OnClickMovieSelfSetupControl(view);
					break;
			}
		}
	};
	
	/*************************************************************************************
	 * 播放器控制的快捷键设置
	 *************************************************************************************/
	
	/**
	 * 快捷键设置按键响应事件
	 * @param view
	 */
	private void OnClickMovieSelfSetupControl(View view){
		// Cleared first so that an id outside the eight function buttons leaves no pending target.
		mCurShortCutBtn = null;
		Button btn = (Button) view;
		switch(btn.getId()){
			case R.id.btn_selftsetup_playstop:
			case R.id.btn_selftsetup_voiceup:
			case R.id.btn_selftsetup_voicedown:
			case R.id.btn_selftsetup_pre:
			case R.id.btn_selftsetup_next:
			case R.id.btn_selftsetup_stop:
			case R.id.btn_selftsetup_screenonoff:
			case R.id.btn_selftsetup_mutex:
				{
					mCurShortCutBtn = btn;
					Intent intent = new Intent(this,MCKeyActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					// Request code 0 is never checked on return; onActivityResult finds the target
					// through mCurShortCutBtn instead.
					startActivityForResult(intent, 0);
				}
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Re-applies or clears keep-screen-on from the current m_isWakeup on every return, whereas
		// onCreate only ever adds it.
		if(MobileControlerActivity.m_isWakeup){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only ACTIVITY_RESULT_KEY carries a key in the "keydata" extra. Any other result leaves
		// both the map and the button text unchanged.
		if( resultCode == MobileControlerActivity.ACTIVITY_RESULT_KEY){
			Bundle bundle = data.getExtras();
			if(null != bundle){
				String strTextInfo = bundle.getString("keydata");
				if( null != strTextInfo && mCurShortCutBtn != null){		
					// The button id picks the function constant whose entry the captured text
					// overwrites; the label is then set for any non-null target, even one matching
					// no case.
					switch(mCurShortCutBtn.getId()){
						case R.id.btn_selftsetup_playstop:{
							mMapEventToKeyString.put(MovieControl.PLAYER_FUN_PLAYPAUSE, strTextInfo);
						}
						break;
						
						case R.id.btn_selftsetup_voiceup:{
							mMapEventToKeyString.put(MovieControl.PLAYER_FUN_VOICEUP, strTextInfo);
						}
						break;
						
						case R.id.btn_selftsetup_voicedown:{
							mMapEventToKeyString.put(MovieControl.PLAYER_FUN_VOICEDOWN, strTextInfo);
						}
						break;
						
						case R.id.btn_selftsetup_pre:{
							mMapEventToKeyString.put(MovieControl.PLAYER_FUN_PRE, strTextInfo);
						}
						break;
						
						case R.id.btn_selftsetup_next:{
							mMapEventToKeyString.put(MovieControl.PLAYER_FUN_NEXT, strTextInfo);
						}
						break;
						
						case R.id.btn_selftsetup_stop:{
							mMapEventToKeyString.put(MovieControl.PLAYER_FUN_STOP, strTextInfo);
						}
						break;
						
						case R.id.btn_selftsetup_screenonoff:{
							mMapEventToKeyString.put(MovieControl.PLAYER_FUN_SCREENON, strTextInfo);
						}
						break;
						
						case R.id.btn_selftsetup_mutex:{
							mMapEventToKeyString.put(MovieControl.PLAYER_FUN_MUTEX, strTextInfo);
						}
						break;
						
						default:
							break;
					}
					mCurShortCutBtn.setText(strTextInfo);
				}
			}
		}
	}
	
	/**
	 * 初始化播放器快捷方式界面
	 */
	private void InitShortCurUI(int iSelectedPlayer){
		// The spinner position, which is also the player's id, as on the movie screen.
		mPlayerSelected = iSelectedPlayer;
		// Clearing first leaves the map holding exactly the eight entries set below for this
		// player.
		mMapEventToKeyString.clear();
		
		// ------------------------播放/暂停设置---------------------------
		String strKey = MovieControl.GetCommond(iSelectedPlayer, MovieControl.PLAYER_FUN_PLAYPAUSE);
		Button btnPlayStop = (Button)this.findViewById(R.id.btn_selftsetup_playstop);
		btnPlayStop.setText(strKey);
		mMapEventToKeyString.put(MovieControl.PLAYER_FUN_PLAYPAUSE, strKey);
		
		// -------------------------音量+设置-----------------------------
		strKey = MovieControl.GetCommond(iSelectedPlayer, MovieControl.PLAYER_FUN_VOICEUP);
		Button btnVoiceUp = (Button)this.findViewById(R.id.btn_selftsetup_voiceup);
		btnVoiceUp.setText(strKey);
		mMapEventToKeyString.put(MovieControl.PLAYER_FUN_VOICEUP, strKey);
		
		// -------------------------音量-设置-----------------------------------
		strKey = MovieControl.GetCommond(iSelectedPlayer, MovieControl.PLAYER_FUN_VOICEDOWN);
		Button btnVoiceDown = (Button)this.findViewById(R.id.btn_selftsetup_voicedown);
		btnVoiceDown.setText(strKey);
		mMapEventToKeyString.put(MovieControl.PLAYER_FUN_VOICEDOWN, strKey);
		
		// -------------------------上一个设置-----------------------------------
		strKey = MovieControl.GetCommond(iSelectedPlayer, MovieControl.PLAYER_FUN_PRE);
		Button btnPre = (Button)this.findViewById(R.id.btn_selftsetup_pre);
		btnPre.setText(strKey);
		mMapEventToKeyString.put(MovieControl.PLAYER_FUN_PRE, strKey);
		
		// -------------------------下一个设置----------------------------------
		strKey = MovieControl.GetCommond(iSelectedPlayer, MovieControl.PLAYER_FUN_NEXT);
		Button btnNext = (Button)this.findViewById(R.id.btn_selftsetup_next);
		btnNext.setText(strKey);
		mMapEventToKeyString.put(MovieControl.PLAYER_FUN_NEXT, strKey);
		
		// ------------------------停止设置---------------------------
		strKey = MovieControl.GetCommond(iSelectedPlayer, MovieControl.PLAYER_FUN_STOP);
		Button btnStop = (Button)this.findViewById(R.id.btn_selftsetup_stop);
		btnStop.setText(strKey);
		mMapEventToKeyString.put(MovieControl.PLAYER_FUN_STOP, strKey);
		
		// -----------------------屏幕关闭/打开-----------------------------
		strKey = MovieControl.GetCommond(iSelectedPlayer, MovieControl.PLAYER_FUN_SCREENON);
		Button btnScreenOnOff = (Button)this.findViewById(R.id.btn_selftsetup_screenonoff);
		btnScreenOnOff.setText(strKey);
		mMapEventToKeyString.put(MovieControl.PLAYER_FUN_SCREENON, strKey);
		
		// -----------------------静音-----------------------------------
		strKey = MovieControl.GetCommond(iSelectedPlayer, MovieControl.PLAYER_FUN_MUTEX);
		Button btnMute = (Button)this.findViewById(R.id.btn_selftsetup_mutex);
		btnMute.setText(strKey);
		mMapEventToKeyString.put(MovieControl.PLAYER_FUN_MUTEX, strKey);
	}
	
	/**
	 * 保存配置
	 */
	private void OnClickSaveConfig(){
		// Writes every entry, changed or not, under mPlayerSelected.
		Iterator<Integer> iter=mMapEventToKeyString.keySet().iterator();
		while(iter.hasNext()){
			int key=iter.next();
			// Normalises the key text into tokens: spaces are removed and '+' acts like a comma,
			// so "Ctrl + P" becomes "Ctrl,P" and splits into "Ctrl" and "P".
			String[] strArry = mMapEventToKeyString.get(key).replace(" ", "").replace("+", ",").split(",");
			String strKeyValueInfo = "";
			for(String strTmp : strArry){
				if(strKeyValueInfo.length()>0)
					strKeyValueInfo += ",";
				// Each token is looked up in CKeyManager; the comma is added only once the string
				// is non-empty, so two tokens give "a,b" with no leading or trailing comma.
				strKeyValueInfo += CKeyManager.GetKeyValue(strTmp);
			}
			MovieControl.SaveCommond(mPlayerSelected, key, strKeyValueInfo);
		}
		
		MovieControl.Init(); // 重新加载播放器控制信息
	}
	
	/**
	 * 恢复默认配置
	 */
	@SuppressWarnings("unused")
	private void OnClickRecoverConfig(){
		MovieControl.RecoverCommond();
		InitShortCurUI(mPlayerSelected);
	}
	
	String[] m_strSoftInfo;
	/**
	 * 添加其他播放器控制
	 */
	private void OnClickAddControlConfig(){
		// The array is kept in a field because the dialog reports only the chosen index, which
		// OnAddNewMovieControl maps back to an entry.
		m_strSoftInfo = MovieControl.GetAllSoftInfo().split(",");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择控制已安装的播放器");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				// Calls through the static mInst rather than the enclosing instance.
				MCMoiveSelfSetupActivity.mInst.OnAddNewMovieControl(i);
			}
		};
		builder.setItems(m_strSoftInfo, listener);
		builder.create().show();
	}
	
	/**
	 * Adds the chosen player through MovieControl; on any result other than -1 the spinner adapter
	 * is rebuilt from the updated list and set to MovieControl.iCurSelected, and a resulting
	 * selection event reloads the buttons through the listener.
	 */
	public void OnAddNewMovieControl(int iChooseWhich){
		int iRet = MovieControl.AddMovieControl(m_strSoftInfo[iChooseWhich]);
		if(-1 != iRet){
			Spinner spin = (Spinner) findViewById(R.id.spinner_player);
			ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,MovieControl.GetListControl());
			spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin.setAdapter(spinAdapter);
			spin.setSelection(MovieControl.iCurSelected);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Reports the session start to the analytics agent; paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		// Ends the analytics session opened in onResume.
		MobclickAgent.onPause(this);
	}
	
}
