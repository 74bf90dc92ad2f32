/*
 * Drives the app as a user would, from a terminal. main runs the single test, run, under
 * Robolectric. run seeds the settings and Wi-Fi, opens the main screen, then reads one command per
 * line, calling act and then settle, until input ends or every screen has closed. The stack of
 * activity controllers is the state everything shares: its last entry is the screen commands
 * touch, launch pushes onto it, and settle pops finished screens and passes their results down.
 * Time moves only through pass.
 */
package com.et.romotecontrol.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.et.romotecontrol.MobileControlerActivity;
import com.et.romotecontrol.dao.ConfigDao;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start: hosts the app under Robolectric, main screen first, with Wi-Fi on at 127.0.0.1 and
 * the scan's broadcast address at 127.255.255.255, and acts on the screen as the user's finger,
 * one command a line from standard input (README lists them).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
	/**
	 * Screens in the order opened, the last one in front. An empty stack ends the command loop.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Text of the toast that show last printed.
	 */
	private String lastToast = null;
	/** The field that the user last tapped or typed into, where the cursor stays. */
	private View typingIn = null;

	public static void main(String[] args) {
		int failed = 0;
		// The exit status is 0 only when the run produced no failure. Each failure's trace is
		// printed first.
		for (Failure f : new JUnitCore().run(AppHost.class).getFailures()) {
			System.out.println(f.getTrace());
			failed++;
		}
		System.exit(failed == 0 ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.err;
		Context app = RuntimeEnvironment.getApplication();
		ConfigDao configDao = new ConfigDao(app);
		// The key is read before it is written because ConfigTest shows that SetConfigInfo leaves
		// a key alone until it has been read once.
		configDao.GetConfigInfo("broadcastaddr", "255.255.255.255");
		configDao.SetConfigInfo("broadcastaddr", "127.255.255.255");
		wifiAt(app);

		// setup takes the screen through create, start and resume. Window focus is given as well,
		// as a device would after showing it.
		stack.add(Robolectric.buildActivity(MobileControlerActivity.class).setup().windowFocusChanged(true));
		settle();
		System.out.println("started: " + top().getClass().getSimpleName());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while (!stack.isEmpty() && (line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			try {
				// The first word picks the command, and everything after the first space is its
				// argument. An exception from the command is printed and the session goes on, with
				// settle still run so screens opened before the failure appear.
				act(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "");
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			settle();
			System.out.flush();
		}
		System.out.println("ended");
	}

	/** Wi-Fi on at 127.0.0.1; the screens share the application's WifiManager. */
	static void wifiAt(Context context) throws Exception {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setConnectionInfo(info);
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void act(String cmd, String arg) throws Exception {
		// Arguments split on runs of whitespace. Commands that take text re-split the raw argument
		// so spaces inside the text survive.
		String[] a = arg.split("\\s+");
		switch (cmd) {
		case "click":
			view(a[0]).performClick();
			break;
		case "tap":
			// A tap records its view so that a later type into the same field keeps the cursor
			// where the tap put it. An optional second word repeats the tap, for example 2 for a
			// double tap.
			typingIn = view(a[0]);
			tap(typingIn, a.length > 1 ? Integer.parseInt(a[1]) : 1);
			break;
		case "drag":
			drag(view(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]));
			break;
		case "type": {
			String[] parts = arg.split(" ", 2);
			TextView field = (TextView) view(parts[0]);
			// A field not tapped before is focused and its cursor put at the end, so typed text is
			// appended.
			if (field != typingIn) {
				field.requestFocus();
				Selection.setSelection((Spannable) field.getText(), field.length());
				typingIn = field;
			}
			InputConnection ic = field.onCreateInputConnection(new EditorInfo());
			// commitText with 1 leaves the cursor after the inserted text. A bare type with no
			// text sends one delete key, down then up, removing the character before the cursor.
			if (parts.length > 1) {
				ic.commitText(parts[1], 1);
			} else {
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
			break;
		}
		case "select": {
			AdapterView<?> list = (AdapterView<?>) view(a[0]);
			int n = Integer.parseInt(a[1]);
			// Spinners take a selection. Other adapter views get an item click with a row built
			// fresh from the adapter.
			if (list instanceof AbsSpinner)
				list.setSelection(n);
			else
				list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
			break;
		}
		case "dialog":
			dialog(a[0], arg.contains(" ") ? arg.substring(arg.indexOf(' ') + 1) : "");
			break;
		case "open": {
			// The first word is a class name under com.et.romotecontrol, for example open
			// AboutSoftActivity. The optional second word is the intent action, ACTION_MAIN by
			// default.
			Intent intent = new Intent(a.length > 1 ? a[1] : Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), "com.et.romotecontrol." + a[0]));
			launch(intent);
			break;
		}
		case "back": {
			// A showing dialog takes the back press first, as on a device. Otherwise a key down
			// and up go to the front screen.
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing()) {
				d.cancel();
			} else {
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
			break;
		}
		case "menu": {
			// A new menu is built for every command, so items set up in onCreateOptionsMenu are
			// current. Items are found by their numeric id.
			RoboMenu menu = new RoboMenu(top());
			top().onCreateOptionsMenu(menu);
			MenuItem item = menu.findItem(Integer.parseInt(a[0]));
			if (item == null)
				System.out.println("no menu item " + a[0]);
			else
				top().onOptionsItemSelected(item);
			break;
		}
		case "wait":
			pass(Long.parseLong(a[0]));
			break;
		case "show":
			show();
			break;
		case "shot":
			shot(a[0]);
			break;
		default:
			System.out.println("unknown command: " + cmd);
		}
	}

	private View view(String idName) {
		// getIdentifier returns 0 for an unknown name, which then matches nothing. A view missing
		// from the screen is next sought in a showing dialog.
		int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
		View root = top().getWindow().getDecorView();
		Dialog d = ShadowDialog.getLatestDialog();
		View v = id == 0 ? null : root.findViewById(id);
		if (v == null && d != null && d.isShowing())
			v = d.getWindow().getDecorView().findViewById(id);
		if (v == null)
			throw new IllegalArgumentException("no view " + idName + " on this screen");
		return v;
	}

	private void tap(View v, int times) {
		int[] at = centre(v);
		for (int i = 0; i < times; i++) {
			long down = SystemClock.uptimeMillis();
			// Down and up share one down time so they form one gesture. The 60 ms between them and
			// after keeps each tap short and apart from the next.
			touch(down, MotionEvent.ACTION_DOWN, at[0], at[1]);
			pass(60);
			touch(down, MotionEvent.ACTION_UP, at[0], at[1]);
			pass(60);
		}
	}

	private void drag(View v, float dx, float dy) {
		int[] at = centre(v);
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, at[0], at[1]);
		// Ten moves, 20 ms apart, each a further tenth of dx and dy. A drag of 0, 100 passes y
		// offsets 10, 20, up to 100, and the finger lifts at the last one.
		for (int step = 1; step <= 10; step++) {
			pass(20);
			touch(down, MotionEvent.ACTION_MOVE, at[0] + dx * step / 10, at[1] + dy * step / 10);
		}
		touch(down, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
	}

	private int[] centre(View v) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		return new int[] { xy[0] + v.getWidth() / 2, xy[1] + v.getHeight() / 2 };
	}

	private void touch(long downTime, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		top().dispatchTouchEvent(e);
		// Obtained events come from a shared pool, so each one is returned once dispatched.
		e.recycle();
	}

	private void dialog(String what, String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			System.out.println("no dialog open");
			return;
		}
		// The actions below need an AlertDialog. item and type use the Robolectric shadow to click
		// a list row by index and to fill the dialog's custom view as an EditText.
		AlertDialog alert = d instanceof AlertDialog ? (AlertDialog) d : null;
		switch (what) {
		case "ok":
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			break;
		case "cancel":
			alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			break;
		case "item":
			shadowOf(alert).clickOnItem(Integer.parseInt(text));
			break;
		case "type":
			((EditText) shadowOf(alert).getView()).setText(text);
			break;
		default:
			System.out.println("unknown dialog action: " + what);
		}
	}

	/** Lets time pass: the PC's answers and background work in real time, timers on the looper. */
	private void pass(long ms) {
		// Time goes in slices of at most 20 ms: pass(50) sleeps and advances the looper by 20, 20
		// and 10. This lets socket threads and posted timers move on together. An interrupt ends
		// the wait early.
		for (long left = ms; left > 0; left -= 20) {
			try {
				Thread.sleep(Math.min(20, left));
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, left)));
		}
	}

	/** Opens the screens the app started and closes the ones it finished, handing results back. */
	private void settle() throws Exception {
		// Work posted by the last command runs first, since it may start or finish a screen.
		shadowOf(Looper.getMainLooper()).idle();
		while (!stack.isEmpty()) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Started screens open before finished ones close, and the loop goes round again, so
			// every screen in a chain of starts opens. An intent with no component is only
			// reported.
			if (next != null) {
				if (next.getComponent() == null)
					System.out.println("started outside the app: " + next);
				else
					launch(next);
				continue;
			}
			// The loop ends when the front screen is not finishing, or when no screen is left.
			if (!top().isFinishing())
				break;
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			Activity child = done.get();
			done.pause().stop().destroy();
			System.out.println("closed: " + child.getClass().getSimpleName() + " result " + shadowOf(child).getResultCode()
					+ (shadowOf(child).getResultIntent() != null ? " " + extras(shadowOf(child).getResultIntent()) : ""));
			if (!stack.isEmpty()) {
				// onActivityResult is protected, hence the reflective call. The request code is
				// always 0, whatever the parent asked for.
				ReflectionHelpers.callInstanceMethod(top(), "onActivityResult", ClassParameter.from(int.class, 0),
						ClassParameter.from(int.class, shadowOf(child).getResultCode()),
						ClassParameter.from(Intent.class, shadowOf(child).getResultIntent()));
				// The parent, paused by launch, is resumed and refocused once it has its result.
				stack.get(stack.size() - 1).resume().windowFocusChanged(true);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void launch(Intent intent) throws Exception {
		// The front screen is paused before the new one is built, in the order a device uses.
		stack.get(stack.size() - 1).pause();
		// The class comes from the intent's component. asSubclass throws for a name that is not an
		// Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
		System.out.println("opened: " + cls.getSimpleName());
	}

	private static String extras(Intent intent) {
		Bundle b = intent.getExtras();
		StringBuilder s = new StringBuilder("{");
		if (b != null)
			for (String k : b.keySet())
				s.append(s.length() > 1 ? ", " : "").append(k).append('=').append(b.get(k));
		return s.append('}').toString();
	}

	private void show() {
		System.out.println("screen: " + top().getClass().getSimpleName());
		print(top().getWindow().getDecorView());
		String toast = ShadowToast.getTextOfLatestToast();
		// Toast text is printed only when it differs from what was last printed, so a repeat of
		// the same text is not shown again.
		if (toast != null && !toast.equals(lastToast))
			System.out.println("toast: " + toast);
		lastToast = toast;
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog && d.isShowing()) {
			ShadowAlertDialog sd = shadowOf((AlertDialog) d);
			CharSequence message = sd.getMessage();
			System.out.println("dialog: " + sd.getTitle() + (message != null && message.length() > 0 ? " / " + message : ""));
			ListView items = ((AlertDialog) d).getListView();
			for (int i = 0; items != null && i < items.getAdapter().getCount(); i++)
				System.out.println("  item " + i + ": " + items.getAdapter().getItem(i));
		} else if (d != null && d.isShowing()) {
			System.out.println("dialog open");
		}
	}

	private void print(View v) {
		if (!v.isShown())
			return;
		// Only views with an app resource id, whose top byte is 0x7f, are named. Others are still
		// walked for their children.
		if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) {
			String name = v.getResources().getResourceEntryName(v.getId());
			if (v instanceof CompoundButton)
				System.out.println("  " + name + ": " + ((TextView) v).getText() + (((CompoundButton) v).isChecked() ? " [x]" : " [ ]"));
			else if (v instanceof TextView)
				System.out.println("  " + name + ": " + ((TextView) v).getText());
			else if (v instanceof WebView)
				System.out.println("  " + name + ": " + shadowOf((WebView) v).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "));
			else if (v instanceof AbsSpinner)
				System.out.println("  " + name + ": " + ((AbsSpinner) v).getSelectedItem());
			else if (v instanceof ListView) {
				ListView list = (ListView) v;
				System.out.println("  " + name + ": " + list.getCount() + " rows");
				for (int i = 0; i < list.getCount(); i++)
					System.out.println("    " + i + ": " + texts(list.getAdapter().getView(i, null, list)));
				// Rows are printed from fresh adapter views, so the list's own children are not
				// walked.
				return;
			} else if (v instanceof ViewGroup && !(v.isEnabled()))
				System.out.println("  " + name + ": off");
		}
		// Adapter views are not descended into: a list prints its rows above, and a spinner prints
		// its selected item.
		if (v instanceof ViewGroup && !(v instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}

	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		// Texts are gathered depth first and joined with " | ", so a row of two labels prints as
		// first | second.
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(s.length() > 0 ? " | " : "").append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	private void shot(String file) throws Exception {
		View root = top().getWindow().getDecorView();
		// The bitmap has the screen's size. A showing dialog is drawn over it, centred.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			View dv = d.getWindow().getDecorView();
			Canvas canvas = new Canvas(bitmap);
			// For example, a 300 wide dialog on a 480 wide screen is shifted right by (480 - 300)
			// / 2 = 90.
			canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
