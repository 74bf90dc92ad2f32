/*
 * A settings screen that shows three on/off preferences held as static fields on
 * MobileControlerActivity as checkboxes. Each toggle is written both to ConfigDao storage as "1"
 * or "0" and back to the static field, so other screens read the new value. All buttons share one
 * click listener: back finishes the screen, and every other id goes to OnClickToolControl, which
 * opens a web page, the help or about screen, the feedback screen or an update check. A social
 * share bar is added to the main_share container at start. That container is emptied and hidden if
 * the bar reports an error, or on pause when its function area cannot be found.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.romotecontrol.dao.ConfigDao;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.view.ActionBarView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MCToolsActivity extends Activity 
{	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tools);
		// Init must run after setContentView, because every findViewById call inside it reads the
		// inflated layout_tools.
		Init();
	}
	
	private void Init()
	{
		TextView txtTitle = (TextView)findViewById(R.id.title_name);
		txtTitle.setText("更多设置");
		
		Button btnBack = (Button)findViewById(R.id.main_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(btnClickListener);
		
		LinearLayout layoutStateOn = (LinearLayout)findViewById(R.id.layout_stateon);
		LinearLayout layoutStateOff = (LinearLayout)findViewById(R.id.layout_stateoff);
		// Both state layouts are hidden on this screen.
		layoutStateOn.setVisibility(View.GONE);
		layoutStateOff.setVisibility(View.GONE);

		
		// Declared final so the anonymous ActionBarView subclass below can capture it.
		final ViewGroup parent = (ViewGroup)findViewById(R.id.main_share); 
		ActionBarView socializeActionBar = new ActionBarView(this,"MobileControler")
		{
		    // When the share bar falls back to its error view, the whole share container is
		    // emptied and hidden so no failed bar stays on screen. The base error view is still
		    // returned to the caller.
		    public View getErrorView(){
		        parent.removeAllViews();
		        parent.setVisibility(View.GONE);
		        return super.getErrorView();
		    }	                   
		}; 
		
	    // The bar wraps its content in width and fills its parent in height.
	    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
	    socializeActionBar.setLayoutParams(layoutParams);
	    parent.addView(socializeActionBar);
	    
	    //umeng
		UMServiceFactory.getUMSocialService("MobileControler", RequestType.SOCIAL).setShareContent("易手遥控 - 掌控生活，从易手遥控开始。易手遥控可遥控电脑及电脑上的音乐软件、视频软件和PPT等，更可以模拟无线鼠标键盘，是遥控电脑的必备应用。");
	    

		Button btnCheckVersion = (Button)findViewById(R.id.tool_btn_checkversion);
		btnCheckVersion.setOnClickListener(btnClickListener);
		
		Button btnTips = (Button)findViewById(R.id.tool_btn_tips);
		btnTips.setOnClickListener(btnClickListener);
		
		Button btnAbout = (Button)findViewById(R.id.tool_btn_about);
		btnAbout.setOnClickListener(btnClickListener);
		
		
		
		Button btnHome = (Button)findViewById(R.id.tool_btn_home);
		btnHome.setOnClickListener(btnClickListener);
		
		Button btnHelp = (Button)findViewById(R.id.tool_btn_help);
		btnHelp.setOnClickListener(btnClickListener);
		
		
		CheckBox chkboxWakeup = (CheckBox)findViewById(R.id.tools_checkbox_wakeup);
		// Each checkbox is set from its static flag before its listener is attached. This keeps
		// setChecked from firing onCheckBoxChanged and rewriting an unchanged value to the config.
		chkboxWakeup.setChecked(MobileControlerActivity.m_isWakeup);
		chkboxWakeup.setOnCheckedChangeListener(onCheckBoxChanged);
		
		CheckBox chkboxVirate = (CheckBox)findViewById(R.id.tools_checkbox_vibrate);
		chkboxVirate.setChecked(MobileControlerActivity.m_isVibrate);
		chkboxVirate.setOnCheckedChangeListener(onCheckBoxChanged);
		
		CheckBox chkboxExitWarn = (CheckBox)findViewById(R.id.tools_checkbox_exitwarn);
		chkboxExitWarn.setChecked(MobileControlerActivity.m_isExitWarn);
		chkboxExitWarn.setOnCheckedChangeListener(onCheckBoxChanged);
	}
	
	/**
	 * One listener serves all three checkboxes and picks the setting by view id. Ids other than
	 * these three change nothing.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckBoxChanged = new CompoundButton.OnCheckedChangeListener()
	{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			// For example, checking vibrate stores "1" through SetVibrateType and sets m_isVibrate
			// to true. Unchecking it stores "0" and sets the flag to false.
			String strType = (isChecked? "1":"0");
			
			// A new ConfigDao is built on the main activity instance for each toggle, so that
			// static must already be set.
			ConfigDao configDao = new ConfigDao(MobileControlerActivity.mMainInst);
			int id = buttonView.getId();
			switch(id)
			{
			case R.id.tools_checkbox_wakeup:
				configDao.SetWakeupType(strType);
				MobileControlerActivity.m_isWakeup = isChecked;
				// The keep-screen-on flag changes only this activity's window, and it takes effect
				// at once.
				if(MobileControlerActivity.m_isWakeup)	
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				else
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				break;
				
			case R.id.tools_checkbox_vibrate:
				configDao.SetVibrateType(strType);
				MobileControlerActivity.m_isVibrate = isChecked;
				break;
				
			case R.id.tools_checkbox_exitwarn:
				// The exit warning is saved through the generic SetConfigInfo with the key
				// "exitwarn". The other two settings use their own setters.
				configDao.SetConfigInfo("exitwarn", strType);
				MobileControlerActivity.m_isExitWarn = isChecked;
				break;
				
				
			}
		}
		
	};
	
	/**
	 * Every registered view is a Button, so the cast holds. Back is handled here, and every other
	 * id falls through to OnClickToolControl.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)  
        {
            Button btn = (Button)v;
            switch(btn.getId())
            {
            case R.id.main_btn_back:
            	setResult(RESULT_OK);
            	finish();
                break;
                
            default:
            	OnClickToolControl(v);
            	
            }
        }
	};
	
	private void OnClickToolControl(View v)
	{
		Button btn = (Button)v;
        switch(btn.getId())
        {
        case R.id.tool_btn_home:
            {
	        	// The page opens in whichever app handles ACTION_VIEW for this URI.
	        	Uri uri = Uri.parse("http://www.remotetool.example");
	        	Intent it = new Intent(Intent.ACTION_VIEW, uri);
	        	startActivity(it);
            }
        	break;
        	
        case R.id.tool_btn_help:
            {
            	Intent intentHelp = new Intent(MCToolsActivity.this,MCToolsWeb.class);
                // Help and about are started for a result with request code 0.
                intentHelp.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                MCToolsActivity.this.startActivityForResult(intentHelp, 0);
            }
        	break;
        	
        case R.id.tool_btn_about:
        {
            Intent intent = new Intent(MCToolsActivity.this,AboutSoftActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            MCToolsActivity.this.startActivityForResult(intent, 0);
        }
        	break;
        	
        case R.id.tool_btn_tips:
            {
        		UMFeedbackService.openUmengFeedbackSDK(this);
            }
        	break;
        
        case R.id.tool_btn_checkversion:
        	// The listener set below receives the check's outcome. Its dialogs and toasts use the
        	// main activity instance as their context. Status values other than 0 to 3 show
        	// nothing.
        	UmengUpdateAgent.update(this);
        
        	UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
	    	   @Override
	    	   public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
	    	       switch (updateStatus) {
	    	       case 0: // has update
					   UmengUpdateAgent.showUpdateDialog(MobileControlerActivity.mMainInst, updateInfo);
					   break;	   
	    	       case 1: // has no update
					   Toast.makeText(MobileControlerActivity.mMainInst, "当前已是最新版本", Toast.LENGTH_SHORT).show();
					   break;
	    	       case 2: // none wifi
					   Toast.makeText(MobileControlerActivity.mMainInst, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					   break;
	    	       case 3: // time out
					   Toast.makeText(MobileControlerActivity.mMainInst, "更新超时，请检查网络", Toast.LENGTH_SHORT).show();
					   break;
	    	       }
	    	   }
	    	   });
        	break;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Starts the analytics session for this screen; onPause closes it.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		// If no view with the share bar's function-area id is found, the share container is
		// cleared and hidden before the pause goes on.
		LinearLayout layout = (LinearLayout)findViewById(R.id.umeng_socialize_funcation_area);
		if (layout == null)
		{
			ViewGroup parent = (ViewGroup)findViewById(R.id.main_share); 
			parent.removeAllViews();
			parent.setVisibility(View.GONE);
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
