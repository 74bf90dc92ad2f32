/*
 * Tests the find screen opened from an unconnected main screen. A scan lists a FakePc, picking it
 * asks for a password, and adding by address checks the address before looking there.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.et.romotecontrol.dao.ConfigDao;
import com.et.romotecontrol.func.RCInfoControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: finding PCs, by scan or by address, and connecting to one. */
public class ConnectTest extends AppCase {

	private MCConnActivity openFind() throws Exception {
		main = Robolectric.buildActivity(MobileControlerActivity.class).setup().get();
		click(main, R.id.btn_scanclient);
		return open(main);
	}

	/**
	 * Fills the custom EditText of the latest alert, presses its positive button and lets the
	 * posted work run.
	 */
	private static AlertDialog answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return dialog;
	}

	@Test
	public void scanListsThePcAndPickingItConnectsAndSavesIt() throws Exception {
		pc = new FakePc("PC,1234", "");
		MCConnActivity find = openFind();
		click(find, R.id.btn_query_client);
		// 3.8 s of real and looper time lets the scan finish and its result reach the list.
		pass(3800);
		ListView list = (ListView) find.findViewById(R.id.conn_listResult);
		assertEquals(1, list.getCount());
		assertEquals("127.0.0.1", text(find, R.id.listitem_description));

		list.performItemClick(null, 0, 0);
		// A wrong password only shows a toast. The right one ends the screen with result 1; the
		// main screen, given that result, then shows the connected state and stores the address
		// and password.
		answer("9999");
		assertEquals("密码配对错误", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 0, 0);
		answer("1234");
		assertEquals(1, shadowOf(find).getResultCode());
		returnTo(main, find);
		assertEquals(RCInfoControl.STR_CONNSTATE_CONN, text(main, R.id.tv_local_connectinfo));
		assertEquals("127.0.0.1", new ConfigDao(main).GetServerInfo());
		assertEquals("1234", new ConfigDao(main).GetConfigInfo("serverpassw", ""));
		assertEquals("54555 0,1", pc.next("54555 0,1"));
	}

	@Test
	public void addingByAddressListsThePcThereOrSaysWhatIsWrong() throws Exception {
		MCConnActivity find = openFind();
		click(find, R.id.btn_add_ipaddr);
		// An empty address is refused at once. A valid one with no PC there ends in a toast after
		// waiting, and with a FakePc built from PC,- it is listed.
		answer("");
		assertEquals("IP地址填写错误", ShadowToast.getTextOfLatestToast());

		click(find, R.id.btn_add_ipaddr);
		answer("127.0.0.1");
		pass(3800);
		assertEquals("未检测到受控端...", ShadowToast.getTextOfLatestToast());

		pc = new FakePc("PC,-", "");
		click(find, R.id.btn_add_ipaddr);
		answer("127.0.0.1");
		pass(3800);
		assertEquals(1, ((ListView) find.findViewById(R.id.conn_listResult)).getCount());
		// No password: picking the PC connects at once.
		((ListView) find.findViewById(R.id.conn_listResult)).performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(find).getResultCode());
	}
}
