/*
 * Runs UdpNetMsgCenter and TCPNetMsgCenter against a FakePc on 127.0.0.1. This covers discovery
 * with and without an answer, and the player list over a one-shot and a kept TCP connection.
 */
package com.et.romotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.et.romotecontrol.network.NetMsg;
import com.et.romotecontrol.network.TCPNetMsgCenter;
import com.et.romotecontrol.network.UdpNetMsgCenter;

import org.junit.After;
import org.junit.Test;

/** Discovery and the player list over real sockets, the test playing the PC. */
public class NetworkTest {
	private FakePc pc;

	@After
	public void closePc() throws Exception {
		if (pc != null)
			pc.close();
	}

	private static NetMsg msg(int port, String text) {
		NetMsg msg = new NetMsg();
		msg.setStrAddr("127.0.0.1");
		msg.setiPort(port);
		msg.setStrInfo(text);
		return msg;
	}

	@Test
	public void discoveryReadsTheAnswerWithTheSendersAddressOrNothing() throws Exception {
		UdpNetMsgCenter udp = new UdpNetMsgCenter();
		// With nothing listening, discovery returns 0.0.0.0.
		assertEquals("0.0.0.0", udp.DescoverServer("127.0.0.1", 54555, 54556));

		pc = new FakePc("MyPC,1234", "");
		// The answer comes back prefixed with the sender's address.
		assertEquals("127.0.0.1,MyPC,1234", udp.DescoverServer("127.0.0.1", 54555, 54556));

		udp.Start(54556);
		UdpNetMsgCenter.Send(msg(54555, "0,0"));
		String answer = null;
		// Recv is tried up to four times because the answer comes after FakePc's 100 ms pause.
		// Once it has been read, another Recv gives null.
		for (int i = 0; i < 4 && answer == null; i++)
			answer = udp.Recv();
		assertEquals("127.0.0.1,MyPC,1234", answer);
		assertNull(udp.Recv());
		udp.Stop();
	}

	@Test
	public void playerListComesBackWithoutPaddingOrEmptyWithNoPc() throws Exception {
		// With no PC, the player request gives an empty string.
		assertEquals("", TCPNetMsgCenter.SendMsgAndRecvMsg(msg(64556, "6,")));
		pc = new FakePc(null, "QQMusic,暴风影音");
		assertEquals("QQMusic,暴风影音", TCPNetMsgCenter.SendMsgAndRecvMsg(msg(64556, "6,")));
		assertEquals("64556 6,", pc.next("64556"));

		TCPNetMsgCenter tcp = new TCPNetMsgCenter();
		assertTrue(tcp.ConnectServer("127.0.0.1", 64556));
		assertTrue(tcp.Send(msg(64556, "6,")));
		// A kept connection's reply is read in the platform charset, as many bytes as came.
		assertEquals(new String("QQMusic,暴风影音".getBytes(FakePc.GB2312)), tcp.Recv().getStrInfo());
	}
}
