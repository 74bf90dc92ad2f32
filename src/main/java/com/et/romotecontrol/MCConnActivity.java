/*
 * Finds controlled computers on the network and returns the one the user picks. A search broadcast
 * or a typed address sends "0,0" twice over UDP, while an UpdateTextTask listens for three seconds
 * and collects distinct replies. OnHandler turns each reply into a list row with an address and an
 * optional password. Picking a row, after a password check when one is set, sends "0,1" to that
 * address. The screen then finishes with ACTIVITY_RESULT_CONNECTED, passing the address and
 * password as serverip and serverpass.
 */
package com.et.romotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.et.romotecontrol.dao.ConfigDao;
import com.et.romotecontrol.func.RCInfoControl;
import com.et.romotecontrol.network.NetMsg;
import com.et.romotecontrol.network.UdpNetMsgCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MCConnActivity extends Activity {

	/**
	 * These values tell OnHandler which kind of result a finished task carries; only
	 * HANDLER_TYPE_UPDATELIST is handled.
	 */
	public static final int HANDLER_TYPE_UPDATELIST = 0;
	public static final int HANDLER_TYPE_CONNSTATE = 1;

	private ListView listResult = null;
	private SimpleAdapter listAdapter = null;
	/**
	 * Backing rows for listAdapter. OnHandler clears and refills this same list instance, and the
	 * adapter relies on it.
	 */
	private ArrayList<HashMap<String, Object>> arryList = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_connectlist);

		listResult = (ListView) findViewById(R.id.conn_listResult);
		// Each row map keeps passw for the click handler, but only content and desc have target
		// views, so the password is never shown.
		listAdapter = new SimpleAdapter(this, arryList, R.layout.layout_connectlist_listitem, new String[] { "content",
				"desc", "passw" }, new int[] { R.id.listitem_content, R.id.listitem_description });
		listResult.setAdapter(listAdapter);
		listResult.setOnItemClickListener(listViewOnclick);

		Button btn = (Button) findViewById(R.id.btn_query_client);
		btn.setOnClickListener(btnClickListener);
		btn = (Button) findViewById(R.id.btn_add_ipaddr);
		btn.setOnClickListener(btnClickListener);

		if (MobileControlerActivity.m_isWakeup) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		TextView txtTitle = (TextView) findViewById(R.id.title_name);
		txtTitle.setText("添加受控");

		btn = (Button) findViewById(R.id.main_btn_back);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(btnClickListener);
		
		LinearLayout linStateOn = (LinearLayout) findViewById(R.id.layout_stateon);
		LinearLayout linStateOff = (LinearLayout) findViewById(R.id.layout_stateoff);
		// Both connection-state bars are hidden on this screen, whatever the current state.
		linStateOn.setVisibility(View.GONE);
		linStateOff.setVisibility(View.GONE);

	}

	AdapterView.OnItemClickListener listViewOnclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView listView = (ListView) parent;
			@SuppressWarnings("unchecked")
			final HashMap<String, Object> map = (HashMap<String, Object>) listView.getItemAtPosition(position);
			final String strClient = (String) map.get("passw");
			// A row with a null or empty password, or the "-" marker, connects at once without a
			// prompt.
			if (strClient == null || strClient.length() <= 0 || "-".equals(strClient)) {
				ExitWnd((String) map.get("desc"), strClient);
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(MCConnActivity.this).setTitle("请输入连接密码")
					.setIcon(android.R.drawable.ic_dialog_info);
			final EditText editPassword = new EditText(MCConnActivity.this);
			builder.setView(editPassword).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String strPassWord = editPassword.getText().toString();
					// The typed text must match the password the computer sent exactly. A mismatch
					// only shows a toast, and the list stays open for another try.
					if (strPassWord.equals(strClient)) {
						ExitWnd((String) map.get("desc"), strPassWord);
					} else {
						Toast.makeText(MCConnActivity.this, "密码配对错误", Toast.LENGTH_SHORT).show();

					}
					dialog.dismiss();
				}
			}).setNegativeButton("取消", null).show();
		}
	};

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			switch (btn.getId()) {
			case R.id.btn_query_client:
				QueryClient();
				break;
			case R.id.btn_add_ipaddr:
				AddClinet();
				break;
			case R.id.main_btn_back: {
				setResult(RESULT_OK);
				finish();
			}
				break;
			}
		}

	};

	/**
	 * Tells the chosen computer "0,1", then hands the address and password back to the caller in
	 * the launching intent and closes the screen.
	 */
	public void ExitWnd(String strAddr, String strPassword) {
		NetMsg netMsg = new NetMsg();
		netMsg.setiPort(MobileControlerActivity.iPort);
		netMsg.setStrAddr(strAddr);
		netMsg.setStrInfo("0,1");
		UdpNetMsgCenter.Send(netMsg);

		Intent infotmp = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("serverip", strAddr);
		bundle.putString("serverpass", strPassword);
		infotmp.putExtras(bundle);
		setResult(MobileControlerActivity.ACTIVITY_RESULT_CONNECTED, infotmp);
		finish();
	}

	public void AddClinet() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MCConnActivity.this);
		builder.setTitle("请输入受控端电脑的IP地址");
		final EditText editIpAddr = new EditText(MCConnActivity.this);
		builder.setView(editIpAddr);
		editIpAddr.setHint("例如：192.168.1.101");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editIpAddr.getWindowToken(), 0);

				String strEditIpAddr = editIpAddr.getText().toString();

				// Only an empty entry is refused; any other text is used as the target address as
				// typed.
				if (strEditIpAddr.length() <= 0) {
					Toast.makeText(MCConnActivity.this, "IP地址填写错误", Toast.LENGTH_SHORT).show();
				} else {
					// The task starts before the send because execute runs onPreExecute at once on
					// this thread, so the receiver is already listening when replies arrive.
					UpdateTextTask updateTextTask = new UpdateTextTask(MCConnActivity.this,
							HANDLER_TYPE_UPDATELIST);
					updateTextTask.execute();

					NetMsg netMsg = new NetMsg();
					netMsg.setiPort(MobileControlerActivity.iPort);
					netMsg.setStrAddr(strEditIpAddr);
					netMsg.setStrInfo("0,0");
					UdpNetMsgCenter.Send(netMsg);
					// The second copy gives another chance if a datagram is lost; the task drops
					// any duplicate replies.
					UdpNetMsgCenter.Send(netMsg);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editIpAddr.getWindowToken(), 0);
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	private void QueryClient() {
		RCInfoControl rcInfo = new RCInfoControl();
		String strLocalIp = rcInfo.GetLocalIp();
		if (strLocalIp == null || strLocalIp.contains("0.0.0.0")) {
			Toast.makeText(this, "请打开无线网络", Toast.LENGTH_SHORT).show();
			return;
		}
		UpdateTextTask updateTextTask = new UpdateTextTask(this, HANDLER_TYPE_UPDATELIST);
		updateTextTask.execute();

		NetMsg netMsg = new NetMsg();
		netMsg.setiPort(MobileControlerActivity.iPort);
		// The target comes from the saved broadcastaddr setting and defaults to 255.255.255.255.
		netMsg.setStrAddr(new ConfigDao(this).GetConfigInfo("broadcastaddr", "255.255.255.255"));
		netMsg.setStrInfo("0,0");
		UdpNetMsgCenter.Send(netMsg);
		UdpNetMsgCenter.Send(netMsg);
	}

	public void OnHandler(int iHandlerType, List<String> listRet) {
		switch (iHandlerType) {
		case HANDLER_TYPE_UPDATELIST: {
			arryList.clear();
			// With no replies, the old rows are already cleared and a toast reports that nothing
			// was found.
			if (listRet.size() <= 0) {
				Toast.makeText(this, "未检测到受控端...", Toast.LENGTH_SHORT).show();
				break;
			}
			for (int i = 0; i < listRet.size(); i++) {
				// Each reply is comma separated: field 0 is the address and field 2, when present,
				// is the password. For example, "A,B,P" as the second reply gives content "[2]
				// 受控端", desc "A" and passw "P", while "A,B" gets an empty password.
				String[] strArry = listRet.get(i).split(",");
				if (strArry.length >= 2) {
					// The number comes from the reply index, so replies with fewer than two fields
					// leave gaps in the numbering.
					String strName = String.format("[%d] 受控端", i + 1);
					HashMap<String, Object> dataMapTmp = new HashMap<String, Object>();
					dataMapTmp.put("content", strName);
					dataMapTmp.put("desc", strArry[0]);
					if (strArry.length < 3) {
						dataMapTmp.put("passw", "");
					} else {
						dataMapTmp.put("passw", strArry[2]);
					}
					arryList.add(dataMapTmp);
				}
			}
			listAdapter.notifyDataSetChanged();
		}
			break;
		}
	}

	/**
	 * One listening session. onPreExecute opens the receiver and shows a progress dialog on the UI
	 * thread, doInBackground gathers replies, and onPostExecute closes the receiver and delivers
	 * them. Each instance owns its own UdpNetMsgCenter.
	 */
	class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {

		int m_iHandlerType = HANDLER_TYPE_UPDATELIST;
		ProgressDialog m_progress = null;
		MCConnActivity m_connActivity;
		private List<String> m_listClient = new ArrayList<String>();

		private UdpNetMsgCenter udpNetMsgCenter = new UdpNetMsgCenter();

		UpdateTextTask(Context context, int itype) {
			m_connActivity = (MCConnActivity) context;
			m_iHandlerType = itype;
		}

		@Override
		protected void onPreExecute() {
			m_progress = ProgressDialog.show(m_connActivity, null, "请稍候...");
			m_listClient.clear();
			udpNetMsgCenter.Start(MobileControlerActivity.iRecvPort);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Date tmpDate = new Date();
			long lStart = tmpDate.getTime();
			long lNow = tmpDate.getTime();
			// Calls Recv repeatedly until 3000 ms have passed since the start, keeping one copy of
			// each distinct non-null reply; the loop always runs at least once.
			do {
				String strClient = udpNetMsgCenter.Recv();
				if (strClient != null && !m_listClient.contains(strClient)) {
					m_listClient.add(strClient);
				}
				tmpDate = new Date();
				lNow = tmpDate.getTime();
			} while ((lNow - lStart) < 3000);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The receiver is stopped before the dialog closes and the collected list goes to
			// OnHandler.
			udpNetMsgCenter.Stop();
			if (m_progress != null) {
				m_progress.dismiss();
			}
			m_connActivity.OnHandler(m_iHandlerType, m_listClient);
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
