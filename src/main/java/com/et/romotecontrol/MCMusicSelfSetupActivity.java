/*
 * Lets the user change, for one music player entry at a time, the key text sent for six playback
 * functions: play/pause, volume up and down, previous, next and mute. Init reads the last chosen
 * player index into MusicControl.iCurSelected, fills the spinner from MusicControl.GetListControl,
 * and InitShortCurUI loads each function's key text into both its button label and
 * mMapEventToKeyString. Tapping a function button stores it in mCurShortCutBtn and opens
 * MCKeyActivity; the returned "keydata" text replaces that function's map entry and its button
 * label. Save turns every map entry into comma-joined key values via CKeyManager and writes them
 * with MusicControl. A dialog built from MusicControl.GetAllSoftInfo adds a new player and
 * rebuilds the spinner.
 */
package com.et.romotecontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.Toast;

import com.et.romotecontrol.dao.ConfigDao;
import com.et.romotecontrol.func.CKeyManager;
import com.et.romotecontrol.func.MusicControl;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MCMusicSelfSetupActivity extends Activity {
	/**
	 * Player index that save writes to; it is -1 until InitShortCurUI or OnAddNewMusicControl sets
	 * it, and it is static, so it outlives this instance.
	 */
	private static int mPlayerSelected = -1;
	/**
	 * Set in onCreate so the add-player dialog listener can call OnAddNewMusicControl through it.
	 */
	public static MCMusicSelfSetupActivity mInst = null;
	/**
	 * Function button waiting for a key pick from MCKeyActivity; onActivityResult reads it to know
	 * which function to update.
	 */
	private Button mCurShortCutBtn = null;
	/**
	 * Function id to key text as shown on the buttons; after InitShortCurUI it holds exactly one
	 * entry per function, and OnClickSaveConfig writes every entry.
	 */
	private Map<Integer, String> mMapEventToKeyString = new HashMap<Integer, String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_musicplayer_selfsetup);
		// Assigned before Init so the instance is reachable once any dialog can exist.
		mInst = this;
		
		Init();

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
		tvtitle.setText("自定义");

		// 设置返回键
		Button btnBack = (Button) findViewById(R.id.main_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(btnClickListener);
		
		// 隐藏连接成功的信息
		LinearLayout linearLayoutStateOn = (LinearLayout) findViewById(R.id.layout_stateon);
		LinearLayout linearLayoutStateOff = (LinearLayout) findViewById(R.id.layout_stateoff);
		linearLayoutStateOn.setVisibility(View.GONE);
		linearLayoutStateOff.setVisibility(View.GONE);
		
		// 播放器选择初始化
		// 最近一次选择初始化	
		ConfigDao configDao = new ConfigDao(this);
		// Defaults to "0" when nothing is stored; a non-numeric stored value makes parseInt throw.
		String strLastMusciChoose = configDao.GetConfigInfo("music_lastchoose", "0");
		MusicControl.iCurSelected = Integer.parseInt(strLastMusciChoose);
		
		Spinner spin = (Spinner) findViewById(R.id.spinner_player);
		// The listener reloads the buttons from the spinner's current position, so changing player
		// drops picks that were not saved.
		spin.setOnItemSelectedListener(spinnerMusicOnItemSelListener);
		
		// Application of the Array to the Spinner
		String[] strArryControl = MusicControl.GetListControl();
		ArrayAdapter <String>spinAdapter = new ArrayAdapter<String>(this,
			R.layout.layout_spin_selfitem, strArryControl);
		spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(spinAdapter);
		// The stored index must be within the list returned by GetListControl.
		spin.setSelection(MusicControl.iCurSelected);
		
		//初始化快捷曲目
		InitShortCurUI(MusicControl.iCurSelected);
		
		// 添加
	    Button btnPlayStop = (Button) findViewById(R.id.btn_selftsetup_playstop);
	    btnPlayStop.setOnClickListener(btnClickListener);
	    
	    Button btnVoiceUp = (Button) findViewById(R.id.btn_selftsetup_voiceup);
	    btnVoiceUp.setOnClickListener(btnClickListener);
	    
	    Button btnVoiceDown = (Button) findViewById(R.id.btn_selftsetup_voicedown);
	    btnVoiceDown.setOnClickListener(btnClickListener);
	    
	    Button btnPre = (Button) findViewById(R.id.btn_selftsetup_pre);
	    btnPre.setOnClickListener(btnClickListener);
	    
	    Button btnNext = (Button) findViewById(R.id.btn_selftsetup_next);
	    btnNext.setOnClickListener(btnClickListener);
	    
	    Button btnMute = (Button) findViewById(R.id.btn_selftsetup_mutex);
	    btnMute.setOnClickListener(btnClickListener);
	    
	    // 保存
	    Button btnSave = (Button) findViewById(R.id.btn_selfsetup_save);
	    btnSave.setOnClickListener(btnClickListener);

	  // 添加播放器控制
	    Button btnRecover = (Button) findViewById(R.id.btn_selfsetup_recover);
	    // In btnClickListener this id opens the add-player dialog (OnClickAddControlConfig).
	    btnRecover.setOnClickListener(btnClickListener);
	    
	}
	
	private AdapterView.OnItemSelectedListener spinnerMusicOnItemSelListener = 
			new AdapterView.OnItemSelectedListener() {
				public void  onItemSelected(AdapterView<?> parent, View view, int position, long id){
					Spinner spin = (Spinner) findViewById(R.id.spinner_player);
					int iCurSelected = spin.getSelectedItemPosition();
					
					InitShortCurUI(iCurSelected);
				}
	
				public void  onNothingSelected(AdapterView<?> parent){
					}
			};
	
	/**
	 * Back finishes with RESULT_OK, the recover id opens the add-player dialog, save writes the
	 * map, and every other button goes to OnClickMusicSelfSetupControl.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button)v;
			switch (btn.getId()) {
				case R.id.main_btn_back :{
					MCMusicSelfSetupActivity.this.setResult(RESULT_OK);
					MCMusicSelfSetupActivity.this.finish();	
					break;						
				}
				case R.id.btn_selfsetup_recover:{
					OnClickAddControlConfig();
					break;
				}
				case R.id.btn_selfsetup_save:{
					OnClickSaveConfig();
					break;
				}
				default: {
					OnClickMusicSelfSetupControl(v);
					break;							
				}
			}								
		}
	};
	
	private void OnClickMusicSelfSetupControl(View v) {
		// Cleared first so that a click on an id not listed below leaves no button pending.
		mCurShortCutBtn = null;
		Button btn = (Button)v;
		switch (btn.getId()) {
			case R.id.btn_selftsetup_playstop: 
			case R.id.btn_selftsetup_voiceup: 
			case R.id.btn_selftsetup_voicedown:
			case R.id.btn_selftsetup_pre: 
			case R.id.btn_selftsetup_next: 
			case R.id.btn_selftsetup_mutex: 
			{
				mCurShortCutBtn = btn; 
				Intent intent = new Intent(MCMusicSelfSetupActivity.this, MCKeyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				// The picked key returns through onActivityResult with ACTIVITY_RESULT_KEY.
				startActivityForResult(intent, 0);
				break;
			}
		}
	}

	/**
	 * The keep-screen-on flag is set or cleared from MobileControlerActivity.m_isWakeup on every
	 * return, so it follows that setting even if it changed meanwhile.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (MobileControlerActivity.m_isWakeup)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		// 按键选择返回
		if(resultCode == MobileControlerActivity.ACTIVITY_RESULT_KEY)
		{
			// Only the key-pick result code reaches here, and data is used without a null check.
			Bundle bundle = data.getExtras();
			if (bundle != null)
			{
				String strTextInfo = bundle.getString("keydata");
				// With no pending button the picked text is dropped.
				if (strTextInfo != null && mCurShortCutBtn != null)
				{
					// Only the in-memory map changes here; nothing is stored until Save is
					// pressed.
					switch (mCurShortCutBtn.getId()) {
						case R.id.btn_selftsetup_playstop: 
						{
							mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_PLAYPAUSE, strTextInfo);
							break;
						}
						case R.id.btn_selftsetup_voiceup:
						{
							mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_VOICEUP, strTextInfo);
							break;
						}
						case R.id.btn_selftsetup_voicedown:
						{
							mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_VOICEDOWN, strTextInfo);
							break;
						}
						case R.id.btn_selftsetup_pre: 
						{
							mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_PRE, strTextInfo);
							break;
						}
						case R.id.btn_selftsetup_next: 
						{
							mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_NEXT, strTextInfo);
							break;
						}
						case R.id.btn_selftsetup_mutex:
						{
							mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_MUTEX, strTextInfo);
							break;
						}	
					}
					
					mCurShortCutBtn.setText(strTextInfo);
				}
			}
		}
	}
	
	//根据播放器配置 初始化控件
	private void InitShortCurUI(int iSelectedPlayer)
	{
		// Sets mPlayerSelected, empties the map, then for each of the six functions asks
		// MusicControl.GetMusicCommond for the player's key text and writes it to the button and
		// to the map, keeping the two matched.
		mPlayerSelected = iSelectedPlayer;
		mMapEventToKeyString.clear();
		
		// 播放/ 暂停
		String strKey = MusicControl.GetMusicCommond(iSelectedPlayer, MusicControl.MUSIC_PLAYER_FUN.FUN_PLAYPAUSE);
	    Button btnPlayStop = (Button) findViewById(R.id.btn_selftsetup_playstop);
	    btnPlayStop.setText(strKey);
	    mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_PLAYPAUSE, strKey);
	    
	    // 声音 +
	    strKey = MusicControl.GetMusicCommond(iSelectedPlayer, MusicControl.MUSIC_PLAYER_FUN.FUN_VOICEUP);
	    Button btnVoiceUp = (Button) findViewById(R.id.btn_selftsetup_voiceup);
	    btnVoiceUp.setText(strKey);
	    mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_VOICEUP, strKey);
	    
	    // 声音 -
	    strKey = MusicControl.GetMusicCommond(iSelectedPlayer, MusicControl.MUSIC_PLAYER_FUN.FUN_VOICEDOWN);
	    Button btnVoiceDown = (Button) findViewById(R.id.btn_selftsetup_voicedown);
	    btnVoiceDown.setText(strKey);
	    mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_VOICEDOWN, strKey);
	    
	    // 上一曲
	    strKey = MusicControl.GetMusicCommond(iSelectedPlayer, MusicControl.MUSIC_PLAYER_FUN.FUN_PRE);
	    Button btnPre = (Button) findViewById(R.id.btn_selftsetup_pre);
	    btnPre.setText(strKey);
	    mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_PRE, strKey);
	    
	    // 下一曲
	    strKey = MusicControl.GetMusicCommond(iSelectedPlayer, MusicControl.MUSIC_PLAYER_FUN.FUN_NEXT);
	    Button btnNext = (Button) findViewById(R.id.btn_selftsetup_next);
	    btnNext.setText(strKey);
	    mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_NEXT, strKey);
	    
	    // 静音
	    strKey = MusicControl.GetMusicCommond(iSelectedPlayer, MusicControl.MUSIC_PLAYER_FUN.FUN_MUTEX);
	    Button btnMute = (Button) findViewById(R.id.btn_selftsetup_mutex);
	    btnMute.setText(strKey);
	    mMapEventToKeyString.put(MusicControl.MUSIC_PLAYER_FUN.FUN_MUTEX, strKey);
	}

	/**
	 * Converts each entry, for example "Ctrl + Alt + Right": spaces removed gives
	 * "Ctrl+Alt+Right", plus signs replaced gives "Ctrl,Alt,Right", split gives three names, and
	 * each name becomes CKeyManager.GetKeyValue(name), joined with commas in the same order.
	 */
	private void OnClickSaveConfig()
	{
		Iterator<Integer> iter = mMapEventToKeyString.keySet().iterator();
		while (iter.hasNext())
		{
			int key = iter.next().intValue();
			String strKeyInfo = mMapEventToKeyString.get(key);
			//去空格 
			String strRepSpace = strKeyInfo.replace(" ", "");
			//去 + 为 ,
			String strRepAdd = strRepSpace.replace("+", ",");
			// 逗号分割
			String[] strArry = strRepAdd.split(",");
			// 带,号
			String strKeyValueInfo = "";
			for (String strTmp : strArry)
			{
				// A comma goes before every value except the first.
				if (strKeyValueInfo.length() > 0)
				{
					strKeyValueInfo += ",";
				}
				strKeyValueInfo += CKeyManager.GetKeyValue(strTmp);
			}
			// Every function is stored against mPlayerSelected, the player whose values the
			// buttons were loaded from.
			MusicControl.SaveMusicCommond(mPlayerSelected, key, strKeyValueInfo);
		}
		
		// Called once, after all entries are written.
		MusicControl.Init();
	}
	
	/**
	 * Restores commands through MusicControl.RecoverMusicCommond, then reloads the buttons and map
	 * for the current player.
	 */
	private void OnClickRecoverConfig()
	{
		MusicControl.RecoverMusicCommond();
		InitShortCurUI(mPlayerSelected);
	}

	/**
	 * 添加音乐控制
	 * */
	String[] m_strSoftInfo;
	Dialog dialog = null;
	/**
	 * m_strSoftInfo keeps the comma-split names so the index chosen in the dialog can be mapped
	 * back to a name in OnAddNewMusicControl.
	 */
	private void OnClickAddControlConfig(){
		// 获取软件信息
		m_strSoftInfo = MusicControl.GetAllSoftInfo().split(",");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 添加按键
		builder.setTitle("选择控制PC上已安装的播放器");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				mInst.OnAddNewMusicControl(i);
			}
		};
		builder.setItems(m_strSoftInfo, listener);
		dialog = builder.create();
		dialog.show();
	}
	
	// 对添加的音乐控制播放器进行响应
	public void OnAddNewMusicControl(int iChooseWhich)
	{
		// iChooseWhich is the dialog row index, which matches the order of m_strSoftInfo.
		String strSoftName = m_strSoftInfo[iChooseWhich];
		
		// 判断是否已经添加了该软件的控制
		if (MusicControl.HasControl(strSoftName))
		{
			Toast.makeText(this, "已经添加了该软件的控制！", Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			// 添加新的音乐控制
			int iRet = MusicControl.AddMusicControl(strSoftName);
			// -1 means the player was not added; any other value is taken as the new player's
			// spinner position.
			if (-1 != iRet)
			{
				Spinner spin = (Spinner) findViewById(R.id.spinner_player);
				
				// Application of the Array to the Spinner
				String[] strArryControl = MusicControl.GetListControl();
				ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, strArryControl);
				spinAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin.setAdapter(spinAdapter);
				
				// Selecting the new position lets the spinner listener load that player's keys
				// into the buttons when the selection changes.
				mPlayerSelected = iRet;
				spin.setSelection(mPlayerSelected);
			}
		}
	}
	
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
