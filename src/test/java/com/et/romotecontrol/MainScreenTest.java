/*
 * Drives the main screen through its start, the connection to a saved PC, the refresh and the
 * exit. Settings are put in through ConfigDao before the screen is built. FakePc stands in for the
 * PC where one must answer. Each check reads back the labels, toasts, dialogs or broadcasts the
 * screen produced.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.adsmogo.adview.AdsMogoLayout;
import com.et.romotecontrol.dao.ConfigDao;
import com.et.romotecontrol.func.CKeyManager;
import com.et.romotecontrol.func.MovieControl;
import com.et.romotecontrol.func.MusicControl;
import com.et.romotecontrol.func.RCInfoControl;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2 and 13: the start, the refresh and the exit. */
public class MainScreenTest extends AppCase {

	@Test
	public void startShowsTheScreenAndLoadsTheConfiguration() throws Exception {
		// Vibrate is stored as "0" before the start, which is why m_isVibrate is expected false
		// below.
		new ConfigDao(RuntimeEnvironment.getApplication()).GetVibrateType();
		new ConfigDao(RuntimeEnvironment.getApplication()).SetVibrateType("0");
		main = Robolectric.buildActivity(MobileControlerActivity.class).setup().get();

		assertEquals("易手遥控", text(main, R.id.title_name));
		assertEquals("127.0.0.1", text(main, R.id.tv_local_info));
		assertEquals(RCInfoControl.STR_CONNSTATE_UNCONN, text(main, R.id.tv_local_connectinfo));
		assertFalse(MobileControlerActivity.m_isVibrate);
		assertTrue(((AdsMogoLayout) main.findViewById(R.id.adsMogoView)).isEnabled());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The first broadcast of the first start is the launcher's install-shortcut request, named
		// after the app.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
		assertEquals("易手遥控", broadcasts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The start must also have filled the music and movie player lists and the key name table.
		assertEquals("QQMusic", MusicControl.GetListControl()[0]);
		assertEquals("Thunder", MovieControl.GetListControl()[0]);
		assertEquals("Ctrl", CKeyManager.GetKeyName("17"));

		// Only the first start asks for the shortcut.
		Robolectric.buildActivity(MobileControlerActivity.class).setup();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void adIsOffWithoutWifi() throws Exception {
		wifi(false);
		main = Robolectric.buildActivity(MobileControlerActivity.class).setup().get();
		assertEquals("0.0.0.0", text(main, R.id.tv_local_info));
		assertFalse(((AdsMogoLayout) main.findViewById(R.id.adsMogoView)).isEnabled());
	}

	private void savePc(String password) {
		ConfigDao configDao = new ConfigDao(RuntimeEnvironment.getApplication());
		configDao.GetServerInfo();
		configDao.SetServerInfo("127.0.0.1");
		configDao.GetConfigInfo("serverpassw", "");
		configDao.SetConfigInfo("serverpassw", password);
	}

	@Test
	public void savedPcIsConnectedOrAskedForItsChangedPassword() throws Exception {
		savePc("1234");
		pc = new FakePc("PC,1234", "");
		main = Robolectric.buildActivity(MobileControlerActivity.class).setup().get();
		// The start sends discovery "0,0" to the command port. After 2200 ms the screen must show
		// connected to the saved address.
		assertEquals("54555 0,0", pc.next("54555"));
		pass(2200);
		assertEquals(RCInfoControl.STR_CONNSTATE_CONN, text(main, R.id.tv_local_connectinfo));
		assertEquals("127.0.0.1", text(main, R.id.tv_server_info));

		pc.close();
		// Same PC name, new password: the saved 1234 no longer matches, so the start asks again
		// and stores what is typed.
		pc = new FakePc("PC,5678", "");
		main = Robolectric.buildActivity(MobileControlerActivity.class).setup().get();
		pass(2200);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请重新输入连接密码", shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText("5678");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("5678", new ConfigDao(main).GetConfigInfo("serverpassw", ""));

		// A PC without a password, picked on the finding screen, connects at the next start unasked.
		pc.close();
		// "-" is the answer of a PC that has no password.
		pc = new FakePc("PC,-", "");
		click(main, R.id.btn_scanclient);
		MCConnActivity find = open(main);
		click(find, R.id.btn_query_client);
		// The 3800 ms cover the search on the finding screen before its first result row is
		// picked.
		pass(3800);
		((ListView) find.findViewById(R.id.conn_listResult)).performItemClick(null, 0, 0);
		returnTo(main, find);
		main = Robolectric.buildActivity(MobileControlerActivity.class).setup().get();
		pass(2200);
		// The restart must connect with no password dialog open.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(RCInfoControl.STR_CONNSTATE_CONN, text(main, R.id.tv_local_connectinfo));
	}

	@Test
	public void refreshFindsThePcOrSaysWhatIsMissing() throws Exception {
		savePc("1234");
		main = Robolectric.buildActivity(MobileControlerActivity.class).setup().get();
		pass(2200);
		// No PC answers here, so the refresh ends after 3300 ms in a toast and the disconnected
		// layout.
		click(main, R.id.btn_update_info_conn);
		// The screen stays live while the PC is looked for.
		assertEquals("正在连接...", text(main, R.id.tv_local_connectinfo));
		pass(3300);
		assertEquals("请在电脑上运行受控端...", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_stateoff).getVisibility());

		pc = new FakePc("PC,1234", "");
		click(main, R.id.btn_update_info_conn);
		// With the PC answering, 600 ms is enough to reach the connected layout.
		pass(600);
		assertEquals(RCInfoControl.STR_CONNSTATE_CONN, text(main, R.id.tv_local_connectinfo));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_stateon).getVisibility());

		wifi(false);
		click(main, R.id.btn_update_info_conn);
		// Without Wi-Fi the refresh shows its toast at once, with no time passed.
		assertEquals("请打开无线网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeExitingAndTheMenuHasExit() throws Exception {
		main = Robolectric.buildActivity(MobileControlerActivity.class).setup().get();
		// Back only opens the exit dialog; the screen finishes only after the positive button.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());

		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// Menu item 2 is the exit entry.
		assertNotNull(menu.findItem(2));
		assertEquals("退出", menu.findItem(2).getTitle());
	}
}
