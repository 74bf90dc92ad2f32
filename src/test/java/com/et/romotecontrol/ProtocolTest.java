/*
 * Checks MainProtocol.PackProtocol's wire text for every body type. The type code 0 to 6 comes
 * first, then each field followed by a comma. Key lists are written as codes, each ending in a
 * semicolon.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;

import com.et.romotecontrol.protocol.ComputerProtocol;
import com.et.romotecontrol.protocol.MainInfoProtocol;
import com.et.romotecontrol.protocol.MainProtocol;
import com.et.romotecontrol.protocol.MovePlayerProtocol;
import com.et.romotecontrol.protocol.MusicPlayerProtocol;
import com.et.romotecontrol.protocol.PPTProtocol;
import com.et.romotecontrol.protocol.ProtocolMouseKeyboard;
import com.et.romotecontrol.protocol.SoftInfoProtocol;

import java.util.Arrays;

import org.junit.Test;

/** The wire format: MainProtocol's type code before each body. */
public class ProtocolTest {

	@Test
	public void eachBodyGoesOutUnderItsTypeCode() {
		MainProtocol main = new MainProtocol();
		// A body with no fields set gives only its code and a comma.
		assertEquals("0,", main.PackProtocol(new MainInfoProtocol()));

		MovePlayerProtocol movie = new MovePlayerProtocol();
		movie.setStrPlayerClassName("Thunder");
		movie.setStrPlayerEventType("1");
		movie.setListPlayerInfo(Arrays.asList("17", "32"));
		assertEquals("1,Thunder,1,17;32;", main.PackProtocol(movie));

		MusicPlayerProtocol music = new MusicPlayerProtocol();
		music.setStrPlayerClassName("QQMusic");
		music.setStrPlayerEventType("3");
		music.setListPlayerInfo(Arrays.asList("18"));
		assertEquals("2,QQMusic,3,18;", main.PackProtocol(music));

		ComputerProtocol computer = new ComputerProtocol();
		computer.setStrFunType("2");
		computer.setStrDelayTime("");
		// An empty delay time goes out as 30.
		assertEquals("3,2,30,", main.PackProtocol(computer));

		PPTProtocol ppt = new PPTProtocol();
		ppt.setStrPlayerClassName("PowerPoint");
		ppt.setStrPlayerEventType("1");
		ppt.setListPlayerInfo(Arrays.asList("34"));
		assertEquals("4,PowerPoint,1,34;", main.PackProtocol(ppt));

		ProtocolMouseKeyboard mouse = new ProtocolMouseKeyboard();
		mouse.setStrFunType("1");
		mouse.setStrMkInfo("3,-4,0");
		// The mouse info string goes in as given, commas included, so "3,-4,0" gives three values.
		assertEquals("5,1,3,-4,0,", main.PackProtocol(mouse));

		assertEquals("6,", main.PackProtocol(new SoftInfoProtocol()));
	}
}
