package com.melnetix.nakedking_world;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's screen: Robolectric draws nothing by itself and MCanvas.run2 waits for onDraw, so each
 * frame idles the main looper and draws the window at 1280x720 into a bitmap. Input goes to the
 * real activity in the layout's pixels.
 */
class Screen {
	static final int W = 1280, H = 720;
	final MyGame act;
	/**
	 * Null unless the launcher sets it. Only the "pause" and "resume" commands need it.
	 */
	ActivityController<MyGame> ctl; // set by whoever launched act: lets "pause" and "resume" reach it
	final Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	long last = System.currentTimeMillis();

	Screen(MyGame act) {
		this.act = act;
		// Robolectric's MediaPlayer prepares only sources it has media info for: give every sound one,
		// long enough never to end (its end-of-sound events can pile up without end on looped music)
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE / 2, 0));
	}

	void frame() {
		long now = System.currentTimeMillis();
		// Moves the looper by the real time passed, at least 1 ms, so posted messages move on even
		// when two frames fall in the same millisecond.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
		last = now;
		if (!asked()) return;
		View v = act.getWindow().getDecorView();
		// Exact specs give the views the bitmap's size, whatever the window reports.
		v.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, W, H);
		v.draw(new Canvas(bmp));
	}

	/**
	 * Whether the screen asked for a frame, as a device draws only then: an MCanvas ticks and
	 * draws in turn (run2 waits for onDraw), so drawing it at other times races its timer thread.
	 */
	boolean asked() {
		View c = content();
		// Screens that are not an MCanvas, and an MCanvas not yet painted, are drawn every frame.
		// So are all screens if the field cannot be read.
		if (!(c instanceof MCanvas) || ((MCanvas) c).notPainted) return true;
		try {
			Field f = MCanvas.class.getDeclaredField("repaintComplete");
			f.setAccessible(true);
			// Per the docs above, true means the last paint is done and no new frame is asked for.
			return !f.getBoolean(c);
		} catch (ReflectiveOperationException e) {
			return true;
		}
	}

	/** Plays frames for ms milliseconds of real time. */
	void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			frame();
			// Always draws at least one frame, even for ms 0. The sleep leaves time for the game's
			// own threads.
			try { Thread.sleep(10); } catch (InterruptedException e) { return; }
		} while (System.currentTimeMillis() < end);
	}

	/** Plays frames until c holds or ms have passed; tells whether c holds. */
	boolean until(BooleanSupplier c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean() && System.currentTimeMillis() < end) run(30);
		return c.getAsBoolean();
	}

	View content() {
		ViewGroup g = act.findViewById(android.R.id.content);
		return g == null || g.getChildCount() == 0 ? null : g.getChildAt(0);
	}

	String name() {
		View v = content();
		return v == null ? "none" : v.getClass().getSimpleName();
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time equals event time and meta state is 0; x and y are in layout pixels.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		act.dispatchTouchEvent(e);
		e.recycle();
		// Gives the game 40 ms of frames to handle each event before the next.
		run(40);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Five moves in steps of a fifth. For example, 0,0 to 100,0 moves through 20, 40, 60, 80
		// and 100.
		for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	void key(int code) {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		run(40);
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(40);
	}

	void shot(String file) throws Exception {
		frame();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs one input line; returns false on quit. */
	boolean command(String line) throws Exception {
		// A missing word or a number that does not parse throws, which ends play(). Unknown words
		// are ignored.
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
			case "tap": tap(f(w[1]), f(w[2])); break;
			case "down": touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2])); break;
			case "move": touch(MotionEvent.ACTION_MOVE, f(w[1]), f(w[2])); break;
			case "up": touch(MotionEvent.ACTION_UP, f(w[1]), f(w[2])); break;
			case "swipe": swipe(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
			case "key": key(Integer.parseInt(w[1])); break;
			case "back": key(KeyEvent.KEYCODE_BACK); break;
			case "wait": run(Long.parseLong(w[1])); break;
			case "shot": shot(w[1]); break;
			// The value is always the last word. "set BEST_SCORE 500" sets a field, and "set
			// itemData 4 500" sets itemData[4].
			case "set": set(w[1], w.length > 3 ? Integer.parseInt(w[2]) : -1, Integer.parseInt(w[w.length - 1])); break;
			// "game" picks gameCanvas; any other word picks menuCanvas.
			case "mode": MMain.setMode(w[1].equals("game") ? act.gameCanvas : act.menuCanvas, Integer.parseInt(w[2])); run(100); break;
			case "pause": ctl.pause(); run(40); break;
			case "resume": ctl.resume(); run(40); break;
			case "quit": return false;
			default: break;
		}
		return true;
	}

	/** Sets a saved MMain field, or one slot of it, and saves: progress a new player lacks. */
	void set(String name, int idx, int v) throws Exception {
		Field f = MMain.class.getField(name);
		Object o = f.get(null);
		// A byte[] slot takes the value cast to byte, so 300 becomes 44. Any other array takes it
		// as an Integer.
		if (idx >= 0) Array.set(o, idx, o instanceof byte[] ? (Object) (byte) v : (Object) v);
		else if (f.getType() == byte.class) f.setByte(null, (byte) v);
		else f.setInt(null, v);
		// Both records are saved, so the change survives a restart.
		MCanvas.saveGameData();
		MCanvas.saveEtcData(true);
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
