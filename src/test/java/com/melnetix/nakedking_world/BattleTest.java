/*
 * Plays whole battles on MyGame's GameCanvas with its own timer running, so every wait is a
 * Screen.until with a time limit rather than a tick count. launch resets the static save through
 * player, which BattleRulesTest also uses. enter and start follow the stage list's order and then
 * the selection taps; resultThenNext and skipAd go through the clear popup, the result screen and
 * the ad banner shown before the next stage. The tests cover entering a boss stage, the selection
 * panels, summoning and pausing, clear, game over and a dungeon run.
 */
package com.melnetix.nakedking_world;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.view.KeyEvent;

/**
 * Battles through the GameCanvas MyGame holds: entering a stage, unit selection, the battle,
 * clear, game over and a dungeon stage. Each test starts the stage the way the stage list does
 * (setGameMode, then setMode) and plays it with taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
	ActivityController<MyGame> ctl;
	Screen s;
	GameCanvas g;

	@Before
	public void launch() {
		ctl = Robolectric.buildActivity(MyGame.class).setup();
		s = new Screen(ctl.get());
		s.run(200);
		g = ctl.get().gameCanvas;
		player(1);
	}

	@After
	public void close() {
		ctl.pause().stop().destroy();
	}

	/** A saved player who has reached stage mapNo with the first unit; the statics outlive a test. */
	static void player(int mapNo) {
		// Every static a test may change is reset and saved in both records, so a later load reads
		// these values.
		MMain.MAP_NO = (byte) mapNo;
		MMain.MAP_MODE = CONST.GMODE_WAR;
		MMain.BUILD_STEP = MMain.DUNGEON_CLEAR = 0;
		MMain.CASTLE_EXP = 0;
		Arrays.fill(MMain.ar_getUnit, (byte) 0);
		MMain.ar_getUnit[0] = 1;
		Arrays.fill(MMain.unitLv, (byte) 0);
		Arrays.fill(MMain.unitExp, 0);
		Arrays.fill(MMain.stageClear, (byte) 0);
		Arrays.fill(MMain.stageStar, (byte) 0);
		// A flag of 1 marks a tutorial as seen, so tutorials stay closed unless a test clears one.
		Arrays.fill(MMain.tutorialFlag, (byte) 1);
		// Index 4 holds the coins and index 5 the hearts.
		MMain.itemData = new int[] {2, 2, 2, 2, 500, 5};
		MMain.TOT_HEART = 5;
		MCanvas.onPopup = MCanvas.onHelp = false;
		MCanvas.saveGameData();
		MCanvas.saveEtcData(true);
	}

	void until(String what, BooleanSupplier c, long ms) {
		assertTrue(what, s.until(c, ms));
	}

	/** Starts a stage as the stage list does and waits for the unit selection. */
	void enter(int mode, int stage) {
		g.setGameMode((byte) mode, (byte) stage);
		MMain.setMode(g, -1);
		// The wait also requires pscrYdir to be -1 before any panel is tapped.
		until("unit selection opens", () -> g.gameState == CONST.GSTATE_SELECT && g.pscrYdir == -1, 30000);
	}

	/** Puts the first unit into the squad and starts the battle. */
	void start() {
		s.tap(840, 135);
		s.tap(840, 135);
		s.tap(1120, 620);
		// delayCnt above 10 means the start delay is over.
		until("the battle starts", () -> g.gameState == CONST.GSTATE_BATTLE && g.delayCnt > 10, 10000);
	}

	/** Taps through the result, skips the ad and waits for the next stage to be entered. */
	void resultThenNext() {
		until("clear popup", () -> g.clearCnt > 60, 15000);
		s.tap(640, 360);
		assertEquals(CONST.GSTATE_RESULT, g.gameState);
		// The result screen goes on only after its steps have played, so the test taps every 400
		// ms, up to 40 times.
		for (int i = 0; i < 40 && g.gameState == CONST.GSTATE_RESULT; i++) {
			s.run(400);
			s.tap(640, 360);
		}
		assertEquals("next", CONST.GSTATE_NEXT, g.gameState);
		skipAd();
	}

	void skipAd() {
		// The ad shows as a FrameLayout content view and is closed at its top right corner.
		until("the ad banner", () -> s.name().equals("FrameLayout"), 8000);
		s.tap(1200, 40);
		until("back from the ad", () -> !s.name().equals("FrameLayout"), 5000);
	}

	@Test
	public void enterScrollsToTheBossAndBackThenOpensSelection() {
		MMain.MAP_NO = 9;
		g.setGameMode(CONST.GMODE_WAR, (byte) 9);
		MMain.setMode(g, -1);
		// The camera must reach the enemy side (curObserbX) with the boss dialogue loaded.
		until("the field scrolls to the enemy side", () -> g.inited && g.enterCnt > 10 && g.camX >= g.curObserbX, 20000);
		assertTrue(g.BOSS_STAGE);
		assertEquals(68, g.enemy[0].id);
		assertTrue(g.enemy[0].boss);
		assertArrayEquals(g.strBossDlg[0].toCharArray(), g.charBossDlg);
		s.run(1000);
		assertEquals("the boss dialogue waits for a tap", CONST.GSTATE_ENTER, g.gameState);
		s.tap(640, 360);
		until("back at the king's tower, selection opens", () -> g.gameState == CONST.GSTATE_SELECT, 10000);
		assertTrue(g.camX < MMain.scrW);
	}

	@Test
	public void selectionShowsUnitsSellsPotionsAndStarts() {
		// Clearing flag 0 brings back the first-time tutorial.
		MMain.tutorialFlag[0] = 0;
		enter(CONST.GMODE_WAR, 1);
		assertTrue("first-time tutorial", g.tutorialOpen && g.tutorialIdx == 0);
		// Waits until both tutorial lines have been typed out.
		until("tutorial text", () -> g.tutorialCnt > g.charTutorial1.length + g.charTutorial2.length, 15000);
		s.tap(840, 135);
		until("tutorial closed and saved", () -> g.tutorialCnt == 0, 3000);
		// The flag is zeroed in memory, then reloaded to show that 1 was saved.
		MMain.tutorialFlag[0] = 0;
		MCanvas.loadEtcData();
		assertEquals("tutorial seen is saved", 1, MMain.tutorialFlag[0]);

		assertEquals("owned box", 1, g.curSelUnit);
		assertSame(g.faceImg[1], g.lookUnit);
		assertArrayEquals(GameCanvas.str_unitDlg[0].toCharArray(), g.charUnitDlg);
		s.tap(995, 135);
		assertEquals("locked box", 0, g.curSelUnit);
		s.tap(390, 200);
		assertEquals("no info for a locked box", CONST.SELSTATE_UNIT, g.selState);
		s.tap(840, 135);
		s.tap(390, 200);
		assertEquals("info panel", CONST.SELSTATE_INFO, g.selState);
		s.tap(1050, 120);

		s.tap(130, 95);
		assertEquals("potions panel", CONST.SELSTATE_POTION, g.selState);
		// A potion costs 100: potions go 2 → 3 and coins 500 → 400.
		s.tap(300, 620);
		assertEquals(3, g.itemTot[0]);
		assertEquals(400, g.itemTot[4]);
		// 50 coins is short of a potion, so popup 1 opens and the count stays at 3.
		g.itemTot[4] = 50;
		s.tap(300, 620);
		assertTrue("short of coins", MCanvas.onPopup && MCanvas.popupId == 1);
		assertEquals(3, g.itemTot[0]);
		s.tap(640, 360);
		s.tap(1050, 120);
		s.tap(290, 95);
		assertEquals("tower panel", CONST.SELSTATE_TOWER, g.selState);
		s.tap(1050, 120);
		s.tap(685, 95);
		assertEquals("shop", CONST.SELSTATE_COIN, g.selState);
		s.tap(1050, 120);
		assertEquals(CONST.SELSTATE_UNIT, g.selState);

		s.tap(840, 135);
		assertEquals("unit joins the squad", 1, g.partnerId[1]);
		s.tap(1120, 620);
		until("battle", () -> g.gameState == CONST.GSTATE_BATTLE, 10000);
	}

	@Test
	public void battleSummonsUnitsAndPauses() {
		MMain.MAP_NO = 4;
		enter(CONST.GMODE_WAR, 4);
		start();
		int food = g.totMyFood;
		s.tap(250, 645);
		assertEquals("sword paid", food - 100, g.totMyFood);
		s.tap(95, 645);
		// The king already on the field counts as one of the two id-0 partners.
		until("king and sword summoned", () -> count(1) == 1 && count(0) == 2, 10000);
		Monster sword = find(1);
		int x = sword.getX();
		until("the sword walks to the enemy", () -> sword.getX() > x + 50, 5000);

		s.key(KeyEvent.KEYCODE_BACK);
		assertTrue("pause menu", g.menu_on);
		// While paused, delayCnt must not move for 500 ms.
		int d = g.delayCnt;
		s.run(500);
		assertEquals("paused", d, g.delayCnt);
		s.tap(640, 210);
		assertFalse(g.menu_on);
		until("resumed", () -> g.delayCnt > d, 3000);

		s.key(KeyEvent.KEYCODE_BACK);
		// A restart costs a heart, 5 → 4.
		s.tap(640, 360);
		assertEquals("restart costs a heart", 4, MMain.TOT_HEART);
		assertEquals(CONST.GSTATE_RESTART, g.gameState);
		until("retry screen", () -> g.reCnt > 40, 8000);
		s.tap(640, 360);
		skipAd();
		until("same stage again", () -> g.gameState == CONST.GSTATE_ENTER && g.enterCnt > 0, 10000);
		assertEquals(4, g.warStage);
	}

	Monster find(int id) {
		for (int i = 0; i < g.totPartner; i++) if (g.partner[i].live && g.partner[i].id == id) return g.partner[i];
		return null;
	}

	int count(int id) {
		int n = 0;
		for (int i = 0; i < g.totPartner; i++) if (g.partner[i].live && g.partner[i].id == id) n++;
		return n;
	}

	@Test
	public void clearShowsResultGivesUnitAndGoesOn() {
		MMain.MAP_NO = 0;
		enter(CONST.GMODE_WAR, 0);
		start();
		// Damage far above any tower's HP ends the stage.
		g.building[g.enemyTowerId].initHit(1000000, 0);
		until("the enemy tower falls", () -> g.gameState == CONST.GSTATE_CLEAR, 10000);
		for (int i = 0; i < g.totEnemy; i++) assertFalse("enemies die", g.enemy[i].live);
		until("clear popup", () -> g.clearCnt > 60, 15000);
		s.tap(640, 360);
		assertEquals("result", CONST.GSTATE_RESULT, g.gameState);
		assertEquals(3, g.totGetStar);
		assertTrue(g.curScore >= 10000);
		// 500 + 3 stars × 20 = 560 coins.
		assertEquals("coins for three stars", 560, MMain.itemData[4]);
		assertEquals("new unit", 3, g.newUnitIdx);
		// The new unit 3 is saved in slot 1.
		assertEquals(3, MMain.ar_getUnit[1]);
		for (int i = 0; i < 40 && g.gameState == CONST.GSTATE_RESULT; i++) {
			s.run(400);
			s.tap(640, 360);
		}
		assertEquals(CONST.GSTATE_NEXT, g.gameState);
		skipAd();
		until("the next stage", () -> g.gameState == CONST.GSTATE_ENTER && g.warStage == 1, 10000);
		assertEquals(3, MMain.stageStar[0]);
		// MAP_NO is zeroed, then reloaded from the save.
		MMain.MAP_NO = 0;
		MCanvas.loadGameData();
		assertEquals("progress saved", 1, MMain.MAP_NO);
	}

	@Test
	public void gameOverSavesAndLeavesToTheStageList() {
		enter(CONST.GMODE_WAR, 1);
		start();
		g.building[0].initHit(1000000, 0);
		until("the king's tower falls", () -> g.gameState == CONST.GSTATE_GAMEOVER, 10000);
		for (int i = 0; i < g.totPartner; i++) assertFalse("units die", g.partner[i].live);
		// A loss gives 3 to 5 castle experience.
		assertTrue("castle experience saved", MMain.CASTLE_EXP >= 3 && MMain.CASTLE_EXP <= 5);
		until("game over shown", () -> g.gameoverCnt > 40, 8000);
		s.tap(640, 360);
		// the ad banner stays only while the timer waits for a frame; the next tick opens the menu
		until("leaving", () -> !s.name().equals("GameCanvas"), 8000);
		// The ad may or may not show, depending on when the timer ticks.
		if (s.name().equals("FrameLayout")) s.tap(1200, 40);
		until("stage list", () -> s.name().equals("MenuCanvas") && ctl.get().menuCanvas.state == MenuCanvas.MENU_STAGE, 10000);
	}

	@Test
	public void dungeonStageClearsAndTheBossStageFollows() {
		// The saved map mode must match the dungeon before enter.
		MMain.MAP_MODE = CONST.GMODE_DUNGEON;
		enter(CONST.GMODE_DUNGEON, 3);
		assertFalse(g.BOSS_STAGE);
		start();
		g.building[g.enemyTowerId].initHit(100000000, 0);
		until("the gate falls", () -> g.gameState == CONST.GSTATE_CLEAR, 10000);
		resultThenNext();
		// Clearing dungeon stage 3 leads to stage 4, whose enemy 0 is boss 57.
		until("the fifth dungeon stage", () -> g.gameState == CONST.GSTATE_ENTER && g.dungeonStage == 4 && g.enterCnt > 0, 30000);
		assertEquals(CONST.GMODE_DUNGEON, g.gameMode);
		assertTrue("with its boss", g.BOSS_STAGE && g.enemy[0].id == 57);
	}
}
