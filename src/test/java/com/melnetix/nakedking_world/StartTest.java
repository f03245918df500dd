/*
 * Launches MyGame in Robolectric, drives it in real time through Screen, and checks the
 * logo-to-menu sequence, the volume key's wraparound, that a new player record is saved, and that
 * a tap changes the menu state.
 */
package com.melnetix.nakedking_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.view.KeyEvent;

/** Start: MyGame opens its database, shows the logo, then the title; a tap leaves the title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void logoThenTitleThenPrologue() throws Exception {
		Screen s = new Screen(Robolectric.buildActivity(MyGame.class).setup().get());
		s.run(500);
		assertEquals("LogoCanvas", s.name());
		int vol = MCanvas.curVolume;
		s.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		// Volume down steps 2 to 1 to 0 and wraps 0 back to 2.
		assertEquals(vol == 0 ? 2 : vol - 1, MCanvas.curVolume);
		// Polls at most 100 times at 100 ms each, about ten seconds, before the next assert fails.
		for (int i = 0; i < 100 && !s.name().equals("MenuCanvas"); i++) s.run(100);
		assertEquals("MenuCanvas", s.name());
		assertTrue("a new player is saved", MyGame.selectDB(MyGame.DBMODE_DATA, (byte) 0) != null);
		MenuCanvas menu = (MenuCanvas) MMain.curr;
		// Captured before the tap so the final check can see that the state moved.
		int title = menu.state;
		s.run(1000);
		s.tap(640, 360);
		s.run(1000);
		assertTrue("the tap leaves the title", menu.state != title);
	}
}
