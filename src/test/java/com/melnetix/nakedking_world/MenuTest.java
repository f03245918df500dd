/*
 * Plays the menus with taps, swipes and keys on the MenuCanvas that MyGame holds: title and
 * prologue, world map, stage list, board, shop, sign-in, the portal to the dungeon, and the
 * ending. MenuPlay gives each test a fresh static save and stops the running screen afterwards so
 * its timer does not reach the next test. Waits go through Screen.until with generous limits
 * because the menu runs on its own timer.
 */
package com.melnetix.nakedking_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.view.KeyEvent;

/** The menus, played with taps and keys on the real MenuCanvas as MyGame joins it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	MenuPlay p;
	MenuCanvas m;

	@Before
	public void launch() {
		p = new MenuPlay();
		m = p.m;
	}

	@After
	public void close() throws Exception {
		p.close();
	}

	/** Taps (one a tenth of a second) until the menu is in the given state. */
	boolean tapUntil(int state, long ms) {
		// Bounded by wall time, so a state that is never reached fails instead of hanging.
		long end = System.currentTimeMillis() + ms;
		while (m.state != state && System.currentTimeMillis() < end) {
			p.s.tap(640, 360);
			p.s.run(100);
		}
		return m.state == state;
	}

	@Test
	public void prologueRunsLineByLineToTheMap() {
		p.title();
		p.s.tap(640, 360);
		assertTrue(p.s.until(() -> m.state == MenuCanvas.MENU_PROLOGUE && m.actState == 1 && m.dlgCnt > 0, 20000));
		// After the first tap the line is still typing.
		assertTrue("letter by letter", m.dlgCnt < m.charDlg.length);
		p.s.tap(640, 360);
		assertTrue("a tap shows the whole line", m.dlgCnt >= m.charDlg.length);
		// The second tap advances to dialogue step 1, line strDialog[0][1].
		p.s.tap(640, 360);
		assertEquals(1, m.dlgStep);
		assertEquals(m.strDialog[0][1], new String(m.charDlg));
		assertTrue("the last line ends on the world map", tapUntil(MenuCanvas.MENU_MAP, 90000));
	}

	@Test
	public void mapSwipesPortalPopupAndExit() {
		// Next stage 25 with two acts cleared opens the map on act index 2.
		p.progress(25, 2);
		p.map();
		assertEquals(2, m.curShotIdx);
		p.s.swipe(300, 360, 1000, 360);
		assertTrue(p.s.until(() -> m.curShotIdx == 1 && m.scrDir == -1, 10000));
		p.s.swipe(1000, 360, 300, 360);
		assertTrue(p.s.until(() -> m.curShotIdx == 2 && m.scrDir == -1, 10000));
		// A swipe left from act index 2 is refused because act 4 is locked.
		p.s.swipe(1000, 360, 300, 360);
		assertEquals("act 4 is locked", 2, m.curShotIdx);

		p.s.tap(780, 60);
		// Popup 5 is the portal's star popup; closing it leaves modeSwapCnt at 0.
		assertTrue("portal under 200 stars", MCanvas.onPopup && MCanvas.popupId == 5);
		p.s.tap(640, 495);
		assertFalse(MCanvas.onPopup);
		assertEquals(0, m.modeSwapCnt);

		// Back opens the quit popup (4); no closes it.
		p.s.key(KeyEvent.KEYCODE_BACK);
		assertTrue(MCanvas.onPopup && MCanvas.popupId == 4);
		p.s.tap(790, 495);
		assertFalse("no closes it", MCanvas.onPopup);
		p.s.key(KeyEvent.KEYCODE_BACK);
		SecurityManager sm = System.getSecurityManager();
		// System.exit(0) from yes becomes a SecurityException, so the JVM keeps running; every
		// other permission passes, and the old manager comes back in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			p.s.tap(490, 495);
			fail("yes quits");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(sm);
		}
		assertTrue(p.s.act.isFinishing());
	}

	/** A player past act 4 with three stars on every stage: over the portal's 200 stars. */
	void starsForThePortal() {
		p.progress(67, 4);
		// 67 stages × 3 = 201 stars, over the 200 the portal needs.
		for (int i = 0; i < 67; i++) MMain.stageStar[i] = 3;
		MenuPlay.save();
	}

	@Test
	public void portalOpensTheDungeonAndItsBattle() {
		starsForThePortal();
		p.map();
		p.s.tap(780, 60);
		assertFalse(MCanvas.onPopup);
		assertTrue("dungeon mode", p.s.until(() -> MMain.MAP_MODE == CONST.GMODE_DUNGEON, 20000));
		p.s.tap(640, 360);
		// Entering the dungeon spends one heart, 5 → 4.
		assertEquals(4, MMain.TOT_HEART);
		assertTrue(p.untilBattle(20000));
		assertEquals(CONST.GMODE_DUNGEON, p.s.act.gameCanvas.gameMode);
		assertEquals(0, p.s.act.gameCanvas.dungeonStage);
	}

	@Test
	public void afterAReplayThePortalStillLeadsToTheDungeon() {
		starsForThePortal();
		p.title();
		MMain.MAP_MODE = CONST.GMODE_REPLAY;
		// Mode 1 with MAP_MODE REPLAY opens the map as after a replay; the portal must still
		// switch to the dungeon.
		MMain.setMode(m, 1); // as a replayed stage returns
		assertTrue(p.s.until(() -> m.state == MenuCanvas.MENU_MAP && m.inited && m.newMapCnt > 45, 20000));
		p.s.tap(780, 60);
		assertTrue(p.s.until(() -> m.modeSwapCnt == 0 && m.scrDir == -1, 20000));
		assertEquals(CONST.GMODE_DUNGEON, MMain.MAP_MODE);
	}

	@Test
	public void stageListRefusesLockedAndStartsTheNextStage() {
		p.progress(12, 1);
		p.map();
		p.s.tap(640, 360);
		assertEquals(MenuCanvas.MENU_STAGE, m.state);
		// The list opens on act index 1, box 2, which is stage 12 (2-3).
		assertEquals(1, m.curShotIdx);
		assertEquals(2, m.curStageBox);
		// Stage 2-5 lies past the next stage, so startCnt stays 0.
		p.s.tap(1090, 240);
		assertEquals("stage 2-5 is locked", 0, m.startCnt);
		p.s.tap(80, 60);
		assertEquals("the map button", MenuCanvas.MENU_MAP, m.state);
		p.s.tap(640, 360);
		// With a full stock and a long-past recharge time, the spent heart must not come back when
		// the battle opens.
		MMain.GETHEART_TIME = MenuPlay.now() - 100000; // full stock, last recharge long ago
		p.s.tap(640, 240);
		assertEquals(4, MMain.TOT_HEART);
		assertEquals(4, MenuPlay.savedHearts());
		assertTrue(p.untilBattle(20000));
		assertEquals("the spent heart is not refilled at once", 4, MMain.TOT_HEART);
		assertEquals(CONST.GMODE_WAR, p.s.act.gameCanvas.gameMode);
		assertEquals("stage 2-3", 12, p.s.act.gameCanvas.warStage);
	}

	@Test
	public void boardShowsProgressScrollsAndCloses() {
		MMain.BEST_KILL = 35;
		MMain.achivementData[0] = 1;
		p.progress(12, 1);
		p.map();
		assertEquals(1, m.totRewardBoard);
		p.s.tap(370, 60);
		assertTrue(m.onBoard);
		// Goal 0 is already reached (100); 35 × 100 / 60 = 58 truncated.
		assertEquals(100, m.getTargetPer(0));
		assertEquals("35 of 60 kills", 58, m.getTargetPer(6));
		assertEquals(0, m.getTargetPer(1));
		p.s.swipe(640, 500, 640, 250);
		assertTrue(p.s.until(() -> m.scrBoardCnt == 1 && m.scrDir == -1, 10000));
		p.s.swipe(640, 250, 640, 500);
		assertTrue(p.s.until(() -> m.scrBoardCnt == 0 && m.scrDir == -1, 10000));
		p.s.tap(930, 110);
		assertFalse(m.onBoard);
	}

	@Test
	public void shopBuysHeartsWithCoinsAndSendsCoinPacksToBilling() {
		p.progress(12, 1);
		p.map();
		p.s.tap(1210, 60);
		assertTrue(m.onShop);
		assertEquals("coins tab first", 0, m.shopType);
		p.s.tap(370, 120);
		assertEquals(1, m.shopType);
		// 5 hearts for 500 coins: coins 500 → 0, hearts 5 → 10, saved too.
		p.s.tap(300, 620);
		assertEquals(0, MMain.itemData[4]);
		assertEquals(10, MMain.TOT_HEART);
		assertEquals(10, MenuPlay.savedHearts());
		p.s.tap(290, 120);
		assertEquals(0, m.shopType);
		// A coin pack only sets the activity's SKU name; after 300 ms the billing answer leaves
		// the coins at 0.
		p.s.tap(520, 620);
		assertEquals("createInApp", "10000coin", p.s.act.SKU_INAPP_NAME);
		p.s.run(300);
		assertEquals("billing answers unpaid", 0, MMain.itemData[4]);
		p.s.tap(1050, 120);
		assertFalse(m.onShop);
		assertEquals(MenuCanvas.MENU_MAP, m.state);
	}

	@Test
	public void signInLeaderboardAndAchievementsGoThroughTheStandIn() {
		MyGame g = p.s.act;
		p.progress(12, 1);
		p.map();
		// The rank button signs in on the first tap and opens the leaderboard on the second.
		p.s.tap(280, 60);
		assertTrue("rank signs in first", g.isSignIn());
		p.s.tap(280, 60);
		assertEquals("YOUR_LEADERBOARD_ID", g.lastLeaderboardId);
		// The button at 100,60 toggles sign-in.
		p.s.tap(100, 60);
		assertFalse(g.isSignIn());
		p.s.tap(100, 60);
		assertTrue(g.isSignIn());
		p.s.tap(370, 60);
		// The achievements button on the board raises achievementShows; the board and the map stay
		// open.
		p.s.tap(370, 640);
		assertEquals(1, g.achievementShows);
		p.s.run(200);
		assertTrue(m.onBoard);
		assertEquals(MenuCanvas.MENU_MAP, m.state);
	}

	@Test
	public void endingRunsToThanksAndReturnsToTheTitle() {
		p.title();
		// Mode 0 opens the ending.
		MMain.setMode(m, 0);
		assertTrue(p.s.until(() -> m.state == MenuCanvas.MENU_ENDING && m.actState == 1 && !m.notPainted, 20000));
		assertEquals(m.strDialog[1][0], new String(m.charDlg));
		long end = System.currentTimeMillis() + 90000;
		// Taps every 100 ms, within 90 s, until actState reaches 5.
		while (m.actState < 5 && System.currentTimeMillis() < end) {
			p.s.tap(640, 360);
			p.s.run(100);
		}
		assertTrue("ending_dlg fades in", p.s.until(() -> m.actState == 6 && m.runCnt > 20, 20000));
		// Only after ending_dlg has faded in does a touch return to the title, with popup 2 open.
		p.s.touch(android.view.MotionEvent.ACTION_DOWN, 640, 360);
		assertEquals(MenuCanvas.MENU_TITLE, m.state);
		assertTrue(MCanvas.onPopup && MCanvas.popupId == 2);
	}
}
