/*
 * Checks the two screens that can be opened without the main screen. The shortcut screen answers
 * ACTION_CREATE_SHORTCUT and finishes. The file transfer screen closes through its back button.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 14 and 15: the screens the launcher opens by intent. */
public class ShortcutTest extends AppCase {

	@Test
	public void shortcutScreenAnswersCreateShortcutAndCloses() throws Exception {
		Activity shortcut = Robolectric.buildActivity(MobileControlerShortcut.class,
				new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
		assertTrue(shortcut.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(shortcut).getResultCode());
		Intent result = shadowOf(shortcut).getResultIntent();
		assertEquals("易手遥控", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.et.romotecontrol:drawable/ic_app", icon.resourceName);
		Intent start = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MobileControlerActivity.class.getName(), start.getComponent().getClassName());

		// Any other action gives RESULT_CANCELED.
		shortcut = Robolectric.buildActivity(MobileControlerShortcut.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(shortcut).getResultCode());
	}

	@Test
	public void fileTransferScreenOpensAndItsBackButtonClosesIt() throws Exception {
		startConnected();
		// Built directly rather than from the main screen; its back button finishes it with
		// RESULT_OK.
		Activity transfer = Robolectric.buildActivity(MCFileTransferActivity.class).setup().get();
		assertEquals("添加受控", text(transfer, R.id.title_name));
		click(transfer, R.id.main_btn_back);
		assertTrue(transfer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
	}
}
