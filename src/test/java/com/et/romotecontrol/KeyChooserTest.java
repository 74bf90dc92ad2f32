/*
 * Checks the key chooser screen. Confirming with no keys shows a prompt and keeps the screen open.
 * Keys join with " + ", and clear drops the last one. Confirm returns result code 2 with the text
 * in the "keydata" extra.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the key chooser. */
public class KeyChooserTest extends AppCase {

	@Test
	public void keysJoinClearDropsTheLastAndConfirmReturnsTheText() throws Exception {
		startConnected();
		MCKeyActivity keys = Robolectric.buildActivity(MCKeyActivity.class).setup().get();
		click(keys, R.id.btn_key_Confirm);
		assertEquals("请设置快捷键", ShadowToast.getTextOfLatestToast());
		assertFalse(keys.isFinishing());

		click(keys, R.id.btn_key_Ctrl);
		click(keys, R.id.btn_key_Alt);
		click(keys, R.id.btn_key_Point);
		assertEquals("Ctrl + Alt + .", text(keys, R.id.rsText));
		click(keys, R.id.btn_key_clear);
		assertEquals("Ctrl + Alt", text(keys, R.id.rsText));
		click(keys, R.id.btn_key_Confirm);
		assertEquals(2, shadowOf(keys).getResultCode());
		assertEquals("Ctrl + Alt", shadowOf(keys).getResultIntent().getStringExtra("keydata"));

		// Two clears on the two remaining keys empty the text, so clear still works after a
		// confirm.
		click(keys, R.id.btn_key_clear);
		click(keys, R.id.btn_key_clear);
		assertEquals("", text(keys, R.id.rsText));
	}
}
