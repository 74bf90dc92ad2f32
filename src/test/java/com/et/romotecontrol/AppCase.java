package com.et.romotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.et.romotecontrol.dao.ConfigDao;
import com.et.romotecontrol.func.RCInfoControl;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** Starts the app as a device would, Wi-Fi at 127.0.0.1, and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected FakePc pc;
	protected MobileControlerActivity main;

	@Before
	public void freshProcess() throws Exception {
		// A new process starts with the classes' initial values.
		MobileControlerActivity.m_isWakeup = MobileControlerActivity.m_isVibrate = MobileControlerActivity.m_isExitWarn = true;
		RCInfoControl.strServerIp = "0.0.0.0";
		RCInfoControl.strConnectState = RCInfoControl.STR_CONNSTATE_UNCONN;
		wifi(true);
		ConfigDao configDao = new ConfigDao(RuntimeEnvironment.getApplication());
		// The key is read before it is written, since ConfigTest shows a key is only updated once
		// it has been read.
		configDao.GetConfigInfo("broadcastaddr", "");
		configDao.SetConfigInfo("broadcastaddr", "127.255.255.255");
	}

	@After
	public void closePc() throws Exception {
		if (pc != null)
			pc.close();
	}

	/**
	 * Whether Wi-Fi is on or off, the connection info carries 127.0.0.1.
	 */
	static void wifi(boolean on) throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		wifi.setWifiEnabled(on);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** The main screen, connected to the PC on this machine. */
	protected MobileControlerActivity startConnected() throws Exception {
		// The static connection state is set after setup, so the screen's own creation still sees
		// the unconnected state left by freshProcess.
		main = Robolectric.buildActivity(MobileControlerActivity.class).setup().get();
		RCInfoControl.strServerIp = "127.0.0.1";
		RCInfoControl.strConnectState = RCInfoControl.STR_CONNSTATE_CONN;
		return main;
	}

	/** Opens the screen that from started, as the system does. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Activity from) throws Exception {
		// Takes the next intent that from started. The new screen is built with that intent, so
		// its extras reach it as on a device.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T opened = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return opened;
	}

	/** Hands a finished screen's result back to the screen that started it. */
	protected static void returnTo(Activity parent, Activity child) {
		// The child's own intent stands for the request that started it.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass, in real time for sockets and background work, and on the looper. */
	protected static void pass(long ms) {
		// Each slice sleeps 20 ms in real time, then advances the looper by 20 ms, so pass(50)
		// runs three slices and covers 60 ms.
		for (long left = ms; left > 0; left -= 20) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger on the view's centre, moved by dx, dy (0, 0 is a tap). */
	protected static void touch(Activity a, int id, float dx, float dy) {
		View v = a.findViewById(id);
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// With dx and dy both 0 no move is sent. Otherwise ten moves of a tenth each go out 20 ms
		// apart, so a drag of 0, 100 reaches y + 100 before the finger lifts.
		for (int step = 1; step <= 10 && (dx != 0 || dy != 0); step++) {
			pass(20);
			a.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
		}
		// The finger rests 40 ms before lifting, keeping a tap a short press.
		pass(40);
		a.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}
}
