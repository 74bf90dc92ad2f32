/*
 * Tests the stored settings, the players' key configuration and the key map directly through their
 * classes. The last two tests start the main screen with startConnected before using MusicControl,
 * MovieControl and CKeyManager.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.et.romotecontrol.dao.ConfigDao;
import com.et.romotecontrol.dao.ControlConfigDao;
import com.et.romotecontrol.func.CKeyManager;
import com.et.romotecontrol.func.ControlConfigInfo;
import com.et.romotecontrol.func.MovieControl;
import com.et.romotecontrol.func.MusicControl;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The stored settings, the players' configuration and the key map. */
public class ConfigTest extends AppCase {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsStartAtTheirDefaultsAndAreOnlyUpdatedOnceRead() {
		ConfigDao configDao = new ConfigDao(context);
		assertEquals("1", configDao.GetVibrateType());
		assertEquals("1", configDao.GetWakeupType());
		assertNull(configDao.GetServerInfo());

		// SetConfigInfo does not store a key that has not been read yet. The first read still
		// returns the default 1, and only the write after that read takes.
		configDao.SetConfigInfo("exitwarn", "0");
		assertEquals("1", configDao.GetConfigInfo("exitwarn", "1"));
		configDao.SetConfigInfo("exitwarn", "0");
		assertEquals("0", configDao.GetConfigInfo("exitwarn", "1"));

		configDao.SetServerInfo("10.0.0.'7");
		assertEquals("10.0.0.'7", configDao.GetServerInfo());
		configDao.SetServerInfo("0.0.0.0");
		assertNull(configDao.GetServerInfo());
	}

	@Test
	public void eventKeysGoToTextAndBack() {
		ControlConfigInfo.Event_Info event = new ControlConfigInfo.Event_Info();
		// Keys are comma separated with a trailing comma, which toEventString writes back. An
		// empty string gives one empty entry, not an empty list.
		event.SetEventInfo("17,18,116,");
		assertEquals(Arrays.asList("17", "18", "116"), event.listEventInfo);
		assertEquals("17,18,116,", event.toEventString());
		event.SetEventInfo("");
		assertEquals(Arrays.asList(""), event.listEventInfo);
	}

	@Test
	public void playersAreSeededFromRawDataOnceThenReadWithTheirEdits() {
		ControlConfigInfo seeded = new ControlConfigInfo();
		// The seed marker for id 1 is absent in a fresh store and set by the first Init, which
		// reads the raw resource: three players, player 0 with eight events.
		assertFalse(new ControlConfigDao(context).isDataInit(1));
		seeded.Init(context, R.raw.mobileinfo01, 1);
		assertTrue(new ControlConfigDao(context).isDataInit(1));
		assertEquals(Arrays.asList("QQMusic", "KuGou", "TTPlayer"), seeded.GetControlList());
		assertEquals(8, seeded.mapPlayers.get("0").mapEventInfo.size());

		seeded.Save(context, 1, 1, 0, "17,80");
		// A second Init reads the stored copy, which holds the edit: player 1's event 0 has keys
		// 17 and 80 and type 1, while player 0 keeps 17, 18, 116.
		ControlConfigInfo stored = new ControlConfigInfo();
		stored.Init(context, R.raw.mobileinfo01, 1);
		assertEquals(Arrays.asList("17", "80"), stored.mapPlayers.get("1").mapEventInfo.get("0").listEventInfo);
		assertEquals(Arrays.asList("17", "18", "116"), stored.mapPlayers.get("0").mapEventInfo.get("0").listEventInfo);
		assertEquals("1", stored.mapPlayers.get("1").mapEventInfo.get("0").strEventType);
	}

	@Test
	public void anAddedPlayerGetsPlayerZerosEventsWithoutKeysAndIsSelectedPastTenPlayers() throws Exception {
		startConnected();
		// Three players are seeded, so the first one added lands at position 3. It copies player
		// 0's event ids with no keys, so its event 0 command is empty while player 0's is Ctrl +
		// Alt + F5.
		assertEquals(3, MusicControl.AddMusicControl("Foobar"));
		ControlConfigInfo stored = new ControlConfigInfo();
		stored.Init(context, R.raw.mobileinfo01, 1);
		assertEquals("Foobar", stored.mapPlayers.get("3").strClassName);
		assertEquals(stored.mapPlayers.get("0").mapEventInfo.keySet(), stored.mapPlayers.get("3").mapEventInfo.keySet());
		assertEquals("", MusicControl.GetMusicCommond(3, 0));
		assertEquals("Ctrl + Alt + F5", MusicControl.GetMusicCommond(0, 0));

		// Ids 10 and up are new ids, and the position given is the added player's.
		for (int i = 4; i <= 12; i++) {
			int at = MusicControl.AddMusicControl("Music" + i);
			assertEquals("Music" + i, MusicControl.GetListControl()[at]);
			MovieControl.AddMovieControl("Movie" + i);
			assertEquals("Movie" + i, MovieControl.GetListControl()[MovieControl.iCurSelected]);
		}
		// Nine more of each are added: 4 + 9 = 13 music players, and 12 movie players, which means
		// three movies were seeded.
		assertEquals(13, MusicControl.GetListControl().length);
		assertEquals(12, MovieControl.GetListControl().length);
	}

	@Test
	public void keyMapGoesBothWaysAndNamesEveryKeyChooserButton() throws Exception {
		startConnected();
		// 17 and Ctrl map to each other. A combination such as Ctrl + P is not a single key and
		// maps to nothing.
		assertEquals("17", CKeyManager.GetKeyValue("Ctrl"));
		assertEquals("Ctrl", CKeyManager.GetKeyName("17"));
		assertNull(CKeyManager.GetKeyValue("Ctrl + P"));

		MCKeyActivity keys = Robolectric.buildActivity(MCKeyActivity.class).setup().get();
		int named = 0;
		for (View v : buttons(keys.findViewById(android.R.id.content))) {
			String id = keys.getResources().getResourceEntryName(v.getId());
			// Every key button except clear and Confirm must carry a label the key map knows, and
			// 59 are counted.
			if (id.startsWith("btn_key_") && !id.equals("btn_key_clear") && !id.equals("btn_key_Confirm")) {
				assertNotNull(id, CKeyManager.GetKeyValue(((Button) v).getText().toString()));
				named++;
			}
		}
		assertEquals(59, named);
	}

	/**
	 * Collects buttons depth first, the view itself before its children.
	 */
	private static java.util.List<View> buttons(View v) {
		java.util.List<View> found = new java.util.ArrayList<View>();
		if (v instanceof Button)
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				found.addAll(buttons(((ViewGroup) v).getChildAt(i)));
		return found;
	}
}
