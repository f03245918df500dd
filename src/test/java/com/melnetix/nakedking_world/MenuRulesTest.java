/*
 * Checks heart spending and recharge, achievement rewards and heart-pack prices on the menus.
 * MenuPlay gives each test a fresh static save and a new MyGame, and closes the running screen
 * afterwards. Each test sets progress and hearts and saves them so the menu reads them on entry,
 * taps menu points, then checks both the in-memory statics and the saved record.
 */
package com.melnetix.nakedking_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules the menus rest on: hearts, rewards and prices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuRulesTest {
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

	void hearts(int n) {
		// Hearts live both in itemData[5] and in TOT_HEART; setting both keeps the save and the
		// display in step.
		MMain.itemData[5] = n;
		MMain.TOT_HEART = n;
	}

	@Test
	public void replayOfAClearedStageCostsNoHeart() {
		// Next stage 12, act 1 cleared.
		p.progress(12, 1);
		hearts(1);
		MenuPlay.save();
		p.map();
		// The swipe right moves to act 0, where the stages are cleared.
		p.s.swipe(300, 360, 1000, 360);
		assertTrue(p.s.until(() -> m.curShotIdx == 0 && m.scrDir == -1, 10000));
		p.s.tap(640, 360);
		// A cleared stage starts as a replay, so neither the live nor the saved heart count drops.
		p.s.tap(415, 240);
		assertEquals(CONST.GMODE_REPLAY, MMain.MAP_MODE);
		assertTrue(p.untilBattle(20000));
		assertEquals(1, MMain.TOT_HEART);
		assertEquals(1, MenuPlay.savedHearts());
		assertEquals(CONST.GMODE_REPLAY, p.s.act.gameCanvas.gameMode);
		assertEquals("stage 1-2", 1, p.s.act.gameCanvas.warStage);
	}

	@Test
	public void withoutHeartsTheNextStagePopsUpAndStartsNothing() {
		p.progress(12, 1);
		hearts(0);
		MenuPlay.save();
		p.map();
		p.s.tap(640, 360);
		p.s.tap(640, 240);
		// Popup 6 is the no-hearts popup; startCnt staying 0 shows that no stage started.
		assertTrue(MCanvas.onPopup && MCanvas.popupId == 6);
		assertEquals(0, m.startCnt);
		assertEquals(0, MMain.TOT_HEART);
		p.s.tap(640, 495);
		assertFalse(MCanvas.onPopup);
		assertEquals(0, m.startCnt);
		assertEquals(MenuCanvas.MENU_STAGE, m.state);
	}

	@Test
	public void heartsRechargeOnePer600SecondsUpToFive() {
		p.progress(12, 1);
		hearts(2);
		// 1250 s holds two whole 600 s periods, so 2 + 2 = 4 hearts.
		MMain.GETHEART_TIME = MenuPlay.now() - 1250;
		MenuPlay.save();
		p.map();
		p.s.tap(640, 360);
		assertEquals("two whole periods", 4, MMain.TOT_HEART);
		assertEquals(4, MenuPlay.savedHearts());
		assertTrue(p.s.until(() -> m.rechargeTime > 590, 5000));

		// 598 s ago puts the next heart 2 s away, which makes 5; at five the countdown reads -1.
		MMain.GETHEART_TIME = MenuPlay.now() - 598;
		assertTrue("one more while the list is open", p.s.until(() -> MMain.TOT_HEART == 5, 10000));
		assertTrue(p.s.until(() -> m.rechargeTime == -1, 5000));

		p.s.tap(80, 60);
		hearts(3);
		// 100000 s would be many periods, but the count stops at five.
		MMain.GETHEART_TIME = MenuPlay.now() - 100000;
		p.s.tap(640, 360);
		assertEquals("never above five", 5, MMain.TOT_HEART);
	}

	@Test
	public void aRewardPaysOnceAndOnlyWhenReached() {
		// Goal 2 marked reached but not paid; paying it sets 2 and adds 200 coins (500 → 700).
		MMain.achivementData[2] = 1;
		p.progress(12, 1);
		p.map();
		p.s.tap(370, 60);
		assertEquals("scrolled to the reward", 1, m.scrBoardCnt);
		p.s.tap(845, 170);
		assertEquals(700, MMain.itemData[4]);
		assertEquals(2, MMain.achivementData[2]);
		// In the etc record the goal bytes come after the stageStar and tutorialFlag arrays.
		assertEquals("saved", 2, MyGame.selectDB(MyGame.DBMODE_ETC, (byte) 0)[MMain.stageStar.length + MMain.tutorialFlag.length + 2]);
		p.s.tap(845, 170);
		assertEquals(700, MMain.itemData[4]);
		p.s.swipe(640, 250, 640, 500);
		assertTrue(p.s.until(() -> m.scrBoardCnt == 0 && m.scrDir == -1, 10000));
		p.s.tap(845, 170);
		p.s.tap(845, 470);
		// Goal 1 is still 0 (not reached) and goal 3 was already taken, so neither pays.
		assertEquals("goal 1 not reached, goal 3 taken", 700, MMain.itemData[4]);
		assertEquals(0, MMain.achivementData[0]);
	}

	@Test
	public void heartPacksAreRefusedWhenCoinsAreShort() {
		p.progress(12, 1);
		// One coin short of the 2000 pack, which opens popup 1 and takes nothing.
		MMain.itemData[4] = 1999;
		MenuPlay.save();
		p.map();
		p.s.tap(640, 360);
		p.s.tap(1210, 60);
		assertTrue(m.onShop);
		assertEquals("hearts tab from the stage list", 1, m.shopType);
		p.s.tap(520, 620);
		assertTrue(MCanvas.onPopup && MCanvas.popupId == 1);
		assertEquals(1999, MMain.itemData[4]);
		assertEquals(5, MMain.TOT_HEART);
		p.s.tap(640, 495);
		assertFalse(MCanvas.onPopup);
		MMain.itemData[4] = 2000;
		p.s.tap(520, 620);
		assertFalse(MCanvas.onPopup);
		assertEquals(0, MMain.itemData[4]);
		// 5 owned + 20 + 2 = 27.
		assertEquals("20 and 2 more", 27, MMain.TOT_HEART);
		assertEquals(27, MenuPlay.savedHearts());
	}
}
