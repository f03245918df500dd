/*
 * Tests single battle rules on the GameCanvas that MyGame holds. launch starts the activity and
 * resets the static save through BattleTest.player. selection and battle then open a stage, stop
 * the canvas's own timer and from there advance the game only through tick, so a tick count maps
 * exactly onto a state change. Each test sets fields such as food, kills or coins, taps screen
 * points through Screen and asserts summons and cooldowns, combat, score and stars, experience,
 * the castle and shop, and item pickup.
 */
package com.melnetix.nakedking_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Rules the battle rests on, on the GameCanvas MyGame holds. Once stage 1 is entered its timer
 * is stopped and the test runs the ticks (mRun) itself, so counts are exact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleRulesTest {
	ActivityController<MyGame> ctl;
	Screen s;
	GameCanvas g;

	@Before
	public void launch() {
		ctl = Robolectric.buildActivity(MyGame.class).setup();
		s = new Screen(ctl.get());
		s.run(200);
		g = ctl.get().gameCanvas;
		BattleTest.player(1);
	}

	@After
	public void close() {
		// Stopping the activity each time keeps its timers from running into the next test.
		ctl.pause().stop().destroy();
	}

	void tick(int n) {
		// Each call runs exactly one game frame, with no drawing.
		for (int i = 0; i < n; i++) g.mRun();
	}

	/** Stage 1's unit selection, timer stopped. */
	void selection() {
		selection(1);
	}

	void selection(int stage) {
		// The same order the stage list uses: setGameMode first, then setMode.
		g.setGameMode(CONST.GMODE_WAR, (byte) stage);
		MMain.setMode(g, -1);
		// The wait also requires pscrYdir to be -1 before any panel is tapped.
		assertTrue("unit selection opens", s.until(() -> g.gameState == CONST.GSTATE_SELECT && g.pscrYdir == -1, 30000));
		// From here on only tick advances the game; run(200) lets a frame that is already pending
		// finish.
		g.stop();
		s.run(200);
		// No paint follows once the timer is stopped, so the last frame is marked as painted.
		g.notPainted = false;
	}

	/** The battle of stage 1 with the first unit in slot 1, past the start delay. */
	void battle() {
		battle(1);
	}

	void battle(int stage) {
		selection(stage);
		// The first tap selects the owned unit box, the second puts it in the squad, and the third
		// presses start.
		s.tap(840, 135);
		s.tap(840, 135);
		s.tap(1120, 620);
		// Up to 40 ticks to reach the battle, then 11 more to get past the start delay (delayCnt
		// above 10).
		for (int i = 0; i < 40 && g.gameState != CONST.GSTATE_BATTLE; i++) tick(1);
		tick(11);
		assertEquals(CONST.GSTATE_BATTLE, g.gameState);
	}

	int swords() {
		int n = 0;
		// Counts the live partners with id 1, the sword.
		for (int i = 0; i < g.totPartner; i++) if (g.partner[i].live && g.partner[i].id == 1) n++;
		return n;
	}

	@Test
	public void summonCostsFoodWaitsItsCooldownAndIsRefusedWhenShort() {
		battle();
		g.totMyFood = 350;
		// 350 - 100 = 250 for one sword summon.
		s.tap(250, 645);
		assertEquals("sword costs 75 + 25", 250, g.totMyFood);
		assertEquals(1, g.totLiveUnit);
		s.tap(250, 645);
		assertEquals("refused while cooling down", 250, g.totMyFood);
		// The unit comes out on tick cool - 1 after the tap: after cool - 2 ticks there is none,
		// and one more tick brings it out.
		int cool = GameCanvas.ar_monData[1][9] * 8;
		tick(cool - 2);
		assertEquals(0, swords());
		tick(1);
		assertEquals("out after its cooldown", 1, swords());
		assertEquals(0, g.coolCnt[1]);
		assertEquals("experience for the summon", 5, g.totCrtExp[0]);

		// 99 is below the 100 a sword costs, so no food is taken and no cooldown starts.
		g.totMyFood = 99;
		s.tap(250, 645);
		assertEquals("refused when food is short", 99, g.totMyFood);
		assertEquals(0, g.coolCnt[1]);

		g.totMyFood = 1000;
		int live = g.totLiveUnit;
		// Forcing the live count to the cap refuses the summon and opens help; the real count is
		// restored afterwards.
		g.totLiveUnit = g.MAX_CRTPARTNER;
		MCanvas.onHelp = false;
		s.tap(250, 645);
		assertEquals("refused at the unit cap", 1000, g.totMyFood);
		assertTrue(MCanvas.onHelp);
		g.totLiveUnit = live;

		// Picks a potion, then summons: potions go 2 → 1, slot 1 records potion 0, and food goes
		// 1000 - 100 = 900.
		s.tap(875, 645);
		assertTrue("potion picked", g.readyItemSet);
		s.tap(250, 645);
		assertEquals("potion used on the summon", 1, g.itemTot[0]);
		assertEquals(0, g.setItemIdx[1]);
		assertEquals(900, g.totMyFood);
		tick(cool - 1);
		assertEquals(2, swords());
		// Once the unit is out, the slot's potion mark is back at -1.
		assertEquals(-1, g.setItemIdx[1]);
	}

	Monster enemy(int id) {
		for (int i = 0; i < g.totEnemy; i++) if (g.enemy[i] != null && g.enemy[i].id == id) return g.enemy[i];
		return null;
	}

	@Test
	public void unitsMeetInRangeHitAndTheLoserDies() {
		// Saved progress must reach stage 4 before it is entered.
		MMain.MAP_NO = 4;
		battle(4);
		Monster barrel = enemy(63);
		s.tap(250, 645);
		// The 3000-tick cap ends the loop if the sword never reaches the barrel.
		for (int i = 0; i < 3000 && barrel.live; i++) tick(1);
		assertFalse("the sword walks up to the barrel and breaks it", barrel.live);
		assertEquals(1, g.totKillUnit);
		Monster sword = g.partner[g.totPartner - 1];
		assertEquals(1, sword.id);
		// The grunt is placed 200 px ahead of the sword, on the tower line.
		g.createEnemy((byte) 22, -1, sword.getX() + 200, CONST.TOWER_Y + 10, (byte) -1);
		Monster grunt = enemy(22);
		for (int i = 0; i < 3000 && grunt.live && sword.live; i++) tick(1);
		assertFalse("the grunt falls to the sword", grunt.live);
		assertTrue("after hitting it", sword.live && sword.curHp < sword.HP);
		assertEquals(2, g.totKillUnit);
		assertEquals(0, g.totDieUnit);

		// after the gatherers, stage 4's waves come from spawn row 2: ids 37, 22, 23
		java.util.Set<Integer> ids = new java.util.TreeSet<>();
		// Enemy food is topped up every tick so that spawns never stall; the gatherers (21) and
		// the barrel (63) are left out.
		for (int i = 0; i < 3000 && ids.size() < 3; i++) {
			g.totEnemyFood = 1000;
			tick(1);
			for (int j = 0; j < g.totEnemy; j++) if (g.enemy[j].live && g.enemy[j].id != 21 && g.enemy[j].id != 63) ids.add((int) g.enemy[j].id);
		}
		assertEquals(java.util.Set.of(22, 23, 37), ids);
	}

	@Test
	public void unit66StandsWhenItsWalkRunsOut() {
		battle();
		g.createEnemy((byte) 66, -1, g.enemyTowerX - 100, CONST.TOWER_Y + 10, (byte) -1);
		Monster u = enemy(66);
		// Starts a walk with walkCnt already 0, so the unit should stand within 100 ticks.
		u.initWalk((byte) 1);
		u.walkCnt = 0;
		for (int i = 0; i < 100 && u.state == CONST.MSTATE_WALK; i++) tick(1);
		assertEquals("like 65 and 67", CONST.MSTATE_STAND, u.state);
	}

	@Test
	public void aFadedUnitFacingLeftLeavesTheCanvasAsItWas() {
		battle();
		g.createEnemy((byte) 22, -1, g.enemyTowerX - 100, CONST.TOWER_Y + 10, (byte) -1);
		Ani a = enemy(22).ani;
		a.setAlpha(true);
		Canvas c = new Canvas(s.bmp);
		int saves = c.getSaveCount();
		a.draw(c);
		// An equal save count shows that draw restored every save it made.
		assertEquals(saves, c.getSaveCount());
	}

	@Test
	public void volumeKeysStepTheMusicStreamUpToItsMaximum() {
		selection();
		AudioManager am = SndPlayer.getAudioManager();
		// With a maximum of 10, volume up lands on 10; volume down then gives 14 × 10 / 15,
		// truncated to 9.
		shadowOf(am).setStreamMaxVolume(10);
		MCanvas.curVolume = 14;
		g.mKeyPressed(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(10, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		g.mKeyPressed(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals("14 of 15 steps", 9, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void scoreStarsAndCoinsFollowKillsLossesTimeAndPotions() {
		battle();
		// kills, losses, seconds, potions used, score before the 0-90 bonus, stars
		int[][] cases = {
			{20, 0, 100, 0, 19800, 3},
			{20, 5, 100, 0, 16300, 2},
			{20, 8, 100, 0, 14200, 1},
			{100, 0, 0, 2, 63800, 3},
			{0, 0, 1000, 0, 10000, 3},
		};
		// Each row puts the game back into battle and calls initState(RESULT) again; the added
		// bonus is 0 to 90 in steps of 10, and coins rise by 20 per star.
		for (int[] c : cases) {
			g.gameState = CONST.GSTATE_BATTLE;
			g.totKillUnit = c[0];
			g.totDieUnit = c[1];
			g.spendTime = c[2];
			g.totUseItem = c[3];
			int coins = g.itemTot[4];
			g.initState(CONST.GSTATE_RESULT);
			int bonus = g.curScore - c[4];
			assertTrue("score " + g.curScore + " for " + c[4], bonus >= 0 && bonus <= 90 && bonus % 10 == 0);
			assertEquals("stars", c[5], g.totGetStar);
			assertEquals("coins", 20 * c[5], g.itemTot[4] - coins);
		}
		// The best score holds at least the fourth row's 63800.
		assertTrue("best score kept", MMain.BEST_SCORE >= 63800);
	}

	@Test
	public void experienceLevelsUnitsUpAndIsSaved() {
		MMain.unitLv[0] = 1;
		MMain.unitExp[0] = 30;
		battle();
		// Level 1 needs 1 × 10 + 50 = 60; 30 + 40 = 70 reaches it and leaves the experience at 0.
		g.totCrtExp[0] = 40;
		g.saveGameResult(CONST.GSTATE_CLEAR);
		assertEquals("30 + 40 reaches 1 * 10 + 50", 2, MMain.unitLv[0]);
		assertEquals(0, MMain.unitExp[0]);
		assertEquals("level 1 raises HP", 0, g.lvupStatIdx[0]);
		assertEquals(g.getLvupStat(1, 0), g.lvupValIdx[0]);
		assertTrue("castle experience for a win", MMain.CASTLE_EXP >= 10 && MMain.CASTLE_EXP <= 12);
		// The level is zeroed in memory, then reloaded from the save.
		MMain.unitLv[0] = 0;
		MCanvas.loadGameData();
		assertEquals("saved", 2, MMain.unitLv[0]);

		// A loss gives half of 40; 20 is below the 2 × 10 + 50 = 70 that level 2 needs.
		g.saveGameResult(CONST.GSTATE_GAMEOVER);
		assertEquals("a loss gives half", 20, MMain.unitExp[0]);
		assertEquals(2, MMain.unitLv[0]);
		// 148 plus a win's experience stops at 150.
		g.buildExp = 148;
		g.saveGameResult(CONST.GSTATE_CLEAR);
		assertEquals("castle experience stops at 150", 150, MMain.CASTLE_EXP);
	}

	@Test
	public void castleUpgradeAndShopCostCoinsThatStaySpent() {
		selection();
		s.tap(290, 95);
		assertEquals(CONST.SELSTATE_TOWER, g.selState);
		g.itemTot[4] = 499;
		g.buildExp = 150;
		// Upgrade step 0 needs 500 coins (popup 1 when short) and 150 castle experience (popup 0
		// when short).
		s.tap(885, 590);
		assertTrue("short of coins", MCanvas.onPopup && MCanvas.popupId == 1);
		s.tap(640, 360);
		g.itemTot[4] = 500;
		g.buildExp = 149;
		s.tap(885, 590);
		assertTrue("short of castle experience", MCanvas.onPopup && MCanvas.popupId == 0);
		s.tap(640, 360);
		assertEquals(0, g.buildCnt);
		g.itemTot[4] = 600;
		g.buildExp = 150;
		s.tap(885, 590);
		// The upgrade completes on the 99th tick: 600 - 500 = 100 coins left and castle experience
		// spent.
		tick(98);
		assertEquals(0, MMain.BUILD_STEP);
		tick(1);
		assertEquals("step 0 costs 500", 100, g.itemTot[4]);
		assertEquals(1, MMain.BUILD_STEP);
		assertEquals(0, MMain.CASTLE_EXP);
		assertEquals(20000, g.building[0].HP);
		tick(30);
		g.itemTot[4] = 1499;
		g.buildExp = 250;
		s.tap(885, 590);
		assertTrue("step 1 costs 1500", MCanvas.onPopup && MCanvas.popupId == 1);
		s.tap(640, 360);

		s.tap(1050, 120);
		s.tap(685, 95);
		s.tap(370, 120);
		// Both the live and the saved coin counts are set, so the purchase is checked in each: 600
		// - 500 = 100 saved.
		MMain.itemData[4] = g.itemTot[4] = 600;
		s.tap(300, 620);
		assertEquals("5 hearts for 500 coins", 10, MMain.TOT_HEART);
		s.tap(1050, 120);
		s.tap(840, 135);
		s.tap(840, 135);
		s.tap(1120, 620);
		assertEquals("hearts bought stay after the start", 10, MMain.TOT_HEART);
		assertEquals(100, MMain.itemData[4]);
	}

	@Test
	public void droppedItemsFlyToTheCounterAndAreAdded() {
		battle();
		int coins = g.itemTot[4], saved = MMain.itemData[4];
		// A coin item is still flying after 13 ticks and is added on the 14th.
		g.createItem(4, 600, 7);
		assertTrue(g.item[4].live);
		tick(13);
		assertTrue("still flying", g.item[4].live);
		tick(1);
		assertFalse(g.item[4].live);
		assertEquals("a coin item adds 5", coins + 5, g.itemTot[4]);
		assertEquals(saved + 5, MMain.itemData[4]);
		assertEquals(5, g.totResultMoney);
		int potions = g.itemTot[1];
		g.createItem(1, 600, 1);
		tick(14);
		assertEquals(potions + 1, g.itemTot[1]);

		// With 20 items already created this stage, the next one never goes live.
		g.totCrtItem = 20;
		g.createItem(2, 600, 1);
		assertFalse("at most 20 items a stage", g.item[2].live);
		// In a replay the same coin item adds 2 instead of 5.
		g.gameMode = CONST.GMODE_REPLAY;
		g.totCrtItem = 0;
		coins = g.itemTot[4];
		g.createItem(4, 600, 7);
		tick(14);
		assertEquals("a replay's coin item adds 2", coins + 2, g.itemTot[4]);
	}
}
