/*
 * Main screen of the remote-control app. On creation it loads settings through ConfigDao and wires
 * the buttons. If a server address was saved, it shows that address, starts UpdateTextTask
 * listening on iRecvPort and sends a UDP message to iPort. Feature buttons open other activities
 * for a result; when one returns ACTIVITY_RESULT_CONNECTED with an address and password,
 * UpdateUiState saves them and marks the link connected. Connection state lives in static fields
 * of RCInfoControl and in the static mMainInst that the click listeners call through, so onCreate
 * must set mMainInst before any click.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CacheManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.adview.AdsMogoLayout;
import com.et.romotecontrol.dao.ConfigDao;
import com.et.romotecontrol.func.CKeyManager;
import com.et.romotecontrol.func.MovieControl;
import com.et.romotecontrol.func.MusicControl;
import com.et.romotecontrol.func.PPTControl;
import com.et.romotecontrol.func.RCInfoControl;
import com.et.romotecontrol.network.NetMsg;
import com.et.romotecontrol.network.TCPNetMsgCenter;
import com.et.romotecontrol.network.UdpNetMsgCenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MobileControlerActivity extends Activity {
	
	
	/**
	 * Result codes returned by child activities; onActivityResult acts only on
	 * ACTIVITY_RESULT_CONNECTED and ignores the request code.
	 */
	public static final int ACTIVITY_RESULT_CONNECTED = 1;
	public static final int ACTIVITY_RESULT_KEY = 2;
	
	/**
	 * Bundle keys read in onActivityResult; both the address and the password must be non-null
	 * before the UI is updated.
	 */
	public static final String RESULT_INFO_KEY_SERVERIP = "serverip";
	public static final String RESULT_INFO_KEY_SERVERPASS = "serverpass";
	public static final String RESULT_IINFO_KEY_INFO = "keydata";
	 
	 /**
	  * iPort is the destination of every message sent to the server and of discovery; iRecvPort is
	  * where UpdateTextTask and DescoverServer listen for replies.
	  */
	 public static int iPort = 54555;
	 public static int iRecvPort = 54556;
	 public static int iMouseSendPort = 54565;
	 public static int itcpport = 64556;
	 public static UdpNetMsgCenter netMsgCenter = new UdpNetMsgCenter();
	 public static TCPNetMsgCenter tcpNetMsgCenter = new TCPNetMsgCenter();
	 /**
	  * Set in onCreate and used by the click listeners to open pages; it stays null until the
	  * first onCreate has run.
	  */
	 public static MobileControlerActivity mMainInst = null;
	 
	 /**
	  * Defaults are true; LoadConfig only clears them when the stored value is "0", and nothing in
	  * this class sets them back to true.
	  */
	 public static boolean m_isWakeup = true;
	 public static boolean m_isVibrate = true;
	 public static boolean m_isExitWarn = true;
	 
	 
	/**
	 * The order of steps matters: mMainInst is set before any listener can fire, and LoadConfig
	 * runs before SetupUi. The local-address text set in SetupUi from
	 * RCInfoControl.strLocalAddress is replaced further down with a freshly read address.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        mMainInst = this;
        //加载配置
        LoadConfig();
        
        //初始化UI
        SetupUi();
        
        /*
         * 
         *  友盟反馈功能 
         */
        // 回复Dialog提示
        UMFeedbackService.enableNewReplyNotification(MobileControlerActivity.this, NotificationType.AlertDialog);
        // 自动更新：不限于Wifi
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UMFeedbackService.setGoBackButtonVisible();
        
        //地理位置，
        MobclickAgent.setAutoLocation(false);
        
        // 广告
        AdsMogoLayout adsMogoLayout = (AdsMogoLayout)findViewById(R.id.adsMogoView);
        adsMogoLayout.downloadIsShowDialog = true;
        
        //无网络时关闭广告
        RCInfoControl rcInfo = new RCInfoControl();
        String strLocalIp = rcInfo.GetLocalIp();
        if(strLocalIp.equals("0.0.0.0")){
        	adsMogoLayout.setADEnable(false);
        }
        else
        	adsMogoLayout.setADEnable(true);
        
        MusicControl.Init();
        MovieControl.Init();
        PPTControl.Init();
        
        //初始化键盘映射
        CKeyManager.Init();
        
        ConfigDao configDao = new ConfigDao(this);
        // A null result means no server was saved, and the whole reconnect block below is skipped.
        String strServerIp = configDao.GetServerInfo();
        configDao.GetConfigInfo("serverpassw", "");
      //显示本机地址
        TextView tvLocalInfo = (TextView)findViewById(R.id.tv_local_info);
        tvLocalInfo.setText(strLocalIp);
        
        //更新服务器id
        if(strServerIp != null) {
        	Button btn = (Button)findViewById(R.id.btn_update_info_conn);
        	btn.setVisibility(View.VISIBLE);
        	RCInfoControl.strServerIp  = strServerIp;
			//更新服务器地址
			TextView tv = (TextView)findViewById(R.id.tv_server_info);
			tv.setText(RCInfoControl.strServerIp);
			
			//更新连接状态
			UpdateTextTask updateTextTask = new UpdateTextTask(this, 0);
			updateTextTask.execute();
			
            NetMsg netMsg = new NetMsg();
			netMsg.setiPort(iPort);
			netMsg.setStrAddr(strServerIp);
			// The payload here is "0,0", whereas UpdateUiState sends "0,1" once a connection is
			// confirmed.
			netMsg.setStrInfo("0,"+ "0");
			UdpNetMsgCenter.Send(netMsg);
	        
			
        }
    }
	/**
	 * Reads the stored settings into the static flags. The screen is kept on unless the wake type
	 * is "0". Vibration is off when its value is "0", and the exit warning is off when "exitwarn"
	 * is "0" (the default is "1"). On first run, FIRSTRRUN (default "1") is set to "0" before the
	 * shortcut is created, so the shortcut is requested only once.
	 */
	void LoadConfig(){
		
		//获取配置信息  
        ConfigDao configDao = new ConfigDao(this);
        
        //检查是否保持屏幕常亮
        String strWakeModel = configDao.GetWakeupType();
        if(strWakeModel.equals("0"))
        	m_isWakeup = false;
        if(m_isWakeup)
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //保持屏幕常亮
        
        //检查是否取消点击振动
        String strVibrate = configDao.GetVibrateType();
        if(strVibrate.equals("0"))
        	m_isVibrate = false;
        
        if(configDao.GetConfigInfo("exitwarn", "1").equals("0") )
        	m_isExitWarn = false;
        
        String strFirstRun = configDao.GetConfigInfo("FIRSTRRUN", "1");
        if(strFirstRun.equals("1")){
        	configDao.SetConfigInfo("FIRSTRRUN", "0");
			createShortCut();
		}
	}
	
	/**
	 * Sets up the title, the buttons and the status texts from the static RCInfoControl values.
	 */
	void SetupUi() {
		//设置标题
        TextView tvTitle = (TextView)findViewById(R.id.title_name);
        tvTitle.setText("易手遥控");
    	
        //主键设定
        InitMainBtn();
		
		// 显示连接状态
		TextView tvConnectInfo = (TextView)findViewById(R.id.tv_local_connectinfo);
		// The same TextView is set again further down with STR_CONNSTATE_UNCONN; that later call
		// wins, so the screen always starts out showing "not connected".
		tvConnectInfo.setText(RCInfoControl.strConnectState);
		
		//显示本机地址
		TextView tvLocalInfo = (TextView)findViewById(R.id.tv_local_info);
		tvLocalInfo.setText(RCInfoControl.strLocalAddress);
		
		//更新服务器地址
		TextView tvServerInfo = (TextView)findViewById(R.id.tv_server_info);
		tvServerInfo.setText(RCInfoControl.strServerIp);
		
		//更新服务器死活
		TextView tvState = (TextView)findViewById(R.id.tv_local_connectinfo);
		tvState.setText(RCInfoControl.STR_CONNSTATE_UNCONN);
		
		
		
		//设置按钮监听
		Button btnScanClient = (Button)findViewById(R.id.btn_scanclient);
		btnScanClient.setOnClickListener(btnClickListener);
		
		Button btnUpdateInfoConn = (Button)findViewById(R.id.btn_update_info_conn);
		btnUpdateInfoConn.setOnClickListener(btnClickListener);
		
		
	}
	
	/**
	 * All six feature buttons share btnClickListener, which dispatches on the view id.
	 */
	private void InitMainBtn() {
		
		Button btnComputer = (Button)findViewById(R.id.btn_computer);
		btnComputer.setOnClickListener(btnClickListener);

		Button btnMusic = (Button)findViewById(R.id.btn_music);
		btnMusic.setOnClickListener(btnClickListener);

		Button btnMovie = (Button)findViewById(R.id.btn_movie);
		btnMovie.setOnClickListener(btnClickListener);

		Button btnPpt = (Button)findViewById(R.id.btn_ppt);
		btnPpt.setOnClickListener(btnClickListener);
		
		Button btnMouseKey= (Button)findViewById(R.id.btn_mousekey);
		btnMouseKey.setOnClickListener(btnClickListener);

		Button btnConfig = (Button)findViewById(R.id.btn_config);
		btnConfig.setOnClickListener(btnClickListener);
		
		
	}

	/**
	 * Each id opens a page or runs a network action. The view is cast to Button, so only Buttons
	 * may be registered with this listener. Page openers go through mMainInst, which is this
	 * activity once onCreate has run.
	 */
	private View.OnClickListener btnClickListener = new Button.OnClickListener() {
		public void onClick(View v){
			Button btn = (Button)v;
			switch(btn.getId()){
				case R.id.btn_music:
					mMainInst.InitMusic();
					break;
					
				case R.id.btn_movie:
					mMainInst.InitMoviePage();
					break;
					
				case R.id.btn_ppt:
					mMainInst.InitPPt();
					break;
					
				case R.id.btn_mousekey:
					mMainInst.InitMouseAndKeyBorad();
					break;
					
				case R.id.btn_config:
					mMainInst.InitTools();
					break;
					
				case R.id.btn_computer:
					mMainInst.InitComputerPage();
					break;
					
				case R.id.btn_update_info_conn:
					UpdateNetWorkInfo();
					break;
				case R.id.btn_scanclient:
					OnScanMonitor();
					break;
				default:
					break;
			
			}
		}
	};
	
