package com.melnetix.nakedking_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.melnetix.android.googlePlay.IabHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/** Lifecycle, sound, ads and purchases of MyGame, each on a fresh launch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundAdsTest {
	/**
	 * title() sets these fields, and end() uses them after every test.
	 */
	ActivityController<MyGame> c;
	MyGame g;
	Screen s;

	/** A returning player (the title plays its music) on the title screen. */
	void title() {
		MMain.MAP_NO = 1;
		// A nonzero volume, so the title music plays. From 2, two volume-down presses reach 0.
		MCanvas.curVolume = 2;
		MCanvas.sndPlayer = null; // made again for this launch's context
		c = Robolectric.buildActivity(MyGame.class).setup();
		g = c.get();
		s = new Screen(g);
		for (int i = 0; i < 100 && s.content() != g.menuCanvas; i++) s.run(100);
		s.run(500);
	}

	/** Stops the game, letting a tick that waits for its frame end first. */
	@After
	public void end() {
		c.pause();
		s.run(200);
		c.stop().destroy();
	}

	/**
	 * Counts MCanvas.stateCount steps over ms of frames. A count of 0 means the timer is not
	 * running.
	 */
	int ticks(long ms) {
		int n = MCanvas.stateCount;
		s.run(ms);
		return MCanvas.stateCount - n;
	}

	@Test
	public void pauseStopsTimerSoundAndDatabaseResumeGoesOn() throws Exception {
		title();
		MediaPlayer music = MCanvas.sndPlayer.mMediaPlayer;
		assertTrue(music.isPlaying());
		c.pause();
		assertNull(g.menuCanvas.timer);
		assertFalse(music.isPlaying());
		// Pausing also closes the database; it is checked open again after resume.
		assertNull(MyGame.oph);
		s.run(200); // a tick already under way ends
		assertEquals(0, ticks(300));
		c.resume();
		assertTrue(ticks(500) > 0);
		assertTrue(MCanvas.sndPlayer.mMediaPlayer.isPlaying());
		// the database is open again
		MMain.itemData[4] = 4321;
		MCanvas.saveGameData();
		MMain.itemData[4] = 0;
		MCanvas.loadGameData();
		assertEquals(4321, MMain.itemData[4]);
		s.tap(640, 360);
		s.run(1500);
		assertEquals(MenuCanvas.MENU_MAP, g.menuCanvas.state);
	}

	@Test
	public void musicAndEffectsFollowTheVolumeKeys() throws Exception {
		title();
		SndPlayer p = MCanvas.sndPlayer;
		Field f = SndPlayer.SoundManager.class.getDeclaredField("playerPool");
		f.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) f.get(p.sm));
		assertTrue(p.mMediaPlayer.isPlaying() && p.mMediaPlayer.isLooping());
		s.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(1, MCanvas.curVolume);
		assertTrue(p.mMediaPlayer.isPlaying());
		assertEquals(1f, shadowOf(p.mMediaPlayer).getLeftVolume(), 0);
		// at volume 0 nothing plays
		s.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(0, MCanvas.curVolume);
		// At volume 0 the player is released and the field nulled. The next volume-up makes a new
		// one, so p.mMediaPlayer must be read again.
		assertNull("stopped and released", p.mMediaPlayer);
		pool.clearPlayed();
		// At volume 0 neither a pool sound (29) nor a player sound (2) plays.
		p.playSound(29, false);
		p.playSound(2, false);
		assertFalse(pool.wasResourcePlayed(R.raw.snd29));
		assertNull(p.mMediaPlayer);
		s.key(KeyEvent.KEYCODE_VOLUME_UP);
		assertTrue(p.mMediaPlayer.isPlaying());
		// ids 0 to 6 play through MediaPlayer, the others through the pool
		p.playSound(2, false);
		// Id 2 takes the place of the looping music and plays once.
		assertEquals(R.raw.snd02, shadowOf(p.mMediaPlayer).getSourceResId());
		assertTrue(p.mMediaPlayer.isPlaying() && !p.mMediaPlayer.isLooping());
		p.playSound(29, false);
		assertTrue(pool.wasResourcePlayed(R.raw.snd29));
	}

	@Test
	public void bannerSkipPutsTheGameBack() throws Exception {
		title();
		// the stage list's way into a stage; no frames while the mode thread swaps the screens
		g.gameCanvas.setGameMode(CONST.GMODE_WAR, (byte) 0);
		MMain.setMode(g.gameCanvas, -1);
		// Waits up to 500 × 10 ms for inited, sleeping and not drawing.
		for (int i = 0; i < 500 && !g.gameCanvas.inited; i++) Thread.sleep(10);
		for (int i = 0; i < 50 && s.content() != g.gameCanvas; i++) s.run(100);
		s.run(500);
		// what GameCanvas calls after a stage and after a loss, from a touch
		g.showAdb((byte) 1);
		s.run(300);
		// The banner takes the game's place on screen.
		assertNotSame(g.gameCanvas, s.content());
		assertNotNull(g.findViewById(R.id.adView));
		s.tap(1204, 40); // the skip button, top right
		// The skip hands back the same GameCanvas within the tap's frames, and it goes on ticking.
		assertSame(g.gameCanvas, s.content());
		assertTrue(ticks(500) > 0);
		// the video ads go to their stand-ins and the game stays on
		g.showAdb((byte) 0);
		g.showVideo();
		assertSame(g.gameCanvas, s.content());
		assertTrue(ticks(500) > 0);
	}

	@Test
	public void coinPackGoesToBillingWhichAnswersUnpaid() throws Exception {
		title();
		int coins = MMain.itemData[4];
		s.tap(640, 360); // title -> world map
		s.run(1500);
		s.tap(1210, 60); // shop, coin packs
		s.run(500);
		assertTrue(g.menuCanvas.onShop);
		s.tap(300, 620); // buy the first pack
		s.run(500);
		// Unpaid: the coins are unchanged and the game keeps running.
		assertEquals(coins, MMain.itemData[4]);
		assertTrue(ticks(500) > 0);
		// the same tap with billing set paid by this test adds the pack and saves it
		IabHelper.setPaidForTest(true);
		try {
			s.tap(300, 620);
		} finally {
			// The flag is static, so it is reset even if the tap throws, or later tests would see
			// paid billing.
			IabHelper.setPaidForTest(false);
		}
		assertEquals(coins + MyGame.ar_inappData[0][0] + MyGame.ar_inappData[0][1], MMain.itemData[4]);
		MMain.itemData[4] = 0;
		MCanvas.loadGameData();
		// After a reload the coins are up by ar_inappData[0][0] alone; [0][1] is counted in memory
		// only.
		assertEquals(coins + MyGame.ar_inappData[0][0], MMain.itemData[4]);
	}
}
