/*
 * Plays the PC on this machine for the app tests. UDP sockets on the command port 54555 and the
 * mouse port 54565, and a TCP server on 64556, each get a daemon thread that adds every message as
 * "port text" to the shared received queue. The command socket answers "0,0" by sending the given
 * answer to the sender's port 54556. The TCP server answers any request with the player list.
 * Tests read the queue through next, and must call close so the fixed ports are free for the next
 * FakePc.
 */
package com.et.romotecontrol;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The test's own PC on this machine: answers discovery and the player list, keeps what it gets. */
class FakePc implements Closeable {
	/**
	 * Incoming bytes are decoded and replies are encoded with GB2312, so Chinese player names go
	 * through unchanged.
	 */
	static final Charset GB2312 = Charset.forName("GB2312");
	final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private final DatagramSocket commands;
	private final DatagramSocket mouse;
	private final ServerSocket players;
	private final Thread commandsThread;
	private final Thread mouseThread;
	private final Thread playersThread;

	/** answer: what "0,0" gets back ("name,password"), or null for no answer. */
	FakePc(final String answer, final String playerList) throws IOException {
		commands = new DatagramSocket(54555);
		mouse = new DatagramSocket(54565);
		players = new ServerSocket();
		// Reuse is set before bind so that a new FakePc can take 64556 right after the previous
		// one closed.
		players.setReuseAddress(true);
		players.bind(new InetSocketAddress(64556));
		commandsThread = listen(commands, answer);
		mouseThread = listen(mouse, null);
		playersThread = daemon(new Runnable() {
			public void run() {
				while (!players.isClosed()) {
					try (Socket s = players.accept()) {
						byte[] buf = new byte[64];
						InputStream in = s.getInputStream();
						int n = in.read(buf);
						// Only the first read, up to 64 bytes, is taken as the request.
						received.add("64556 " + new String(buf, 0, n, GB2312));
						s.getOutputStream().write(playerList.getBytes(GB2312));
					} catch (IOException e) {
						return;
					}
				}
			}
		});
	}

	private Thread listen(final DatagramSocket socket, final String answer) {
		return daemon(new Runnable() {
			public void run() {
				byte[] buf = new byte[1024];
				while (!socket.isClosed()) {
					try {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						socket.receive(p);
						String text = new String(p.getData(), 0, p.getLength(), GB2312);
						received.add(socket.getLocalPort() + " " + text);
						if (answer != null && text.equals("0,0")) {
							// The 100 ms pause gives the sender time to start listening on 54556
							// before the answer arrives.
							Thread.sleep(100);
							byte[] reply = answer.getBytes(GB2312);
							socket.send(new DatagramPacket(reply, reply.length, p.getAddress(), 54556));
						}
					} catch (Exception e) {
						return;
					}
				}
			}
		});
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** The next message whose "port text" starts with prefix, or null after 3 s. */
	String next(String prefix) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		// Each poll waits only the time left until the 3 s deadline, so skipped messages don't
		// stretch the wait. A message that doesn't match is taken off the queue for good.
		for (String m; (m = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
			if (m.startsWith(prefix))
				return m;
		return null;
	}

	public void close() throws IOException {
		// Closing each socket makes its blocked receive or accept throw, which ends that thread's
		// loop.
		commands.close();
		mouse.close();
		players.close();
		try {
			// A port is free once the thread blocked in receive or accept has left it.
			commandsThread.join(2000);
			mouseThread.join(2000);
			playersThread.join(2000);
		} catch (InterruptedException e) {
		}
	}
}
