/*
 * Checks the music, movie and PPT screens and their key setup. Each test starts the main screen
 * connected, opens a player screen from it and reads FakePc's queue for the command sent. Keys are
 * set through the chooser as a user would set them. Players come from the PC's TCP list through
 * the recover button.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.et.romotecontrol.dao.ConfigDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 to 9: the music, movie and PPT screens and the players' keys. */
public class PlayerTest extends AppCase {

	/**
	 * Starts the main screen connected, clicks the given button and returns the screen that click
	 * opened.
	 */
	private <T extends Activity> T openFromMain(int button) throws Exception {
		click(startConnected(), button);
		return open(main);
	}

	private static void select(Activity a, int position) {
		((Spinner) a.findViewById(R.id.spinner_player)).setSelection(position);
		idle();
	}

	private static int rowVisibility(Activity a, int button) {
		// Reads the visibility of the row that holds the button rather than of the button itself.
		return ((View) a.findViewById(button).getParent()).getVisibility();
	}

	/** Sets one function's key through the key chooser, as the user does. */
	private static void chooseKeys(Activity setup, int function, int... keys) throws Exception {
		click(setup, function);
		MCKeyActivity chooser = open(setup);
		for (int key : keys)
			click(chooser, key);
		click(chooser, R.id.btn_key_Confirm);
		returnTo(setup, chooser);
	}

	@Test
	public void musicButtonsSendTheChosenPlayersEventsAndTheDrawerHoldsTheTouchPad() throws Exception {
		pc = new FakePc(null, "");
		MCMusicActivity music = openFromMain(R.id.btn_music);
		select(music, 1);
		click(music, R.id.btn_playstop);
		// Position 1 is KuGou. Playstop sends type 2, event 1 and its key codes, each followed by
		// a semicolon.
		assertEquals("54555 2,KuGou,1,17;18;116;", pc.next("54555"));
		touch(music, R.id.btn_next, 0, 0);
		assertEquals("54555 2,KuGou,1,17;18;39;", pc.next("54555"));

		// Opening the drawer, with 1000 ms for it, hides the shutdown row. Its pad then sends
		// moves to 54565, and the volume button sends a type 3 command.
		touch(music, R.id.handleBtn, 0, 0);
		pass(1000);
		assertEquals(View.INVISIBLE, rowVisibility(music, R.id.btn_shutdown));
		touch(music, R.id.supplytool_mousetouch, 40, 0);
		assertTrue(pc.next("54565").startsWith("54565 5,1,"));
		click(music, R.id.btn_sys_voicedown);
		assertEquals("54555 3,7,0,", pc.next("54555"));
		touch(music, R.id.handleBtn, 0, 0);
		pass(1000);
		assertEquals(View.VISIBLE, rowVisibility(music, R.id.btn_shutdown));

		// The player chosen is remembered.
		assertEquals("1", new ConfigDao(music).GetConfigInfo("music_lastchoose", "0"));
		click(main, R.id.btn_music);
		assertEquals(1, ((Spinner) open(main).findViewById(R.id.spinner_player)).getSelectedItemPosition());
	}

