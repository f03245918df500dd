package com.melnetix.nakedking_world;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host (not a test): launches MyGame in Robolectric and plays it from input
 * lines on standard input (see README), printing the current screen after each line. With the
 * environment variable PLAY_DATA set to a folder, the saved database is taken from there at start
 * and put back at the end, so a second run goes on from the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	/**
	 * Runs play() through JUnit so Robolectric can set up the Android environment. Failure traces
	 * are printed, and the exit code is 0 only when play() passed.
	 */
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Play.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		String data = System.getenv("PLAY_DATA");
		File db = RuntimeEnvironment.getApplication().getDatabasePath(MyGame.DB_NAME);
		// The saved files go in before the activity is built, so MyGame opens them and does not
		// start as a new player.
		if (data != null) copy(new File(data), db.getParentFile());
		ActivityController<MyGame> c = Robolectric.buildActivity(MyGame.class).setup();
		Screen s = new Screen(c.get());
		s.ctl = c;
		s.run(100);
		System.out.println("screen " + s.name());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Reading ends at the end of input or on "quit". Blank lines are skipped and not echoed.
		for (String line; (line = in.readLine()) != null; ) {
			if (line.isBlank()) continue;
			boolean go = s.command(line);
			System.out.println(line.trim() + " -> screen " + s.name());
			if (!go) break;
		}
		s.act.finish();
		if (data != null) copy(db.getParentFile(), new File(data));
	}

	private static void copy(File from, File to) throws Exception {
		to.mkdirs();
		// Every file whose name starts with DB_NAME is removed first, so side files left by an
		// earlier run do not mix with the copied ones.
		File[] old = to.listFiles((d, n) -> n.startsWith(MyGame.DB_NAME));
		if (old != null) for (File f : old) f.delete();
		// If from does not exist, listFiles gives null and nothing is copied. The target is then
		// left without a database, and the game starts a new player.
		File[] files = from.listFiles((d, n) -> n.startsWith(MyGame.DB_NAME));
		if (files != null) for (File f : files)
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
