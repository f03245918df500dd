package com.melnetix.nakedking_world;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Saving: a new player's record is created, progress written by saveGameData/saveEtcData comes
 * back when MyGame is created again on the same database; then the rules of the two records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
	/**
	 * MMain's fields are static and outlive an activity, so they are zeroed before each load. An
	 * assert after this can only pass if the value came from the database.
	 */
	static void wipe() {
		MMain.MAP_NO = 0;
		MMain.TOT_HEART = MMain.BEST_SCORE = MMain.BEST_CLEAR = 0;
		MMain.BEST_LEVEL = MMain.BEST_STAR = 0;
		Arrays.fill(MMain.itemData, 0);
		Arrays.fill(MMain.ar_getUnit, (byte) 0);
		Arrays.fill(MMain.stageStar, (byte) 0);
		Arrays.fill(MMain.stageClear, (byte) 0);
		Arrays.fill(MMain.unitLv, (byte) 0);
		Arrays.fill(MMain.unitExp, 0);
		Arrays.fill(MMain.achivementData, (byte) 0);
	}

	@Test
	public void progressComesBackAfterRestart() throws Exception {
		ActivityController<MyGame> c = Robolectric.buildActivity(MyGame.class).setup();
		// the new player's record: 2 of each potion, 500 coins, 5 hearts, the first unit
		wipe();
		MCanvas.loadGameData();
		assertArrayEquals(new int[] {2, 2, 2, 2, 500, 5}, MMain.itemData);
		assertEquals(1, MMain.ar_getUnit[0]);

		// progress as play leaves it, saved the way the game saves it
		MMain.MAP_NO = 12;
		MMain.itemData[4] = 123456;
		MMain.itemData[5] = 9;
		MMain.stageStar[11] = 3;
		MMain.stageClear[0] = 1;
		MMain.unitLv[2] = 7;
		MMain.unitExp[2] = 345;
		MMain.achivementData[5] = 2;
		MMain.BEST_SCORE = 98765;
		// Both records are written: the game record and the etc record.
		MCanvas.saveGameData();
		MCanvas.saveEtcData(true);
		// The first activity is destroyed so the second launch opens the database afresh.
		c.pause().stop().destroy();
		wipe();

		ActivityController<MyGame> c2 = Robolectric.buildActivity(MyGame.class).setup();
		Screen s = new Screen(c2.get());
		// Waits up to 100 rounds of 100 ms for the menu, where loading has happened, then plays
		// 500 ms more.
		for (int i = 0; i < 100 && s.content() != c2.get().menuCanvas; i++) s.run(100);
		s.run(500);
		assertEquals(12, MMain.MAP_NO);
		assertEquals(123456, MMain.itemData[4]);
		// TOT_HEART is not saved by itself; on load it is taken from itemData[5], which was set to
		// 9 above.
		assertEquals(9, MMain.TOT_HEART);
		assertEquals(3, MMain.stageStar[11]);
		assertEquals(1, MMain.stageClear[0]);
		assertEquals(7, MMain.unitLv[2]);
		assertEquals(345, MMain.unitExp[2]);
		assertEquals(2, MMain.achivementData[5]);
		assertEquals(98765, MMain.BEST_SCORE);
		// a returning player goes from the title to the world map, not to the prologue
		s.tap(640, 360);
		s.run(1500);
		assertEquals(MenuCanvas.MENU_MAP, c2.get().menuCanvas.state);
		c2.pause().stop().destroy();
	}

	/** Every field of record 0 is read back from where it was written, signs and high bytes kept. */
	@Test
	public void gameRecordKeepsEachFieldInItsPlace() throws Exception {
		Robolectric.buildActivity(MyGame.class).create();
		// A negative byte, a score with its top byte set and an exp above 16 bits fail if a field
		// is written with too few bytes or read back unsigned.
		MMain.MAP_NO = 99; MMain.BUILD_STEP = 4; MMain.DUNGEON_STAGE = -3; MMain.DUNGEON_CLEAR = 7;
		MMain.BEST_SCORE = 0x7f3e2d1c; MMain.CASTLE_EXP = 65536 + 255; MMain.GETHEART_TIME = 1765000000;
		for (int i = 0; i < MMain.ar_getUnit.length; i++) MMain.ar_getUnit[i] = (byte) (i + 1);
		for (int i = 0; i < MMain.stageClear.length; i++) MMain.stageClear[i] = (byte) (i % 2);
		for (int i = 0; i < MMain.unitLv.length; i++) MMain.unitLv[i] = (byte) (20 + i);
		// Gives 128, -872, -1872, …, so both signs and values past one byte are checked.
		for (int i = 0; i < MMain.itemData.length; i++) MMain.itemData[i] = -1000 * i + 128;
		// Gives 200, 0x010000C8, 0x020000C8, …, so a dropped high byte shows.
		for (int i = 0; i < MMain.unitExp.length; i++) MMain.unitExp[i] = 0x01000000 * i + 200;
		byte[] getUnit = MMain.ar_getUnit.clone(), clear = MMain.stageClear.clone(), lv = MMain.unitLv.clone();
		int[] items = MMain.itemData.clone(), exp = MMain.unitExp.clone();
		MCanvas.saveGameData();
		// 4 bytes, 3 ints, then the byte arrays and the int arrays: nothing more, nothing less
		assertEquals(4 + 12 + getUnit.length + clear.length + lv.length + 4 * items.length + 4 * exp.length,
				MyGame.selectDB(MyGame.DBMODE_DATA, (byte) 0).length);

		wipe();
		// wipe leaves these fields alone, so they are cleared here.
		MMain.BUILD_STEP = MMain.DUNGEON_STAGE = MMain.DUNGEON_CLEAR = 0;
		MMain.CASTLE_EXP = MMain.GETHEART_TIME = 0;
		MCanvas.loadGameData();
		assertEquals(99, MMain.MAP_NO);
		assertEquals(4, MMain.BUILD_STEP);
		assertEquals(-3, MMain.DUNGEON_STAGE);
		assertEquals(7, MMain.DUNGEON_CLEAR);
		assertEquals(0x7f3e2d1c, MMain.BEST_SCORE);
		assertEquals(65536 + 255, MMain.CASTLE_EXP);
		assertEquals(1765000000, MMain.GETHEART_TIME);
		assertArrayEquals(getUnit, MMain.ar_getUnit);
		assertArrayEquals(clear, MMain.stageClear);
		assertArrayEquals(lv, MMain.unitLv);
		assertArrayEquals(items, MMain.itemData);
		assertArrayEquals(exp, MMain.unitExp);
		// derived on load: hearts mirror itemData[5], cleared acts are counted, the best level kept
		assertEquals(items[5], MMain.TOT_HEART);
		assertEquals(3, MMain.BEST_CLEAR);
		assertEquals(29, MMain.BEST_LEVEL);
	}

	/** Record 2: stars, tutorials, achievements and the bests come back; the best star count never drops. */
	@Test
	public void etcRecordKeepsEachFieldInItsPlace() throws Exception {
		Robolectric.buildActivity(MyGame.class).create();
		wipe();
		// Stars run 0,1,2,3 over and over. Stages 3, 7, …, 99 have three stars, which is 25 of
		// 100.
		for (int i = 0; i < MMain.stageStar.length; i++) MMain.stageStar[i] = (byte) (i % 4);
		for (int i = 0; i < MMain.tutorialFlag.length; i++) MMain.tutorialFlag[i] = (byte) (i % 2);
		for (int i = 0; i < MMain.achivementData.length; i++) MMain.achivementData[i] = (byte) (i % 3);
		MMain.BEST_LEVEL = 29; MMain.BEST_EVOLVE = 6;
		MMain.BEST_KILL = 150; MMain.BEST_SCORE = 70001; MMain.GETREWARD_TIME = -1;
		byte[] star = MMain.stageStar.clone(), tut = MMain.tutorialFlag.clone(), ach = MMain.achivementData.clone();
		// BEST_STAR is counted while saving, so it is checked right after the save.
		MCanvas.saveEtcData(true);
		// 25 of the 100 stages have three stars
		assertEquals(25, MMain.BEST_STAR);

		wipe();
		// wipe does not clear tutorialFlag or these bests.
		Arrays.fill(MMain.tutorialFlag, (byte) 0);
		MMain.BEST_EVOLVE = 0; MMain.BEST_KILL = MMain.GETREWARD_TIME = 0;
		MCanvas.loadEtcData();
		assertArrayEquals(star, MMain.stageStar);
		assertArrayEquals(tut, MMain.tutorialFlag);
		assertArrayEquals(ach, MMain.achivementData);
		assertEquals(29, MMain.BEST_LEVEL);
		assertEquals(6, MMain.BEST_EVOLVE);
		assertEquals(25, MMain.BEST_STAR);
		assertEquals(150, MMain.BEST_KILL);
		assertEquals(70001, MMain.BEST_SCORE);
		assertEquals(-1, MMain.GETREWARD_TIME);

		// a stage losing its third star does not lower the best star count
		MMain.stageStar[3] = 2;
		MCanvas.saveEtcData(true);
		// Zeroed so that only the load can bring back 25.
		MMain.BEST_STAR = 0;
		MCanvas.loadEtcData();
		assertEquals(25, MMain.BEST_STAR);
	}
}