	@Test
	public void musicKeysAreShownChangedAndSavedAndPlayersAddedFromThePc() throws Exception {
		pc = new FakePc(null, "QQMusic,Foobar");
		MCMusicActivity music = openFromMain(R.id.btn_music);
		click(music, R.id.btn_selfsetup);
		MCMusicSelfSetupActivity setup = open(music);
		// QQMusic's default playstop is Ctrl + Alt + F5. After choosing Ctrl and P and saving,
		// playstop sends 17;80;.
		assertEquals("Ctrl + Alt + F5", text(setup, R.id.btn_selftsetup_playstop));
		chooseKeys(setup, R.id.btn_selftsetup_playstop, R.id.btn_key_Ctrl, R.id.btn_key_P);
		assertEquals("Ctrl + P", text(setup, R.id.btn_selftsetup_playstop));
		click(setup, R.id.btn_selfsetup_save);
		click(music, R.id.btn_playstop);
		assertEquals("54555 2,QQMusic,1,17;80;", pc.next("54555"));

		click(setup, R.id.btn_selfsetup_recover);
		// Recover asks the PC for its players with "6," on 64556 and lists them in a dialog.
		assertEquals("64556 6,", pc.next("64556"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Foobar", shadowOf(dialog).getItems()[1]);
		shadowOf(dialog).clickOnItem(1);
		idle();
		assertEquals("Foobar", ((Spinner) setup.findViewById(R.id.spinner_player)).getSelectedItem());
		// Foobar is added with no keys, so its playstop shows empty.
		assertEquals("", text(setup, R.id.btn_selftsetup_playstop));

		// Adding the same player a second time gives a toast instead.
		click(setup, R.id.btn_selfsetup_recover);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("已经添加了该软件的控制！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void movieButtonsSendTheChosenPlayersEventsAndTheDrawerHoldsTheTouchPad() throws Exception {
		pc = new FakePc(null, "");
		MCMovieActivity movie = openFromMain(R.id.btn_movie);
		select(movie, 1);
		click(movie, R.id.btn_quickleft);
		// Position 1 on the movie screen is Funshion. Quick-left sends 37 and mute sends 77, both
		// as type 1.
		assertEquals("54555 1,Funshion,1,37;", pc.next("54555"));
		touch(movie, R.id.btn_mutex, 0, 0);
		assertEquals("54555 1,Funshion,1,77;", pc.next("54555"));

		touch(movie, R.id.handleBtn, 0, 0);
		pass(1000);
		assertEquals(View.INVISIBLE, rowVisibility(movie, R.id.btn_close));
		// A tap on the drawer's pad gives 5,2 after 400 ms. Its mute button sends type 3 with
		// function 6.
		touch(movie, R.id.supplytool_mousetouch, 0, 0);
		pass(400);
		assertEquals("54565 5,2,,", pc.next("54565"));
		click(movie, R.id.btn_sys_mutex);
		assertEquals("54555 3,6,0,", pc.next("54555"));
	}

	@Test
	public void movieKeysOfThePlayerChosenAreShownAndSavedAndAnAddedPlayerIsSelected() throws Exception {
		pc = new FakePc(null, "Thunder,KMPlayer");
		MCMovieActivity movie = openFromMain(R.id.btn_movie);
		click(movie, R.id.btn_selfsetup);
		MCMoiveSelfSetupActivity setup = open(movie);
		select(setup, 1);
		// Keys are kept per player: setting Funshion's mute to Alt + M gives 18;77;, while Thunder
		// keeps 77.
		assertEquals("M", text(setup, R.id.btn_selftsetup_mutex));
		chooseKeys(setup, R.id.btn_selftsetup_mutex, R.id.btn_key_Alt, R.id.btn_key_M);
		click(setup, R.id.btn_selfsetup_save);
		select(movie, 1);
		click(movie, R.id.btn_mutex);
		assertEquals("54555 1,Funshion,1,18;77;", pc.next("54555"));
		select(movie, 0);
		click(movie, R.id.btn_mutex);
		assertEquals("54555 1,Thunder,1,77;", pc.next("54555"));

		click(setup, R.id.btn_selfsetup_recover);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		// A player added from the PC's list becomes the selected one.
		assertEquals("KMPlayer", ((Spinner) setup.findViewById(R.id.spinner_player)).getSelectedItem());
	}

	@Test
	public void pptButtonsSendThePptEventsAndItsTouchPadWorks() throws Exception {
		pc = new FakePc(null, "");
		MCPPTActivity ppt = openFromMain(R.id.btn_ppt);
		int[] buttons = { R.id.btn_ppt_pre, R.id.btn_ppt_play, R.id.btn_ppt_next, R.id.btn_ppt_first, R.id.btn_ppt_stop,
				R.id.btn_ppt_end };
		// Key codes line up with buttons by index; each button sends type 4 for PowerPoint with
		// its one code.
		String[] keys = { "33", "116", "34", "36", "27", "35" };
		for (int i = 0; i < buttons.length; i++) {
			click(ppt, buttons[i]);
			assertEquals("54555 4,PowerPoint,1," + keys[i] + ";", pc.next("54555"));
		}
		// The PPT screen hides the system volume tool. A downward drag of 40 sends a move of 0 and
		// a negative second number.
		assertEquals(View.GONE, ppt.findViewById(R.id.supply_tool_sysvolume).getVisibility());
		touch(ppt, R.id.supplytool_mousetouch, 0, 40);
		assertTrue(pc.next("54565").startsWith("54565 5,1,0,-"));
	}
}
