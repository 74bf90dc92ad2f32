/*
 * Checks the mouse and keyboard screen's messages on the mouse port. Each gesture or key is made
 * on the screen, then FakePc's queue is read for the "5,kind,data," message it sent. Timed passes
 * separate single taps from double taps.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.et.romotecontrol.ui.VerticalSeekBar;

import org.junit.Test;

/** Job 10: the mouse and keyboard screen. */
public class MouseKeyboardTest extends AppCase {

	@Test
	public void padButtonsBoxesWheelAndKeyboardSendTheirEvents() throws Exception {
		pc = new FakePc(null, "");
		click(startConnected(), R.id.btn_mousekey);
		MouseAndKeyBoardActivity mouse = open(main);

		touch(mouse, R.id.mk_ll_mousetouch, 40, 0);
		// A drag of 40 to the right sends a kind 1 move whose first number is negative.
		assertTrue(pc.next("54565").startsWith("54565 5,1,-"));
		pass(400);
		// The queue is emptied so that the tap checks below see only the taps' messages.
		pc.received.clear();
		touch(mouse, R.id.mk_ll_mousetouch, 0, 0);
		pass(400);
		// A lone tap gives 5,2 after 400 ms. Two taps 60 ms apart give 5,3 instead.
		assertEquals("54565 5,2,,", pc.next("54565"));
		touch(mouse, R.id.mk_ll_mousetouch, 0, 0);
		pass(60);
		touch(mouse, R.id.mk_ll_mousetouch, 0, 0);
		assertEquals("54565 5,3,,", pc.next("54565"));
		pass(400);
		touch(mouse, R.id.btn_mouse_right, 0, 0);
		assertEquals("54565 5,4,,", pc.next("54565"));

		// Checking the left hold box sends 5,8.
		click(mouse, R.id.leftBtnPressedCheck);
		assertEquals("54565 5,8,,", pc.next("54565"));
		// A left click lets the held button go.
		touch(mouse, R.id.btn_mouse_left, 0, 0);
		pass(400);
		assertEquals("54565 5,2,,", pc.next("54565"));
		assertEquals("54565 5,9,,", pc.next("54565"));
		click(mouse, R.id.RightBtnPressedCheck);
		click(mouse, R.id.RightBtnPressedCheck);
		assertEquals("54565 5,10,,", pc.next("54565"));
		assertEquals("54565 5,11,,", pc.next("54565"));

		VerticalSeekBar wheel = (VerticalSeekBar) mouse.findViewById(R.id.bt_music_vseekbar2);
		touch(mouse, R.id.bt_music_vseekbar2, 0, -wheel.getHeight() / 4f);
		String offset = pc.next("54565 5,7,");
		// Dragging the wheel up a quarter of its height must give a positive offset in 5,7, and
		// the bar must be back at 50 afterwards.
		assertTrue(offset, Integer.parseInt(offset.split(",")[2]) > 0);
		assertEquals(50, wheel.getProgress());

		InputConnection keyboard = mouse.findViewById(R.id.test).onCreateInputConnection(new EditorInfo());
		keyboard.commitText("hello", 1);
		// Committed text goes out as 5,6 with the text. A delete press and release give a single
		// 5,5.
		assertEquals("54565 5,6,hello,", pc.next("54565 5,6"));
		keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertEquals("54565 5,5,,", pc.next("54565"));
	}
}
