/*
 * Shows the about screen under a title bar. Its back button, the only control handled, ends the
 * screen with RESULT_OK. Both state layouts are hidden, and each resume and pause is reported to
 * the Umeng analytics agent as a pair.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * About screen: the app's name and version.
 */
public class AboutSoftActivity extends Activity 
{	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutsoft);
		
		TextView txtTitle = (TextView)findViewById(R.id.title_name);
		txtTitle.setText("关于软件");
		
		Button btnBack = (Button)findViewById(R.id.main_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(btnClickListener);
		
		// Neither state layout is wanted here, and GONE also frees the space they would take.
		LinearLayout layoutStateOn = (LinearLayout)findViewById(R.id.layout_stateon);
		LinearLayout layoutStateOff = (LinearLayout)findViewById(R.id.layout_stateoff);
		layoutStateOn.setVisibility(View.GONE);
		layoutStateOff.setVisibility(View.GONE);
	}
	
	private View.OnClickListener btnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)  
        {
            if (v.getId() == R.id.main_btn_back)
            {
            	// The result is set before finish so that the starting screen receives RESULT_OK.
            	// AppHost prints it as the closed screen's result.
            	setResult(RESULT_OK);
            	finish();
            }
        }
	};

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
