/*
 * Checks that the computer screen sends each of its seven buttons to the PC with the delay typed
 * in, and the default delay of 30 when the field is empty.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

/** Job 4: the computer screen's seven buttons. */
public class ComputerTest extends AppCase {

	@Test
	public void eachButtonSendsItsComputerCommandWithTheDelay() throws Exception {
		pc = new FakePc(null, "");
		click(startConnected(), R.id.btn_computer);
		MCComputerActivity computer = open(main);
		assertEquals("30", text(computer, R.id.et_computer_delaytime));
		((EditText) computer.findViewById(R.id.et_computer_delaytime)).setText("60");
		int[] buttons = { R.id.btn_shutdown, R.id.btn_restart, R.id.btn_layout, R.id.btn_sleep, R.id.btn_voiceup,
				R.id.btn_mutex, R.id.btn_voicedown };
		for (int i = 0; i < buttons.length; i++) {
			click(computer, buttons[i]);
			// Button i is expected as command i + 1, so the fourth, btn_sleep, with delay 60 gives
			// 54555 3,4,60,.
			assertEquals("54555 3," + (i + 1) + ",60,", pc.next("54555"));
		}
		// An emptied field sends the default delay.
		((EditText) computer.findViewById(R.id.et_computer_delaytime)).setText("");
		click(computer, R.id.btn_sleep);
		assertEquals("54555 3,4,30,", pc.next("54555"));
	}
}