/**
 * Every feature page is started with request code 0; onActivityResult tells results apart only by
 * result code.
 */
public void InitMoviePage(){
	Intent intent = new Intent(this,MCMovieActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	startActivityForResult(intent, 0);
}	
	
public void InitMusic(){
	Intent intent = new Intent(this,MCMusicActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	startActivityForResult(intent, 0);
}	

public void InitPPt(){
	Intent intent = new Intent(this,MCPPTActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	startActivityForResult(intent, 0);
}	

public void InitMouseAndKeyBorad(){
	Intent intent = new Intent(this,MouseAndKeyBoardActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	startActivityForResult(intent, 0);
}	

public void InitTools(){
	Intent intent = new Intent(this,MCToolsActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	startActivityForResult(intent, 0);
}	

public void InitComputerPage(){
	Intent intent = new Intent(this,MCComputerActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	startActivityForResult(intent, 0);
}

    //搜索主机
    private void UpdateNetWorkInfo(){
	
		// Rediscovers the server whose address is currently shown on screen. The status text shows
		// "connecting" until the background discovery finishes.
		TextView tvServerInfo = (TextView)findViewById(R.id.tv_server_info);
		String strServerInfo = (String)tvServerInfo.getText();
		
		TextView tvState = (TextView)findViewById(R.id.tv_local_connectinfo);
		RCInfoControl.strConnectState = "正在连接...";
		tvState.setText(RCInfoControl.strConnectState);
		
		
		LinearLayout layoutStateOn = (LinearLayout )findViewById(R.id.layout_stateon);
		LinearLayout layoutStateOff = (LinearLayout )findViewById(R.id.layout_stateoff);
		
		RCInfoControl rcInfo = new RCInfoControl();
		RCInfoControl.strLocalAddress= rcInfo.GetLocalIp();
		TextView tv = (TextView)findViewById(R.id.tv_local_info);
		tv.setText(RCInfoControl.strLocalAddress);
		
		
		
		if(!RCInfoControl.strLocalAddress.equals("0.0.0.0")){
			
	
			// 在后台探测，结果回到界面线程再显示
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					UdpNetMsgCenter udpNetMsgCenter = new UdpNetMsgCenter();
			
					// The reply is a comma-separated string: the first field is used as the server
					// address and the third as the password. For example, "A,x,P" gives three
					// fields, so A becomes strServerIp and UpdateUiState(A, P) saves P. A
					// two-field reply "A,x" still shows connected but skips UpdateUiState, so
					// nothing is saved.
					return udpNetMsgCenter.DescoverServer(strServerInfo, iPort, iRecvPort);
				}
			
				@Override
				protected void onPostExecute(String strServer) {
					String[] strServerArry = strServer.split(",");
			
					if(RCInfoControl.strServerIp.length() > 0 && strServerArry.length >0 && !strServerArry[0].contains("0.0.0.0")){
							RCInfoControl.strConnectState = RCInfoControl.STR_CONNSTATE_CONN;
							layoutStateOn.setVisibility(View.VISIBLE);
							layoutStateOff.setVisibility(View.GONE);
						RCInfoControl.strServerIp = strServerArry[0];
			
						if(strServerArry.length >= 3)
							UpdateUiState(strServerArry[0],strServerArry[2]);
					}
					else{
						RCInfoControl.strConnectState = RCInfoControl.STR_CONNSTATE_UNCONN;
						Toast.makeText(MobileControlerActivity.this, "请在电脑上运行受控端...", Toast.LENGTH_SHORT).show();
				
						layoutStateOn.setVisibility(View.GONE);
						layoutStateOff.setVisibility(View.VISIBLE);
					}
					// Runs after either branch, so the status text always matches the state just
					// set.
					tvState.setText(RCInfoControl.strConnectState);
				}
			}.execute();
		}
		else{
			// There is no local address, so discovery is skipped and the off layout is shown.
			Toast.makeText(this, "请打开无线网络", Toast.LENGTH_SHORT).show();
			
			layoutStateOn.setVisibility(View.GONE);
			layoutStateOff.setVisibility(View.VISIBLE);
			
			RCInfoControl.strConnectState = RCInfoControl.STR_CONNSTATE_UNCONN;
			tvState.setText(RCInfoControl.strConnectState);
	}

 }
    
    /**
     * Opens MCConnActivity; a connection made there comes back through onActivityResult with
     * ACTIVITY_RESULT_CONNECTED.
     */
    private void OnScanMonitor()
    {
    	Intent intent = new Intent(this,MCConnActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    	startActivityForResult(intent, 0);
    }
    
    /**
     * Reads a raw resource as GBK text and appends "\r\n" after every line, including the last.
     * Any exception is printed and "" is returned, so a failure looks the same as an empty
     * resource. The try-with-resources block closes the reader, and with it the stream.
     */
    public String getFromRaw(int num){
		try (InputStreamReader inputReader = new InputStreamReader( getResources().openRawResource(num), "GBK" )) {
		    BufferedReader bufReader = new BufferedReader(inputReader);
		    String line="";
		    String Result="";
			while((line = bufReader.readLine()) != null)
			     Result += line+"\r\n";

			return Result;

		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
    //清除WebView缓存
    @Override
    protected void onDestroy() {
    	// Only direct children of the cache directory are deleted. File.delete leaves a non-empty
    	// subdirectory in place, and the directory itself then stays as well.
    	File file = CacheManager.getCacheFileBaseDir();
		if (file != null && file.exists() && file.isDirectory()) {
			for (File item : file.listFiles()) 
			   item.delete();
		    
			file.delete();
		}
		this.deleteDatabase("WebView.db");
		this.deleteDatabase("WebViewCache.db");
    	AdsMogoLayout.clear();
		super.onDestroy();
		
	
		
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first Back press (repeat count 0) is intercepted, and only while the exit
	    // warning is enabled; otherwise the default Back handling runs.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && m_isExitWarn) {
	  	   ExitDialog(this).show();
	  	  return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Builds, but does not show, the exit confirmation. Confirming finishes this activity;
     * cancelling only dismisses the dialog.
     */
    public Dialog ExitDialog(Context context)
    {
   	 AlertDialog.Builder builder = new  AlertDialog.Builder(context);
   	 builder.setTitle("温馨提示");
   	 builder.setMessage("确定要退出 易手遥控 应用吗?"); 
   	 builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {  
   	       
   	           @Override  
   	           public void onClick(DialogInterface dialog, int which) { 
   	        	   MobileControlerActivity.this.finish();
   	           }   
   	       });     //设置按钮    
   	                     
   	       builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {  
   	          
   	           @Override  
   	           public void onClick(DialogInterface dialog, int which) {   
   	           }    
   	       });   
   	  
   	        
   	       return builder.create();  
     }
    
    public void onResume() {
	    super.onResume();
	    // Umeng analytics needs onResume and onPause called in pairs to time the session.
	    MobclickAgent.onResume(this);
	}
    public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the id matched in onOptionsItemSelected.
        menu.add(0, 2, 0, "退出");
        return true;
    }
	 
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    
		final int id = item.getItemId();
		
		switch (id) {
		case 2:
			//退出
			System.exit(0);
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// Re-applies the keep-screen-on flag from the current static m_isWakeup each time a child
		// page returns, so a change made while that page was open takes effect here.
		if(m_isWakeup)
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
        	this.getWindow().clearFlags(
        			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a connected result is handled, and only when the returned bundle carries both the
		// address and the password.
		if(resultCode == ACTIVITY_RESULT_CONNECTED){
			Bundle bundle = data.getExtras();

			if (bundle != null) {
				String strServer = bundle
						.getString(RESULT_INFO_KEY_SERVERIP);
				String strPassW = bundle
						.getString(RESULT_INFO_KEY_SERVERPASS);
				if (strServer != null && strPassW != null)
					UpdateUiState(strServer, strPassW);
			}
		}
		
	}
	
	/**
	 * Records a confirmed server. It sends "0,1" to iPort, saves the address and password through
	 * ConfigDao so the next onCreate reconnects on its own, and switches the UI to the connected
	 * layout. strServerPass can be null when UpdateTextTask gets a reply without a third field,
	 * and it is passed straight to SetConfigInfo.
	 */
	private void UpdateUiState(String strServer, String strServerPass) {
		RCInfoControl.strServerIp = strServer;
		
		RCInfoControl rcInfo = new RCInfoControl();
		String strLocalIp = rcInfo.GetLocalIp();
		TextView tvLocalInfo = (TextView) findViewById(R.id.tv_local_info);
		tvLocalInfo.setText(strLocalIp);
		
		NetMsg netMsg = new NetMsg();
		netMsg.setiPort(iPort);
		netMsg.setStrAddr(strServer);
		netMsg.setStrInfo("0," + "1");
		UdpNetMsgCenter.Send(netMsg);
        //设置按钮执行搜索命令

    	Button btn = (Button)findViewById(R.id.btn_update_info_conn);
    	btn.setVisibility(View.VISIBLE);
				
		ConfigDao configDao = new ConfigDao(this);
		configDao.SetServerInfo(strServer);
		configDao.SetConfigInfo("serverpassw", strServerPass);
		
		
		
		RCInfoControl.strConnectState = RCInfoControl.STR_CONNSTATE_CONN;
		
		// 更新主设备信息
		
		TextView tvServerInfo = (TextView) findViewById(R.id.tv_server_info);
		tvServerInfo.setText(strServer);

		TextView tvConnectState = (TextView) findViewById(R.id.tv_local_connectinfo);
		tvConnectState.setText(RCInfoControl.STR_CONNSTATE_CONN);

		LinearLayout layoutStateOn = (LinearLayout) findViewById(R.id.layout_stateon);
		LinearLayout layoutStateOff = (LinearLayout) findViewById(R.id.layout_stateoff);

		layoutStateOn.setVisibility(View.VISIBLE);
		layoutStateOff.setVisibility(View.GONE);
	}
	
	//在桌面创建快捷方式
	public void createShortCut(){
        // Asks the launcher through its install-shortcut broadcast; "duplicate" false asks it not
        // to add a second copy. The shortcut opens this class with ACTION_MAIN.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");        
        intent.putExtra("duplicate",false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.app_name));  
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_app);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);       

        Intent RCIntent = new Intent(this,getClass());        
        RCIntent.setAction(Intent.ACTION_MAIN);        
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,RCIntent);       
        sendBroadcast(intent);
	}
	
	/**
	 * Maps list positions 0 to 5 to the computer, music, movie, PPT, mouse/keyboard and tools
	 * pages, in that order.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener{

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch(position){
			case 0:
				mMainInst.InitComputerPage();
				break;
				
			case 1:
				mMainInst.InitMusic();
				break;
				
			case 2:
				mMainInst.InitMoviePage();
				break;
				
			case 3:
				mMainInst.InitPPt();
				break;
				
			case 4:
				mMainInst.InitMouseAndKeyBorad();
				break;
				
			case 5:
				mMainInst.InitTools();
				break;
			default:
				break;
			}
			
		}
		
	}
	/**
	 * The constructor arguments are ignored. onPreExecute opens the listener on iRecvPort,
	 * doInBackground collects distinct replies for 1100 ms, and onPostExecute closes the listener
	 * and acts on the first reply only.
	 */
	class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {
		private List<String> m_listClient = new ArrayList<String>();
		private UdpNetMsgCenter udpNetMsgCenter = new UdpNetMsgCenter();
		
		
		
		UpdateTextTask(Context context, int type) {
			
		}
		
		@Override
		protected void onPreExecute() {
			m_listClient.clear();
			udpNetMsgCenter.Start(iRecvPort);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			Date tmpDate = new Date();
			String strClient = null;
			long lStart = tmpDate.getTime();
			// 在约1.1秒内收集主机的回应
			do {
				
				strClient = udpNetMsgCenter.Recv();
				// A null from Recv means nothing arrived on that poll; a reply already in the list
				// is not added again.
				if (strClient != null && !m_listClient.contains(strClient)) {
					m_listClient.add(strClient);
				}

				tmpDate = new Date();
			} while (tmpDate.getTime() - lStart < 1100);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected void onPostExecute(Integer result) {
			udpNetMsgCenter.Stop();
			// If no reply came in, the UI is left as it was.
			if (m_listClient.size() > 0) {
				ConfigDao configDao = new ConfigDao(MobileControlerActivity.this);
				String strCruServerPassW = configDao.GetConfigInfo("serverpassw", "");  
				
				String strCurTmpServerIp = null;
				String strCurTmpPassW = null;
				String strTmpPassW = null;
				// The password is taken only when the first reply has exactly three fields;
				// otherwise strTmpPassW stays null and UpdateUiState receives null.
				String[] strArry = m_listClient.get(0).split(",");
				Boolean bUpdateUi = true;
				if (strArry.length != 0) {
					if (strArry.length == 3)
						strTmpPassW = strArry[2];
					
					if(strTmpPassW != null)
					{
						// A reply password that differs from the saved one means the user must
						// re-enter it, and bUpdateUi is cleared so nothing shows connected yet.
						// For example, with "p1" saved and the reply "A,x,p2", a dialog appears.
						// Typing "p2" calls UpdateUiState(A, p2), which saves p2; anything else
						// shows a toast and changes nothing. A matching "A,x,p1" goes straight to
						// UpdateUiState.
						if(strCruServerPassW == null || !strCruServerPassW.equals(strTmpPassW))
						{
							strCurTmpServerIp = strArry[0];
							strCurTmpPassW = strTmpPassW;
							
							bUpdateUi = false;
						}
					}
	
					/* 更新连接状态 */
					if (strCurTmpServerIp != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MobileControlerActivity.this)
								.setTitle("请重新输入连接密码")
								.setIcon(android.R.drawable.ic_dialog_info);
						final EditText editPassword = new EditText(
								MobileControlerActivity.this);

						final String strCurTmpServerIpf = strCurTmpServerIp;
						final String strCurTmpPassWf = strCurTmpPassW;
						builder.setView(editPassword)
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												String strPassWord = editPassword.getText().toString();
												if (strPassWord.equals(strCurTmpPassWf)) {
													UpdateUiState(strCurTmpServerIpf,strCurTmpPassWf);
												} else
													Toast.makeText(MobileControlerActivity.this,"密码配对错误",Toast.LENGTH_SHORT).show();
											}
											}).setNegativeButton("取消", null).show();
					}

					if(bUpdateUi == true) {
						UpdateUiState(strArry[0], strTmpPassW);
					}
				}

			}
		}

		
	}
	
}
