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
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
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

	/**
	 * Bottom to top. requests runs in step with it: requests.get(k) is the intent that opened
	 * stack.get(k), so both lists are always added to and removed from together.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * One instance per service class. Later starts reuse it, as Android does.
	 */
	public final Map<Class<?>, Service> services = new HashMap<>();
	private final List<Intent> requests = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Toasts and notifications already logged, so each is printed once.
	 */
	private int toasts;
	private int notices;
	public boolean print;

	public Host(boolean print) {
		this.print = print;
	}

	public <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = open(cls, intent);
		settle();
		return a;
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup runs the activity through create, start, resume and visible before it is pushed.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		requests.add(intent);
		// Surfaces are announced after setup, once the views exist.
		surfaces(c.get().getWindow().getDecorView());
		return c.get();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper and the background work until the app is quiet, following what it starts. */
	public void settle() {
		// Quiet means the looper was idle and follow moved nothing for over 400 ms. The whole call
		// is capped at 15 s from its start.
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 15000;
		while (System.currentTimeMillis() < end) {
			// Read before idle(), so tasks that were queued count as activity.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			busy |= follow();
			if (busy) quietSince = System.currentTimeMillis();
			else if (System.currentTimeMillis() - quietSince > 400) break;
			// The 20 ms nap lets background threads run between rounds. An interrupt ends settling
			// at once.
			if (!nap()) return;
		}
	}

	private static boolean nap() {
		try {
			Thread.sleep(20);
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}

	/** Settles until the condition holds (background work reaching the server), failing if it never does. */
	public void until(java.util.function.BooleanSupplier done) {
		// Up to 60 settles, each up to 15 s.
		for (int i = 0; i < 60 && !done.getAsBoolean(); i++) settle();
		if (!done.getAsBoolean()) throw new AssertionError("not reached on " + describe());
	}

	/** Lets time pass, real time for the background work and app time (delayed posts, timers) with it, then settles. */
	public void waitFor(double seconds) {
		// App time moves by the real time elapsed, capped at the total. waitFor(0.25) advances the
		// looper 250 ms in steps of about 20 ms, never more.
		long ms = (long) (seconds * 1000), start = System.currentTimeMillis();
		for (long moved = 0, now; moved < ms && nap(); moved = now) {
			now = Math.min(ms, System.currentTimeMillis() - start);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - moved));
			follow();
		}
		settle();
	}

	/**
	 * Starts what the app asked for, tears down finished screens, logs notices and toasts. Returns
	 * whether anything changed.
	 */
	private boolean follow() {
		boolean moved = false;
		// Every started service gets onStartCommand, with startId always 1. The instance is only
		// created on its first start.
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
			// An intent with no component or for another package is not opened, only logged.
			if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
				log("-> outside the app: " + (cn == null ? i.getAction() + " " + i.getDataString() : cn.flattenToShortString()));
				ShadowActivity.IntentForResult r = stack.isEmpty() ? null : shadowOf(top()).peekNextStartedActivityForResult();
				// Only when -Dpick is set and the pending request for a result is this very
				// intent.
				if (System.getProperty("pick") != null && r != null && r.intent == i && r.requestCode >= 0) {
					// a request for a result: the picker app answers with the file given in -Dpick
					shadowOf(top()).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(System.getProperty("pick")))));
				}
				continue;
			}
			try {
				Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
				open(cls, i);
				showScreen();
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		// Walks downward, so a removal only shifts entries already passed. The top screen is left
		// to the loop below.
		for (int k = stack.size() - 2; k >= 0; k--) {
			// a finished screen under the top one is destroyed at once, as Android does
			if (stack.get(k).get().isFinishing()) {
				moved = true;
				requests.remove(k);
				stack.remove(k).pause().stop().destroy();
			}
		}
		// A loop, because the screen uncovered may itself be finishing. Each one passes its result
		// down before the next is checked.
		while (!stack.isEmpty() && top().isFinishing()) {
			moved = true;
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			Intent req = requests.remove(requests.size() - 1);
			Activity child = done.get();
			done.pause().stop().destroy();
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				// The result is keyed by the intent that started the child.
				shadowOf(below.get()).receiveResult(req, shadowOf(child).getResultCode(), copy(shadowOf(child).getResultIntent()));
				below.restart().resume();
				showScreen();
			}
		}
		List<Notification> shown = notifications();
		for (; notices < shown.size(); notices++) {
			log("[notice " + notices + "] " + shown.get(notices).extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
					+ shown.get(notices).extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		// Only the latest toast is logged, even if several appeared since the last round.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			log("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		return moved;
	}

	/** A screen's surfaces appear: each SurfaceView's holder callbacks hear that it was created and sized, as on a device. */
	private static void surfaces(View v) {
		if (v instanceof SurfaceView) {
			SurfaceHolder h = ((SurfaceView) v).getHolder();
			// A copy of the list, so a callback may add or remove callbacks while they are called.
			for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
				c.surfaceCreated(h);
				// The size is the view's current one and may be 0 before layout.
				c.surfaceChanged(h, PixelFormat.OPAQUE, v.getWidth(), v.getHeight());
			}
		} else if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) surfaces(((ViewGroup) v).getChildAt(k));
		}
	}

	/** The result as it reaches the caller on a device: a copy, through a parcel. */
	private static Intent copy(Intent i) {
		if (i == null) return null;
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(p);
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

	/** The top screen's pop-up window while it shows, or null. */
	public PopupWindow popup() {
		PopupWindow p = shadowOf(app).getLatestPopupWindow();
		// A pop-up counts only if its content belongs to the top activity. One left open by a
		// screen below is ignored.
		return p != null && p.isShowing() && p.getContentView().getContext() == top() ? p : null;
	}

	private View root() {
		Dialog d = dialog();
		if (d != null) return d.getWindow().getDecorView();
		return top().getWindow().getDecorView();
	}

	/** A view by its id name or by its text, in a showing pop-up first, then in the dialog on top or else in the top screen. */
	public View find(String key) {
		View v = popup() == null ? null : find(popup().getContentView(), key);
		if (v == null) v = find(root(), key);
		if (v == null) throw new AssertionError("no view '" + key + "' on " + describe());
		return v;
	}

	private View find(View root, String key) {
		// getIdentifier returns 0 for an unknown name. Then the search goes on by text.
		int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
		if (id != 0 && root.findViewById(id) != null) return root.findViewById(id);
		View v = byText(root, key);
		// else a framework id, e.g. the year, month or day of a DatePicker
		id = app.getResources().getIdentifier(key, "id", "android");
		return v != null || id == 0 ? v : root.findViewById(id);
	}

	private static View byText(View v, String text) {
		// Hidden subtrees are skipped. The first match in depth-first order wins.
		if (v.getVisibility() != View.VISIBLE) return null;
		// The text is compared trimmed. The view returned is the nearest ancestor that takes
		// clicks.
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
			// Stops at a list row, so that the row is tapped rather than the list.
			if (p.getParent() instanceof AdapterView) return p;
		}
		return v;
	}

	public void click(String key) {
		View v = find(key);
		// A row without its own listener is clicked through the list, so that the list's
		// OnItemClickListener runs.
		if (v.getParent() instanceof AdapterView && !(v instanceof AdapterView) && !v.hasOnClickListeners()) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else {
			v.performClick();
		}
		settle();
	}

	/** Types into the edit field; the field of a NumberPicker (as in a DatePicker) takes it as from a device's keyboard: focus, text, focus leaves. */
	public void type(String key, String text) {
		View v = find(key);
		// A NumberPicker is typed into through its inner framework EditText.
		EditText e = (EditText) (v instanceof NumberPicker ? v.findViewById(app.getResources().getIdentifier("numberpicker_input", "id", "android")) : v);
		boolean picker = e.getParent() instanceof NumberPicker;
		// Focus in, then out, so the picker takes the typed value as from a keyboard.
		if (picker) e.requestFocus();
		e.setText(text);
		if (picker) e.clearFocus();
		settle();
	}

	/** Picks row n (from 0, as the adapter counts, headers included) of the list with this id name; on a Spinner, selects item n. */
	public void row(String key, int n) {
		AdapterView<?> list = (AdapterView<?>) find(key);
		if (list instanceof Spinner) {
			list.setSelection(n);
		} else {
			// Lays out the rows, so that the adapter's views and positions exist.
			shadowOf(list).populateItems();
			View v = list.getAdapter().getView(n, null, list);
			// a row with its own click listener (e.g. a list's 更多 footer) takes the tap itself
			if (v.hasOnClickListeners()) v.performClick();
			else list.performItemClick(v, n, list.getAdapter().getItemId(n));
		}
		settle();
	}

	/** Taps marker n (from 0, in the order the app added them) of the map with this id name, where the map draws it. */
	public void marker(String key, int n) {
		MapView map = (MapView) find(key);
		try {
			// the map stand-in's own geometry
			Method p = MapView.class.getDeclaredMethod("projection");
			Method b = Marker.class.getDeclaredMethod("bounds", p.getReturnType());
			p.setAccessible(true);
			b.setAccessible(true);
			RectF r = (RectF) b.invoke(markers(map)[n], p.invoke(map));
			long t = SystemClock.uptimeMillis();
			// Down, then up 50 ms later, both at the centre of the marker's bounds.
			map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
			map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		settle();
	}

	private static Object[] markers(MapView map) {
		return map.getMap().getOverlays().stream().filter(o -> o instanceof Marker).toArray();
	}

	/** Long-presses row n (from 0, as the adapter counts, headers included) of the list with this id name. */
	public void longRow(String key, int n) {
		AdapterView<?> list = (AdapterView<?>) find(key);
		shadowOf(list).populateItems();
		View v = list.getAdapter().getView(n, null, list);
		// The list must have a long-click listener. The listener is called directly, not through a
		// touch.
		list.getOnItemLongClickListener().onItemLongClick(list, v, n, list.getAdapter().getItemId(n));
		settle();
	}

	public void back() {
		Dialog d = dialog();
		// Back closes a pop-up first, else a dialog, else the top screen.
		if (popup() != null) popup().dismiss();
		else if (d != null) d.cancel();
		else top().onBackPressed();
		settle();
	}

	/** Runs one command-line action: click:X, type:X=text, row:X:n, long:X:n, marker:X:n, back, wait:seconds, start:activity class, notice:n, show. */
	public void act(String action) {
		String a = action.trim();
		if (a.isEmpty()) return;
		log("> " + a);
		if (a.startsWith("click:")) click(a.substring(6));
		else if (a.startsWith("type:")) type(a.substring(5, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
		else if (a.startsWith("row:")) row(a.substring(4, a.lastIndexOf(':')), Integer.parseInt(a.substring(a.lastIndexOf(':') + 1)));
		else if (a.startsWith("long:")) longRow(a.substring(5, a.lastIndexOf(':')), Integer.parseInt(a.substring(a.lastIndexOf(':') + 1)));
		else if (a.startsWith("marker:")) marker(a.substring(7, a.lastIndexOf(':')), Integer.parseInt(a.substring(a.lastIndexOf(':') + 1)));
		else if (a.equals("back")) back();
		else if (a.startsWith("notice:")) notice(Integer.parseInt(a.substring(7)));
		else if (a.startsWith("wait:")) waitFor(Double.parseDouble(a.substring(5)));
		else if (a.startsWith("start:")) {
			// The application context starts activities only with FLAG_ACTIVITY_NEW_TASK.
			app.startActivity(intent(a.substring(6)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			settle();
		} else if (!a.equals("show")) throw new IllegalArgumentException("unknown action " + a);
		showScreen();
	}

	/** The intent of "class?key=value&key=value": the activity class with string extras. */
	public Intent intent(String spec) {
		// Splits at the first '?' only. Each pair splits at its first '=', and a pair without '='
		// throws. Extras are always strings.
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

	/** The top screen as text: activity, title, visible texts, buttons, list rows, maps, and a pop-up or dialog on top. */
	public String describe() {
		StringBuilder b = new StringBuilder();
		Activity a = top();
		b.append("== ").append(a.getClass().getName()).append(" \"").append(a.getTitle()).append("\"\n");
		dump(a.getWindow().getDecorView(), b, "  ");
		if (popup() != null) {
			b.append("  == pop-up\n");
			dump(popup().getContentView(), b, "    ");
		}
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
		// Only app resource ids, whose top byte is 0x7f, are named: 0x7f0a0012 >>> 24 is 0x7f.
		// Framework and generated ids print without a name.
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : "";
		if (v instanceof AdapterView) {
			Adapter ad = ((AdapterView<?>) v).getAdapter();
			int n = ad == null ? 0 : ad.getCount();
			int sel = v instanceof Spinner ? ((Spinner) v).getSelectedItemPosition() : -1;
			StringBuilder s = new StringBuilder();
			// A Spinner also shows the texts of its selected item.
			if (sel >= 0 && sel < n) texts(ad.getView(sel, null, (ViewGroup) v), s.append(", selected: "));
			b.append(in).append("[list ").append(id).append("] ").append(n).append(" rows").append(s.toString().trim()).append('\n');
			for (int i = 0; i < n; i++) {
				StringBuilder r = new StringBuilder();
				texts(ad.getView(i, null, (ViewGroup) v), r);
				b.append(in).append("  ").append(i).append(": ").append(r.toString().trim()).append('\n');
			}
			return;
		}
		if (v instanceof MapView) {
			b.append(in).append("[map ").append(id).append("] ").append(markers((MapView) v).length).append(" markers\n");
			return;
		}
		if (v instanceof WebView) {
			b.append(in).append("[web").append(id.isEmpty() ? "" : " " + id).append("] ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
			return;
		}
		if (v instanceof TextView) {
			String t = String.valueOf(((TextView) v).getText()).trim();
			// A checkable shows "x" when checked and a blank when not.
			String kind = v instanceof EditText ? "edit" : v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "x" : " ")
					: v.isClickable() ? "button" : "text";
			// Printed if it has text, is an edit field, or has an app id name.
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
