/*
 * Stand-in for the program on the user's PC (the "controlled end") that the app controls.
 * It answers discovery, lists its installed players and prints every command it receives;
 * it presses no keys and moves no mouse.
 *
 *   java stubs/pc/ControlledEnd.java --name NAME [--password PASS] [--players "A,B"]
 *
 * UDP 54555: prints each message as "54555 <text>"; "0,0" is answered with "<name>,<password>"
 *            ("-" when it has none) sent to the sender's UDP 54556.
 * UDP 54565: prints each message as "54565 <text>" (mouse and keyboard).
 * TCP 64556: "6," is answered with the players, comma-separated in GB2312, and the connection
 *            is closed.
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

public class ControlledEnd {
	static final int COMMAND_PORT = 54555;
	static final int REPLY_PORT = 54556;
	static final int MOUSE_PORT = 54565;
	static final int PLAYERS_PORT = 64556;
	static final Charset GB2312 = Charset.forName("GB2312");

	public static void main(String[] args) throws Exception {
		String name = "PC", password = "-", players = "";
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--name")) name = args[i + 1];
			else if (args[i].equals("--password")) password = args[i + 1].isEmpty() ? "-" : args[i + 1];
			else if (args[i].equals("--players")) players = args[i + 1];
		}
		final String answer = name + "," + password;
		final byte[] playerList = players.getBytes(GB2312);

		DatagramSocket commands = new DatagramSocket(COMMAND_PORT);
		DatagramSocket mouse = new DatagramSocket(MOUSE_PORT);
		ServerSocket playerServer = new ServerSocket(PLAYERS_PORT);
		System.out.println("listening on UDP " + COMMAND_PORT + ", UDP " + MOUSE_PORT + ", TCP " + PLAYERS_PORT);
		System.out.flush();

		start(() -> receive(mouse, null));
		start(() -> {
			while (true) {
				try (Socket s = playerServer.accept()) {
					byte[] buf = new byte[64];
					InputStream in = s.getInputStream();
					int n = in.read(buf);
					String request = n > 0 ? new String(buf, 0, n, GB2312) : "";
					print(PLAYERS_PORT, request);
					if (request.startsWith("6,")) {
						OutputStream out = s.getOutputStream();
						out.write(playerList);
						out.flush();
					}
				}
			}
		});
		receive(commands, answer);
	}

	interface Loop {
		void run() throws Exception;
	}

	static void start(Loop loop) {
		Thread t = new Thread(() -> {
			try {
				loop.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static void receive(DatagramSocket socket, String discoveryAnswer) throws Exception {
		byte[] buf = new byte[1024];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			socket.receive(p);
			String text = new String(p.getData(), 0, p.getLength(), GB2312);
			print(socket.getLocalPort(), text);
			if (discoveryAnswer != null && text.equals("0,0")) {
				// A PC across Wi-Fi answers a few milliseconds later; the phone starts listening
				// right after it sends.
				Thread.sleep(100);
				byte[] reply = discoveryAnswer.getBytes(GB2312);
				socket.send(new DatagramPacket(reply, reply.length, p.getAddress(), REPLY_PORT));
			}
		}
	}

	static synchronized void print(int port, String text) {
		System.out.println(port + " " + text);
		System.out.flush();
	}
}
