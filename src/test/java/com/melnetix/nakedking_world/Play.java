package com.melnetix.nakedking_world;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host (not a test): launches MyGame in Robolectric and plays it from input
 * lines on standard input (see README), printing the current screen after each line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Play.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		Screen s = new Screen(Robolectric.buildActivity(MyGame.class).setup().get());
		s.run(100);
		System.out.println("screen " + s.name());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.isBlank()) continue;
			boolean go = s.command(line);
			System.out.println(line.trim() + " -> screen " + s.name());
			if (!go) break;
		}
		s.act.finish();
	}
}
