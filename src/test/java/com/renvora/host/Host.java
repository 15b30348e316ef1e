package com.renvora.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric as the app's host: starts the activities and services that the app asks for, as Android would,
 * lets time pass, and reads or acts on the screen on top. Used by the start command (AppHost) and the tests.
 */
public class Host {

	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final Map<Class<?>, Service> services = new HashMap<>();
	private final List<Intent> requests = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	private String lastToast;
	private int notices;
	public boolean print;

	public Host(boolean print) {
		this.print = print;
	}

	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		requests.add(intent);
		settle();
		return c.get();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper and the background work until the app is quiet, following what it starts. */
	public void settle() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 15000;
		while (System.currentTimeMillis() < end) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			busy |= follow();
			if (busy) quietSince = System.currentTimeMillis();
			else if (System.currentTimeMillis() - quietSince > 400) break;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Lets app time pass (delayed posts, timers), then settles. */
	public void waitFor(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		settle();
	}

	private boolean follow() {
		boolean moved = false;
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; moved = true) {
			try {
				Class<?> cls = Class.forName(s.getComponent().getClassName());
				Service svc = services.get(cls);
				if (svc == null) {
					svc = Robolectric.buildService(cls.asSubclass(Service.class), s).create().get();
					services.put(cls, svc);
				}
				svc.onStartCommand(s, 0, 1);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; moved = true) {
			ComponentName cn = i.getComponent();
			if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
				log("-> outside the app: " + (cn == null ? i.getAction() + " " + i.getDataString() : cn.flattenToShortString()));
				continue;
			}
			try {
				Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
				stack.add(Robolectric.buildActivity(cls, i).setup());
				requests.add(i);
				showScreen();
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		for (int k = stack.size() - 2; k >= 0; k--) {
			// a finished screen under the top one is destroyed at once, as Android does
			if (stack.get(k).get().isFinishing()) {
				moved = true;
				requests.remove(k);
				stack.remove(k).pause().stop().destroy();
			}
		}
		while (!stack.isEmpty() && top().isFinishing()) {
			moved = true;
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			Intent req = requests.remove(requests.size() - 1);
			Activity child = done.get();
			done.pause().stop().destroy();
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				shadowOf(below.get()).receiveResult(req, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
				below.restart().resume();
				showScreen();
			}
		}
		List<Notification> shown = notifications();
		for (; notices < shown.size(); notices++) {
			log("[notice " + notices + "] " + shown.get(notices).extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ shown.get(notices).extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			lastToast = toast;
			log("[toast] " + toast);
		}
		return moved;
	}

	public List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Opens notification n (from 0, as printed), as a tap on it would. */
	public void notice(int n) {
		try {
			notifications().get(n).contentIntent.send();
		} catch (android.app.PendingIntent.CanceledException e) {
			throw new IllegalStateException(e);
		}
		settle();
	}

	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private View root() {
		Dialog d = dialog();
		if (d != null) return d.getWindow().getDecorView();
		return top().getWindow().getDecorView();
	}

	/** A view by its id name or by its text, in the dialog on top or else in the top screen. */
	public View find(String key) {
		View root = root();
		int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
		if (id != 0 && root.findViewById(id) != null) return root.findViewById(id);
		View v = byText(root, key);
		if (v == null) throw new AssertionError("no view '" + key + "' on " + describe());
		return v;
	}

	private static View byText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return clickable(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = byText(g.getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	private static View clickable(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.isClickable() || p.hasOnClickListeners()) return p;
			if (p.getParent() instanceof AdapterView) return p;
		}
		return v;
	}

	public void click(String key) {
		View v = find(key);
		if (v.getParent() instanceof AdapterView && !(v instanceof AdapterView)) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else {
			v.performClick();
		}
		settle();
	}

	public void type(String key, String text) {
		((EditText) find(key)).setText(text);
		settle();
	}

	/** Picks row n (from 0, as the adapter counts, headers included) of the list with this id name. */
	public void row(String key, int n) {
		AdapterView<?> list = (AdapterView<?>) find(key);
		shadowOf(list).populateItems();
		View v = list.getAdapter().getView(n, null, list);
		list.performItemClick(v, n, list.getAdapter().getItemId(n));
		settle();
	}

	/** Long-presses row n (from 0, as the adapter counts, headers included) of the list with this id name. */
	public void longRow(String key, int n) {
		AdapterView<?> list = (AdapterView<?>) find(key);
		shadowOf(list).populateItems();
		View v = list.getAdapter().getView(n, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, v, n, list.getAdapter().getItemId(n));
		settle();
	}

	public void back() {
		Dialog d = dialog();
		if (d != null) d.cancel();
		else top().onBackPressed();
		settle();
	}

	/** Runs one command-line action: click:X, type:X=text, row:X:n, long:X:n, back, wait:seconds, start:activity class, notice:n, show. */
	public void act(String action) {
		String a = action.trim();
		if (a.isEmpty()) return;
		log("> " + a);
		if (a.startsWith("click:")) click(a.substring(6));
		else if (a.startsWith("type:")) type(a.substring(5, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
		else if (a.startsWith("row:")) row(a.substring(4, a.lastIndexOf(':')), Integer.parseInt(a.substring(a.lastIndexOf(':') + 1)));
		else if (a.startsWith("long:")) longRow(a.substring(5, a.lastIndexOf(':')), Integer.parseInt(a.substring(a.lastIndexOf(':') + 1)));
		else if (a.equals("back")) back();
		else if (a.startsWith("notice:")) notice(Integer.parseInt(a.substring(7)));
		else if (a.startsWith("wait:")) waitFor(Double.parseDouble(a.substring(5)));
		else if (a.startsWith("start:")) {
			app.startActivity(intent(a.substring(6)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			settle();
		} else if (!a.equals("show")) throw new IllegalArgumentException("unknown action " + a);
		showScreen();
	}

	/** The intent of "class?key=value&key=value": the activity class with string extras. */
	public Intent intent(String spec) {
		String[] parts = spec.split("\\?", 2);
		try {
			Intent i = new Intent(app, Class.forName(parts[0]));
			if (parts.length > 1) {
				for (String kv : parts[1].split("&")) i.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
			}
			return i;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("no activity " + parts[0], e);
		}
	}

	public void showScreen() {
		if (print && top() != null) log(describe());
	}

	/** The top screen as text: activity, title, visible texts, buttons, list rows, and a dialog on top. */
	public String describe() {
		StringBuilder b = new StringBuilder();
		Activity a = top();
		b.append("== ").append(a.getClass().getName()).append(" \"").append(a.getTitle()).append("\"\n");
		dump(a.getWindow().getDecorView(), b, "  ");
		Dialog d = dialog();
		if (d != null) {
			b.append("  == dialog\n");
			if (d instanceof AlertDialog) {
				for (int w : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
					if (((AlertDialog) d).getButton(w) != null) ((AlertDialog) d).getButton(w).setId(View.NO_ID);
				}
			}
			dump(d.getWindow().getDecorView(), b, "    ");
		}
		return b.toString();
	}

	private void dump(View v, StringBuilder b, String in) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : "";
		if (v instanceof AdapterView) {
			Adapter ad = ((AdapterView<?>) v).getAdapter();
			int n = ad == null ? 0 : ad.getCount();
			b.append(in).append("[list ").append(id).append("] ").append(n).append(" rows\n");
			for (int i = 0; i < n; i++) {
				StringBuilder r = new StringBuilder();
				texts(ad.getView(i, null, (ViewGroup) v), r);
				b.append(in).append("  ").append(i).append(": ").append(r.toString().trim()).append('\n');
			}
			return;
		}
		if (v instanceof WebView) {
			b.append(in).append("[web").append(id.isEmpty() ? "" : " " + id).append("] ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
			return;
		}
		if (v instanceof TextView) {
			String t = String.valueOf(((TextView) v).getText()).trim();
			String kind = v instanceof EditText ? "edit" : v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "x" : " ")
					: v.isClickable() ? "button" : "text";
			if (!t.isEmpty() || v instanceof EditText || !id.isEmpty())
				b.append(in).append('[').append(kind).append(id.isEmpty() ? "" : " " + id).append("] ").append(t).append('\n');
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), b, in);
		} else if (!id.isEmpty() && v.isClickable()) {
			b.append(in).append("[button ").append(id).append("]\n");
		}
	}

	private static void texts(View v, StringBuilder r) {
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			String t = String.valueOf(((TextView) v).getText()).trim();
			if (!t.isEmpty()) r.append(t).append(" | ");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), r);
		}
	}

	void log(String s) {
		if (print) System.out.println(s);
	}
}
