/*
 * Shows the help screen. It reads the raw resource mobileinfo04 line by line, joins the lines into
 * one string and loads it into a WebView as UTF-8 HTML. The back button finishes the screen with
 * RESULT_OK, and onResume and onPause open and close the analytics session.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MCToolsWeb extends Activity 
{	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help);
		
		TextView txtTitle = (TextView)findViewById(R.id.title_name);
		txtTitle.setText("帮助");
		
		Button btnBack = (Button)findViewById(R.id.main_btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(btnClickListener);
		
		LinearLayout layoutStateOn = (LinearLayout)findViewById(R.id.layout_stateon);
		LinearLayout layoutStateOff = (LinearLayout)findViewById(R.id.layout_stateoff);
		layoutStateOn.setVisibility(View.GONE);
		layoutStateOff.setVisibility(View.GONE);
		
		// The resource is opened through the main activity's static instance, which must already
		// be set before this screen starts.
		InputStream is = MobileControlerActivity.mMainInst.getResources().openRawResource(R.raw.mobileinfo04);
		if(is != null)
		{
			InputStreamReader inputReader = new InputStreamReader(is);
			BufferedReader bufReader = new BufferedReader(inputReader);
			String strLine = "";
			StringBuffer strTotalContent = new StringBuffer();
			// Try-with-resources closes the reader, and with it the stream, whether reading
			// succeeds or throws.
			try (bufReader)
			{
				// readLine drops line terminators, so lines are joined with no separator.
				// "<p>a</p>" followed by "<p>b</p>" becomes "<p>a</p><p>b</p>", but a word split
				// as "hel" and "lo" becomes "hello".
				while((strLine = bufReader.readLine())!= null)
					strTotalContent.append(strLine);
				
				WebView webV = (WebView)findViewById(R.id.webview_content);
				webV.getSettings().setDefaultTextEncodingName("utf-8");
				// Loaded with a null base URL and no history URL, and the encoding is given again
				// for this call.
				webV.loadDataWithBaseURL(null, strTotalContent.toString(), "text/html", "utf-8", null);
			} 
			catch (IOException e) 
			{
				// If reading fails, the load above is skipped and the WebView stays empty.
				e.printStackTrace();
			}
			
		}
	}
	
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
