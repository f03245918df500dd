package com.melnetix.nakedking_world;

import java.util.Arrays;

import org.robolectric.Robolectric;

/**
 * Test helper: launches MyGame, sets saved progress and plays the menu through Screen, waiting
 * on the game's own state (the host's speed varies, so nothing waits a fixed time).
 */
class MenuPlay {
	final Screen s;
	final MenuCanvas m;

	MenuPlay() {
		// Cleared before the build, so curr can only be a screen of this activity.
		MMain.curr = null;
		s = new Screen(Robolectric.buildActivity(MyGame.class).setup().get());
		m = s.act.menuCanvas;
		// Statics outlive an activity within one JVM: start every test as a new player.
		MMain.MAP_NO = 0;
		MMain.MAP_MODE = CONST.GMODE_WAR;
		MMain.DUNGEON_CLEAR = 0;
		Arrays.fill(MMain.stageClear, (byte) 0);
		Arrays.fill(MMain.stageStar, (byte) 0);
		Arrays.fill(MMain.achivementData, (byte) 0);
		MMain.BEST_KILL = MMain.BEST_SCORE = 0;
		MMain.BEST_STAR = MMain.BEST_LEVEL = MMain.BEST_EVOLVE = 0;
		Arrays.fill(MMain.itemData, 0, 4, 2);
		MMain.itemData[4] = 500;
		MMain.itemData[5] = 5;
		// The recharge clock starts now, so no heart comes back during a test.
		MMain.GETHEART_TIME = now();
		MCanvas.onPopup = false;
		save();
	}

	static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	static void save() {
		MCanvas.saveGameData();
		MCanvas.saveEtcData(true);
	}

	/** Progress of a player who cleared the first acts: mapNo is the next stage. */
	void progress(int mapNo, int clearedActs) {
		MMain.MAP_NO = (byte) mapNo;
		for (int i = 0; i < clearedActs; i++) MMain.stageClear[i] = 1;
		save();
	}

	/** Opens the title (skipping the logo) with the saved progress, ready for a tap. */
	void title() {
		MMain.setMode(m, -1);
		s.until(() -> s.content() == m && m.inited && !m.notPainted && m.state == MenuCanvas.MENU_TITLE, 30000);
	}

	/** Title, then a tap: the world map of a player with MAP_NO > 0. */
	void map() {
		title();
		s.tap(640, 360);
		s.until(() -> m.state == MenuCanvas.MENU_MAP, 5000);
	}

	/** Plays frames until the menu hands over to the battle, without drawing the battle. */
	boolean untilBattle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!(MMain.curr instanceof GameCanvas) && System.currentTimeMillis() < end) s.frame();
		return MMain.curr instanceof GameCanvas;
	}

	/** Saved hearts (itemData[5] of record 0). */
	static int savedHearts() {
		// Offset of itemData[5] in record 0. The first five itemData values come before it at 4
		// bytes each (5 * 4).
		int off = 4 + 12 + MMain.ar_getUnit.length + MMain.stageClear.length + MMain.unitLv.length + 5 * 4;
		return MCanvas.byte2int(MyGame.selectDB(MyGame.DBMODE_DATA, (byte) 0), off);
	}

	/** Stops the running screen so its timer does not outlive the test. */
	void close() throws InterruptedException {
		MCanvas c = MMain.curr;
		if (c != null) {
			// A battle being opened starts its timer when its init ends.
			for (int i = 0; i < 600 && !c.inited; i++) Thread.sleep(50);
			c.stop();
			// One more frame ends a timer tick waiting for its paint; a battle is never drawn here.
			if (!(c instanceof GameCanvas)) s.frame();
		}
		MMain.curr = null;
	}
}
