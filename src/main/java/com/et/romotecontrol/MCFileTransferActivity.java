/*
 * Shows the file transfer layout with a back button that returns RESULT_OK. Both connection-state
 * bars are hidden, whatever the current state.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MCFileTransferActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_filetransfer);
		// Init runs after setContentView so that its lookups find the inflated views.
		Init();
	}

	void Init() {
		TextView txtTitle = (TextView) findViewById(R.id.title_name);
		txtTitle.setText("添加受控");

		Button btn = (Button) findViewById(R.id.main_btn_back);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(btnClickListener);
		
		LinearLayout linStateOn = (LinearLayout) findViewById(R.id.layout_stateon);
		LinearLayout linStateOff = (LinearLayout) findViewById(R.id.layout_stateoff);
		linStateOn.setVisibility(View.GONE);
		linStateOff.setVisibility(View.GONE);
	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			switch (btn.getId()) {
			// Back is the only button registered on this screen, so it is the only id handled.
			case R.id.main_btn_back: {
				setResult(RESULT_OK);
				finish();
			} break;
			}
		}

	};

}
