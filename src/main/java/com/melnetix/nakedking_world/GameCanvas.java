/*
 * Runs the battle screen: static tables describe units, missiles, buildings and stat growth, and
 * instance fields hold one stage's state. setGameMode picks the stage; init loads shared images,
 * then setSprBuf and initEnter build the buildings, the boss and the fixed monsters. The camera
 * scrolls out and back, scrScreen opens the lobby through initSelectUnit, and a start tap leads
 * through mRun to initBattle. mRun advances every object once per tick, mPaint draws from the same
 * fields, and onTouchEvent and mKeyPressed change them. initState switches among clear, result,
 * next, restart and game-over, and destroy2, setSprBuf and initEnter rebuild a stage in place.
 */
package com.melnetix.nakedking_world;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Game screen canvas; mPaint renders one frame, branching on gameState (0 intro, 1 menu, 2/3/6
 * battle, 3 clear, 4 result, 5 next, 6/8 game over, 7 retry) and on selState inside the menu.
 *
 * 게임 메인 캔버스 - 전투 및 메뉴
 */
public class GameCanvas extends MCanvas {

	/**
	 * Assigned in the static block with one row per ar_mslData row; each creator passes the
	 * matching row to createMsl together with the missile data.
	 */
	static final int[][] ar_mslMvY;
	/**
	 * Indexed by a unit's group (ar_monData column 15); getBaseStat starts from this row and adds
	 * getLvupStat twice per grade step.
	 */
	static final int[][] ar_groupStat;
	/**
	 * Read only through getLvupStat; the info panel also multiplies it by a level count, so each
	 * row feeds both grade and level growth.
	 */
	static final int[][] ar_LvUpStat;
	/**
	 * Row order must match the order init loads chipImg through purppleChipImg, because getChip
	 * maps CHIP_* constants to those fields by name, not by index.
	 */
	static final byte[][] ar_chipData;
	/**
	 * initEnter looks the boss up by actNo; the even entries are not read in this class, but they
	 * are exactly the stages that pass its (warStage-9)%15 test.
	 */
	static final byte[] ar_BOSS_STAGE;
	/**
	 * One row per missile id; getMslBufSprite caches the RES.idMsl sprites under the same id.
	 */
	static final byte[][] ar_mslData;
	/**
	 * Row chosen by stageData[5]; initEnter counts the entries other than -1 to size building[],
	 * so the castle becomes building[0] and the last filled slot the enemy tower.
	 */
	static final byte[][] ar_buildIdx;
	/**
	 * Column 3 picks the image and column 4 a missile row, which initEnter attaches through
	 * createMsl.
	 */
	static final byte[][] ar_buildData;
	// effect type (CONST.EFF_TYPE_*) of effect image "ef"+n, used for a monster's attack effect
	static final byte[] ar_effType = {5,5,5,5,5,5,9,1,5,5,5,5,5,5,6,5,5,5,5,5,0,5,9,5,9,8,10,9,5,5,5,8,5,5,5,5,5,5,5};
	// vertical steps of monster 32's leap, one per walk frame from frame 6 on
	static final int[] mon32mvY = {-20, -10, 0, 10, 20};
	static {
		// ---- units: one row per RES.idMon_m slot; ids 0-20 and 75 fight for the king, 21-74 against him ----
		// ar_monData columns (CONST.MONDATA_*): 0 HP, 1 IMG (images createSprites loads), 2 MSL (ar_mslData row, -1 none),
		// 3 ATK, 4 SPEED, 5 DEF, 6 RANGES and 7 RANGEE (x100 px), 8 COST (food 75+25*n), 9 TIME (cooldown 8*n ticks),
		// 10 TYPE (MONTYPE_*), 11 FIREFRM (attack frame that hits), 12 GRADE (step in MMain.ar_unitTree), 13 BOSS,
		// 14 EFF ("ef"+n on attack), 15 GROUP (MONGROUP_*), 16 BOOM ("ef"+n on death), 17 BLOOD (CHIP_* of enemies).
		// Ids 0-20: HP, ATK, DEF are the 0..10, 0..10, 0..12 bars of the unit panel; real stats come from ar_groupStat
		// and ar_LvUpStat. Ids 21-74: HP 600+100*n (boss 5000+1000*n), ATK 1000+420*n, DEF n.
		ar_monData = new byte[][] {
			{  3,  4, -1,  0,  8,  2,  0,  0,  0,  3,  0,  3,  0,  0, -1,  0, -1,  2 },	// 0 king: gatherer, slot 0 of every squad
			{  4,  4, -1,  4,  4,  4,  0,  0,  1,  4,  1,  3,  0,  0, -1,  0, -1,  2 },	// 1 sword, step 0
			{  3,  3,  0,  4,  3,  2,  0,  4,  2,  5,  3,  3,  0,  0, -1,  2, -1,  2 },	// 2 fire (arrows), step 0
			{  7,  5, -1,  1, 12,  7,  0,  0,  2,  6,  2,  3,  0,  0, -1,  1, -1,  2 },	// 3 shield, step 0 (blocker, takes keeps)
			{  5,  4, -1,  5,  4,  3,  0,  0,  3,  6,  1,  3,  0,  0, -1,  4, -1,  2 },	// 4 axe, step 0
			{  3,  4,  2,  6,  3,  2,  1,  5,  4,  8,  3,  3,  0,  0, -1,  3, -1,  2 },	// 5 cannon, step 0 (looks behind too, takes keeps)
			{  4,  4,  3,  7,  3,  3,  1,  6,  5,  8,  3,  3,  1,  0, -1,  3, -1,  2 },	// 6 cannon, step 1
			{  5,  4, -1,  6,  5,  5,  0,  0,  2,  5,  1,  3,  1,  0, -1,  0, -1,  2 },	// 7 sword, step 1
			{  4,  4,  1,  6,  3,  3,  0,  5,  3,  6,  3,  3,  1,  0, -1,  2, -1,  2 },	// 8 fire (bullets), step 1 (takes keeps)
			{  8,  3, -1,  1, 14,  9,  0,  0,  3,  7,  2,  3,  1,  0, -1,  1, -1,  2 },	// 9 shield, step 1
			{  6,  4, -1,  7,  4,  4,  0,  0,  4,  7,  1,  3,  1,  0, -1,  4, -1,  2 },	// 10 axe, step 1
			{  4,  4,  5,  6,  5,  3,  0,  0,  4, 10,  4,  3,  0,  0, -1,  5, -1,  2 },	// 11 miner, step 0 (3 mines)
			{  5,  4,  4,  9,  3,  3,  1,  6,  7, 10,  3,  3,  2,  0, -1,  3, -1,  2 },	// 12 cannon, step 2 (meteor volley)
			{  5,  4,  6,  8,  5,  4,  0,  0,  6, 12,  4,  3,  1,  0,  4,  5, -1,  2 },	// 13 miner, step 1 (bomb from above)
			{  7,  4, -1,  9,  5,  5,  0,  0,  6,  8,  1,  3,  2,  0, -1,  4, -1,  2 },	// 14 axe, step 2
			{ 10,  3, -1,  2, 16, 12,  0,  0,  5,  8,  2,  3,  2,  0, -1,  1, -1,  2 },	// 15 shield, step 2
			{  6,  4, -1,  8,  6,  6,  0,  0,  4,  6,  1,  3,  2,  0, -1,  0, -1,  2 },	// 16 sword, step 2
			{  4,  4, -1,  3,  3,  3,  0,  2,  4,  8,  6,  2,  0,  0,  1,  6, -1,  2 },	// 17 healer
			{  3,  4,  7,  7,  3,  2,  0,  3,  5,  8,  3,  3,  0,  0,  2,  7, -1,  2 },	// 18 wizard, step 0 (piercing bolt)
			{  9,  6,  9,  9,  7,  7,  0,  0, 10, 14,  1,  3,  0,  0, -1,  8, -1,  2 },	// 19 hero (melee, shock wave)
			{  4,  5,  8,  9,  3,  3,  0,  4,  8, 10,  3,  3,  1,  0,  2,  7, -1,  2 },	// 20 wizard, step 1 (falling stars)
			{  0,  4, -1,  0,  8,  2,  0,  0,  0,  3,  0,  3,  0,  0, -1, -1, -1,  2 },	// 21 enemy gatherer
			{  1,  4, -1,  0,  3,  3,  0,  0,  0,  5,  1,  3,  0,  0, -1, -1, -1,  5 },	// 22 grunt (act 0)
			{  0,  5, -1,  0,  4,  2,  0,  0,  0,  5,  1,  3,  0,  0, -1, -1, -1,  5 },	// 23 scout, takes keeps (act 0-1)
			{  3,  4, -1,  2,  3,  5,  0,  0,  0,  6,  1,  3,  0,  0, -1, -1, -1,  6 },	// 24 soldier (act 4-6)
			{  3,  4, -1,  2, 16,  4,  0,  0,  0,  7,  7,  3,  0,  0, -1, -1, -1,  4 },	// 25 eater, skips shields (act 2-4)
			{  2,  5, 10,  1,  3,  3,  0,  4,  0,  6,  3,  3,  0,  0, -1, -1, -1,  4 },	// 26 archer, takes keeps, backs off (act 2-6)
			{  3,  4, 10,  2,  3,  4,  0,  4,  0,  7,  3,  3,  0,  0, -1, -1, -1,  6 },	// 27 archer, takes keeps, backs off (act 4-6)
			{  4,  4, -1,  3,  4,  5,  0,  0,  0,  6,  1,  3,  0,  0, -1, -1, -1,  5 },	// 28 raider (act 5-6)
			{  7,  4, -1,  3,  2,  5,  0,  0,  0,  8,  1,  3,  0,  0, -1, -1, 22,  6 },	// 29 armoured heavy (act 4-6)
			{  6,  6, -1,  2,  3,  5,  0,  1,  0, 10,  1,  3,  0,  1, -1, -1,  6,  5 },	// 30 boss act 1
			{  6,  6, 12,  3,  3,  5,  0,  3,  0,  9,  3,  3,  0,  0, -1, -1, -1,  6 },	// 31 spear thrower, backs off (act 4)
			{ 12,  7, -1,  3,  4,  7,  0,  1,  0, 10,  1,  3,  0,  1, -1, -1,  6,  7 },	// 32 boss act 3 (leaps, mon32mvY)
			{  4,  4, -1,  2,  3,  4,  0,  0,  0,  7,  1,  3,  0,  0, -1, -1, -1,  4 },	// 33 brute (act 2-3)
			{  9,  5, -1,  3,  3,  6,  0,  1,  0, 10,  1,  3,  0,  1, -1, -1,  6,  4 },	// 34 boss act 2
			{ 15,  5, 16,  4, 40,  8,  0,  1,  0, 10,  3,  3,  0,  1, -1, -1,  6,  6 },	// 35 boss act 4 (charges, shots)
			{  8,  5, -1,  4,  3,  6,  0,  0,  0,  9,  1,  3,  0,  0, -1, -1, -1,  5 },	// 36 elite brute, backs off (act 6)
			{  0,  4, 11,  0,  3,  2,  0,  4,  0,  6,  3,  3,  0,  0, -1, -1, -1,  5 },	// 37 fear archer (act 0-2)
			{  5,  3, -1,  1,  2,  5,  0,  0,  0,  7,  1,  3,  0,  0, -1, -1, -1,  4 },	// 38 armoured (act 2-4)
			{  4,  4, 21,  3,  3,  5,  0,  4,  0,  7,  3,  3,  0,  0, -1, -1, -1,  7 },	// 39 mage, backs off (dungeon)
			{  3,  2, -1,  2,  3,  4,  0,  1,  0,  8,  5,  3,  0,  0, -1, -1, 19,  3 },	// 40 cart, goes for the king (special)
			{  0,  2, -1,  1,  6,  2,  0,  0,  0,  6,  5,  3,  0,  0, -1, -1, 19,  3 },	// 41 runner bomb (act 1)
			{ 10,  5, 14,  3,  0,  5,  1,  6,  0,  8,  3,  3,  0,  0, -1, -1, 22,  0 },	// 42 siege beast, only mines/bombs hurt it (special)
			{  1,  2, -1,  2, 16,  3,  0,  0,  0,  6,  5,  3,  0,  0, -1, -1, 19,  3 },	// 43 crawler bomb (act 2)
			{  3,  5, 13,  3,  4,  4,  0,  3,  0,  8,  3,  3,  0,  0, -1, -1, 19,  3 },	// 44 flyer, drops bombs (special)
			{  1,  3, -1,  3,  4,  3,  0,  0,  0,  6,  5,  3,  0,  0, -1, -1, 19,  3 },	// 45 sky faller (special)
			{  6,  4, -1,  1,  2,  4,  0,  0,  0,  8,  1,  3,  0,  0, -1, -1, -1,  0 },	// 46 shell beast (special)
			{  8,  5, 14,  2,  0,  5,  1,  6,  0,  8,  3,  3,  0,  0, -1, -1, 22,  0 },	// 47 turret, only mines/bombs hurt it (special)
			{  4,  4, 15,  2,  3,  5,  0,  3,  0,  8,  3,  3,  0,  0, -1, -1, -1,  7 },	// 48 mutant maker (dungeon)
			{  6,  4, -1,  2,  2,  5,  0,  0,  0,  8,  1,  3,  0,  0, -1, -1, 22,  1 },	// 49 golem (act 3, 5)
			{  5,  4, 20,  3,  3,  6,  1,  5,  0,  9,  3,  3,  0,  0, -1, -1, -1,  5 },	// 50 egg thrower (act 6)
			{  2,  4, -1,  1, 16,  3,  0,  0,  0,  7,  7,  3,  0,  0, -1, -1, -1,  5 },	// 51 eater, skips shields (act 1)
			{  8,  4, -1,  4,  3,  6,  0,  0,  0,  8,  1,  3,  0,  0, -1, -1, -1,  5 },	// 52 heavy (dungeon)
			{  3,  5, -1,  4,  4,  4,  0,  0,  0,  8,  1,  3,  0,  0, -1, -1, -1,  7 },	// 53 hidden assassin (act 5-6)
			{  3,  4, -1,  0,  3,  4,  0,  2,  0,  8,  6,  2,  0,  0,  1, -1, -1,  5 },	// 54 enemy healer (special)
			{  8,  4, -1,  4,  3,  6,  0,  1,  0,  9,  1,  3,  0,  0, -1, -1, -1,  5 },	// 55 frightening brute
			{ 11,  7, 17,  4,  3,  3,  0,  1,  0, 10,  1,  3,  0,  1, -1, -1,  6,  6 },	// 56 dungeon boss 3 (meteors)
			{  5,  6, -1,  3,  3,  2,  0,  1,  0, 10,  1,  3,  0,  1, -1, -1,  6,  5 },	// 57 dungeon boss 1
			{  4,  3, -1,  2,  3,  4,  0,  0,  0,  8,  1,  3,  0,  0, -1, -1, -1,  5 },	// 58 slime, splits into 59 (special, eggs)
			{  0,  2, -1,  1,  4,  2,  0,  0,  0,  5,  1,  3,  0,  0, -1, -1, -1,  5 },	// 59 small slime
			{  4,  1, -1,  0,  0,  4,  0,  0,  0,  8,  2,  3,  0,  0, -1, -1, 22,  1 },	// 60 crate, stands (special)
			{  2,  1, -1,  1,  3,  3,  0,  0,  0,  6,  5,  3,  0,  0, -1, -1, 19,  3 },	// 61 shaking bomb
			{  3,  1, -1,  0,  0,  3,  0,  0,  0,  8,  2,  3,  0,  0, -1, -1, 22,  1 },	// 62 rock, stands
			{  2,  1, -1,  0,  0,  3,  0,  0,  0,  8,  2,  3,  0,  0, -1, -1, 19,  1 },	// 63 barrel, stands (special)
			{  8,  6, -1,  4,  3,  2,  0,  2,  0, 10,  1,  3,  0,  1,  3, -1,  6,  7 },	// 64 dungeon boss 2 (curse)
			{  5,  7, -1,  3,  3,  5,  0,  0,  0,  8,  1,  3,  0,  0, -1, -1, -1,  5 },	// 65 wanderer
			{  4,  4, -1,  3,  3,  5,  0,  0,  0,  8,  1,  3,  0,  0, -1, -1, -1,  5 },	// 66 wanderer
			{ 14,  7, -1,  5,  4,  3,  0,  1,  0, 10,  7,  3,  0,  1, -1, -1,  6,  5 },	// 67 dungeon boss 4 (eater)
			{  3,  4, -1,  1,  3,  4,  0,  0,  0, 10,  1,  3,  0,  1, -1, -1,  6,  5 },	// 68 boss act 0
			{  2,  3, -1,  2,  3,  3,  0,  0,  0,  6,  5,  3,  0,  0, -1, -1, 19,  3 },	// 69 shaker, bursts near units (special)
			{  1,  4, -1,  2,  5,  3,  0,  0,  0,  6,  5,  3,  0,  0, -1, -1, 19,  7 },	// 70 flyer from graves, act 3
			{  1,  5, -1,  2,  5,  3,  0,  0,  0,  6,  5,  3,  0,  0, -1, -1, 19,  3 },	// 71 flyer from graves
			{ 22,  5, 18,  6,  3, 10,  0,  1,  0, 10,  1,  3,  0,  1, -1, -1,  6,  6 },	// 72 boss act 6 (far shot)
			{ 18,  5, 19,  5, 40,  9,  0,  1,  0, 10,  1,  3,  0,  1, -1, -1,  6,  7 },	// 73 boss act 5 (hidden, charges)
			{  1,  3, -1,  0,  3,  3,  0,  0,  0,  5,  1,  3,  0,  0, -1, -1, -1,  5 },	// 74 title-screen figure
			{  1,  2, -1,  0,  3,  1,  0,  0,  0,  5,  1,  3,  0,  0, -1, -1, -1,  2 },	// 75 mutant partner (no group)
		};

		// ar_monFrm[id][MSTATE_*]: image numbers per tick; a state loops when its index reaches length-2, and
		// FIREFRM must lie between 3 and length-3 of the attack row. Gatherers 0 and 21 add 2 for the carrying images.
		byte[] fStand = {0,0,0,0,0,0}, fWalk = {0,1,0,1,0,1};
		// Unlike fWalk, these rows continue past six entries: from index 6 they hold image 2 and
		// then image 1, so the walk holds one pose for several ticks. fLeap is one entry longer
		// than fCharge.
		byte[] fLeap = {0,1,0,1,0,1,2,2,2,2,2,1,1}, fCharge = {0,1,0,1,0,1,2,2,2,2,1,1};
		// STAND, WALK, ATTACK, ATTACK2, HIT, BACK, DOWN, DIE, STERN
		byte[][] frm1 = { fStand, fStand, {0,0,0,0,0,0,0}, {0,0,0,0,0,0,0}, fStand, fStand, fStand, fStand, fStand };	// one image
		byte[][] frm2 = { fStand, fWalk, {0,1,1,1,1,0,0}, {0,1,1,1,1,0,0}, fStand, fWalk, fStand, fStand, fStand };	// two images
		byte[][] frm3 = { fStand, fWalk, {0,2,2,2,2,0,0}, {0,2,2,2,2,0,0}, fStand, fWalk, fStand, fStand, fStand };	// three images
		byte[][] frm4 = { fStand, fWalk, {0,2,2,3,3,0,0}, {0,3,3,3,3,0,0}, fStand, fWalk, fStand, fStand, fStand };	// four images
		byte[][] frm5 = { fStand, fWalk, {0,2,3,4,4,0,0}, {0,3,3,4,4,0,0}, fStand, fWalk, fStand, fStand, fStand };	// five images
		byte[][] frm6 = { fStand, fWalk, {0,2,3,4,4,0,0}, {0,5,5,5,5,0,0}, fStand, fWalk, fStand, fStand, fStand };	// six images
		byte[][] frm7 = { fStand, fWalk, {0,2,3,4,4,0,0}, {0,5,6,6,6,0,0}, fStand, fWalk, fStand, fStand, fStand };	// seven images
		byte[][] frmW = { fStand, fWalk, {0,0,1,1,0,0,0}, {0,0,1,1,0,0,0}, fStand, fWalk, fStand, fStand, fStand };	// gatherers (0-1, 2-3 carrying)
		byte[][] frm32 = { fStand, fLeap, {0,2,3,4,4,0,0}, {0,5,6,6,6,0,0}, fStand, fLeap, fStand, fStand, fStand };	// unit 32: leap walk (GameCanvas.mon32mvY from tick 6)
		byte[][] frmCH = { fStand, fCharge, {0,2,3,4,4,0,0}, {0,3,3,4,4,0,0}, fStand, fCharge, fStand, fStand, fStand };	// units 35 and 73: charge walk (moves from tick 6)
		// Its ATTACK2 row has 20 entries: image 3 for indexes 1-13, image 4 for 14-17, then two
		// 0s, so this attack lasts much longer than the seven-entry rows.
		byte[][] frm72 = { fStand, fWalk, {0,2,3,4,4,0,0}, {0,3,3,3,3,3,3,3,3,3,3,3,3,3,4,4,4,4,0,0}, fStand, fWalk, fStand, fStand, fStand };	// unit 72: second attack shoots at tick 15
		// Exactly 76 rows, one per unit id 0-75 as in ar_monData. Rows are shared array references
		// (frm4 serves dozens of ids), so writing into one row changes every unit that uses it.
		ar_monFrm = new byte[][][] {
			frmW, frm4, frm3, frm5, frm4, frm4, frm4, frm4, frm4, frm3,	// 0-9
			frm4, frm4, frm4, frm4, frm4, frm3, frm4, frm4, frm4, frm6,	// 10-19
			frm5, frmW, frm4, frm5, frm4, frm4, frm5, frm4, frm4, frm4,	// 20-29
			frm6, frm6, frm32, frm4, frm5, frmCH, frm5, frm4, frm3, frm4,	// 30-39
			frm2, frm2, frm5, frm2, frm5, frm3, frm4, frm5, frm4, frm4,	// 40-49
			frm4, frm4, frm4, frm5, frm4, frm4, frm7, frm6, frm3, frm2,	// 50-59
			frm1, frm1, frm1, frm1, frm6, frm7, frm4, frm7, frm4, frm3,	// 60-69
			frm4, frm5, frm72, frmCH, frm3, frm2,	// 70-75
		};

		// ar_refXY[id]: one x,y anchor per image (bottom centre: the image is 2*x wide and y high)
		ar_refXY = new int[][] {
			{ 35,90, 35,90, 35,90, 35,90 },	// 0
			{ 40,100, 40,100, 40,100, 40,100 },	// 1
			{ 40,100, 40,100, 40,100 },	// 2
			{ 45,100, 45,100, 45,100, 45,100, 45,100 },	// 3
			{ 40,100, 40,100, 40,100, 40,100 },	// 4
			{ 40,100, 40,100, 40,100, 40,100 },	// 5
			{ 40,100, 40,100, 40,100, 40,100 },	// 6
			{ 40,100, 40,100, 40,100, 40,100 },	// 7
			{ 40,100, 40,100, 40,100, 40,100 },	// 8
			{ 45,100, 45,100, 45,100 },	// 9
			{ 40,100, 40,100, 40,100, 40,100 },	// 10
			{ 40,100, 40,100, 40,100, 40,100 },	// 11
			{ 40,100, 40,100, 40,100, 40,100 },	// 12
			{ 40,100, 40,100, 40,100, 40,100 },	// 13
			{ 40,100, 40,100, 40,100, 40,100 },	// 14
			{ 45,100, 45,100, 45,100 },	// 15
			{ 40,100, 40,100, 40,100, 40,100 },	// 16
			{ 40,100, 40,100, 40,100, 40,100 },	// 17
			{ 40,100, 40,100, 40,100, 40,100 },	// 18
			{ 60,120, 60,120, 60,120, 60,120, 60,120, 60,120 },	// 19
			{ 40,100, 40,100, 40,100, 40,100, 40,100 },	// 20
			{ 35,90, 35,90, 35,90, 35,90 },	// 21
			{ 40,100, 40,100, 40,100, 40,100 },	// 22
			{ 40,100, 40,100, 40,100, 40,100, 40,100 },	// 23
			{ 40,100, 40,100, 40,100, 40,100 },	// 24
			{ 40,100, 40,100, 40,100, 40,100 },	// 25
			{ 40,100, 40,100, 40,100, 40,100, 40,100 },	// 26
			{ 40,100, 40,100, 40,100, 40,100 },	// 27
			{ 40,100, 40,100, 40,100, 40,100 },	// 28
			{ 60,130, 60,130, 60,130, 60,130 },	// 29
			{ 100,220, 100,220, 100,220, 100,220, 100,220, 100,220 },	// 30
			{ 60,130, 60,130, 60,130, 60,130, 60,130, 60,130 },	// 31
			{ 100,220, 100,220, 100,220, 100,220, 100,220, 100,220, 100,220 },	// 32
			{ 40,100, 40,100, 40,100, 40,100 },	// 33
			{ 100,220, 100,220, 100,220, 100,220, 100,220 },	// 34
			{ 100,220, 100,220, 100,220, 100,220, 100,220 },	// 35
			{ 60,130, 60,130, 60,130, 60,130, 60,130 },	// 36
			{ 40,100, 40,100, 40,100, 40,100 },	// 37
			{ 40,100, 40,100, 40,100 },	// 38
			{ 40,100, 40,100, 40,100, 40,100 },	// 39
			{ 35,60, 35,60 },	// 40
			{ 35,60, 35,60 },	// 41
			{ 60,130, 60,130, 60,130, 60,130, 60,130 },	// 42
			{ 35,60, 35,60 },	// 43
			{ 40,80, 40,80, 40,80, 40,80, 40,80 },	// 44
			{ 40,80, 40,80, 40,80 },	// 45
			{ 60,130, 60,130, 60,130, 60,130 },	// 46
			{ 60,130, 60,130, 60,130, 60,130, 60,130 },	// 47
			{ 40,100, 40,100, 40,100, 40,100 },	// 48
			{ 60,130, 60,130, 60,130, 60,130 },	// 49
			{ 40,100, 40,100, 40,100, 40,100 },	// 50
			{ 40,100, 40,100, 40,100, 40,100 },	// 51
			{ 60,130, 60,130, 60,130, 60,130 },	// 52
			{ 40,100, 40,100, 40,100, 40,100, 40,100 },	// 53
			{ 40,100, 40,100, 40,100, 40,100 },	// 54
			{ 60,130, 60,130, 60,130, 60,130 },	// 55
			{ 100,220, 100,220, 100,220, 100,220, 100,220, 100,220, 100,220 },	// 56
			{ 100,220, 100,220, 100,220, 100,220, 100,220, 100,220 },	// 57
			{ 60,130, 60,130, 60,130 },	// 58
			{ 35,60, 35,60 },	// 59
			{ 35,70 },	// 60
			{ 35,70 },	// 61
			{ 35,70 },	// 62
			{ 35,70 },	// 63
			{ 100,220, 100,220, 100,220, 100,220, 100,220, 100,220 },	// 64
			{ 60,130, 60,130, 60,130, 60,130, 60,130, 60,130, 60,130 },	// 65
			{ 40,100, 40,100, 40,100, 40,100 },	// 66
			{ 100,220, 100,220, 100,220, 100,220, 100,220, 100,220, 100,220 },	// 67
			{ 100,220, 100,220, 100,220, 100,220 },	// 68
			{ 35,60, 35,60, 35,60 },	// 69
			{ 40,80, 40,80, 40,80, 40,80 },	// 70
			{ 40,80, 40,80, 40,80, 40,80, 40,80 },	// 71
			{ 100,220, 100,220, 100,220, 100,220, 100,220 },	// 72
			{ 100,220, 100,220, 100,220, 100,220, 100,220 },	// 73
			{ 50,120, 50,120, 50,120 },	// 74
			{ 30,60, 30,60 },	// 75
		};

		// ar_unitLoc[id]: spawn distance in front of the own castle (partners) or the enemy castle (ids 21-55)
		ar_unitLoc = new int[] {
			0, 60, 20, 80, 60, 0, 0, 60, 20, 80, 60, 40, 0, 40, 60, 80, 60, 20, 20,	// 0-18
			80, 20, 0, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60,	// 19-37
			60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60,	// 38-56
			60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60,	// 57-75
		};

		// ar_sndData: per unit id 0-20 { voice sound, unused, chance out of 10 to play it on spawn }
		ar_sndData = new byte[] {
			7,-1,2, 33,-1,3, 33,-1,3, 34,-1,3, 34,-1,3, 33,-1,3, 33,-1,3,	// 0-6
			33,-1,3, 33,-1,3, 34,-1,3, 34,-1,3, 7,-1,3, 33,-1,3, 7,-1,3,	// 7-13
			34,-1,3, 34,-1,3, 33,-1,4, 37,-1,4, 37,-1,4, 34,-1,5, 37,-1,4,	// 14-20
		};

		// ---- missiles: rows 0-24 (RES.idMsl slots); rows past 24 are not used by any unit or building ----
		// columns (CONST.MSLDATA_*): 0 TYPE (MSLTYPE_*), 1 MVX, 2 TOT (missiles per shooter), 3 EFFID (smoke "ef"+n),
		// 4 CHIP (CHIP_* pieces), 5 CRTX, 6 CRTY (start offset, y doubled), 7 OWN (rectChk id: 0/2 hit enemies, 1/3 hit
		// the king's side; 2/3 hit everyone in reach), 8 BOOM_EFFID ("ef"+n on impact), 9 SND (-1 none)
		ar_mslData = new byte[][] {
			{  0, 18,  1, -1,  1, 20, 30,  0, -1, 18 },	// 0 arrow (unit 2)
			{  0, 24,  1,  7,  1, 20, 30,  0,  9, 18 },	// 1 bullet (unit 8)
			{  1,  0,  1,  7,  3, 10, 30,  2,  8, 19 },	// 2 cannon ball, arc (unit 5)
			{  1,  0,  1,  7,  3, 10, 35,  2, 11, 19 },	// 3 heavy ball, arc (unit 6)
			{  3,  2,  3, 21,  6,  0,  0,  2, -1, -1 },	// 4 meteor volley (unit 12)
			{  4,  0,  3, -1,  3,  0,  0,  2,  8, -1 },	// 5 mine (unit 11)
			{  8,  0,  1, 20,  3,  0,  0,  2, 11, 19 },	// 6 bomb from above (unit 13)
			{  2, 14,  1, 10,  7, 20, 30,  2, -1, 37 },	// 7 piercing bolt (unit 18)
			{  3,  3,  2, 10,  7,  0,  0,  2, -1, -1 },	// 8 falling stars (unit 20)
			{  0, 20,  1, -1,  0, 30, 30,  2,  9, -1 },	// 9 shock wave (unit 19)
			{  0, 16,  1, -1,  1, -20, 30,  1, -1, 18 },	// 10 enemy arrow (26, 27)
			{  9, 14,  1,  3,  1, -20, 30,  1, -1, 18 },	// 11 fear arrow (37)
			{  0, 20,  1, -1,  1, -20, 35,  1,  9, 18 },	// 12 thrown spear (31)
			{  5,  2,  1, -1,  3,  0,  0,  3,  8, 19 },	// 13 dropped bomb (44)
			{  1,  0,  1,  7,  3, -10, 40,  3,  8, 19 },	// 14 siege shell, arc (42, 47)
			{ 14, 14,  1, -1,  5, -20, 30,  1, 23, 37 },	// 15 mutant ray (48)
			{  0, 20,  2, -1,  6, -30, 40,  3,  8, -1 },	// 16 boss 35 shots
			{  3,  2,  3, 21,  6,  0,  0,  3, -1, -1 },	// 17 boss 56 meteors
			{ 12, 12,  1, 21,  6, -40, 50,  3,  6, 19 },	// 18 boss 72 fire ball
			{  9, 12,  1,  3,  7, -40, 50,  3, -1, 37 },	// 19 boss 73 fear orb
			{ 10, 14,  1, -1,  5, -20, 30,  3, -1, 19 },	// 20 egg, hatches 58 (50)
			{  2, 14,  1, 10,  7, -20, 30,  3, -1, 37 },	// 21 enemy piercing bolt (39)
			{  6, 14,  2,  7,  3,  0, 60,  3,  8, 19 },	// 22 tower shell (buildings 8, 11)
			{  6, 20,  2, -1,  1,  0, 60,  3,  9, 18 },	// 23 anti-air shot (buildings 10, 15)
			{  6, 16,  2,  7,  3,  0, 70,  3,  8, 19 },	// 24 long tower shell (building 12)
		};
		// ar_mslMvY[id]: vertical steps; arcs (types 1, 10) follow the whole row, falling types use entry 0 as speed
		int[] mvNone = {0}, mvArc = {-24,-20,-16,-12,-8,-4,0,4,8,12,16,20,24}, mvFall = {20}, mvDrop = {12}, mvTower = {4};
		// 25 rows for missile ids 0-24. As in ar_monFrm the inner arrays are shared: mvArc is the
		// same object for rows 2, 3, 14 and 20.
		ar_mslMvY = new int[][] {
			mvNone, mvNone, mvArc, mvArc, mvFall, mvNone, mvNone,	// 0-6
			mvNone, mvFall, mvNone, mvNone, mvNone, mvNone, mvDrop,	// 7-13
			mvArc, mvNone, mvNone, mvFall, mvNone, mvNone, mvArc,	// 14-20
			mvNone, mvTower, mvTower, mvTower,	// 21-24
		};

		// ar_chipData: three RES.idCp images for each CHIP_* kind (BLOCK, BLOCK2, BLOOD, BOMB, ICE, BLOOD2, FIRE, PURPPLE)
		ar_chipData = new byte[][] { {0,1,2}, {3,4,5}, {6,7,8}, {9,10,11}, {12,13,14}, {15,16,17}, {18,19,20}, {21,22,23} };

		// ---- buildings ----
		// ar_buildData columns (CONST.BLDDATA_*): 0 TYPE (BLDTYPE_*), 1 OWN (BLDOWN_*), 2 DEF (damage divisor),
		// 3 IMG (RES.idBld; 5 means 5+act, at most 9), 4 MSL (ar_mslData row, -1 none), 5 RANGE (x100 px), 6 ATK (x100).
		// Rows 0-4 are the king's castle per build step (Building.buildUp reads row buildStep).
		ar_buildData = new byte[][] {
			{  0,  1,  6,  0, -1,  0,  0 },	// 0 my castle, build step 0
			{  0,  1,  7,  1, -1,  0,  0 },	// 1 my castle, step 1
			{  0,  1,  8,  2, -1,  0,  0 },	// 2 my castle, step 2
			{  0,  1,  9,  3, -1,  0,  0 },	// 3 my castle, step 3
			{  0,  1, 10,  4, -1,  0,  0 },	// 4 my castle, step 4
			{  0,  2,  3,  5, -1,  0,  0 },	// 5 enemy castle (image 5 + act)
			{  5,  2,  4,  5, -1,  0,  0 },	// 6 enemy gate (image 5 + act)
			{  1,  2,  4, 10, -1,  0,  0 },	// 7 grave, sends flyers
			{  2,  2,  4, 11, 22,  6,  8 },	// 8 tower
			{  3,  0,  4, 12, -1,  0,  0 },	// 9 keep, free
			{  4,  2,  5, 13, 23,  5,  4 },	// 10 anti-air tower
			{  2,  2,  5, 14, 22,  6, 12 },	// 11 strong tower
			{  2,  2,  5, 15, 24,  7, 10 },	// 12 long tower (aims past)
			{  1,  2,  5, 16, -1,  0,  0 },	// 13 grave 2
			{  3,  0,  5, 17, -1,  0,  0 },	// 14 keep 2, free
			{  4,  2,  6, 18, 23,  6,  6 },	// 15 anti-air tower 2
			{  3,  2,  5, 19, -1,  0,  0 },	// 16 keep held by the enemy
			{  3,  1,  5, 20, -1,  0,  0 },	// 17 keep held by the king
		};
		// ar_buildIdx[MAPDATA_BLDNO]: ar_buildData row per slot, -1 empty; slot i stands at i*ADT_W/3, slot 0 is the
		// king's castle (row 0 + build step) and the last slot the enemy castle or gate.
		ar_buildIdx = new byte[][] {
			{0,-1,-1,-1,5},	// 0
			{0,-1,-1,-1,-1,5},	// 1
			{0,-1,9,-1,-1,5},	// 2
			{0,-1,-1,8,-1,5},	// 3
			{0,-1,9,-1,8,-1,5},	// 4
			{0,-1,9,-1,-1,-1,5},	// 5
			{0,-1,-1,8,-1,-1,5},	// 6
			{0,-1,9,-1,8,-1,5},	// 7
			{0,-1,-1,8,-1,8,5},	// 8
			{0,-1,9,-1,8,-1,-1,5},	// 9
			{0,-1,-1,10,-1,-1,5},	// 10
			{0,-1,9,-1,10,-1,5},	// 11
			{0,-1,14,-1,8,-1,10,5},	// 12
			{0,-1,9,-1,11,-1,-1,5},	// 13
			{0,-1,14,-1,11,-1,10,-1,5},	// 14
			{0,-1,-1,7,-1,-1,5},	// 15
			{0,-1,9,-1,7,-1,5},	// 16
			{0,-1,-1,8,-1,7,-1,5},	// 17
			{0,-1,14,-1,13,-1,8,5},	// 18
			{0,-1,9,-1,11,-1,7,-1,5},	// 19
			{0,-1,14,-1,12,-1,13,-1,5},	// 20
			{0,-1,9,-1,11,-1,-1,5},	// 21
			{0,-1,16,-1,11,-1,15,5},	// 22
			{0,-1,9,-1,12,-1,11,-1,5},	// 23
			{0,-1,16,-1,15,-1,12,-1,5},	// 24
			{0,-1,14,-1,11,12,-1,15,5},	// 25
			{0,-1,9,-1,7,-1,11,5},	// 26
			{0,-1,16,-1,13,-1,15,-1,5},	// 27
			{0,-1,14,-1,12,-1,7,-1,5},	// 28
			{0,-1,16,-1,11,13,-1,12,5},	// 29
			{0,-1,14,-1,15,12,-1,11,5},	// 30
			{0,-1,9,-1,12,-1,15,-1,5},	// 31
			{0,-1,16,-1,11,13,-1,12,5},	// 32
			{0,-1,14,-1,12,15,-1,11,5},	// 33
			{0,-1,16,-1,12,13,12,-1,5},	// 34
			{0,-1,14,-1,15,11,12,-1,5},	// 35
			{0,-1,-1,-1,-1,5},	// 36
			{0,-1,17,-1,-1,-1,5},	// 37
			{0,-1,9,-1,10,-1,-1,6},	// 38
			{0,-1,14,-1,7,-1,-1,6},	// 39
			{0,-1,17,-1,11,-1,-1,5},	// 40
			{0,-1,14,-1,15,-1,-1,5},	// 41
			{0,-1,16,-1,12,-1,11,-1,5},	// 42
			{0,-1,-1,-1,-1,6},	// 43
			{0,-1,9,-1,-1,-1,6},	// 44
			{0,-1,-1,8,-1,-1,6},	// 45
			{0,-1,9,-1,10,-1,-1,6},	// 46
		};

		// ar_BOSS_STAGE: { war stage, boss id } per act 0-6; GameCanvas reads [act*2+1]
		ar_BOSS_STAGE = new byte[] { 9,68, 24,30, 39,34, 54,32, 69,35, 84,73, 99,72 };

		// ar_groupStat / ar_LvUpStat[MONGROUP_*]: { HP, ATK, DEF } at step 0 / added per third level (and twice per step)
		ar_groupStat = new int[][] {
			{  800,  500, 10 },	// sword
			{ 1600,  150, 20 },	// shield
			{  500,  400,  6 },	// fire
			{  600,  600,  6 },	// cannon
			{ 1000,  600,  8 },	// axe
			{  600,  700,  8 },	// miner
			{  700, 1600,  8 },	// healer
			{  600,  550,  7 },	// wizard
			{ 2000,  900, 15 },	// hero
		};
		// Worked level growth on the info panel for sword id 7 at group level 4: HP adds
		// 60*((4+2)/3) = 120, ATK adds 60*((4+1)/3) = 60, DEF adds 2*(4/3) = 2.
		ar_LvUpStat = new int[][] {
			{  60,  60, 2 },	// sword
			{ 120,  15, 3 },	// shield
			{  40,  50, 1 },	// fire
			{  40,  60, 1 },	// cannon
			{  70,  60, 2 },	// axe
			{  40,  60, 1 },	// miner
			{  50, 100, 1 },	// healer
			{  40,  55, 1 },	// wizard
			{ 120,  80, 2 },	// hero
		};

		// ar_itemData: per item { frames of RES.idItem, price in coins, value } - potions 0-3, coin 4
		ar_itemData = new int[] { 1, 100, 0,  1, 100, 1,  1, 200, 2,  3, 150, 3,  3, 0, 5 };

		// ar_vib[VIB_*]: screen shake as x,y pairs, one pair per tick
		ar_vib = new byte[][] {
			{ 2,0, -2,0, 0,0 },
			{ 3,0, -3,0, 2,0, -2,0, 0,0 },
			{ 4,2, -4,-2, 3,0, -3,0, 2,0, -2,0, 0,0 },
			{ 6,4, -6,-4, 5,-3, -5,3, 4,2, -4,-2, 3,0, -3,0, 2,0, -2,0, 0,0 },
			{ 8,6, -8,-6, 7,-5, -7,5, 6,4, -6,-4, 5,3, -5,-3, 4,2, -4,-2, 3,0, -3,0, 2,0, -2,0, 0,0 },
		};
	}
	boolean popInt;		// set when a gatherer delivers food

	/**
	 * Net distance of all scrScreen steps to the right minus the steps back; reset to 0 for each
	 * stage.
	 */
	int objRefX;	
	/**
	 * totCrtItem counts createItem drops against its per-battle cap; totUseItem counts item uses,
	 * and each costs 1000 points in the result score.
	 */
	int totCrtItem, totUseItem;
	/**
	 * Lobby layout sizes, set in initSelectUnit from ADT_W and ADT_H.
	 */
	int selBoxW, selBoxH, lookUnitX, lookUnitY;
	/**
	 * pBufCnt counts cached partner sprite sets. totEnemy is how many enemy slots have been used,
	 * so loops run up to it. vibCnt is the current pair in the ar_vib row.
	 */
	int pBufCnt, totEnemy, maxMon, vibCnt;
	/**
	 * totAni sizes ani[] (800 per stage); aniCnt is the next free ani index, so ani[aniCnt-1] is
	 * the Ani that CreateAni just made.
	 */
	int totMsl, totAni, aniCnt, monDieCnt;
	/**
	 * Reset with the other lobby counters in initSelectUnit.
	 */
	int statupCnt;
	
	int angryCnt;	
	/**
	 * eBufCnt and mslBufCnt count cached enemy and missile sprite sets. dlgCnt is how many dialog
	 * characters are shown; it grows one per painted lobby frame or per waiting scroll step.
	 * totCombo grows in addCombo.
	 */
	int 
	 bloodCnt
	,comboCnt, totCombo, totChip,lookAniCnt, dlgCnt, eBufCnt, mslBufCnt;
	
	/**
	 * myTowerId is set to 0 and enemyTowerId to the last building index, both in initEnter.
	 */
	int enemyTowerId, myTowerId;
	/**
	 * These x values are screen positions: scrScreen shifts myTowerX and enemyTowerX opposite to
	 * camX. curObserbX is where camX stops scrolling right; on war boss stages it is moved one
	 * buildGap to the left.
	 */
	int buildGap, curObserbX, enemyTowerX, myTowerX, totMyFood;
	
	/**
	 * Per party slot, how many of that slot's unit are alive: createPartner adds to every slot
	 * holding the id, setPartnerDie subtracts, and initBattle zeroes the counts.
	 */
	final byte[] livePartner = {-1,-1,-1,-1,-1};
	
	/**
	 * lastUnitBox counts owned unit boxes before the first upgradable one; empty boxes up to
	 * lastUnitBox+1 draw desaturated and later ones draw as black silhouettes.
	 */
	int curSelUnit, lastUnitBox;
	
	/**
	 * stageData comes from MMain.getMapData: 0 act, 1 stage number, 2 background, 3 spawn script
	 * index or -1, 4 unit awarded on a war win, 5 building layout row, 6 fixed monster list or -1.
	 */
	byte 	buildIdx[], stageData[]
			,gameMode, gameState, warStage, dungeonStage,selState, itemState, strInfoId, actNo, bgNo, upgradeId
			,stageNo, level_mode, buildStep, alramTower, popupState, pscrYdir
			,arPBuf[], arEBuf[], arMslBuf[];
	/**
	 * On boss stages enemy[0] holds the boss, written by createBoss; other enemies fill the first
	 * null slot.
	 */
	Enemy enemy[];

	Building building[];
	Item item[];		
	Ani ani[];

	/**
	 * Scratch holder for the sprite set being attached; creation code sets it back to null
	 * afterwards.
	 */
	Sprite sprite[];
	/**
	 * Sprite caches filled by getMslBufSprite and getMonBufSprite, keyed by the id arrays
	 * arMslBuf, arPBuf and arEBuf at the same index.
	 */
	Sprite sprMslBuf[][], sprPBuf[][], sprEBuf[][];
	
	Effect effWisp[];
		
	/**
	 * chipImg through purppleChipImg are the eight chip image sets that getChip hands out; bufImg
	 * holds six buff icons indexed by a unit's bufIdx or a slot's setItemIdx.
	 */
	Bitmap iceChipImg[],blood2Img[],fireChipImg[],bloodImg[],selUiImg[],
	chipImg[],chip2Img[],bombChipImg[], faceImg[], purppleChipImg[], bufImg[], uiImg[], lookUnit, towerImg;

	/**
	 * Static, so every new GameCanvas reloads these arrays in its constructor.
	 */
	public static String[] str_unitDlg;
	public static String[] str_Name,str_itemHelp, str_itemName, strBossDlg, strKingsItem, str_unitHelp;
	public static String[] str_tutorial;
	
	/**
	 * Kept as char arrays so MDraw.drawChar and drawSpeakingRect can show a growing prefix.
	 */
	char[] charUnitDlg, charBossDlg;
	
	/**
	 * flag_outUnit marks a party slot tapped once; a second tap removes its unit. battleStart
	 * tells mRun's slide-out to call initBattle. expUpStart and lvUpStart drive the lobby's
	 * post-battle popups, and dlgEnd lets the camera return on boss stages.
	 */
	boolean flag_outUnit[] = new boolean[4],	
	battleComplete, expUpStart, lvUpStart, startUpgrade, statUpStart, dlgEnd,
	battleStart, comboStart;

	/**
	 * Spawn script from MMain.ar_monCrtData; RunEnemyAI reads it as five-value records: minimum
	 * count, random extra, then three unit ids.
	 */
	byte monCrtData[];
	byte CRT_MAXSTEP;
	
	/**
	 * Slot 0 starts as the king (id 0); slots 1-4 hold chosen unit ids or -1. In battle faceImg is
	 * loaded in this same order, so faceImg[i] belongs to slot i.
	 */
	byte partnerId[] = {0,-1,-1,-1,-1};
	
	/**
	 * Index i refers to party slot i+1. lvupStatIdx is the raised stat (0 HP, 1 ATK, 2 DEF),
	 * lvupValIdx the gain shown, and ar_selAction a 1-5 pop timer. statCnt holds the three growing
	 * lobby bars.
	 */
	int 
			lvupStatIdx[] = {-1,-1,-1,-1}, lvupValIdx[] = new int[4], statCnt[] = new int[3]
			,ar_selAction[] = new int[4];

	/**
	 * One entry per unit id 0-20, an index into ar_gradeColor for the unit's name colour.
	 */
	int[] ar_grade = {0,0,0,0,0,1,1,1,1,1,1,1,2,2,2,2,2,1,2,2,2,};
	
	/**
	 * ARGB name colours for grade tiers 0, 1 and 2.
	 */
	int[] ar_gradeColor = {0xFF2997FE, 0xFFFE2929, 0xFFF604FF};
	
	/**
	 * ar_priceChk counts the ticks since a slot became affordable and is 0 while it is not; the
	 * bottom bar enlarges the face while it is 1 or 2. totEnemyFood is the enemy side's food,
	 * charged 150 per spawn in initCreate.
	 */
	int ar_priceChk[] = new int[5], totEnemyFood; 
	/**
	 * Shake offset for the current frame, read from ar_vib in mPaint.
	 */
	int vibX = 0, vibY = 0;
	/**
	 * Food value shown on screen, eased toward totMyFood by a few units per frame in mPaint.
	 */
	int curMyFood;
	
	/**
	 * Camera direction for scrScreen: -1 still, 1 toward curObserbX, 0 back toward MMain.scrW.
	 */
	byte scrDir;
	
	boolean logPaint = false, logRun = false;
	
	/**
	 * The units hit most recently, set by rectChk and drawn as portraits with HP bars in the
	 * battle HUD.
	 */
	Enemy curHitEnemy;
	Partner curHitPartner;
	
	/**
	 * Cooldown counters: 0-4 are party slots and 5-39 are enemy ids 21-55, where index i is id
	 * i+16. A value of 0 means idle; initCreate starts a count, and mRun spawns the unit when the
	 * count reaches the unit's time.
	 */
	final int coolCnt[] = new int[40];
	/**
	 * Per party slot 1-4: the experience earned this battle, plus working copies of the group's
	 * stored experience and level, which saveGameResult writes back.
	 */
	final int totCrtExp[] = new int[4], unitExp[] = new int[4];
	final byte unitLv[] = new byte[4];
	/**
	 * Item attached to each slot's next spawn, -1 for none; mRun passes it to createPartner as
	 * statRank and clears it after the spawn.
	 */
	final byte setItemIdx[] = {-1,-1,-1,-1,-1,-1};
	
	/**
	 * Queue of enemy ids for the current wave, rebuilt by setCrtBuffer.
	 */
	int buf_crtEnemy[] = null;
	/**
	 * Which of the nine unit boxes has been tapped once; a second tap on the same box adds its
	 * unit to the party.
	 */
	boolean bUnit[] = new boolean[9];
	boolean touchTurn = false;
	/**
	 * dx is the x where the current touch went down and ux where it lifted; the two are compared
	 * for the swipe test.
	 */
	float dx = 0.0F, ux = 0.0F;
	/**
	 * Set once the player dismisses the restart or game-over screen; mRun then acts on it and
	 * clears it.
	 */
	boolean touchAdb = false;
	
	
	/**
	 * Loads only the text arrays; pictures and stage data wait for init.
	 */
	public GameCanvas(Context con) {
		super(con);
		str_unitDlg = getResources().getStringArray(R.array.str_unitDlg);
		str_Name = getResources().getStringArray(R.array.strUnitName);
		str_itemHelp = getResources().getStringArray(R.array.str_itemHelp);
		str_itemName = getResources().getStringArray(R.array.str_itemName);
		strBossDlg = getResources().getStringArray(R.array.strBossDlg);
		strKingsItem = getResources().getStringArray(R.array.strKingsItem);
		str_unitHelp = getResources().getStringArray(R.array.strUnitHelp);
		str_tutorial = getResources().getStringArray(R.array.str_tutorial);

	}
	
	
	/**
	 * Must run before init: initEnter chooses getMapData's table and the boss rule from gameMode
	 * and the stage stored here.
	 */
	public void setGameMode(byte mode, byte stage) {
		gameMode = mode;
		// Modes 2 and 4 use dungeon stages; all others use war stages, and initEnter reads maps
		// the same way.
		if( gameMode != CONST.GMODE_DUNGEON && gameMode != CONST.GMODE_REPLAY2 )
			warStage = stage;
		else 
			dungeonStage = stage;
	}


	/**
	 * Prepares a battle session: picks the starting unit box, sets level_mode, loads chip, buff,
	 * UI, item and wisp images, then calls setSprBuf and initEnter. setSprBuf has to come first,
	 * because the towers built in initEnter fetch their missile sprites through the cache it
	 * creates.
	 */
	@Override
	public void init(int p) {
		
		stateCnt = 0;
		curBoxIdx = 0;
		lastUnitBox=0;
		
		
		int monId;
		byte goroup,step;
		
		// Selects the first box whose unit can be upgraded now: the tree entry at grade*2 is a
		// required group level, and -1 means no upgrade. Owned boxes passed before that one are
		// counted into lastUnitBox; id 0 marks an empty box. Example: a box with unit 1 (group 0,
		// grade 0) is chosen once MMain.unitLv[0] reaches ar_unitTree[0][0].
		for(int s=0;s<MMain.ar_getUnit.length;s++){
			monId = MMain.ar_getUnit[s];
			goroup = ar_monData[monId][15];
			step = ar_monData[monId][12]; 
			
					if(goroup >= 0){
						byte compareIdx = MMain.ar_unitTree[goroup][step*2];
						if( monId > 0 && (compareIdx != -1 && MMain.unitLv[goroup]>=compareIdx)) {
							curBoxIdx = s;
						break;
						}
					}
					if( monId > 0 ) lastUnitBox++; 
		}
		
		// War mode plays at level 1 and every other mode at level 2.
		if( gameMode == CONST.GMODE_WAR ) 
			level_mode = 1;
		else
			level_mode = 2;
		
		buildStep = MMain.BUILD_STEP;
		// idx steps through the ar_chipData rows in turn.
		int idx = 0;
		
		chipImg = MMain.loadImages(RES.idCp, ar_chipData[idx]);
		idx++;
		chip2Img = MMain.loadImages(RES.idCp, ar_chipData[idx]);
		idx++;
		bloodImg = MMain.loadImages(RES.idCp, ar_chipData[idx]);
		idx++;
		bombChipImg = MMain.loadImages(RES.idCp, ar_chipData[idx]);
		idx++;
		iceChipImg = MMain.loadImages(RES.idCp, ar_chipData[idx]);
		idx++;
		blood2Img = MMain.loadImages(RES.idCp, ar_chipData[idx]);
		idx++;
		fireChipImg = MMain.loadImages(RES.idCp, ar_chipData[idx]);
		idx++;
		purppleChipImg = MMain.loadImages(RES.idCp, ar_chipData[idx]);

		// Six images from RES.idBuf starting at index 0; mPaint checks enemy bufIdx values against
		// this length.
		bufImg = MMain.loadImages(RES.idBuf, 0, 6);
		uiImg = MMain.loadImages(RES.idUi_ui);


		// Needs 3*CONST.TOT_ITEM values in ar_itemData; the table holds five items' worth.
		item = new Item[CONST.TOT_ITEM];
		// each item entry takes three values; the first is its frame count
		for (int i = 0; i < item.length; i++)
			item[i] = new Item( this , MMain.loadImages(RES.idItem[i], 0, ar_itemData[i*3]) );

		//wisp
		Bitmap [] img = MMain.loadImages(RES.idEf,26,3);
		effWisp = new Effect[CONST.TOT_WISP];
		
		for (int i = 0; i < effWisp.length; i++) {
			effWisp[i]= new Effect( img[i%3] , (byte) 26, CONST.EFF_TYPE_WISP2  ); 
			}
		
		System.gc();
		
		setSprBuf();
		
		initEnter();
	}

	public void setSprBuf(){
		mslBufCnt = 0;
		pBufCnt = 0;
		eBufCnt = 0;
		sprMslBuf = new Sprite[CONST.TOT_MSLBUF][];
		arMslBuf = new byte[ sprMslBuf.length ];
		for( int i=0 ; i<arMslBuf.length ; i++) arMslBuf[i] = -1;
		
		sprPBuf = new Sprite[CONST.TOT_PARTNERBUF][];
		arPBuf =  new byte[ sprPBuf.length ];
		for( int i=0 ; i<arPBuf.length ; i++) arPBuf[i] = -1;

		sprEBuf = new Sprite[CONST.TOT_ENEMYBUF][];
		arEBuf = new byte[ sprEBuf.length ];
		for( int i=0 ; i<arEBuf.length ; i++) arEBuf[i] = -1;
		
	}
	
	/**
	 * Builds a stage from map data: resets battle counters and sets both food supplies to 350,
	 * then loads the background and buildings, places the boss on boss stages and adds the stage's
	 * fixed monsters. It leaves gameState at ENTER with camX at MMain.scrW; mRun starts the scroll
	 * at enterCnt 10.
	 */
	protected void initEnter(){
		gameState = CONST.GSTATE_ENTER;
		sndPlayer.stop();
		enterCnt = 0;
		maxMon = 0;
		totAni = 0;
		totMsl = 0;
		aniCnt = 0;
		monDieCnt = 0;

		bloodCnt = 0;
		totCombo = 0;
		comboCnt = 0;
		comboStart = false;
		battleComplete = false;
		vibCnt = 0;
		clearCnt = gameoverCnt = resultCnt = dlgCnt = 0;
		totChip = 0;
		objRefX = 0;
		mineTime = mineCrtTime = 0;
		minerId = -1;
		totCrtItem = totUseItem = 0;
		angryCnt = 0;
		spendTime = 0;
		
		// Both sides start every stage with 350 food.
		curMyFood = totMyFood = 350; 

		totEnemyFood = 350;
		totEnemy = 0;

		curHitPartner = null;
		curHitEnemy = null;
		
		for(int i=0;i<coolCnt.length;i++) coolCnt[i] = 0;

		vibType = CONST.VIB_NONE;
		// Dungeon-style modes read table 1 by dungeonStage and the rest read table 0 by warStage,
		// the same split setGameMode uses.
		if( gameMode != CONST.GMODE_DUNGEON && gameMode != CONST.GMODE_REPLAY2 )
			stageData = MMain.getMapData( warStage , 0 );
		else
			stageData = MMain.getMapData( dungeonStage , 1 );
			actNo = stageData[ 0 ];		
			stageNo = stageData[ 1 ];
			bgNo = stageData[ 2 ];

		monCrtData = null;
		System.gc();
		
		// Stages without a script leave monCrtData null; mRun then skips RunEnemyAI and the enemy
		// cooldowns entirely.
		if( stageData[ 3 ] != -1 ){			
			monCrtData = MMain.ar_monCrtData[stageData[ 3 ] ];
			// RunEnemyAI wraps CRT_STEP back to 1 after it reaches this value.
			CRT_MAXSTEP = (byte)(monCrtData.length/4);
		}
		
		// Fresh arrays for each stage; destroy2 empties the old ones before a rebuild.
		totAni = 800;
		ani = new Ani[totAni];
		
		
		enemy = new Enemy[CONST.MAX_ENEMY];
		partner = new Partner[CONST.MAX_PARTNER];
		
		LoadBg();
		
		buildIdx = ar_buildIdx[stageData[5] ];
		
		totBuild = 0;
		// Two passes: the first counts filled slots to size building[], then totBuild is reset and
		// the second pass fills the array. Example: layout row 4 {0,-1,9,-1,8,-1,5} gives four
		// buildings, so enemyTowerId is 3.
		for(int i=0;i<buildIdx.length;i++){
			if( buildIdx[i] != -1 ) totBuild++;			
		}
		building = new Building[totBuild];
		myTowerId = 0;
		enemyTowerId = totBuild-1;
		
		
		totBuild = 0;
		
		// Slot i sits at i*buildGap, a third of a screen apart; with an ADT_W of 1280 that is 426
		// px.
		buildGap = ADT_W / 3;
		int xx = 0;
		
		for(int i=0;i<buildIdx.length;i++){
				if( buildIdx[i] != -1 ){
					int bldId;
					// the first slot follows the castle's build step
					if( i == 0 )
						bldId = buildIdx[i] + buildStep;
					else
						bldId = buildIdx[i];
				
				byte[] b = ar_buildData[ bldId ];
				int index = b[3];
				// Image 5 marks the act-dependent castle or gate: act 2 loads image 7, and acts 4,
				// 5 and 6 all stop at 9.
				if( b[ 3 ] == 5 ) {
					if(b[ 3 ]+actNo > 9)  index = 9;
					else
						index = b[ 3 ] + actNo;
				}
				
				towerImg = MMain.loadImage(  RES.idBld[index] );
			
				// Castles sit 150 px inside their slot: the king's to the right of slot 0, the
				// enemy's to the left of its slot. The enemy slot's own x becomes curObserbX,
				// where the camera stops.
				if( b[0] == CONST.BLDTYPE_CENTER ) {					
					if(  b[1] == CONST.BLDOWN_MY ) {//my
						xx = buildGap * i + 150;
						myTowerX = xx;
					}else 
						if(  b[1] == CONST.BLDOWN_ENEMY ) {//enemy
							curObserbX = buildGap * i;
							xx = buildGap * i - 150;
							enemyTowerX = xx;
							// enemy tower look depends on the map number
							if( MMain.MAP_NO/15 > 9 ) bldId = 9;
							else bldId = MMain.MAP_NO/15;
						}
					
				}else if( b[0] == CONST.BLDTYPE_GATE ) {
						// A gate is placed like the enemy castle but keeps its layout row as
						// bldId.
						curObserbX = buildGap * i;
						xx = buildGap * i - 150;
						enemyTowerX = xx;
				}else                     xx = i*buildGap;  
				
				// bldId is the layout row, or the MAP_NO/15 value for the enemy castle. The image
				// is handed to the Building and the field is cleared.
				building[totBuild++] = new Building(this, towerImg, b, xx, chipImg, (byte) bldId);
				towerImg = null;
				int mslId = b[4];
				
				// Only rows with a missile (towers and anti-air towers) get one; its sprites come
				// from the cache and its chips from column 4 of the missile row.
				if( mslId >= 0 ){
					sprite = getMslBufSprite(CONST.SPRTYPE_MSL, mslId);
					building[totBuild-1].createMsl(sprite, ar_mslData[mslId], ar_mslMvY[mslId], getChip(ar_mslData[mslId][4]));
				}
				
			}
				xx++; 
		}
		
		// The camera starts one screen in and stands still; BOSS_STAGE is decided next.
		camX = MMain.scrW;
		scrDir = -1;
		BOSS_STAGE = false;
		
		dlgEnd = true;
		
		if(gameMode != CONST.GMODE_DUNGEON && gameMode != CONST.GMODE_REPLAY2){ 
			// War boss stages are 9, 24, 39 and every 15th stage after, the same stages listed in
			// ar_BOSS_STAGE; the camera's stopping point moves a third of the screen to the left.
			if( (warStage - 9) % 15 == 0 ){
				BOSS_STAGE = true;

				curObserbX -= ADT_W / 3;
				charBossDlg = strBossDlg[ actNo ].toCharArray();
				createBoss( ar_BOSS_STAGE[ actNo*2 + 1 ], actNo);
			}
			
		}else if( (dungeonStage+1) % 5 == 0 ){
				BOSS_STAGE = true;
				
				// Dungeon bosses come on every fifth stage: dungeonStage 4 gives case 1 and boss
				// 57, 9 gives 64, 14 gives 56 and 19 gives 67, all created at boss level 7.
				switch((dungeonStage+1) / 5){
				case 1: 
					createBoss( (byte) 57, 7);break;
				case 2: 
					createBoss( (byte) 64, 7);break;
				case 3: 
					createBoss( (byte) 56, 7);break;
				case 4: 
					createBoss( (byte) 67, 7);break;
				}
		}
		
		byte[] spcMData = null;
		if( stageData[6] != -1 ){
			spcMData = MMain.ar_spcMon[stageData[6]];
		}
		
		
		if( spcMData != null ){
			// Fixed monsters are spread evenly: gap splits the distance between the towers into
			// cnt+1 parts, plus jitter of getRandomInt(5)*10 px. setIdx md+5-21 is the monster's
			// coolCnt slot, so id 40 resets coolCnt[24].
			int cnt = spcMData.length, gap = (enemyTowerX - myTowerX) / (cnt+1);
			
		
			for(int i=0;i<cnt;i++){
				byte md = spcMData[i];
				
				// Id 45 starts beyond the enemy tower at the top of the screen; id 40 starts
				// ADT_W*3 further out for each entry; all others start between the towers at
				// staggered heights.
				if( md == 45){
					createEnemy(md,md+5-21, enemyTowerX +  gap * (i+1) + MMain.getRandomInt(5) * 10, adtY, (byte)-1);
				}else if( md == 40){
					createEnemy(md,md+5-21,   enemyTowerX  + ADT_W*3 * (i+1) - MMain.getRandomInt(5) * 10,  CONST.TOWER_Y + i%5 * 3,  (byte)-1);
					
				}else {
					createEnemy(md , md+5-21,   myTowerX  +  gap * (i+1) + MMain.getRandomInt(5) * 10,  CONST.TOWER_Y + i%5 * 3,  (byte)-1);
				}
			}

		}	
		
		
		sprite = null;
		System.gc();
	}
	
	/**
	 * Enters the lobby: the panel starts one screen above (pdorY -ADT_H), and the pscrYdir 3
	 * branch of mRun slides it down. Castle experience and item counts are copied in, faces 0-20
	 * are loaded, and the build-ready alarm is raised once buildExp reaches the next step's
	 * threshold.
	 */
	protected void initSelectUnit(){
		gameState = CONST.GSTATE_SELECT;
		
		selState = CONST.SELSTATE_UNIT;
		itemState = 0;
		strInfoId = 0;
		pdorY = -ADT_H;
		pscrYdir = 3;
		
		battleStart = false;
		startUpgrade = lvUpStart  = statUpStart = false;
		
		
		buildExp =  MMain.CASTLE_EXP;
		popupState = -1;
		
		curSelUnit = 0;
		lookAniCnt = upgradeCnt = expupCnt = lvupCnt = statupCnt = alramTower = 0;
		
		selBoxW = ADT_W * 5 / 6; selBoxH = ADT_H * 7 / 8; lookUnitX = adtX+ADT_W/8; lookUnitY = getAdtVal(140);
		
		faceImg = null;
		System.gc();

		faceImg = MMain.loadImages(RES.idMc, 0, 21);
		selUiImg = MMain.loadImages(RES.idUi_su);
		// Works on a copy: itemTot holds potions at 0-3, coins at 4 and hearts at 5, and it is
		// written back to MMain.itemData on save or at battle start.
		for(int i=0;i<itemTot.length;i++)  itemTot[i] = MMain.itemData[i];
		for(int i=0;i<4;i++){ 
			flag_outUnit[i] = false;
		}
		expUpStart = false;
		// expUpStart is set only when some slot earned experience in the last battle; initBattle
		// clears totCrtExp.
		for(int i=0;i<totCrtExp.length;i++){
			if( totCrtExp[i] > 0 ){
				expUpStart = true;
				break;
			}
		}
		lookUnit();
		
		// enough castle experience for the next build step
		if(  buildExp >=  buildStep * CONST.BLDUP_EXP_ADD + CONST.BLDUP_EXP_BASE  ) {
			if( buildStep == 0 &&  MMain.tutorialFlag[ 7 ] == 0) {
				setTutorial(7);
			}
			alramTower = 1;
			sndPlayer.playSound(28,false);
			
		}
		
		
	}
	
	/**
	 * The stat at the unit's grade before levels: the group base plus two level steps per grade.
	 * Example: sword id 16 (grade 2) has HP 800 + 60*2*2 = 1040, while grade 0 units get the base
	 * alone.
	 */
	public int getBaseStat(int mId, int stat){
		return ar_groupStat[  ar_monData[mId][15]  ][stat] + getLvupStat(mId, stat)*2*ar_monData[mId][12];
	}
	
	/**
	 * Per-level gain for the unit's group; for ATK the lobby shows a tenth of this value.
	 */
	public int getLvupStat(int mId, int stat){
		return ar_LvUpStat[  ar_monData[mId][15]   ][stat];
	}
	
	/**
	 * Loads the selected box into the lobby preview and restarts its text and stat bar animations.
	 */
	public void lookUnit() {
		dlgCnt = 0;
		byte id = MMain.ar_getUnit[curBoxIdx];
		
		curSelUnit = id;
		
		upgradeId = -1;
		
		for(int i=0;i<statCnt.length;i++) statCnt[i] = 0;
		
		lookUnit = null;
		System.gc();
		// An owned box shows the unit and its line str_unitDlg[id-1]; an empty box shows the
		// silhouette from ar_menuUnitLoc and one of the generic lines from index 20 on, picked by
		// getRandomInt(3).
		if( id > 0 ){
			lookUnit = faceImg[id];
			charUnitDlg = str_unitDlg[id-1].toCharArray();
			
			
		}else{		
			lookUnit = faceImg[MMain.ar_menuUnitLoc[curBoxIdx]];
			charUnitDlg = str_unitDlg[ MMain.getRandomInt( 3 ) + 20 ].toCharArray();
		}
	}
	

	/**
	 * Stat labels, loaded by initMenuInfo.
	 */
	public static String[] str_unitStat;
	static final int[] ar_unitLoc;
	byte BLD_STEP;
	/**
	 * Added to every running cooldown each tick; initBattle sets it to 1.
	 */
	int COOLCNT_VAL;
	/**
	 * Unit cap and food yields grow with the castle step: step 0 allows 14 units with a yield of
	 * 20, and step 4 allows 30 with a yield of 28.
	 */
	int MAX_CRTPARTNER;
	int MON_YIELD;
	int MY_YIELD;
	/**
	 * Bounce offset for result popups; state changes zero it and mPaint sets it to midY every
	 * frame.
	 */
	int boundY;
	char[] charTutorial1;
	char[] charTutorial2;
	char[] charUnitHelp;
	/**
	 * Spawn counters; the value mod 5 staggers each new unit's y by 6 px.
	 */
	int crtEcnt;
	int crtPcnt;
	Bitmap[] imgBuild;
	Bitmap[] imgInfo;
	Bitmap imgNextTower;
	Bitmap[] imgPauseUi;
	int lvupStat;
	int lvupVal;
	byte menuState;
	boolean menu_on;
	/**
	 * Id of the unit just won, highlighted in the lobby grid; initBattle sets it to -1 and then 0.
	 */
	int newUnitIdx;
	/**
	 * The gameState in effect when the pause menu opened.
	 */
	byte prvState;
	/**
	 * True while an item is chosen and waiting for a tap on a spawn slot.
	 */
	boolean readyItemSet;
	Bitmap[] resultImg;
	/**
	 * 0 shows the reward page and 1 the score page.
	 */
	byte resultState;
	Bitmap resultStrImg;
	byte scrItemDir;
	Bitmap takeImg;
	/**
	 * Battle tallies for the result page and the score.
	 */
	int totDieUnit;
	int totGetStar;
	int totHealer;
	int totKillUnit;
	int totLiveUnit;
	int totPartner;
	int totResultMoney;
	/**
	 * Counts retries, capped at 10 in initState.
	 */
	int totRetry;
	/**
	 * True while the tutorial dialog is open; once false, the next ticks slide it away and save
	 * its flag.
	 */
	boolean tutorialOpen;
	Bitmap[] bgImg = null;

	/**
	 * Starts the fight: sets yields and unit cap from buildStep, frees lobby art, copies group
	 * experience and levels into the slot arrays, loads battle faces in party order, resets
	 * tallies and spawns the king. It then queues an opening enemy wave made only of gatherers and
	 * adds one gatherer at once.
	 */
	protected void initBattle()
	{
		gameState=CONST.GSTATE_BATTLE;
		MY_YIELD=MON_YIELD=buildStep*2+20;
		MAX_CRTPARTNER=buildStep*4+14;
		
		COOLCNT_VAL=1;
		
		delayCnt=0;
		newUnitIdx=-1;
		
		int i;
		// Lobby faces and panels are released before the battle faces are loaded into the same
		// faceImg field.
		if(faceImg!=null){
			for(i=0; i<faceImg.length; i++) faceImg[i]=null;
		}
		if(selUiImg!=null){
			for(i=0; i<selUiImg.length; i++) selUiImg[i]=null;
			selUiImg=null;
		}
		if(lookUnit!=null) lookUnit=null;
		System.gc();
				
		if(livePartner!=null){
			for(i=0; i<livePartner.length; i++) livePartner[i]=0;
		}
		if(totCrtExp!=null){
			for(i=0; i<totCrtExp.length; i++) totCrtExp[i]=0;
		}
		// Slots holding -1 keep their old unitExp and unitLv values; saveGameResult skips those
		// slots as well.
		for(i=0; i<unitExp.length; i++){
			if(partnerId[i+1]==-1) continue;
			byte id=ar_monData[partnerId[i+1]][15];
			unitExp[i]=MMain.unitExp[id];
		}
		for(i=0; i<unitLv.length; i++){
			if(partnerId[i+1]==-1) continue;
			byte id=ar_monData[partnerId[i+1]][15];
			unitLv[i]=MMain.unitLv[id];
		}
		
		{
			// Copying partnerId keeps the slot order, so faceImg[i] matches party slot i in the
			// battle bar.
			byte[] faceIds=new byte[partnerId.length];
			System.arraycopy(partnerId, 0, faceIds, 0, faceIds.length);
			faceImg=MMain.loadImages(RES.idMc, faceIds);
		}		
		
		//초기화..
		totPartner=0;
		crtPcnt=0; crtEcnt=0;
		totLiveUnit=totDieUnit=totKillUnit=totGetStar=totHealer=0;
		totResultMoney=0; curGetMoney=0;
		newUnitIdx=0;
		// cntScore starts at 10000, the floor of curScore, and counts up on the result page.
		curScore=0; cntScore=10000;
		CRT_STEP=0; BLD_STEP=-1;
		
		emgTime=0; emergency=false;
		readyItemSet=false;
		for(i=0; i<setItemIdx.length; i++) setItemIdx[i]=-1;
		scrItemDir=-1; scrItemX=0;
		
		createPartner((byte)0, (byte)-1, myTowerX);
		
		// Size of the opening gatherer wave: 12 plus val outside war and replay, 10 plus val past
		// stage 69, and otherwise 3+val+warStage/10. Example: warStage 25 with val 2 gives 3+2+2 =
		// 7.
		byte unit; int val=MMain.getRandomInt(4);
		
		if(gameMode!=CONST.GMODE_WAR && gameMode!=CONST.GMODE_REPLAY) unit=(byte)(12+val);
		else {
			if(warStage>69) unit=(byte)(10+val);
			else unit=(byte)(3+val+(warStage/10));
		}
		
		// delM 0 means no random extra, and all three ids are 21, so the opening wave is gatherers
		// only.
		setCrtBuffer((byte)0, unit, (byte)0, new byte[]{21,21,21});
		
		// i still holds setItemIdx.length here
		createEnemy((byte)21, 5, enemyTowerX-ar_unitLoc[21], CONST.TOWER_Y+(4*(i%5)), (byte)-1);		
		
		// On war maps the picture shown for a win is loaded now: the act's king item on boss
		// stages, otherwise the face of unit stageData[4] together with its help text.
		if(gameMode==CONST.GMODE_WAR){
			if(BOSS_STAGE) {
				takeImg=MMain.loadImage(RES.idKitem[actNo]); boundY=0;
			}
			else{
				int takeUnitId=stageData[4];
				if(takeUnitId>0){ 
					takeImg=MMain.loadImage(RES.idMc[takeUnitId]);
					charUnitHelp=str_unitHelp[takeUnitId-1].toCharArray();
					boundY=0;
				}
			}
		}
	}
	

	//3:끝내기 4:결과 6,8:게임오버
	protected void initState(byte val)
	{
		// Calling again with the current state returns at once, so each branch runs only when its
		// state is entered.
		if(gameState!=val) gameState=val;
		else return;
		
		if(gameState==CONST.GSTATE_NEXT){
			final boolean VIDEO_RUN=MMain.ON_PAID;
			
			// warStage%5 picks the call: 1 uses ma.showAdb(0), 4 uses ma.showVideo, and every
			// other value uses ma.showAdb(1).
			if(warStage%5==1) ma.showAdb((byte)0);
			else if(warStage%5==4) ma.showVideo();
			else ma.showAdb((byte)1);
			
			// nextCnt 1 starts mRun's 20-tick countdown, after which the stage advances or is
			// rebuilt.
			nextCnt=1; totRetry=0;
			
		}
		else if(gameState==CONST.GSTATE_RESTART)
		{
			// reCnt 1 starts the fade. After 40 ticks a key or tap sets touchAdb, and mRun
			// rebuilds this stage; experience is saved now at the reduced rate.
			reCnt=1; touchAdb=false;
			if(totRetry<10) totRetry++;
			saveGameResult(CONST.GSTATE_RESTART);
			onHelp=false; onHelpCnt=0;
			
			sndPlayer.playSound(8, false);
			return;
		}
		else if(gameState==CONST.GSTATE_CLEAR)
		{
			
			// Every enemy still alive starts dying, and the camera scrolls back if camX is left of
			// the enemy tower.
			for(int i=0; i<totEnemy; i++){
				if(enemy[i]==null) continue;
				if(enemy[i].live==false) continue;
				enemy[i].initDie();
			}
			if(camX<enemyTowerX) scrDir=0;
			
			resultImg=MMain.loadImages(RES.idUi_rui);
			
			resultCnt=0; boundY=0;
			
			setVib((byte)4);
			return;
		}
		else if(gameState==CONST.GSTATE_GAMEOVER||gameState==CONST.GSTATE_EXIT)
		{
			// All live partners die and the results are saved at once with half experience;
			// gameoverCnt 1 starts the fade in mRun.
			for(int i=0; i<totPartner; i++){
				if(partner[i]==null) continue;
				if(partner[i].live==false) continue;
				partner[i].initDie();
			}
			resultStrImg=MMain.loadImage("ui_win2");
			
			saveGameResult(gameState);
			
			gameoverCnt=1;
			touchAdb=false;
			
			boundY=0;
			onHelp=false; onHelpCnt=0;
			
			setVib((byte)4);
		}
		else if(gameState==CONST.GSTATE_RESULT)
		{
			resultState=1;
			
			resultCnt=1;
			boundY=0;
			
			// Dungeon stages score as stage (actNo+7)*dungeonStage+100, so deeper stages weigh
			// like late war stages.
			int stg;
			if(gameMode!=CONST.GMODE_WAR && gameMode!=CONST.GMODE_REPLAY) stg=((actNo+7)*dungeonStage)+100;
			else stg=warStage;

			// Example: 30 kills, 5 losses, warStage 20, 120 s spent and 2 items: 25*700 = 17500,
			// plus (100+150-120)*100 = 13000, minus 2000, plus 20*300 = 6000, giving 34500 before
			// the random tens. Kills count for at most 50000, and slow battles can pass below 0
			// before the floor of 0 and the later floor of 10000.
			curScore=(totKillUnit-totDieUnit)*700;
			if(curScore>50000) curScore=50000;
			curScore+=((stg*5)+150-spendTime)*100;
			curScore-=(totUseItem)*1000;
			if(curScore<0) curScore=0;
			curScore+=(stg)*300;
			if(curScore<10000) curScore=10000;
			curScore+=MMain.getRandomInt(10)*10;
			
			// bestScore keeps the old record, so the result page can tell whether this score is a
			// new best.
			bestScore=MMain.BEST_SCORE;
			if(totKillUnit>MMain.BEST_KILL){
				MMain.BEST_KILL=totKillUnit;
				chkBoardTarget(CONST.ACM_KILL, totKillUnit);
			}
			if(curScore>MMain.BEST_SCORE){
				MMain.BEST_SCORE=curScore;
				chkBoardTarget(CONST.ACM_SCORE, curScore);
			}
			
			int lossRate=0;
			
			// lossRate is getPercent(100, losses, kills): above 35 gives one star, above 20 two,
			// otherwise three, and no losses gives three. mRun stores stars to MMain.stageStar
			// only when they beat the old count.
			if(totDieUnit==0) lossRate=0;
			else lossRate=MMain.getPercent(100, totDieUnit, totKillUnit);
			
			if(lossRate>35) totGetStar=1;
			else if(lossRate>20) totGetStar=2;
			else totGetStar=3;
		
			// Stars pay 20 coins each in war and dungeon modes.
			if(gameMode==CONST.GMODE_WAR || gameMode==CONST.GMODE_DUNGEON) addItem(CONST.ITEM_MONEY,totGetStar*20);
			
			if(gameMode==CONST.GMODE_WAR)
			{
				if(stageData[4]>0) {
					resultState=0;
					resultCnt=1;
					
					// The won unit goes into the first empty box (id 0), and resultState 0 shows
					// it before the score page.
					for(int i=0; i<MMain.ar_getUnit.length; i++){
						if(MMain.ar_getUnit[i]!=0) continue;
						newUnitIdx=stageData[4];
						MMain.ar_getUnit[i]=stageData[4];
						break;
					}
				}
				else if(BOSS_STAGE)
				{
					resultState=0;
					resultCnt=1;
					sndPlayer.playSound(22, false);
				}
			}
			
		}		
	}
	
	/**
	 * Writes the battle outcome into MMain and saves it: items, castle experience, unit experience
	 * and levels, and the cleared map. It is called for clear, restart and game over, and only a
	 * clear gives full experience.
	 */
	public void saveGameResult(byte state)
	{
		for(int i=0; i<itemTot.length; i++) MMain.itemData[i]=itemTot[i];		
		
		{			
			// Castle experience gains 10 plus getRandomInt(3) on a clear and 3 plus
			// getRandomInt(3) otherwise, capped at the next step's threshold so no surplus carries
			// over; at step 4 nothing is added.
			if(buildStep<4)
			{	
				if(state==CONST.GSTATE_CLEAR) buildExp+=MMain.getRandomInt(3)+10;
				else buildExp+=MMain.getRandomInt(3)+3;
				
				if(buildExp>=(buildStep*CONST.BLDUP_EXP_ADD)+CONST.BLDUP_EXP_BASE) buildExp=(buildStep*CONST.BLDUP_EXP_ADD)+CONST.BLDUP_EXP_BASE;
			}
			
		}
		
		for(int i=1; i<partnerId.length; i++)
		{
			int id=partnerId[i];
			if(id==-1) continue;
			
			byte uid=ar_monData[id][15];
			// Groups at level 29 stop gaining. A slot levels up when its experience reaches
			// storedLevel*10+50 (90 at level 4), and the experience restarts at 0 with nothing
			// carried over.
			if(totCrtExp[i-1]>0 && MMain.unitLv[uid]<29)
			{
				if(state==CONST.GSTATE_CLEAR) unitExp[i-1]+=totCrtExp[i-1];
				else unitExp[i-1]+=totCrtExp[i-1]/2;
				
				lvupValIdx[i-1]=0;
				
				if(unitExp[i-1]>=(MMain.unitLv[uid]*10)+50)
				{
					unitExp[i-1]=0;
					unitLv[i-1]++;
					chkBoardTarget(CONST.ACM_LEVEL, unitLv[i-1]);
					
					// The raised stat cycles with the stored level: level 1 raises HP, 2 ATK, 3
					// DEF, and 4 HP again. The ATK gain shown is a tenth of the table value, as on
					// the info panel.
					if(((MMain.unitLv[uid]+2)%3)==0) lvupStat=0;
					else if(((MMain.unitLv[uid]+1)%3)==0) lvupStat=1;
					else lvupStat=2;
					
					lvupStatIdx[i-1]=lvupStat;
					
					if(lvupStat==1) lvupVal=getLvupStat(id, lvupStat)/10;
					else lvupVal=getLvupStat(id, lvupStat);
					lvupValIdx[i-1]=lvupVal;
					
					// The lobby selection jumps to the box of the last unit that levelled up.
					for(int j=0; j<MMain.ar_getUnit.length; j++){
						if(id==MMain.ar_getUnit[j]) {
							curBoxIdx=j;
							break;
						}
					}
				}
			}
			
			// Copied back for every filled slot, whether or not it gained.
			MMain.unitLv[uid]=unitLv[i-1];
			MMain.unitExp[uid]=unitExp[i-1];
		}
		
		// A war clear records MAP_NO; mRun calls this after incrementing warStage, so MAP_NO holds
		// the next stage.
		if(state==CONST.GSTATE_CLEAR)
		{
			if(gameMode==CONST.GMODE_WAR){
				MMain.MAP_NO=warStage;
				if(BOSS_STAGE) MMain.stageClear[actNo]=1;
			}
		}
		
		
		// Castle progress is saved on every call, restarts included.
		MMain.BUILD_STEP=buildStep;
		MMain.CASTLE_EXP=buildExp;
		
		saveGameData();
	}
	
	
	
	/**
	 * Loads the two layers for bgNo into the reused array: 0 is the far layer and 1 the near
	 * layer, which mPaint scrolls at different speeds.
	 */
	protected void LoadBg()
	{
		if(bgImg==null) bgImg=new Bitmap[2];
		for(int i=0; i<2; i++){
			bgImg[i]=MMain.loadImage(RES.idBg_map[bgNo][i]);
		}
	}
	
	/**
	 * Appends an Ani, and callers then read ani[aniCnt-1]. aniCnt is reset only by initEnter; once
	 * it reaches totAni (800), further calls add nothing.
	 */
	public void CreateAni(Sprite[] spr, int add, boolean live, boolean mir, int alpha)
	{
		if(aniCnt<totAni)
		{
			ani[aniCnt]=new Ani(spr, add, live, aniCnt, mir, alpha);
			aniCnt++;
		}
	}
	
	/**
	 * Opens the pause overlay: menu_on freezes mRun and makes mPaint draw three buttons, whose
	 * taps close it again. The sel argument is not read.
	 */
	public void initMenuMain(int sel)
	{
		menu_on=true;
		menuState=0;
		prvState=gameState;
		if(MMain.LANGUAGE_KR) imgPauseUi=MMain.loadImages(RES.idPauseKr);
		else  imgPauseUi=MMain.loadImages(RES.idPauseEn);
		sndPlayer.playSound(26, false);
	}
	
	/**
	 * The potion panel reuses selUiImg and the item images loaded earlier.
	 */
	public void initMenuPotion()
	{
		selState=CONST.SELSTATE_POTION;
	}
	
	/**
	 * Also refreshes the yields and unit cap, so after a build step the panel's bars show the new
	 * values. imgNextTower stays null at step 4, which hides the upgrade half of the panel.
	 */
	public void initMenuTower()
	{
		selState=CONST.SELSTATE_TOWER;
		imgBuild=MMain.loadImages(RES.idUi_bld);
		imgNextTower=null;
		System.gc();
		
		MY_YIELD=MON_YIELD=buildStep*2+20;
		MAX_CRTPARTNER=buildStep*4+14;
		
		if(buildStep<4) imgNextTower=MMain.loadImage(RES.idBld[buildStep+1]);
	}
	
	/**
	 * shopType is left unchanged, so the panel reopens on the last tab shown.
	 */
	public void initMenuShop()
	{
		selState=CONST.SELSTATE_COIN;
		shopImg=MMain.loadImages(RES.idUi_shop);
	}
	
	/**
	 * menuDropY 720 slides the panel in sideways; mRun takes 180, 60 or 20 per tick, reaching 0 in
	 * eight ticks.
	 */
	public void initMenuInfo()
	{
		selState=CONST.SELSTATE_INFO;
		menuDropY=720;
		imgInfo=MMain.loadImages(RES.idUi_info);
		charUnitHelp=str_unitHelp[MMain.ar_getUnit[curBoxIdx]-1].toCharArray();
		str_unitStat=getResources().getStringArray(R.array.strUnitStat);
		
		sndPlayer.playSound(9, false);
	}
	
	/**
	 * Each tutorial owns two strings, val*2 and val*2+1. tutorialCnt 1 starts the entry animation,
	 * and the flag in MMain.tutorialFlag is saved only when the tutorial closes.
	 */
	public void setTutorial(int val)
	{
		tutorialCnt=1;
		tutorialIdx=val;
		charTutorial1=str_tutorial[val*2].toCharArray();
		charTutorial2=str_tutorial[val*2+1].toCharArray();
		tutorialOpen=true;
	}


	/**
	 * Per-unit stat rows indexed by unit id; columns used here include 4, 7, 8 (price tier), 9
	 * (cooldown tier), 10, 12 (grade) and 15 (group).
	 */
	static final byte[][] ar_monData;
	static final byte[][] ar_vib;
	/**
	 * Three values per item: frame count, price and value; init and the potion panel index it by
	 * i*3.
	 */
	static final int[] ar_itemData;

	//=================================게임에 사용될 변수 ===================================================//	
	boolean BOSS_STAGE;
	Blood[] chip;
	/**
	 * While above 0, mPaint counts these up each frame and resets them after 5, shaking the HP
	 * bars by 2 px on odd counts.
	 */
	int enemyBldHitCnt;
	int myBldHitCnt;
	/**
	 * Extra vertical offset for both background layers.
	 */
	int pscrY;
	/**
	 * Units placed in the party, at most 4; the start button needs at least one.
	 */
	int selBufCnt;
	/**
	 * Which unit boxes are in the party; their faces draw faded in the grid.
	 */
	boolean[] flag_selUnit = new boolean[9];

	/**
	 * Draws a whole frame in layers: backgrounds, buildings and their effects, then the panels for
	 * the current state, then popups, the tutorial and global effects on top. Several animations
	 * advance here rather than in mRun (food counter, HUD shake, lobby stat bars, dialog text,
	 * help and floating texts), so their speed follows the paint rate.
	 */
	@Override
	protected void mPaint(Canvas g) {
		if (notPainted) {
			return;
		}

		if (logPaint) {
			MMain.LOG("START PAITNING..............");
		}

		if (vibType != CONST.VIB_NONE) {
			// vibCnt indexes x,y pairs, and mRun ends the shake after the last pair. Every row
			// ends with 0,0, so the offsets left after a shake are zero.
			vibX = ar_vib[vibType][vibCnt * 2];
			vibY = ar_vib[vibType][vibCnt * 2 + 1];
		}

		// The far layer takes the full shake; the near layer shakes sideways only for type 3.
		int t1 = (vibType == 3) ? vibX : 0;
		int t2 = (vibType == 3) ? vibY : 0;

		//배경 출력
		int t3 = bgImg[0].getScaledWidth(g) * 2;
		for (int i = 0; i < 3; i++) {//멀리 있는 배경
			if (bgImg != null) {
				MDraw.drawScaleImage(g, adtX + (t3 * i) + vibX - (camX / 5) - 2,
						adtY + vibY + pscrY, bgImg[0], 2, 1, 1);
			}
		}
		for (int i = 0; i < 4; i++) {//가까운 바 배경
			if (bgImg != null) {
				MDraw.drawScaleImage(g, adtX + (t3 * i) - camX - t1 - 2,
						midY - 30 + vibY + pscrY, bgImg[1], 2, 1, 1);
			}
		}

		if (logPaint) {
			MMain.LOG("PAITNING...............................0");
		}

		//========================== 기지 출력 ===============================//
		for (int i = 0; i < totBuild; i++) {
			if (building != null && building[i] != null) {
				//기지 렌더링
				if (building[i].live) {
					building[i].draw(g);
				}

				//타격 파편 렌더링
				for (int j = 0; j < 3; j++) {
					// Each building has three debris chips, and each chip has three smoke puffs.
					Blood chip = building[i].chip[j];
					if (chip != null) {
						if (chip.live) {
							chip.draw(g);
						}

						for (int k = 0; k < 3; k++) {
							if (chip.smog[k].live) {
								chip.smog[k].draw(g);
							}
						}
					}
				}

				//연기 렌더링
				for (int j = 0; j < 3; j++) {
					if (building[i].smoke[j] != null && building[i].smoke[j].live) {
						building[i].smoke[j].draw(g);
					}
				}

				//미사일 렌더링
				if (building[i].mslIdx != -1) {
					// Towers own two missiles; their impact chips and trail effects are drawn here
					// with the building.
					for (int j = 0; j < 2; j++) {
						if (building[i].msl[j] != null) {
							if (building[i].msl[j].blood != null) {
								for (int k = 0; k < 3; k++) {
									if (building[i].msl[j].blood[k].live) {
										building[i].msl[j].blood[k].draw(g);
									}
								}
							}
							if (building[i].msl[j].eff != null) {
								for (int k = 0; k < building[i].msl[j].totEff; k++) {
									if (building[i].msl[j].eff[k].live) {
										building[i].msl[j].eff[k].draw(g);
									}
								}
							}
						}
					}
				}

				//터지는 효과 렌더링
				for (int j = 0; j < 3; j++) {
					if (building[i].fireEff[j] != null && building[i].fireEff[j].live) {
						building[i].fireEff[j].draw(g);
					}
				}
				if (building[i].boomEff != null && building[i].boomEff.live) {
					building[i].boomEff.draw(g);
				}
				if (building[i].shootEff != null && building[i].shootEff.live) {
					building[i].shootEff.draw(g);
				}
			}
		}
		if (gameState == CONST.GSTATE_NEXT || gameState == CONST.GSTATE_ENTER) {
			g.restore();
		}

		// =================================== 전투 중 상단 HUD
		if (gameState == CONST.GSTATE_BATTLE) {
			if (logPaint) {
				MMain.LOG("PAITNING...............................1");
			}

			// The castle bar's width is the HP share cHp of Hp applied to the bar image width.
			int cHp = building[0].curHP;
			int Hp = building[0].HP;
			int w = MMain.getPercent(uiImg[24].getScaledWidth(g), cHp, Hp);
			if (uiImg != null) {
				//피격 흔들림
				if (myBldHitCnt > 0) {
					// The shake lasts five frames, and odd counts nudge the bar by 2 px.
					myBldHitCnt++;
					if (myBldHitCnt > 5) {
						myBldHitCnt = 0;
					}
				}
				int t = adtX + 70 + (myBldHitCnt % 2) * 2;
				MDraw.drawStat(g, t, adtY + 40 - (myBldHitCnt % 2), uiImg[24],
						uiImg[25], w, 1, false);
				MDraw.drawScaleImage(g, adtX + 40, adtY + 40, uiImg[9], 0.9f, 0, 0);

				MDraw.drawInt(g, adtX + 100, adtY + 40, cHp, 0, 0.6f, (byte) 1);

				// The second line shows live units over MAX_CRTPARTNER.
				cHp = totLiveUnit;
				Hp = MAX_CRTPARTNER;
				MDraw.drawScaleImage(g, adtX + 40, adtY + 90, uiImg[1], 1, 0, 0);
				MDraw.drawInt(g, adtX + 150, adtY + 90, Hp, 0, 0.5f, (byte) 1);
				MDraw.drawScaleImage(g, adtX + 130, adtY + 90, globalImg[21], 0.6f, 0, 0);
				MDraw.drawInt(g, adtX + 130, adtY + 90, cHp, 0, 0.6f, (byte) 2);

				MDraw.drawScaleImage(g, adtX + 40, adtY + 140, uiImg[0], 1, 0, 0);
				// Eases the food shown toward totMyFood: steps of 10 while more than 10 apart,
				// then 5, then 1. From 400 to 420 it shows 410, 415, 416 and so on up to 420.
				if (curMyFood < totMyFood) {
					if (curMyFood + 10 < totMyFood) {
						curMyFood += 10;
					} else if (curMyFood + 5 < totMyFood) {
						curMyFood += 5;
					} else {
						curMyFood += 1;
					}
				} else if (curMyFood > totMyFood) {
					if (curMyFood - 10 > totMyFood) {
						curMyFood -= 10;
					} else if (curMyFood - 5 > totMyFood) {
						curMyFood -= 5;
					} else {
						curMyFood -= 1;
					}
				}
				MDraw.drawInt(g, adtX + 100, adtY + 140, curMyFood, 1, 0.6f, (byte) 1);

				// On boss stages the right-hand bar follows the boss in enemy[0] instead of the
				// enemy tower.
				if (BOSS_STAGE) {
					cHp = enemy[0].curHp;
					Hp = enemy[0].HP;
				} else {
					cHp = building[enemyTowerId].curHP;
					Hp = building[enemyTowerId].HP;
				}

				w = MMain.getPercent(uiImg[24].getScaledWidth(g), cHp, Hp);
				if (enemyBldHitCnt > 0) {
					enemyBldHitCnt++;
					if (enemyBldHitCnt > 5) {
						enemyBldHitCnt = 0;
					}
				}
				// A mirrored bar: its width is measured in from the right edge and it is drawn
				// flipped.
				int x = ADT_W - 70 - (int) (uiImg[24].getScaledWidth(g) * 1.0f) - ((enemyBldHitCnt % 2) * 2);
				MDraw.drawStat(g, x, adtY + 40 - (enemyBldHitCnt % 2),
						uiImg[24], uiImg[25], w, 1, true);
			}

			MDraw.drawScaleImage(g, ADT_W - 40, adtY + 40, uiImg[14], 0.8f, 0, 0);
			MDraw.drawImage(g, midX, adtY + 20, uiImg[10], 0, 1);

			int imgW = 100;
			MDraw.drawImage(g, midX - imgW, adtY + 5, uiImg[11], 0, 1);
			// Portrait of the last partner hit, clipped to a 100 px box; a dead unit draws at
			// alpha 50 and loses its HP bar.
			if (curHitPartner != null) {
				cHp = curHitPartner.curHp;
				Hp = curHitPartner.HP;
				g.save();
				MDraw.setClip(g, midX - imgW - 50, adtY + 5, imgW, imgW);
				if (curHitPartner.live) {
					MDraw.drawScaleImage(g, midX - imgW, adtY + 50,
							curHitPartner.faceImg, 0.4f, 225);
				} else {
					MDraw.drawScaleImage(g, midX - imgW, adtY + 50,
							curHitPartner.faceImg, 0.4f, 50);
				}
				g.restore();
				if (curHitPartner.live) {
					w = MMain.getPercent(uiImg[6].getScaledWidth(g), cHp, Hp);
					MDraw.drawStat(g, midX - imgW - 50 + 6, adtY + 92,
							null, uiImg[7], w, 0.4f, false);
				}
			}

			MDraw.drawImage(g, midX + imgW, adtY + 5, uiImg[11], 0, 1);
			if (curHitEnemy != null) {
				cHp = curHitEnemy.curHp;
				Hp = curHitEnemy.HP;
				g.save();
				MDraw.setClip(g, midX + 50, adtY + 5, imgW, imgW);
				if (curHitEnemy.live) {
					MDraw.drawScaleImage(g, midX + imgW, adtY + 50,
							curHitEnemy.faceImg, 0.4f, 225);
				} else {
					MDraw.drawScaleImage(g, midX + imgW, adtY + 50,
							curHitEnemy.faceImg, 0.4f, 50);
				}
				g.restore();
				if (curHitEnemy.live) {
					w = MMain.getPercent(uiImg[6].getScaledWidth(g), cHp, Hp);
					MDraw.drawStat(g, midX + 50 + 6, adtY + 92,
							null, uiImg[7], w, 0.4f, true);
				}
			}
		}
		//============================== 게임시작 ===============================//

		if (gameState == CONST.GSTATE_ENTER) {
			for (int i = 0; i < totEnemy; i++) {
				if (enemy == null || enemy[i] == null || enemy[i].live == false) {
					continue;
				}
				enemy[i].ani.draw(g);
			}

			// The black cover fades by 5 alpha per tick down to 20, which it reaches at enterCnt
			// 47.
			int a = 255 - enterCnt * 5;
			if (a <= 20) {
				a = 20;
			}
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, a);

			// Banner alpha ramps up to 100 over 20 ticks, holds until tick 30, then falls by one
			// per tick, so it is 70 at enterCnt 60.
			a = 100;
			if (enterCnt < 20) {
				a = 100 * enterCnt / 20;
			} else if (enterCnt > 30) {
				if (100 - (enterCnt - 30) < 0) {
					a = 0;
				} else {
					a = 100 * (100 - (enterCnt - 30)) / 100;
				}

			}
			MDraw.fillRect(g, 0, midY - 65, ADT_W, 130, 0xFF323232, a);
			MDraw.fillRect(g, 0, midY - 60, ADT_W, 120, 0xFF000000, a);

			// Text alpha rises 12 per tick, is full from tick 20 to 30, then drops 10 per tick and
			// reaches 0 at 55.
			a = 255;
			if (enterCnt < 20) {
				a = enterCnt * 12;
			} else if (enterCnt > 30) {
				if (255 - (enterCnt - 30) * 10 < 0) {
					a = 0;
				} else {
					a = 255 - (enterCnt - 30) * 10;
				}
			}
			if (gameMode != CONST.GMODE_WAR && gameMode != CONST.GMODE_REPLAY) {
				MDraw.drawImage(g, midX, midY, uiImg[18], 2, 0, a);

				// The dots show progress within the current group of five dungeon stages: stage 7
				// lights dots 0-2.
				int len = (MMain.MAP_MODE == CONST.GMODE_WAR) ? 7 : 4;
				if (a != 0) {
					for (int i = 0; i < 5; i++) {
						if(i <= dungeonStage % 5){
							MDraw.drawCircle(g, midX - ((len / 2) * 40) + i * 40,
									midY - 100, 15, 0xFFFFFFFF);
						}else{
							MDraw.drawCircle(g, midX - ((len / 2) * 40) + i * 40,
									midY - 100, 10, 0xFFB6B6B6);
						}
					}
				}
			} else {
				MDraw.drawImage(g, midX, midY, uiImg[17], 2, 0, a);
			}

			// The act and stage numbers are shown 1-based.
			MDraw.drawInt(g, midX + 50, midY, stageData[0] + 1, 1, (byte) 1, a, 1);
			MDraw.drawImage(g, midX + 100, midY, globalImg[32], 1, 0, a);
			MDraw.drawInt(g, midX + 170, midY, stageData[1] + 1, 1, (byte) 1, a, 1);
		}
		//============================== 메뉴판===============================//포트레이트 출력
		else if (gameState == CONST.GSTATE_SELECT) {
			// Every panel frame is offset by pdorY, so the whole lobby slides together.
			MDraw.drawRoundRect(g, adtX + 20,
					adtY + 20 + pdorY, ADT_W - 40,
					ADT_H - 30, 0xFF011431);

			MDraw.drawRoundRect(g, adtX + 25,
					adtY + 25 + pdorY, ADT_W - 50,
					ADT_H - 40, 0xFF4FBBCF);

			MDraw.drawRoundRect(g, adtX + 40,
					adtY + 40 + pdorY, ADT_W - 80,
					ADT_H / 10 * 7 - 30, 0xFF011431);

			MDraw.drawRoundRect(g, adtX + 45, adtY + 45 + pdorY,
					ADT_W - 90, ADT_H / 10 * 7 - 40, 0xFFE1EDEC);

			// k is the unit shown: the box's own id, or for an empty box the silhouette id from
			// ar_menuUnitLoc. The name and bars below use it.
			int k = (MMain.ar_getUnit[curBoxIdx] == 0) ? MMain.ar_menuUnitLoc[curBoxIdx] :
					MMain.ar_getUnit[curBoxIdx];
			int unitGroup = ar_monData[k][15];
			int grade = ar_monData[k][12];
			int curLv = (curSelUnit >= 0) ? MMain.unitLv[unitGroup] + 1 : 1;
			// The unit this one upgrades into, or -1 at the top of the tree; it decides where the
			// preview stands.
			int upIdx = MMain.ar_unitTree[unitGroup][grade * 2 + 1];

			//업그레이드 패널
			if (selUiImg != null) {
				MDraw.drawRoundRect(g, adtX + 85 + 346, adtY + 71 + pdorY,
						ADT_W / 5 - 22, 53, 0xFF575757);
				MDraw.drawRoundRect(g, adtX + 85 + 350, adtY + 75 + pdorY,
						(ADT_W / 5 - 30), 45, 0xFFD2D2D1);
				MDraw.drawRoundRect(g, adtX + 85 + 355, adtY + 80 + pdorY,
						(ADT_W / 5 - 40), 20, 0xFFE6E6E6);
				MDraw.drawImage(g, adtX + 60, adtY + 60 + pdorY, selUiImg[2], 1, 1);
				MDraw.drawImage(g, adtX + 65 + 155, adtY + 60 + pdorY, selUiImg[3], 1, 1);
				// The build-ready badge pulses between scale 0.8 and 0.98 with stateCount.
				if (alramTower == 1) {
					MDraw.drawScaleImage(g, adtX + 65 + 230, adtY + 60 + pdorY,
							selUiImg[31], 0.8f + (stateCount % 10) * 0.02f, 0, 0);
				}
				MDraw.drawScaleImage(g, adtX + 85 + 320, adtY + 60 + pdorY, selUiImg[33], 0.7f, 1, 1);
				MDraw.drawImage(g, adtX + 85 + 390 + (ADT_W / 5),
						adtY + 60 + selUiImg[2].getScaledHeight(g) / 2 + pdorY, selUiImg[9],
						2, 0);
				// itemTot[4] is the coin count.
				MDraw.drawInt(g, adtX + 85 + 320 + (ADT_W / 5),
						adtY + 60 + selUiImg[2].getScaledHeight(g) / 2 + pdorY,
						itemTot[4], 2, 0.6f, (byte) 2);

				int w = selUiImg[8].getScaledWidth(g), h = selUiImg[8].getScaledHeight(g);
				MDraw.drawRoundRect(g, adtX + 65, adtY + 150 + pdorY,
						ADT_W / 2, ADT_H / 2 - 20, 0xFFFFFFFF);

				MDraw.drawRoundRect(g, adtX + 80, adtY + 165 + pdorY,
						ADT_W / 4 - 60, ADT_H / 2 - 50, 0xFF015558);
				// During an upgrade (upgradeCnt 1-99) the preview frame flashes white and black on
				// alternate frames.
				if (upgradeCnt > 0 && upgradeCnt < 100) {
					if (upgradeCnt % 2 == 0) {
						MDraw.drawRoundRect(g, adtX + 80, adtY + 165 + pdorY,
								ADT_W / 4 - 60, ADT_H / 2 - 50, 0xFFFFFFFF);
					} else {
						MDraw.drawRoundRect(g, adtX + 80, adtY + 165 + pdorY,
								ADT_W / 4 - 60, ADT_H / 2 - 50, 0xFF000000);
					}
				}
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 70,
						adtY + 170 + pdorY, 300, 55, 0xFF015558);
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 74,
						adtY + 174 + pdorY, 292, 25, 0xFF018186);

				MDraw.setFontSize(40);
				MDraw.setFontType(CONST.FONTTYPE_BOLD);
				// The name colour comes from the unit's grade tier through ar_grade.
				MDraw.drawBoldString(g, midX - 100, adtY + 210 + pdorY,
						str_Name[k - 1], ar_gradeColor[ar_grade[k]], 0);

				if (MMain.ar_getUnit[curBoxIdx] > 0) {
					MDraw.drawImage(g, adtX + ADT_W / 4 + 70, adtY + 195 + pdorY,
							selUiImg[27], 0, 0);
				} else {
					MDraw.drawSatuImage(g, adtX + ADT_W / 4 + 70,
							adtY + 195 + pdorY, selUiImg[27], 0, 0);
				}

				int ax = adtX + ADT_W / 4 + 120, ay = midY - getAdtVal(100), gap = 35;

				// 능력치 막대: ar_monData 의 0, 3, 5 열
				for (int i = 0; i < statCnt.length; i++) {
					int vl = 0, max = 0;
					if (i == 0) {
						vl = 0;
						max = 10;
					} else if (i == 1) {
						vl = 3;
						max = 10;
					} else if (i == 2) {
						vl = 5;
						max = 12;
					}
					// Each bar grows by one per frame toward its table value and is capped at 10,
					// 10 or 12. lookUnit zeroes statCnt, so the bars regrow on every selection; a
					// shield with DEF 12 fills in 12 frames.
					if (statCnt[i] < ar_monData[k][vl]) {
						statCnt[i]++;
					}
					if (statCnt[i] > max) {
						statCnt[i] = max;
					}
					int len = MMain.getPercent(selUiImg[12].getScaledWidth(g), statCnt[i], max);
					if (selUiImg != null) {
						MDraw.drawStat(g, adtX + ax, adtY + ay + (gap * i) + pdorY,
								selUiImg[12], selUiImg[i + 13], len, 1.0f, false);
						MDraw.drawImage(g, adtX + ax - 10, adtY + ay + (gap * i) + pdorY,
                                selUiImg[i + 16], 2, 0);
					}
				}

				int conIdx = ar_monData[k][15];
				// The experience bar fills toward level*10+50, the same threshold saveGameResult
				// uses.
				int cExp = MMain.unitExp[conIdx], mExp = MMain.unitLv[conIdx] * 10 + 50;
				int len = MMain.getPercent(selUiImg[12].getScaledWidth(g), cExp, mExp);
				if (selUiImg != null) {
					MDraw.drawStat(g, adtX + ax, adtY + ay + 35 * 3 + pdorY, selUiImg[12],
							selUiImg[23], len, 1.0f, false);
					MDraw.drawImage(g, adtX + ax - 10, adtY + ay + 35 * 3 + pdorY,
							selUiImg[19], 2, 0);
				}

				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 40, adtY + ay + 35 * 4 + pdorY,
						ADT_W / 4, 80, 0xFF848484);
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 43, adtY + ay + 35 * 4 + pdorY + 3,
						ADT_W / 4 - 6, 74, 0xFFE6E6E6);
				MDraw.drawRoundRect(g, adtX + ADT_W / 4 + 45, adtY + ay + 35 * 4 + pdorY + 5,
						ADT_W / 4 - 10, 34, 0xFFFFFFFF);
				// dlgCnt grows every painted frame, showing one more character of the unit's line.
				dlgCnt++;
				MDraw.drawChar(g, charUnitDlg, dlgCnt, adtX + ADT_W / 4 + 60,
						adtY + ay + 35 * 4 + pdorY + 35, ADT_W / 4 - 50, 33, 0xFF424242);

				//Unit rendering
				int maxGrade = MMain.ar_unitTree[unitGroup][grade * 2];
				MDraw.drawRotate(g, adtX + w + w / 3 + 30, midY - 40 + pdorY, stateCount,
						1.2f, 255, globalImg[35], true);
				// Owned units stand higher when they have no upgrade, because no upgrade track is
				// drawn under them.
				if (MMain.ar_getUnit[curBoxIdx] > 0) {
					if (upIdx == -1) {
						MDraw.drawStandImage(g, adtX + w + w / 3 + 30,
								midY + h / 2 + 40 + pdorY, lookUnit, 1, 0.003f, 255,
								stateCount % 20);
					} else {
						MDraw.drawStandImage(g, adtX + w + w / 3 + 30,
								midY + h / 2 - 20 + pdorY, lookUnit, 1, 0.003f, 255,
								stateCount % 20);
					}

					// While an upgrade runs, the new unit's face fades in with alpha
					// upgradeCnt*20.
					if (upgradeCnt > 0 && upgradeCnt < 100) {
						MDraw.drawImage(g, adtX + w + w / 3 + 30,
								midY + h / 2 - 20 + pdorY, faceImg[upgradeId],
								0, 2, upgradeCnt * 20);
						MDraw.drawRotate(g, adtX + w + w / 3 + 30, midY - 40 + pdorY, stateCount * 2, 1.5f, 150
								, globalImg[35], false);
					}

					if (curLv == CONST.MAX_UNITLV) {
						MDraw.drawScaleImage(g, adtX + w + w / 3,
								adtY + 200 + pdorY, selUiImg[32], 1.1f);
						MDraw.drawInt(g, adtX + w + w / 3 + 80,
								adtY + 200 + pdorY, curLv, 0, 0.6f, (byte) 1);
					} else {
						MDraw.drawScaleImage(g, adtX + w + w / 3,
								adtY + 200 + pdorY, globalImg[25], 0.6f);
						MDraw.drawInt(g, adtX + w + w / 3 + 70,
								adtY + 205 + pdorY, curLv, 0, 0.6f, (byte) 1);
					}
				} else {
					// Empty boxes up to lastUnitBox+1 show a desaturated preview; later boxes show
					// only a black shape.
					if (curBoxIdx < lastUnitBox + 2) {
						MDraw.drawSatuImage(g, adtX + w + w / 3 + 30,
								midY + h / 2 - 20 + pdorY, lookUnit, 0,
								2);
					} else {
						MDraw.drawFilterImage(g, adtX + w + w / 3 + 30,
								midY + h / 2 - 20 + pdorY, lookUnit,
								0xFF000000, 1.0f, 0, 2);
					}
				}

				MDraw.fillRect(g, adtX + 90, midY + 40 + pdorY, 240, 70, 0xFF000000, 100);
				// The upgrade track shows a pulsing icon with a percent during an upgrade, a ready
				// marker once the level is met, and otherwise one cell per level from m to
				// maxGrade. Example: m 5 and maxGrade 12 give 8 cells of 27 px, filled up to the
				// current level.
				if (upIdx != -1) {
					int lv = MMain.unitLv[unitGroup];

					if (upgradeCnt > 0 && upgradeCnt < 100) {
						MDraw.drawPopImage(g, adtX + w + w / 3 + 30, midY + h / 2 - 5 + pdorY,
								selUiImg[6], 0.8f, 255, upgradeCnt % 12, (byte) 0, (byte) 0);
						MDraw.drawInt(g, adtX + w + w / 3 + 40 + (upgradeCnt % 2) * 2,
								midY + h / 2 + 25 + pdorY, upgradeCnt, 0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, adtX + w + w / 3 + 40 + (upgradeCnt % 2) * 2,
								midY + h / 2 + 25 + pdorY, globalImg[34], 0.6f, 1, 0);
					} else if (lv >= maxGrade) {
						MDraw.drawImage(g, adtX + w + w / 3 + 30,
								midY + h / 2 - 35 + pdorY, selUiImg[5], 0, 1);
						MDraw.drawStandImage(g, adtX + w + w / 3 + 30, midY + 90 + pdorY,
								selUiImg[6], 0.9f, 0.007f, 255, (stateCount + 10) % 20);
					} else {
						MDraw.drawScaleImage(g, adtX + w + w / 3 + 30,
								midY + h / 2 - 5 + pdorY, selUiImg[6], 0.6f);
						// m is the previous grade's requirement, so the track starts where the
						// last upgrade left off.
						int m = (grade == 0) ? 0 : MMain.ar_unitTree[unitGroup][(grade - 1) * 2];
						int dist = (maxGrade + 1) - m;
						int cellW = (220 / dist);
						for (int i = m; i < maxGrade + 1; i++) {
							if (lv >= i) {
								MDraw.fillRect(g, adtX + 100 + ((i - m) * cellW),
										midY + 77 + pdorY, cellW - 4, 25, 0xFF06639E, 255);
							} else {
								MDraw.fillRect(g, adtX + 100 + ((i - m) * cellW),
										midY + 77 + pdorY, cellW - 4, 25, 0xFF000000, 50);
							}
						}
					}
				}

				// The unit grid has three columns: box i sits in column i%3 and row i/3, with
				// cells w+gap apart.
				ax = midX + w + 60;
				ay = adtY + w - 5;
				gap = 15;

				int xGap = 3;
				for (int i = 0; i < MMain.ar_getUnit.length; i++) {
					if (i == curBoxIdx) {
						MDraw.selectRect(g, ax + (w + gap) * (i % xGap) -
								selUiImg[8].getScaledWidth(g) / 2, ay + (h + gap) *
								(i / xGap) + pdorY - selUiImg[8].getScaledHeight(g) / 2,
								selUiImg[8].getScaledWidth(g),
								selUiImg[8].getScaledHeight(g));
					}
					int idx = MMain.ar_getUnit[i];
					MDraw.drawImage(g, ax + (w + gap) * (i % xGap), ay + (h + gap) *
							(i / xGap) + pdorY, selUiImg[8], 0, 0);
					g.save();
					MDraw.setClip(g, ax + (w + gap) * (i % xGap) - w / 2 + 10,
							ay + (h + gap) * (i / xGap) - h / 2 + 10 + pdorY, w - 20,
							h - 20);
					if (faceImg != null) {
						if (idx > 0) {
							if (flag_selUnit[i]) {
								MDraw.drawScaleImage(g, ax + (w + gap) * (i % xGap),
										ay + (h + gap) * (i / xGap) + pdorY,
										faceImg[idx], 0.6f, 80);
							} else {
								if (i == curBoxIdx) {
									MDraw.drawStandImage(g, ax + (w + gap) * (i % xGap),
											ay + (h + gap) * (i / xGap) + h / 2 + pdorY, faceImg[idx], 0.6f,
											0.001f, 255, stateCount % 20);
								} else {
									MDraw.drawScaleImage(g, ax + (w + gap) * (i % xGap),
											ay + (h + gap) * (i / xGap) + pdorY,
											faceImg[idx], 0.6f);
								}
							}
							// Spawn price is 75 plus 25 per cost point, so cost 4 costs 175.
							MDraw.drawInt(g, ax + (w + gap) * (i % xGap) + 30,
									ay + (h + gap) * (i / xGap) + pdorY + 40,
									ar_monData[idx][8] * 25 + 75, 1, 0.5f, (byte) 0);
						} else {
							if (i < lastUnitBox + 2) {
								MDraw.drawScaleSatuImage(g, ax + (w + gap) * (i % xGap),
										ay + (h + gap) * (i / xGap) + pdorY,
										faceImg[MMain.ar_menuUnitLoc[i]], 0.6f);
							} else {
								MDraw.drawFilterImage(g, ax + (w + gap) * (i % xGap),
										ay + (h + gap) * (i / xGap) + pdorY,
										faceImg[MMain.ar_menuUnitLoc[i]], 0xFF000000, 0.6f, 0, 0);
							}

							MDraw.drawImage(g, ax + (w + gap) * (i % xGap),
									ay + (h + gap) * (i / xGap) + pdorY,
									globalImg[40], 0, 0);
						}
					}
					g.restore();
					// The level badge shows the group level plus one.
					if (idx > 0) {
						int boxGroup = ar_monData[MMain.ar_getUnit[i]][15];
						int uLv = MMain.unitLv[boxGroup];
						MDraw.drawScaleImage(g, ax + (w + gap) * (i % xGap) - 50,
								ay + (h + gap) * (i / xGap) + pdorY - 50,
								selUiImg[1], 0.8f, 200);
						MDraw.drawInt(g, ax + (w + gap) * (i % xGap) - 40,
								ay + (h + gap) * (i / xGap) + pdorY - 50, uLv + 1, 0, 0.4f,
								(byte) 0);
					}
					if (idx > 0) {
						if (newUnitIdx == idx) {
							MDraw.drawPopImage(g, ax + (w + gap) * (i % xGap),
									ay + (h + gap) * (i / xGap) - 30 + pdorY,
									selUiImg[29], 1.0f, 255, stateCount % 15,
									(byte) 2, (byte) 2);
						}
						int boxGroup = ar_monData[idx][15];
						int boxGrade = ar_monData[idx][12];
						int uLv = MMain.unitLv[boxGroup];
						int mLv = MMain.ar_unitTree[boxGroup][boxGrade * 2];

						// The same ready test as in init: the group level has reached the tree's
						// requirement.
						if (uLv >= mLv && MMain.ar_unitTree[boxGroup][boxGrade * 2] != -1) {
							MDraw.drawPopImage(g, ax + (w + gap) * (i % xGap),
									ay + (h + gap) * (i / xGap) - 30 + pdorY,
									selUiImg[31], 1.0f, 255, stateCount % 15,
									(byte) 2, (byte) 2);
						}
					}
				}//==============================맨아래 아이콘 부분
				w = selUiImg[7].getScaledWidth(g) - 5;
				h = selUiImg[7].getScaledHeight(g) - 5;
				gap = 20;
				int cx = midX, cy = ADT_H - 30 - (h / 2);
				// Party bar for slots 1-4; the king in slot 0 is not drawn here. Faces pop while
				// ar_selAction runs.
				for (int i = 1; i < 5; i++) {
					MDraw.drawImage(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) + w / 2,
							cy + pdorY,
							selUiImg[7], 0, 0);

					g.save();
					MDraw.setClip(g, cx - (w + gap) * 2 + (w + gap) *
							(i - 1) + 10, cy - (h / 2) + 10 + pdorY, w - 20, h - 20);
					if (partnerId[i] > 0 && faceImg != null) {
						if (ar_selAction[i - 1] > 0) {
							int alp = 255;
							MDraw.drawPopImage(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) + w / 2,
									cy + pdorY,
									faceImg[partnerId[i]], 0.8f, alp, ar_selAction[i - 1],
									(byte) 0, (byte) 1);
						} else {
							MDraw.drawScaleImage(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) +
											w / 2, cy + pdorY,
									faceImg[partnerId[i]], 0.8f, 255);
						}
					}
					g.restore();

					// A slot tapped once shows a remove marker.
					if (flag_outUnit[i - 1]) {
						MDraw.drawScaleImage(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) + w - 5,
								cy - w / 2 + 10 + pdorY, globalImg[22],
								1.0f, 2, 1);
					}

					// Slot i's experience label appears once expupCnt passes 5*i, then rises 2 px
					// and fades 10 alpha per tick, in step with the wisps mRun spawns every fifth
					// tick.
					if (expUpStart == true) {
						if (totCrtExp[i - 1] > 0 && expupCnt / 5 > i - 1) {
							int a = 255 - (expupCnt - i * 5) * 10;
							if (a < 0) {
								a = 0;
							}
							MDraw.drawImage(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) + w / 2,
									cy - 50 + pdorY - (expupCnt - i * 5) * 2,
									selUiImg[19], 0, 0, a);
							MDraw.drawAlphaString(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) + w / 2,
									cy - 10 + pdorY - (expupCnt - i * 5) * 2,
									"+" + Integer.toString(totCrtExp[i - 1]), 35, 0xFFFFFFFF, a);
						}
					}
					// Level-up popup by lvupCnt: a burst and icon for 30 ticks, the raised stat
					// from tick 11 and its gain from tick 16, each fading by 9 alpha per tick.
					if (lvUpStart) {
						if (lvupValIdx[i - 1] > 0) {
							if (lvupCnt < 30) {
								MDraw.drawRotate(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) + w / 2, cy + pdorY,
										lvupCnt, 1f + lvupCnt * 0.02f, 255 - lvupCnt * 8, globalImg[36],
										true);
								MDraw.drawScaleImage(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) + w / 2,
										pdorY + cy - lvupCnt * 5, selUiImg[28], 1 + 0.02f * lvupCnt,
										255 - lvupCnt * 8);
							}
							if (lvupCnt > 10) {
								int a = 255 - (lvupCnt - 10) * 9;
								if (a < 0) {
									a = 0;
								}
								MDraw.drawScaleImage(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) + w / 2, cy - 10 + pdorY - (lvupCnt - 10) * 2,
										selUiImg[lvupStatIdx[i - 1] + 16], 1.2f + 0.02f * (lvupCnt - 10), a);

								if (lvupCnt > 15) {
									a = 255 - (lvupCnt - 15) * 9;
									if (a < 0) {
										a = 0;
									}
									MDraw.drawAlphaString(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) + w / 2,
											cy + 40 + pdorY - (lvupCnt - 10) * 2,
											"+" + Integer.toString(lvupValIdx[i - 1]), 32 + (lvupCnt - 10) / 2, 0xFFFFFFFF, a);
								}
							}
						}
					}
				}

				// The start button is bright only with at least one unit in the party.
				if (selBufCnt > 0) {
					MDraw.drawImage(g, ADT_W - 80, adtY + ADT_H - 110 + pdorY,
							selUiImg[0], 2, 0);
				} else {
					MDraw.drawSatuImage(g, ADT_W - 80, adtY + ADT_H - 110 + pdorY,
							selUiImg[0], 2, 0);
				}
				MDraw.drawImage(g, adtX + 60, adtY + ADT_H - 110 + pdorY,
						selUiImg[4], 1, 0);
			}
			//================================ 제조창 출력 ==============================//
			if (selState == CONST.SELSTATE_POTION) {
				// The potion panel drops in from above by menuDropY.
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, 200);

				int add = ADT_W - 960;
				MDraw.drawRoundRect(g, adtX + add / 2, adtY + 50 - menuDropY, ADT_W - add,
						ADT_H - 100, 0xFFFFFFFF);
				MDraw.drawRoundRect(g, adtX + add / 2 + 5, adtY + 55 - menuDropY,
						ADT_W - (add + 10), ADT_H - 110, 0xFF8D8D8D);
				MDraw.drawRoundRect(g, adtX + add / 2 + 10, adtY + 60 - menuDropY,
						ADT_W - (add + 20), ADT_H - 120, 0xFF545454);
				MDraw.drawRoundRect(g, adtX + add / 2 + 20, adtY + 65 - menuDropY,
						ADT_W - (add + 40), 30, 0xFF6F6F6F);
				MDraw.drawRoundRect(g, adtX + add / 2 + 10, adtY + 140 - menuDropY,
						ADT_W - (add + 20), ADT_H - 200, 0xFFEBF8FE);

				MDraw.drawImage(g, midX, adtY + 100 - menuDropY, selUiImg[20], 0, 0);
				MDraw.drawImage(g, midX + 400, adtY + 100 - menuDropY, globalImg[22],
						0, 0);

				// Four cards 220 px apart; the selected card gets a frame and a popping or
				// enlarged item image.
				int imgW = 180, gap = 40;
				for (int i = 0; i < 4; i++) {
					if (i == curBoxIdx) {
						MDraw.selectRect(g, midX - gap - 20 - 360 + i * 220 - 10, midY - 80 - menuDropY,
								200, 280);
					}

					MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 10, midY - 80 - menuDropY,
							200, 280, 0xFF025156);
					MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 5, midY - 75 - menuDropY,
							190, 270, 0xFF02A3C5);
					MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 2, midY - 72 - menuDropY,
							184, 264, 0xFFE1EDEC);
					MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 4, midY - 74 - menuDropY,
							184, 264, 0xFF89EFE9);

					MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 + 5, midY + 110 - menuDropY,
							170, 70, 0xFF02A3C5);

					g.save();
					MDraw.setClip(g, midX - gap - 20 - 360 + i * 220,
							midY - 70 - menuDropY, imgW, 180);
					MDraw.drawImage(g, midX - gap - 20 - imgW - 90 + i * 220,
							midY + 40 - menuDropY, globalImg[36], 0, 0);
					g.restore();

					if (i == curBoxIdx) {
						if (onSmogIntCnt < 10) {
							MDraw.drawPopImage(g, midX - gap - 20 - imgW - 90 + i * 220,
									midY + 40 - menuDropY, item[i].image[0], 1.1f, 255,
									onSmogIntCnt % 10, (byte) 0, (byte) 2);
						} else {
							MDraw.drawScaleImage(g, midX - gap - 20 - imgW - 90 + i * 220,
									midY + 40 - menuDropY, item[i].image[0], 1.3f);
						}
					} else {
						MDraw.drawImage(g, midX - gap - 20 - imgW - 90 + i * 220,
								midY + 40 - menuDropY, item[i].image[0], 0, 0);
					}

					MDraw.drawScaleImage(g, midX - gap - 20 - imgW - 90 - 60 + i * 220,
							midY + 140 - menuDropY, globalImg[23], 0.7f);
					MDraw.drawInt(g, midX - gap - 20 - imgW - 90 + i * 220 - 20,
							midY + 140 - menuDropY, itemTot[i], 0, 0.7f, (byte) 1);

					MDraw.drawImage(g, midX - gap - 20 - imgW - 90 + i * 220,
							midY + 250 - menuDropY, selUiImg[10], 0, 0);
					MDraw.drawScaleImage(g, midX - gap - 20 - imgW - 90 - 50 + i * 220,
							midY + 250 - menuDropY, globalImg[33], 0.7f);
					// The price is the second value of the item's ar_itemData triple.
					MDraw.drawInt(g, midX - gap - 20 - imgW - 90 + i * 220,
							midY + 250 - menuDropY, ar_itemData[i * 3 + 1], 1, 0.7f, (byte) 1);
				}

				MDraw.setFontSize(38);
				MDraw.drawString(g, midX, midY - 170 - menuDropY, str_itemName[curBoxIdx],
						0xFF535353, 0);

				MDraw.setFontSize(30);
				MDraw.drawRoundRect(g, midX - 350, midY - 160 - menuDropY, 700, 50, 0xFFFFFFFF);
				MDraw.drawString(g, midX, midY - 120 - menuDropY, str_itemHelp[curBoxIdx],
						0xFF9A9A9A, 0);
			}
			//================================ 기지창 ==============================//
			else if (selState == CONST.SELSTATE_TOWER) {
				// Castle panel, framed like the potion panel.
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, 200);

				int add = ADT_W - 960;
				MDraw.drawRoundRect(g, adtX + add / 2, adtY + 50 - menuDropY, ADT_W - add,
						ADT_H - 100, 0xFFFFFFFF);
				MDraw.drawRoundRect(g, adtX + add / 2 + 5, adtY + 55 - menuDropY, ADT_W - (add + 10),
						ADT_H - 110, 0xFF8D8D8D);
				MDraw.drawRoundRect(g, adtX + add / 2 + 10, adtY + 60 - menuDropY, ADT_W - (add + 20),
						ADT_H - 120, 0xFF545454);
				MDraw.drawRoundRect(g, adtX + add / 2 + 20, adtY + 65 - menuDropY, ADT_W - (add + 40),
						30, 0xFF6F6F6F);
				MDraw.drawRoundRect(g, adtX + add / 2 + 10, adtY + 140 - menuDropY, ADT_W - (add + 20),
						ADT_H - 200, 0xFFEBF8FE);

				MDraw.drawScaleImage(g, adtX + 250, adtY + 100 - menuDropY, globalImg[25], 0.7f);
				MDraw.drawInt(g, adtX + 350, adtY + 105 - menuDropY, buildStep + 1, 1, 0.8f, (byte) 1);
				MDraw.drawImage(g, midX, adtY + 100 - menuDropY, selUiImg[21], 0, 0);
				MDraw.drawImage(g, midX + 400, adtY + 100 - menuDropY, globalImg[22],
						0, 0);

				MDraw.drawRoundRect(g, midX - 460, midY - 190 - menuDropY, 560,
						320, 0xFFD1D1D1);
				// During a build (buildCnt 1-99) the current-castle frame flashes; from 100 on,
				// the new castle bobs.
				if (buildCnt == 0) {
					MDraw.drawRoundRect(g, midX - 457, midY - 187 - menuDropY,
							554, 314, 0xFFFFFFFF);
				} else if (buildCnt < 100) {
					if (buildCnt % 2 == 0) {
						MDraw.drawRoundRect(g, midX - 457, midY - 187 - menuDropY,
								554, 314, 0xFFFFFFFF);
					} else {
						MDraw.drawRoundRect(g, midX - 457, midY - 187 - menuDropY,
								554, 314, 0xFF000000);
					}
				}

				MDraw.drawRoundRect(g, midX - 450, midY + 150 - menuDropY, 900, 130, 0xFFC7C7C7);

				if (buildCnt < 100) {
					MDraw.drawScaleImage(g, midX - 320, midY + 110 - menuDropY,
							building[0].buildImg, 0.6f, 0, 2);
				} else {
					MDraw.drawStandImage(g, midX - 320, midY + 110 - menuDropY, building[0].buildImg,
							0.6f, 0.01f, 255, (buildCnt - 100) % 15);
				}

				if (imgNextTower != null) {
					MDraw.drawScaleImage(g, midX - 40, midY - 10 - menuDropY, globalImg[35], 1.0f);
					if (buildCnt == 0) {
						MDraw.drawScaleImage(g, midX - 40, midY + 110 - menuDropY, imgNextTower, 0.6f, 0,
								2);
						MDraw.drawImage(g, midX - 170, midY - menuDropY, globalImg[39], 0, 0);
					} else {
						MDraw.drawStandImage(g, midX - 40, midY + 110 - menuDropY, imgNextTower, 0.6f, 0.01f, 255,
								buildCnt % 15);
						MDraw.drawPopImage(g, midX - 170 - (buildCnt % 10) * 2, midY - menuDropY,
								globalImg[39], 1.1f, 255, buildCnt % 10, (byte) 0, (byte) 2);
					}
				}
				MDraw.drawImage(g, midX + 190, midY - 180 - menuDropY, selUiImg[6], 1, 1);

				// Three bars for the castle step: HP over 35000, unit cap 14+4*step over 30, and
				// yield 20+2*step over 28, the same formulas initBattle uses, so step 4 fills the
				// last two bars. add2 is what the next step adds.
				for (int i = 0; i < 3; i++) {
					int val = CONST.CENTER_HP + buildStep * CONST.CENTER_HPADD;
					int max = 35000;
					int add2 = CONST.CENTER_HPADD;

					if (i == 1) {
						val = 14 + buildStep * 4;
						max = 30;
						add2 = 4;
					} else if (i == 2) {
						val = 20 + buildStep * 2;
						max = 28;
						add2 = 2;
					}

					int len = MMain.getPercent(selUiImg[12].getScaledWidth(g), val, max);
					if (selUiImg != null) {
						MDraw.drawStat(g, midX + 190, midY - 80 + i * 80 - menuDropY,
								selUiImg[12], selUiImg[15], len, 1.2f, false);
						MDraw.drawInt(g, midX + 430, midY - 80 + i * 80 - menuDropY, max, 0, 0.5f, (byte) 2);

						if (i == 0) {
							MDraw.drawScaleImage(g, midX + 310, midY - 80 + i * 80 - menuDropY, globalImg[21],
									0.5f, 0, 0);
							MDraw.drawInt(g, midX + 295, midY - 80 + i * 80 - menuDropY, val, 0, 0.4f, (byte) 2);
						} else {
							MDraw.drawScaleImage(g, midX + 370, midY - 80 + i * 80 - menuDropY, globalImg[21],
									0.5f, 0, 0);
							MDraw.drawInt(g, midX + 365, midY - 80 + i * 80 - menuDropY, val, 0, 0.4f,
									(byte) 2);
						}

						if (imgNextTower != null) {
							MDraw.drawScaleImage(g, midX + 290, midY - 115 + i * 80 - menuDropY, globalImg[23],
									0.5f, 0, 0);
							MDraw.drawInt(g, midX + 320, midY - 115 + i * 80 - menuDropY, add2, 1, 0.6f, (byte) 1);
						}
						MDraw.drawRoundRect(g, midX + 115, midY - 115 + i * 80 - menuDropY,
								70, 70, 0xFFC7C7C7);
						MDraw.drawScaleImage(g, midX + 150, midY - 80 + i * 80 - menuDropY,
								imgBuild[i], 1.0f, 0, 0);
					}
				}

				// Castle step labels start at imgBuild index 3, so step 0 uses image 3.
				MDraw.drawImage(g, midX - 320, midY - 180 - menuDropY, imgBuild[buildStep + 3], 0, 1);
				if (imgNextTower != null) {
					MDraw.drawImage(g, midX - 40, midY - 180 - menuDropY,
							imgBuild[buildStep + 3 + 1], 0, 1);

					if (buildCnt == 0) {
						// Before a build, the bar shows experience toward
						// BLDUP_EXP_BASE+step*BLDUP_EXP_ADD, the same threshold that raises the
						// lobby alarm. During a build, it shows progress of buildCnt out of 100,
						// with a jitter.
						int len = MMain.getPercent(selUiImg[12].getScaledWidth(g), buildExp, CONST.BLDUP_EXP_BASE + buildStep * CONST.BLDUP_EXP_ADD);
						MDraw.drawStat(g, midX - 400, midY + 230 - menuDropY, selUiImg[12], selUiImg[23],
								len, 2f, false);
						MDraw.drawImage(g, midX - 380, midY + 195 - menuDropY, selUiImg[6], 1, 2);
					}else if(buildCnt < 100){
						int len = MMain.getPercent(selUiImg[12].getScaledWidth(g), buildCnt, 100);
						int x = midX - 400 + ((buildCnt % 2)*2);
						MDraw.drawStat(g, x, midY + 230 - menuDropY, selUiImg[12], selUiImg[23],
								len, 2f, false);
						MDraw.drawImage(g, midX - 380, midY + 195 + (buildCnt % 2)
								- menuDropY, selUiImg[6], 1, 2);
					}

					MDraw.drawScaleImage(g, midX - 110, midY + 175 - menuDropY,
							globalImg[25], 0.6f);
					MDraw.drawInt(g, midX - 30, midY + 178 - menuDropY, 2 + buildStep, 1, 0.7f, (byte) 1);

					if (buildCnt == 0) {
						MDraw.drawImage(g, midX - 380, midY + 235 - menuDropY, selUiImg[19], 1, 0);
						MDraw.drawInt(g, midX - 30, midY + 230 - menuDropY, MMain.getPercent(100, buildExp, CONST.BLDUP_EXP_BASE + buildStep * CONST.BLDUP_EXP_ADD),
								0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, midX - 40, midY + 230 - menuDropY, globalImg[34], 0.6f, 1, 0);
					}else if(buildCnt < 100){
						MDraw.drawInt(g, midX - 30 - ((buildCnt % 2)*2), midY + 230 - menuDropY, buildCnt, 0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, midX - 40 - ((buildCnt % 2)*2), midY + 230 - menuDropY, globalImg[34], 0.6f, 1, 0);
					}

					MDraw.drawImage(g, midX + 130, midY + 220 - menuDropY, selUiImg[5], 1, 0);
					MDraw.drawScaleImage(g, midX + 170, midY + 220 - menuDropY, globalImg[33], 0.7f);
					// Gold price of the next step; mRun subtracts it when buildCnt reaches 100.
					MDraw.drawInt(g, midX + 220, midY + 220 - menuDropY, CONST.BLDUP_GOLD_BASE + buildStep * CONST.BLDUP_GOLD_ADD, 1, 0.7f, (byte) 1);
				}
			}//=====================상점창 ===================//
			else if (selState == CONST.SELSTATE_COIN) {
				// Shop panel: shopType 0 shows the packs in MyGame.ar_inappData rows 0-3, and
				// shopType 1 shows the heart packs in rows 4-7, priced in coins.
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, 200);

				int add = ADT_W - 960;
				MDraw.drawRoundRect(g, adtX + add / 2, adtY + 50 - menuDropY, ADT_W - add,
						ADT_H - 100, 0xFFFFFFFF);
				MDraw.drawRoundRect(g, adtX + add / 2 + 5, adtY + 55 - menuDropY, ADT_W - (add + 10),
						ADT_H - 110, 0xFF8D8D8D);
				MDraw.drawRoundRect(g, adtX + add / 2 + 10, adtY + 60 - menuDropY, ADT_W - (add + 20),
						ADT_H - 120, 0xFF545454);
				MDraw.drawRoundRect(g, adtX + add / 2 + 20, adtY + 65 - menuDropY, ADT_W - (add + 40),
						30, 0xFF6F6F6F);
				MDraw.drawRoundRect(g, adtX + add / 2 + 10, adtY + 160 - menuDropY, ADT_W - (add + 20),
						ADT_H - 220, 0xFFEBF8FE);

				MDraw.fillRect(g, midX - 160, adtY + 75, 300, 70, 0xFF000000, 100);
				if (shopType != 0) {
					MDraw.drawScaleImage(g, midX - 360, adtY + 110 - menuDropY,
							shopImg[11], 0.9f, 150);
					MDraw.drawImage(g, midX - 270, adtY + 110 - menuDropY, shopImg[12],
							0, 0);

					// Up to five hearts are drawn, dimmed above MMain.TOT_HEART; hearts past five
					// are shown as a count.
					for (int i = 5; i > 0; i--) {
						if (i > MMain.TOT_HEART) {
							MDraw.drawScaleImage(g, midX - 160 + i * 50, adtY + 110 - menuDropY,
									globalImg[42], 0.85f, 50);
						} else {
							MDraw.drawScaleImage(g, midX - 160 + i * 50, adtY + 110 - menuDropY,
									globalImg[42], 0.85f);
						}
					}
					if (MMain.TOT_HEART > 5) {
						MDraw.drawScaleImage(g, midX + 60, adtY + 110 - menuDropY, globalImg[23], 0.6f);
						MDraw.drawInt(g, midX + 90, adtY + 110 - menuDropY, MMain.TOT_HEART - 5, 0, 0.6f, (byte) 1);
					}
				} else {
					MDraw.drawImage(g, midX - 360, adtY + 110 - menuDropY, shopImg[11],
							0, 0);
					MDraw.drawScaleImage(g, midX - 270, adtY + 110 - menuDropY,
							shopImg[12], 0.9f, 150);

					MDraw.drawScaleImage(g, midX - 110, adtY + 110 - menuDropY, globalImg[33], 0.7f, 0, 0);
					MDraw.drawInt(g, midX - 50, adtY + 110 - menuDropY, MMain.itemData[4], 2, 0.7f, (byte) 1);
				}
				MDraw.drawImage(g, midX + 400, adtY + 100 - menuDropY, globalImg[22],
						0, 0);

				int imgW = 180, gap = 40;
				for (int i = 0; i < 4; i++) {
					if (i == curBoxIdx) {
						MDraw.selectRect(g, midX - gap - 20 - 360 + i * 220 - 10, midY - 80 - menuDropY,
								200, 280);
					}

					MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 10, midY - 80 - menuDropY,
							200, 280, 0xFF025156);
					MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 5, midY - 75 - menuDropY,
							190, 270, 0xFF02A3C5);
					MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 2, midY - 72 - menuDropY,
							184, 264, 0xFFE1EDEC);
					MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 4, midY - 74 - menuDropY,
							184, 264, 0xFF89EFE9);

					MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 + 5, midY + 110 - menuDropY,
							170, 70, 0xFF02A3C5);

					g.save();
					MDraw.setClip(g, midX - gap - 20 - 360 + i * 220,
							midY - 70 - menuDropY, imgW, 180);
					MDraw.drawImage(g, midX - gap - 20 - imgW - 90 + i * 220,
							midY + 40 - menuDropY, globalImg[36], 0, 0);
					g.restore();

					int kindIdx = (shopType == 0) ? 0 : 7;
					if (i == curBoxIdx) {
						if (onSmogIntCnt < 3) {
							MDraw.drawScaleImage(g, midX - gap - 20 - imgW - 90 + i * 220,
									midY + 100 - menuDropY, shopImg[kindIdx + i],
									1.1f + onSmogIntCnt * 0.07f, 0, 2);
						} else {
							MDraw.drawScaleImage(g, midX - gap - 20 - imgW - 90 + i * 220,
									midY + 100 - menuDropY, shopImg[kindIdx + i],
									1.3f, 0, 2);
						}
					} else {
						MDraw.drawImage(g, midX - gap - 20 - imgW - 90 + i * 220,
								midY + 100 - menuDropY, shopImg[kindIdx + i],
								0, 2);
					}

					if (shopType == 0 && i == 1) {
						MDraw.drawStandImage(g, midX - gap - 20 - imgW - 90 + i * 220,
								midY - 10 - menuDropY, shopImg[14], 1.0f, 0.02f, 255, stateCount % 20);

						MDraw.drawInt(g, midX - gap - 20 - imgW - 90 + i * 220 + 20, midY + 10 - menuDropY + stateCount % 10,
								50, 0, 0.7f, (byte) 2);
						MDraw.drawScaleImage(g, midX - gap - 20 - imgW - 90 + i * 220 + 10,
								midY + 10 - menuDropY + stateCount % 10, globalImg[34],
								0.7f, 1, 0);
					}

					// Each row holds two amounts, shown summed, and a price; when
					// MMain.LANGUAGE_KR is false the price is divided by 100 for display.
					int val_1 = MyGame.ar_inappData[i][0], val_2 = MyGame.ar_inappData[i][1],
							val_3 = (MMain.LANGUAGE_KR) ? MyGame.ar_inappData[i][2] :
									MyGame.ar_inappData[i][2] / 100;

					if (shopType == 1) {
						val_1 = MyGame.ar_inappData[i + 4][0];
						val_2 = MyGame.ar_inappData[i + 4][1];
						val_3 = MyGame.ar_inappData[i + 4][2];

						MDraw.drawInt(g, midX - gap - 20 - imgW - 90 + i * 220 + 15, midY + 150 - menuDropY,
								val_1 + val_2, 0, 0.6f, (byte) 0);
					} else {
						MDraw.drawInt(g, midX - gap - 20 - imgW - 90 + i * 220 + 15, midY + 150 - menuDropY,
								val_1 + val_2, 2, 0.6f, (byte) 0);
					}
					MDraw.drawImage(g, midX - gap - 20 - imgW - 90 + i * 220, midY + 250 - menuDropY,
							shopImg[13], 0, 0);

					if (shopType == 1) {
						MDraw.drawScaleImage(g, midX - gap - 20 - 360 + 20 + i * 220, midY + 250 - menuDropY,
								globalImg[33], 0.6f, 0, 0);
						MDraw.drawInt(g, midX - gap - 20 - imgW - 90 + i * 220 - 25, midY + 250 - menuDropY,
								val_3, 2, 0.6f, (byte) 1);
					} else {
						if (MMain.LANGUAGE_KR) {
							MDraw.drawImage(g, midX - gap - 20 - 360 + 20 + i * 220, midY + 260 - menuDropY,
									shopImg[4], 0, 0);
							MDraw.drawInt(g, midX - gap - 20 - imgW - 90 + i * 220 - 25, midY + 260 - menuDropY,
									val_3, 3, 0.6f, (byte) 1);
						} else {
							MDraw.drawImage(g, midX - gap - 20 - 360 + 20 + i * 220, midY + 260 - menuDropY,
									shopImg[5], 0, 0);
							MDraw.drawInt(g, midX - gap - 20 - imgW - 90 + i * 220 - 25, midY + 260 - menuDropY,
									val_3, 4, 0.6f, (byte) 1);
						}
						// The second pack also shows twice its price, struck through by two red
						// lines.
						if (i == 1) {
							MDraw.drawInt(g, midX - gap - 20 - imgW - 90 + i * 220 - 15, midY + 220 - menuDropY,
									val_3 * 2, 3, 0.5f, (byte) 1);
							MDraw.fillRect(g, midX - gap - 20 - imgW - 90 + i * 220 - 35, midY + 220 - menuDropY,
									100, 2, 0xFFFD0410);
							MDraw.fillRect(g, midX - gap - 20 - imgW - 90 + i * 220 - 35, midY + 225 - menuDropY,
									100, 2, 0xFFFD0410);
						}
					}
				}

				if (shopType == 0) {
					MDraw.drawImage(g, midX - 340, midY - 140 - menuDropY,
							globalImg[33], 0, 0);
					MDraw.drawInt(g, midX - 280, midY - 140 - menuDropY, MyGame.ar_inappData[curBoxIdx][0], 0x2,
							0.8f, (byte) 1);

					// tx shifts the bonus label for wider amounts; bns is the bonus shown: 10 for
					// box 1, 20 for box 2 and 50 for box 3.
					int tx = 160;
					if (curBoxIdx == 2) {
						tx = 195;
					} else if (curBoxIdx == 3) {
						tx = 230;
					}

					int bns = 10;
					if (curBoxIdx == 2) {
						bns = 20;
					} else if (curBoxIdx == 3) {
						bns = 50;
					}

					if (curBoxIdx > 0) {
						MDraw.drawScaleImage(g, midX - 280 + tx, midY - 140 - menuDropY,
								globalImg[23], 0.8f, 0, 0);
						MDraw.drawScaleImage(g, midX - 280 + tx + 120, midY - 140 - menuDropY, shopImg[6],
								1, 0, 0);
						MDraw.drawInt(g, midX - 280 + tx + 220, midY - 140 - menuDropY, bns, 0, 0.8f, (byte) 1);

						MDraw.drawScaleImage(g, midX - 280 + tx + 280, midY - 140 - menuDropY,
								globalImg[34], 0.8f, 1, 0);
					}
				}
			}//========================= 유닛 정보창 ===============================//
			else if (selState == CONST.SELSTATE_INFO) {
				// The info panel slides in sideways, with menuDropY subtracted from x.
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, 200);

				int add = ADT_W - 960;
				MDraw.drawRoundRect(g, adtX + add / 2 - menuDropY, adtY + 50, ADT_W - add,
						ADT_H - 100, 0xFFFFFFFF);
				MDraw.drawRoundRect(g, adtX + add / 2 + 5 - menuDropY, adtY + 55, ADT_W - (add + 10),
						ADT_H - 110, 0xFF8D8D8D);
				MDraw.drawRoundRect(g, adtX + add / 2 + 10 - menuDropY, adtY + 60, ADT_W - (add + 20),
						ADT_H - 120, 0xFF545454);
				MDraw.drawRoundRect(g, adtX + add / 2 + 20 - menuDropY, adtY + 65, ADT_W - (add + 40),
						30, 0xFF6F6F6F);
				MDraw.drawRoundRect(g, adtX + add / 2 + 10 - menuDropY, adtY + 140, ADT_W - (add + 20),
						ADT_H - 200, 0xFFEBF8FE);

				int t = 240 - 10, h = 270;
				MDraw.drawRoundRect(g, adtX + t - menuDropY, adtY + 180, 260, h, 0xFF025156);
				MDraw.drawRoundRect(g, adtX + t + 5 - menuDropY, adtY + 185, 260 - 10, h - 10, 0xFF02A3C5);
				MDraw.drawRoundRect(g, adtX + t + 7 - menuDropY, adtY + 187, 260 - 14, h - 16, 0xFFE1EDEC);
				MDraw.drawRoundRect(g, adtX + t + 9 - menuDropY, adtY + 189, 260 - 18, h - 20, 0xFFFFFFFF);
				MDraw.drawImage(g, midX + 400 - menuDropY, adtY + 100, globalImg[22], 0, 0);
				// unitGroup and grade are reloaded from the selected unit, but the name and stats below
				// use k from the selected box.
				unitGroup = ar_monData[curSelUnit][15];
				grade = ar_monData[curSelUnit][12];
				MDraw.drawScaleImage(g, midX - 240 - menuDropY, adtY + 100, globalImg[25],
						0.8f, 0x1, 0);
				MDraw.drawInt(g, midX - 70 - menuDropY, adtY + 105, curLv, 1, 0.8f, (byte) 1);
				MDraw.setFontSize(50);
				MDraw.setFontType(CONST.FONTTYPE_BOLD);
				MDraw.drawBoldString(g, midX - 0 - menuDropY, adtY + 120, str_Name[k - 1],
						ar_gradeColor[ar_grade[curSelUnit]], 0x1);
				MDraw.drawStandImage(g, adtX + 360 - menuDropY, midY + 70, lookUnit, 1, 0.003f, 255
						, stateCount % 20);
				MDraw.drawChar(g, charUnitHelp, charUnitHelp.length,
						midX - 80 - menuDropY, midY - 150, 500, 34, 0xFF4C4C4C);
				MDraw.drawRoundRect(g, midX - 60 - menuDropY, midY - 50, 420, 140, 0xFFC7C7C7);

				int nextIdx = MMain.ar_unitTree[unitGroup][grade * 2 + 1];
				if (nextIdx != -1) {
					int maxGrade = MMain.ar_unitTree[unitGroup][grade * 2];
					MDraw.drawScaleImage(g, midX - 30 - menuDropY, midY - 20, globalImg[25],
							0.5f, 0x1, 0);
					MDraw.drawInt(g, midX + 80 - menuDropY, midY - 20, maxGrade + 1, 1, 0.6f, (byte) 1);

					MDraw.drawScaleImage(g, midX + 30 - menuDropY, midY + 30, selUiImg[6], 0.7f);
					MDraw.drawScaleImage(g, midX + 30 - menuDropY, midY + 60, imgInfo[5], 0.7f);
					MDraw.drawScaleImage(g, midX + 240 - menuDropY, midY + 80, faceImg[nextIdx],
							0.5f, 0, 2);
				}

				int gap = 55;
				MDraw.drawRoundRect(g, adtX + 200 - menuDropY, midY + 115, 882, 170, 0xFFFFFFFF);
				MDraw.setFontSize(32);
				MDraw.setFontType(CONST.FONTTYPE_BOLD);
				// Six stat rows in two columns: column i/3 and row i%3, with icons for the first
				// five.
				for (int i = 0; i < 6; i++) {
					t = midY + 130;
					if (i < 5) {
						MDraw.drawRoundRect(g, midX - 405 + (i / 3) * 480 - menuDropY,
								t - 10 + (i % 3) * gap,
								60, 50, 0xFFC7C7C7);

						if (i == 1 || i == 4) {
							MDraw.drawRoundRect(g, midX - 335 + (i / 3) * 480 - menuDropY,
									t - 10 + (i % 3) * gap, 280, 50, 0xFFE9E9E9);

						}

						if (i == 0) {
							MDraw.drawScaleImage(g, midX - 400 + (i / 3) * 480 - menuDropY, t + 12 +
									(i % 3) * gap, imgInfo[i], 0.7f, 1, 0);
						} else {
							MDraw.drawImage(g, midX - 400 + (i / 3) * 480 - menuDropY, t + 12 +
									(i % 3) * gap, imgInfo[i], 1, 0);
						}
					}

					MDraw.drawString(g, midX - 190 + (i / 3) * 460 - menuDropY, t + 25 + (i % 3) * gap,
							str_unitStat[i], 0xFF4C4C4C, 2);

					unitGroup = ar_monData[k][15];

					int lv = MMain.unitLv[unitGroup];
					int val = 0;
					if (i == 0) {
						// Level gains are spread over three stats: HP every third level starting
						// at 1, ATK starting at 2, DEF starting at 3. Sword id 7 at level 4 has HP
						// 920 + 60*2 = 1040 and ATK (620 + 60)/10 = 68.
						val = getBaseStat(k, 0) + getLvupStat(k, 0) * ((lv + 2) / 3);
					} else if (i == 1) {
						val = (getBaseStat(k, 1) + getLvupStat(k, 1) *
								((lv + 1) / 3)) / 10;
					} else if (i == 2) {
						val = getBaseStat(k, 2) + getLvupStat(k, 2) * (lv / 3);
					} else if (i == 3) {
						// Range is RANGEE times 5, DEF-type units show a tenth of their speed, and
						// the last row shows half the cooldown in ticks (20 for a TIME of 5). Any
						// value of zero is shown as 1.
						val = ar_monData[k][7] * 5;
					} else if (i == 4) {
						if (ar_monData[k][10] == CONST.MONTYPE_DEF) {
							val = ar_monData[k][4] / 10;
						} else {
							val = ar_monData[k][4];
						}
					} else if (i == 5) {
						val = (ar_monData[k][9] * 8) / 2;
					}
					if (val == 0) {
						val = 1;
					}

					if (i == 5) {
						MDraw.drawInt(g, midX - 150 + (i / 3) * 460 - menuDropY, t + 12 + (i % 3) * gap,
								val, 4, 0.5f, (byte) 1);
					} else {
						MDraw.drawInt(g, midX - 150 + (i / 3) * 460 - menuDropY, t + 12 + (i % 3) * gap,
								val, 0, 0.5f, (byte) 1);
					}

					if (i == 3) {
						// The unit icons shift right once the number has more digits.
						if (val < 10) {
							MDraw.drawImage(g, midX - 140 + (i / 3) * 460 - menuDropY, t + 12 + (i % 3) * gap,
									imgInfo[6], 1, 0);
						} else {
							MDraw.drawImage(g, midX - 110 + (i / 3) * 460 - menuDropY, t + 12 + (i % 3) * gap,
									imgInfo[6], 1, 0);
						}
					} else if (i == 5) {
						if (val < 100) {
							MDraw.drawImage(g, midX - 115 + (i / 3) * 460 - menuDropY, t + 12 + (i % 3) * gap,
									imgInfo[7], 1, 0);
						} else {
							MDraw.drawImage(g, midX - 85 + (i / 3) * 460 - menuDropY, t + 12 + (i % 3) * gap,
									imgInfo[7], 1, 0);
						}
					}
				}
			}
		}
		//============================== 전투 ===============================//
		else if (gameState == CONST.GSTATE_BATTLE ||
				gameState == CONST.GSTATE_CLEAR ||
				gameState == CONST.GSTATE_GAMEOVER) {

			// Battle drawing order: missile trails, then every Ani sprite in y order, then for
			// each partner and then each enemy its blood, missile chips, damage number, buff and
			// effects.
			if (logPaint) {
				MMain.LOG("PAITNING...............................2");
			}
			//아군 투사체 경로 이펙트=================================//
			for (int i = 0; i < totPartner; i++) {
				Partner ptn = partner[i];
				if (ptn == null || ptn.get_msl == false) {
					continue;
				}
				for (int k = 0; k < ptn.totMsl; k++) {
					Missile msl = ptn.msl[k];
					if (msl.eff != null) {
						for (int j = 0; j < msl.totEff; j++) {
							if (msl.eff[j] != null && msl.eff[j].live != false) {
								msl.eff[j].draw(g);
							}
						}
					}
				}
			}

			//적유닛이 쏜 화살의 경로 이펙트
			for (int i = 0; i < totEnemy; i++) {
				Enemy emy = enemy[i];
				if (emy == null || emy.get_msl == false) {
					continue;
				}
				for (int k = 0; k < emy.totMsl; k++) {
					Missile msl = emy.msl[k];
					if (msl.eff != null) {
						for (int j = 0; j < msl.totEff; j++) {
							if (msl.eff[j] != null && msl.eff[j].live != false) {
								msl.eff[j].draw(g);
							}
						}
					}
				}
			}

			//애니메이션 이펙트 출력
			for (int i = 0; i < totAni; i++) {
				if (ani[i] == null || ani[i].live == false) {
					continue;
				}
				ani[i].draw(g);
			}

			if (logPaint) {
				MMain.LOG("PAITNING...............................3");
			}

			//유닛자신, 유닛투사체, 이펙트 출력======================================//
			for (int i = 0; i < totPartner; i++) {
				Partner ptn = partner[i];
				if (ptn == null) {//출력할 유닛이 없으면 넘어간다
					continue;
				}
				for (int j = 0; j < 3; j++) {//유닛의 혈액 이펙트 출력
					if (ptn.blood[j] != null && ptn.blood[j].live != false) {
						ptn.blood[j].draw(g);
					}}

				if (ptn.get_msl == true) {
					for (int k = 0; k < ptn.totMsl; k++) {
						Missile msl = ptn.msl[k];

						if (msl.blood != null) {
							for (int j = 0; j < 3; j++) {
								if (msl.blood[j] != null && msl.blood[j].live != false) {
									msl.blood[j].draw(g);
								}
							}
						}
					}
				}

				if (ptn.live == true) {
					//유닛 타격시 나타나는 데미지
					if (ptn.onHit) {
						// Damage above 200 draws larger and rises 6 adjusted px per hit count
						// instead of 4; after count 2 it also shrinks by 0.02 per count, and it
						// fades by 25 alpha per count.
						if (ptn.curDmg > 200) {
							if (ptn.hitCnt > 2) {
								MDraw.drawInt(g, ptn.getX(), ptn.getY() - ptn.SIZE - (ptn.hitCnt * getAdtVal(6)),
										ptn.curDmg, 0, (byte) 0, 255 - ptn.hitCnt * 25,
										(0.8f - (ptn.hitCnt * 0.02f)));
							} else {
								MDraw.drawInt(g, ptn.getX(), ptn.getY() - ptn.SIZE - (ptn.hitCnt * getAdtVal(6)),
										partner[i].curDmg, 0, (byte) 0, 255 - partner[i].hitCnt * 25,
										0.8f);
							}
						} else {
							if (ptn.hitCnt > 2) {
								MDraw.drawInt(g, ptn.getX(), ptn.getY() - ptn.SIZE - (ptn.hitCnt * getAdtVal(4)),
										ptn.curDmg, 0, (byte) 0, 255 - ptn.hitCnt * 25,
										0.5f - (ptn.hitCnt * 0.02f));
							} else {
								MDraw.drawInt(g, ptn.getX(), ptn.getY() - ptn.SIZE - (ptn.hitCnt * getAdtVal(4)),
										partner[i].curDmg, 0, (byte) 0, 255 - partner[i].hitCnt * 25,
										0.5f);
							}
						}
					}
					// The buff icon pulses with stateCnt. For partners an out-of-range bufIdx is
					// caught here, while enemies are checked against bufImg.length instead.
					if (ptn.bufIdx > -1 && ptn.getBufImg) {
						try {
							if(bufImg[ptn.bufIdx] != null){
								MDraw.drawScaleImage(g, ptn.getX(), ptn.getY() - ptn.SIZE,
										bufImg[ptn.bufIdx], 0.9f + ((stateCnt % 10)*0.01f), 150);
							}
						} catch (ArrayIndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
				}

				for (int j = 0; j < ptn.totEff; j++) {//유닛 자신이 받는 이펙트 출력
					if (ptn.eff[j].live != false) {
						ptn.eff[j].draw(g);
					}
				}
			}

			if (logPaint) {
				MMain.LOG("PAITNING...............................4");
			}

			//적유닛, 적유닛 투사체, 적유닛 이펙트 출력===========================================//
			for (int i = 0; i < totEnemy; i++) {
				Enemy emy = enemy[i];
				if (emy == null) {//출력할 유닛이 없으면 넘어간다
					continue;
				}
				for (int j = 0; j < 3; j++) {//유닛의 혈액 이펙트 출력
					if (emy.blood[j] != null && emy.blood[j].live != false) {
						emy.blood[j].draw(g);
					}}

				if (logPaint) {
					MMain.LOG("PAITNING...............................5");
				}

				if (emy.get_msl == true) {
					for (int k = 0; k < emy.totMsl; k++) {
						Missile msl = emy.msl[k];

						//혈액 이펙트 출력
						if (msl.blood != null) {
							for (int j = 0; j < 3; j++) {
								if (msl.blood[j] != null && msl.blood[j].live != false) {
									msl.blood[j].draw(g);
								}
							}
						}
						if (logPaint) {
							MMain.LOG("PAITNING...............................6");
						}

						//미사일 효과 
						if (msl.eff != null) {
							for (int j = 0; j < msl.totEff; j++) {
								if (msl.eff[j] != null && msl.eff[j].live != false) {
									msl.eff[j].draw(g);
								}
							}
						}
						if (logPaint) {
							MMain.LOG("PAITNING...............................7");
						}
					}
				}

				if (emy.live == true) {
					//유닛 타격시 나타나는 데미지
					if (emy.onHit) {
						if (emy.hitCnt > 2) {
							MDraw.drawInt(g, emy.getX(), emy.getY() - emy.SIZE - (emy.hitCnt * getAdtVal(4)),
									emy.curDmg, 0, (byte) 0, 255 - emy.hitCnt * 25,
									0.5f - (emy.hitCnt * 0.02f));
						} else {
							MDraw.drawInt(g, emy.getX(), emy.getY() - emy.SIZE - (emy.hitCnt * getAdtVal(4)),
									emy.curDmg, 0, (byte) 0, 255 - emy.hitCnt * 25,
									0.5f);
						}
					}
					if (emy.bufIdx > -1 && emy.getBufImg && emy.bufIdx < (bufImg.length) && 
							bufImg[emy.bufIdx] != null) {
						MDraw.drawScaleImage(g, emy.getX(), emy.getY() - emy.SIZE, bufImg[emy.bufIdx],
								0.9f + ((stateCnt % 10)*0.01f), 150);
					}

					if (logPaint) {
						MMain.LOG("PAITNING...............................8");
					}
				}

				for (int j = 0; j < emy.totEff; j++) {//유닛 자신이 받는 이펙트 출력
					if (emy.eff[j].live != false) {
						emy.eff[j].draw(g);
					}
				}

				// Bosses carry extra fire effects drawn over them.
				if (emy.boss) {
					for (int j = 0; j < CONST.TOT_FIREEFF; j++) {//보스 화염 이펙트 출력
						if (emy.fireEff[j].live != false) {
							emy.fireEff[j].draw(g);
						}}
				}
			}

			if (logPaint) {
				MMain.LOG("PAITNING...............................9");
			}

			//아이템 출력
			for (int i = 0; i < CONST.TOT_ITEM; i++) {
				if (item[i] != null && item[i].live != false) {
					item[i].draw(g);
				}
			}

			// The bottom bar slides up: dt is 180, 160, 140 and 120 for delayCnt 0-3, then 0.
			int dt = (delayCnt > 3) ? 0 : 180 - delayCnt * 20;
			getAdtVal(56);
			getAdtVal(5);

			//인터페이스 바=====================================================//
			MDraw.fillRect(g, adtX, ADT_H - 200 + dt, ADT_W, 200, 0xFF011431);
			MDraw.fillRect(g, adtX, ADT_H - 200 + dt + 5, ADT_W, 200 - 10, 0xFF4FBBCF);

			MDraw.drawRoundRect(g, adtX + 5, ADT_H - 200 + 10 + dt, 1350, 200 - 17, 0xFF01758B);
			MDraw.drawRoundRect(g, adtX + 10, ADT_H - 200 + 15 + dt, 800 - 10, 200 - 25, 0xFF011431);
			MDraw.drawRoundRect(g, adtX + 805, ADT_H - 200 + 15 + dt, 700, 200 - 25, 0xFF011431);
			int w = 153;
			for (int i = 0; i < 5; i++) {
				MDraw.drawScaleImage(g, adtX + 20 + 76 + (i * 154), ADT_H - 20 - 76 +
						dt, uiImg[13], 0.9f, 0, 0);
			}

			if (delayCnt > 3) {
				for (int i = 0; i < 5; i++) {
					if (partnerId[i] < 0) {
						continue;
					}
					int k = partnerId[i];
					// Faces darken while food is short, and each face appears once delayCnt passes
					// its slot index plus 3.
					int price = ar_monData[k][8] * 25 + 75;

					if (totMyFood < price) {
						MDraw.drawScaleImage(g, adtX + 20 + 76 + (i * 154), ADT_H - 20 - 76,
								uiImg[22], 0.9f, 0, 0);
					}

					g.save();
					MDraw.setClip(g, adtX + 15 + (i * 154),
							ADT_H - 15 - w, 143, 138);
					if (delayCnt > (i + 3)) {
						// ar_priceChk values 1 and 2 enlarge the face by 5% per step, the pop
						// shown when a unit becomes affordable.
						if (ar_priceChk[i] > 0 && ar_priceChk[i] < 3) {
							MDraw.drawScaleImage(g, adtX + 20 + 76 + (i * 154), ADT_H - 20 - 76,
									faceImg[i], 0.6f + ar_priceChk[i] * 0.05f, 0, 0);
						} else {
							if (totMyFood >= price) {
								MDraw.drawScaleImage(g, adtX + 20 + 76 + (i * 154),
										ADT_H - 20 - 76, faceImg[i], 0.6f, 0, 0);
							} else {
								MDraw.drawScaleSatuImage(g, adtX + 20 + 76 + (i * 154),
										ADT_H - 20 - 76, faceImg[i], 0.6f);
							}
						}
					}
					g.restore();

					if (delayCnt > (i + 3) && delayCnt < (15 + i)) {
						MDraw.drawRotate(g, adtX + 20 + 76 + (i * 154),
								ADT_H - 20 - 76, (delayCnt + i), 2 - (delayCnt - i) *
								0.1f, 150 - (delayCnt - i) * 9, globalImg[36], true);
					}

					// Cooldown cover: TIME*8 ticks in total, clipped to a height proportional to
					// coolCnt, with the remaining ticks printed. The king's TIME of 3 gives 24
					// ticks; the slot's item icon also shows while it cools.
					int time = ar_monData[partnerId[i]][9] * 8;
					int len = MMain.getPercent(uiImg[2].getScaledHeight(g), coolCnt[i], time);
					if (len > 0) {
						if (setItemIdx[i] >= 0 && bufImg != null) {
							MDraw.drawScaleImage(g, adtX + 20 + 76 + (i * 154), ADT_H - 50 - 76,
									bufImg[setItemIdx[i]], 1 + ((stateCount%10)*0.02f), 250);
						}
						g.save();
						MDraw.setClip(g, adtX + 25 + (i * 154),
								ADT_H - 25 - len,
								143, len);
						MDraw.drawImage(g, adtX + 20 + 76 + (i * 154), ADT_H - 20 - 76,
								uiImg[2], 0, 0);
						g.restore();
						MDraw.drawInt(g, adtX + 35 + 76 + (i * 154), ADT_H - 45,
								time - coolCnt[i], 0, 0.4f, (byte) 0);
					} else {
						if (totMyFood >= price) {
							MDraw.drawInt(g, adtX + 35 + 76 + (i * 154), ADT_H - 45,
									price, 1, 0.6f, (byte) 0);
						} else {
							MDraw.drawInt(g, adtX + 35 + 76 + (i * 154), ADT_H - 45,
									price, 1, 0.5f, (byte) 0);
						}
					}

					// Count of that slot's units that are alive.
					if (livePartner[i] > 0) {
						MDraw.drawScaleSatuImage(g, adtX + 76 + (i * 154),
								ADT_H - w + 15, globalImg[23], 0.6f);
						MDraw.drawInt(g, adtX + 20 + 76 + (i * 154),
								ADT_H - w + 15, livePartner[i], 0, 0.6f, (byte) 1);
					}

					// A spinning ring grows in the last 5 ticks of a cooldown and flashes in its
					// first 3.
					int cool = ar_monData[partnerId[i]][9] * 8;
					if (cool - 5 < coolCnt[i] && coolCnt[i] < cool) {
						MDraw.drawRotate(g, adtX + 20 + 76 + (i * 154), ADT_H - 20 - 76,
								coolCnt[i], 1f + ((cool - coolCnt[i]) * 0.15f),
								150, globalImg[36], true);
					} else if (coolCnt[i] > 0 && coolCnt[i] < 4) {
						MDraw.drawRotate(g, adtX + 20 + 76 + (i * 154), ADT_H - 20 - 76,
								coolCnt[i],
								0.3f + (coolCnt[i] * 0.1f), 150, globalImg[36], true);
					}
				}

				//아이템 슬롯 / 채굴 표시
				if (minerId == -1) {
					// Without a miner the four item slots show; with one, the mine button, charge
					// count and ten progress pips show instead. Pips fill every 8 ticks for miner
					// 11 and every 12 for the other, matching the 80 and 120 tick recharge in
					// mRun.
					for (int i = 0; i < 4; i++) {
						int x = midX + 180 + 57 + i * 115;
						int y = ADT_H - 13 - 77;

						MDraw.drawImage(g, x, y, uiImg[15], 0, 0);
						if (itemTot[i] > 0) {
							MDraw.drawScaleImage(g, x, y - 10, item[i].image[0], 0.8f, 0, 0);
							MDraw.drawScaleImage(g, x - 30, y + 40, globalImg[23], 0.4f);
							MDraw.drawInt(g, x, y + 40, itemTot[i], 0, 0.5f, (byte) 1);
						} else {
							MDraw.drawScaleSatuImage(g, x, y - 10, item[i].image[0], 0.8f);
						}
						if (readyItemSet && curItemIdx == i) {
							MDraw.drawScaleImage(g, x, y, uiImg[16], (0.9f + (stateCnt % 10)*0.01f), 0, 0);
						}
					}
				} else {
					if (uiImg != null) {
						if (mineTime == 0) {
							MDraw.drawImage(g, midX + 550, ADT_H - 100, uiImg[19], 0, 0);
						} else {
							MDraw.drawSatuImage(g, midX + 550, ADT_H - 100, uiImg[19], 0, 0);
						}

						if (minerId == 11) {
							MDraw.drawImage(g, midX + 320, ADT_H - 100, uiImg[20], 2, 2);
						} else {
							MDraw.drawImage(g, midX + 320, ADT_H - 100, uiImg[21], 2, 2);
						}
					}

					MDraw.drawInt(g, midX + 360, ADT_H - 125, totMine, 0, 0.7f, (byte) 1);
					MDraw.drawScaleImage(g, midX + 380, ADT_H - 125, globalImg[21], 0.7f, 0, 0);
					if (minerId == 11) {
						MDraw.drawInt(g, midX + 410, ADT_H - 125, 3, 0, 0.7f, (byte) 1);
					} else {
						MDraw.drawInt(g, midX + 410, ADT_H - 125, 1, 0, 0.7f, (byte) 1);
					}

					int time = (minerId == 11) ? 8 : 12;
					for (int i = 0; i < 10; i++) {
						if (mineCrtTime / time > i) {
							MDraw.drawImage(g, midX + 200 + i * 22,
									ADT_H - 30, uiImg[23], 0, 2);
						} else {
							MDraw.drawSatuImage(g, midX + 200 + i * 22,
									ADT_H - 30, uiImg[23], 0, 2);
						}
					}
				}
			}

			//게임 메뉴창
			if (menu_on) {
				// Pause overlay; its three buttons are rRect 74-76 in onTouchEvent.
				MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xAF000000, 200);

				w = 190 * 2;
				int h = 60 * 2;
				for (int i = 0; i < 3; i++) {
					MDraw.drawRoundRect(g, midX - 190, midY - 150 - 60 + i * 150, w + 6,
							h + 6, 0xFF08706A);
					MDraw.drawRoundRect(g, midX - 190, midY - 150 - 60 + i * 150, w, h, 0xFF168D86);
					MDraw.drawRoundRect(g, midX - 190 + 5, midY - 145 - 60 + i * 150,
							370, 110, 0xFF51C2BB);
					MDraw.drawRoundRect(g, midX - 190 + 15, midY - 135 - 60 + i * 150,
							350, 40, 0xFF79E8E1);
					MDraw.drawImage(g, midX, midY - h - 30 + i * 150, imgPauseUi[i], 0, 0);
				}
			}

			g.restore();
		}

		// boundY is set back to midY on every frame.
		boundY = midY;
		if (gameState == CONST.GSTATE_CLEAR) {
			int alp;
			// The clear fade darkens by 10 alpha per tick up to 200.
			if ((clearCnt * 10) > 200) {
				alp = 200;
			} else {
				alp = (clearCnt * 10);
			}
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH
					, 0xAF000000, alp);

			// On a war win that awards a unit, the unit flies in from the right edge 10 px per
			// tick toward midX and grows to 0.7; it is drawn only while it is more than 200 px
			// right of centre.
			if (stageData[4] > 0 && gameMode == CONST.GMODE_WAR) {
				int x = ADT_W, y = CONST.TOWER_Y;
				int ux = (ADT_W - clearCnt * 10) < midX ? midX : ADT_W - clearCnt * 10;
				int uy = (CONST.TOWER_Y - clearCnt * 2) < midY ? midY : CONST.TOWER_Y - clearCnt * 2;

				if (ux > midX + 200) {
					float percnt = (0.5f + (clearCnt * 0.01f) > 0.7f) ? 0.7f : (0.5f + (clearCnt * 0.01f));
					if (takeImg != null) {
						MDraw.drawRotate(g, ux, uy, clearCnt, 1.2f + percnt, 255, globalImg[35], true);
						MDraw.drawScaleImage(g, ux, uy, takeImg, percnt, 200);
					}
				}
			}//타워 테이크 이미지 출력

			if (clearCnt > 20) {
				if (clearCnt > 30) {
					MDraw.drawScaleImage(g, midX, midY + 80, resultImg[6],
							1.5f, 255);
				} else {
					MDraw.drawPopImage(g, midX, midY + 80, resultImg[6], 1.6f,
							(clearCnt - 20) * 25, (clearCnt - 20),
							(byte) 0, (byte) 0);
				}

				// The badge bounces to 100, 220 and 190 below adtY on ticks 31-33, then rests at
				// 200.
				if (clearCnt > 30) {
					int by = adtY + 200;
					if (clearCnt == 31) {
						by = adtY + 100;
					} else if (clearCnt == 32) {
						by = adtY + 220;
					} else if (clearCnt == 33) {
						by = adtY + 190;
					}

					MDraw.drawRotate(g, midX, by + 50, clearCnt, 2, 250,
							globalImg[41], true);
					MDraw.drawImage(g, midX, by + 50, resultImg[9], 0, 0);

					if (45 < resultCnt && resultCnt < 55) {
						MDraw.drawPopImage(g, midX, by - 20, resultImg[7], 1f, 255,
								(resultCnt - 45), (byte) 0, (byte) 2);
					} else {
						MDraw.drawImage(g, midX, by + 30, resultImg[7], 0, 0);
					}
				}
			}//스테이지 클리어 팝업창
		}
		if (gameState == CONST.GSTATE_RESULT) {//결과창 진입
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH,
					0xAF000000, 150);
			MDraw.fillRect(g, 0, 50, MMain.scrW, 500,
					0xAF000000, 100);

			if (resultState == 0) {//획득 보상 출력
				if (takeImg != null) {
					if (BOSS_STAGE) {
						// Reward animation from resultCnt 3: fade-in of 5 alpha per tick, a glow
						// growing 0.01 per tick up to 3.5, and the item growing 0.1 per tick up to
						// 1.5 (1.2 for units).
						if (resultCnt > 2) {
							int a = 255;
							if ((resultCnt - 2) * 5 > 255) {
								a = 255;
							} else {
								a = (resultCnt - 2) * 5;
							}

							float f = 2.8f;
							float t = (resultCnt - 2) * 0.01f;
							if (f + t > 3.5f) {
								f = 3.5f;
							} else {
								f += t;
							}

							MDraw.drawRotate(g, midX, midY, resultCnt, f, 100, globalImg[36], true);

							f = 0.8f;
							t = (resultCnt - 2) * 0.1f;
							if (f + t > 1.5f) {
								f = 1.5f;
							} else {
								f += t;
							}

							MDraw.drawScaleImage(g, midX, midY, takeImg, f, a);

							// The title bounces to 50, 170 and 145 below adtY on ticks 3-5, then
							// rests at 150.
							int by = adtY + 150;
							if (resultCnt == 3) {
								by = adtY + 50;
							} else if (resultCnt == 4) {
								by = adtY + 170;
							} else if (resultCnt == 5) {
								by = adtY + 145;
							}

							MDraw.drawImage(g, midX, by, resultImg[9], 0, 0);
							if (5 < resultCnt && resultCnt < 15) {
								MDraw.drawPopImage(g, midX, by - 20, resultImg[10], 1f, 255,
										(resultCnt - 5), (byte) 0, (byte) 2);
							} else {
								MDraw.drawImage(g, midX, by - 20, resultImg[10], 0, 0);
							}

							MDraw.fillRect(g, midX - 200, midY + 160, 400,
									80, 0xFF000000, 70);
							MDraw.setFontSize(50);
							MDraw.setFontType(CONST.FONTTYPE_BOLD);

							MDraw.drawBoldString(g, midX, midY + 220, strKingsItem[actNo], 0xFFFFFFFF, 0);
						}
					} else {
						if (resultCnt > 2) {
							int a = 255;
							if ((resultCnt - 2) * 5 > 255) {
								a = 255;
							} else {
								a = (resultCnt - 2) * 5;
							}

							float f = 2.8f;
							float t = (resultCnt - 2) * 0.01f;
							if (f + t > 3.5f) {
								f = 3.5f;
							} else {
								f += t;
							}

							MDraw.drawRotate(g, midX, midY, resultCnt, f, 100, globalImg[36], true);

							f = 0.8f;
							t = (resultCnt - 2) * 0.1f;
							if (f + t > 1.2f) {
								f = 1.2f;
							} else {
								f += t;
							}

							MDraw.drawScaleImage(g, midX, midY, takeImg, f, a);
							MDraw.drawScaleImage(g, midX, midY - 230, resultImg[9], 0.9f, 255);
							MDraw.setFontSize(50);
							MDraw.setFontType(CONST.FONTTYPE_BOLD);
							MDraw.drawBoldString(g, midX, midY - 240, str_Name[stageData[4] - 1],
									ar_gradeColor[ar_grade[stageData[4] - 1]], 0);

							MDraw.fillRect(g, midX - 300, midY + 95,
									600, 130, 0xFF000000, 70);

							if (charUnitHelp != null) {
								MDraw.drawChar(g, charUnitHelp, charUnitHelp.length,
										midX - 270, midY + 130, 520, 38, 0xFFFFFFFF);
							}
						}
					}
				}
			} else if (resultState == 1) {//일반전투 결과창 출력
				int w = ADT_W - 800;
				int h = ADT_H - 120;
				boolean scoreCounted = false;

				if (resultCnt > 15) {
					// Score counts up in steps of 1000, then 200, then 10; scoreCounted is local and set
					// only in the frame the count matches the score.
					if (cntScore < curScore - (curScore % 1000)) {
						cntScore = cntScore + 1000;
					}

					// The 200 and 10 steps start once resultCnt passes curScore/1000 - 5. Example
					// curScore 34550: thousands lift 10000 toward 34000, and from tick 30 steps of
					// 200 run alongside until 34400, then steps of 10 until 34550.
					if (resultCnt > (curScore / 1000) + 15 - 20) {
						if (cntScore < curScore - (curScore % 200)) {
							cntScore = cntScore + 200;
						} else if (cntScore < curScore) {
							cntScore = cntScore + 10;
						} else {
							if (scoreCounted == false) {
								scoreCounted = true;
							}
						}
					}
				}

				// New best: a rotating glow, the final score and a badge that shrinks from 5x by 2
				// per tick after resultCnt 19, down to 1.
				if (curScore > bestScore && scoreCounted) {
					MDraw.drawRotate(g, midX, midY, resultCnt, 4, 150, globalImg[41], true);
					MDraw.drawImage(g, midX - w / 4 - 100, adtY + 120, resultImg[0], 0, 0);
					MDraw.drawInt(g, midX + 50 - 100, adtY + 120, curScore, 1, 1.3f, (byte) 1);

					float percnt = (5.0f - 2.0f * (resultCnt - 19) < 1.0f) ? 1.0f : (5.0f - 2.0f * (resultCnt - 19));
					MDraw.drawScaleImage(g, ADT_W - w / 2 - 100,
							midY - h / 2 + 50, resultImg[5], percnt);
					
				} else {
					// Otherwise the counting score jitters by a pixel until the count is done.
					MDraw.drawImage(g, midX - w / 4, adtY + 120, resultImg[0], 0, 0);
					int y = (scoreCounted) ? 0 : resultCnt % 2;
					MDraw.drawInt(g, midX + 50, adtY + 120 - y, cntScore, 0, 1.0f, (byte) 1);
				}

				for (int i = 0; i < 4; i++) {//결과 항목 라벨
					if (resultCnt > (i * 2) + 10) {
						MDraw.drawImage(g, midX + 20, adtY + 220 + i * 70, 
								resultImg[i + 1], 2, 0);
					}
				}

				// Count-ups: each tally shows total minus (T - resultCnt), with T being 20, 25, 30
				// and 35, and clamps to the total once resultCnt passes T. With 30 kills at
				// resultCnt 16 it shows 21.
				int n;
				if (spendTime - (20 - resultCnt) > spendTime) {
					n = spendTime;
				} else {
					n = spendTime - (20 - resultCnt);
				}
				if (resultCnt > 10) {
					MDraw.drawTimer(g, midX + 50, adtY + 220, n, 0.8f);
				}

				if (totKillUnit - (25 - resultCnt) > totKillUnit) {
					n = totKillUnit;
				} else {
					n = totKillUnit - (25 - resultCnt);
				}
				if (resultCnt > 15) {
					MDraw.drawInt(g, midX + 50, adtY + 220 + 70, n, 0, 0.8f, (byte) 1);
				}

				if (totDieUnit - (30 - resultCnt) > totDieUnit) {
					n = totDieUnit;
				} else {
					n = totDieUnit - (30 - resultCnt);
				}
				if (resultCnt > 20) {
					MDraw.drawInt(g, midX + 50, adtY + 220 + 140, n, 0, 0.8f, (byte) 1);
				}

				if (totResultMoney - (35 - resultCnt) > totResultMoney) {
					n = totResultMoney;
				} else {
					n = totResultMoney - (35 - resultCnt);
				}
				if (resultCnt > 25) {
					MDraw.drawInt(g, midX + 50, adtY + 220 + 210, n, 0x1, 0.9f, (byte) 1);
				}

				MDraw.drawImage(g, midX, ADT_H - 30, resultImg[9], 0, 2);

				// Stars: the left one appears after tick 30, the middle after 37 and the right
				// after 60, each shrinking from 1.5 by 0.1 per tick; only the first totGetStar
				// stars are filled. mRun plays the sounds on ticks 30, 35 and 60.
				for (int i = 0; i < 3; i++) {
					if (i == 1) {
						MDraw.drawScaleImage(g, midX - 140 + i * 140, adtY + 260 + 310, globalImg[31], 0.9f);
						if (resultCnt > 37) {
							float f = 1.5f - (0.1f * (resultCnt - 35));
							f = f < 0.9f ? 0.9f : 1.5f - (0.1f * (resultCnt - 35));
							if (i < totGetStar) {
								MDraw.drawScaleImage(g, midX - 140 + i * 140, adtY + 260 + 310,
										globalImg[30], f);
							}
						}
					} else {
						MDraw.drawScaleImage(g, midX - 140 + i * 140, adtY + 260 + 320, globalImg[31], 0.7f);
						if (resultCnt > i * 15 + 30) {
							float f = 1.5f - (0.1f * (resultCnt - (i * 15 + 30)));
							f = f < 0.7f ? 0.7f : 1.5f - (0.1f * (resultCnt - (i * 15 + 30)));
							if (i < totGetStar) {
								MDraw.drawScaleImage(g, midX - 140 + i * 140, adtY + 260 + 320,
										globalImg[30], f);
							}
						}
					}
				}
			}
			g.restore();
		} else if (gameState == CONST.GSTATE_GAMEOVER || gameState == CONST.GSTATE_EXIT) {
			int a;
			// Game over fades by 5 alpha per tick up to 220; the banner drops 100 px per tick on
			// ticks 11-14, jitters until tick 19, then rests at midY.
			if (gameoverCnt * 5 > 220) {
				a = 220;
			} else {
				a = gameoverCnt * 5;
			}

			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, a);
			if (gameoverCnt > 10) {
				int y = midY;
				if (gameoverCnt < 15) {
					y = (gameoverCnt - 10) * 100;
				} else if (gameoverCnt < 20) {
					y = midY - gameoverCnt % 2 * 5;
				}
				MDraw.drawScaleImage(g, midX, y + 30, resultStrImg, 1.2f, 255);
			}
		} else if (gameState == CONST.GSTATE_RESTART) {
			// Restart fades faster, by 15 alpha per tick.
			int a;
			if (reCnt * 15 > 220) {
				a = 220;
			} else {
				a = reCnt * 15;
			}

			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, a);
		} else if (gameState == CONST.GSTATE_NEXT) {
			// Next fades from 160 alpha, adding 10 per tick, up to full black.
			int a;
			if ((nextCnt * 10) + 150 > 255) {
				a = 255;
			} else {
				a = (nextCnt * 10) + 150;
			}

			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, a);
		} else if (gameState == CONST.GSTATE_ENTER) {//보스 스테이지 진입시 팝업창 출력
			// The boss dialog appears once the camera has stopped; it shows dlgCnt characters,
			// which scrScreen advances while it waits.
			if (BOSS_STAGE && (gameMode == CONST.GMODE_WAR || gameMode == CONST.GMODE_REPLAY) && camX >= curObserbX) {
				MDraw.drawSpeakingRect(g, 300, midY - 250, 500, 200, charBossDlg, dlgCnt);
			}
		}

		if (onPopup) {//팝업
			MDraw.drawPopup(g);
		}

		// The king's hint stays up for 100 frames.
		if (onHelp) {
			onHelpCnt++;
			MDraw.drawKingHelp(g, midX, midY + 130);
			if (onHelpCnt > 100) {
				onHelp = false;
			}
		}

		//획득 수치가 떠오르는 효과
		if (onSmogIntCnt > 0) {
			// The floating value rises 2 px per frame, fades after frame 9 and ends after frame
			// 30.
			int a = 255;
			if (onSmogIntCnt > 9) {
				a = 255 - (onSmogIntCnt - 10) * 10;
			}

			MDraw.drawScaleImage(g, intSmogX - 20, intSmogY - (onSmogIntCnt * 2), globalImg[23],
					1.2f - (onSmogIntCnt * 0.02f), a);
			MDraw.drawInt(g, intSmogX + 20, intSmogY - (onSmogIntCnt * 2),
					intSmogVal, 0, (byte) 1, a, 1.2f - (onSmogIntCnt * 0.02f));
			onSmogIntCnt++;
			if (onSmogIntCnt > 30) {
				onSmogIntCnt = 0;
			}
		}

		if (tutorialCnt > 0) {
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xAF000000, 180);

			// Tutorial highlights by index: 0 and 4 a unit box, 1 the start button, 2 the food and
			// the first slot, 3 the item slots one at a time, 5 the info label, 7 the castle
			// button.
			if (tutorialIdx == 0 || tutorialIdx == 4) {
				int w = selUiImg[8].getScaledWidth(g);
				int h = selUiImg[8].getScaledHeight(g);
				int gap = 15;

				int tx = midX + w + 60;
				if (tutorialIdx != 0) {
					tx = midX + w + 60 + w + gap;
				}
				int ty = adtY + w - 5;

				MDraw.drawImage(g, tx, ty + pdorY, selUiImg[8], 0, 0);

				g.save();
				MDraw.setClip(g, tx - w / 2 + 10, ty - h / 2 + 10 + pdorY,
						w - 20, h - 20);

				if (tutorialIdx == 0) {
					MDraw.drawScaleImage(g, tx, pdorY + ty, faceImg[1],
							0.6f + ((tutorialCnt % 10)*0.005f));
				} else {
					MDraw.drawScaleImage(g, tx, pdorY + ty, faceImg[3],
							0.6f + ((tutorialCnt % 10)*0.005f));
				}
				g.restore();
			} else if (tutorialIdx == 1) {
				MDraw.drawScaleImage(g, ADT_W - 80, adtY + ADT_H - 110 + pdorY,
						selUiImg[0], 1 + (0.005f *(tutorialCnt % 10)), 2, 0);
			} else if (tutorialIdx == 2) {
				MDraw.drawScaleImage(g, adtX + 40, adtY + 140, uiImg[0], 1.1f, 0, 0);
				MDraw.drawInt(g, adtX + 80, adtY + 140, totMyFood, 1, 0.6f, (byte) 1);

				MDraw.drawScaleImage(g, adtX + 20 + 76, ADT_H - 15 - 76, uiImg[13], 0.9f, 0, 0);
				g.save();
				MDraw.setClip(g, adtX + 15, ADT_H - 10 - 153, 143, 138);
				MDraw.drawScaleImage(g, adtX + 20 + 76, ADT_H - 15 - 76, faceImg[0], 0.6f + 
						((tutorialCnt % 10)*0.005f));
				g.restore();
			} else if (tutorialIdx == 3) {
				for (int i = 0; i < 4; i++) {
					int x = midX + 180 + 57 + i * 115;
					int y = ADT_H - 13 - 77;

					if (((stateCount / 10) % 4) == i) {
						MDraw.drawImage(g, x, y, uiImg[15], 0, 0);
						if (itemTot[i] > 0) {
							MDraw.drawScaleImage(g, x, y - 10, item[i].image[0], 0.8f, 0, 0);
							MDraw.drawInt(g, x + 10, y + 40, itemTot[i], 0, 0.6f, (byte) 0);
						} else {
							MDraw.drawScaleSatuImage(g, x, y - 10, item[i].image[0], 0.8f);
						}
					}
				}
			} else if (tutorialIdx == 5) {
				if (stateCount % 20 < 10) {
					MDraw.drawImage(g, adtX + ADT_W / 4 + 70, adtY + 200 + pdorY, selUiImg[27], 0, 0);
				}
			} else if (tutorialIdx == 7) {
				if (stateCount % 20 < 10) {
					MDraw.drawImage(g, adtX + 65 + 155, adtY + 60 + pdorY,
							selUiImg[3], 1, 1);
				}
			}

			if (tutorialOpen) {
				if (tutorialCnt < 13) {
					MDraw.drawScaleImage(g, 300, midY + 120 - (12 - tutorialCnt) * 150,
							globalImg[26], 1.0f, 0, 2);
				} else if (tutorialCnt > 12) {
					MDraw.drawSpeakingRect(g, 450, midY - 120, 600, 200, charTutorial1, tutorialCnt - 12);

					if (charTutorial2 != null) {
						if (tutorialCnt > charTutorial1.length + 15) {
							MDraw.drawChar(g, charTutorial2, (tutorialCnt - (charTutorial1.length + 15)),
									490, midY + 10, 500, 37, 0xFF5C5C5C);
						}
					}
					if (tutorialCnt < 26) {
						if (tutorialCnt == 13) {
							MDraw.drawStandImage(g, 300, midY + 130, globalImg[26],
									1.0f, 0.01f, 255, tutorialCnt - 12);
						} else {
							MDraw.drawStandImage(g, 300, midY + 120, globalImg[26],
									1.0f, 0.01f, 255, tutorialCnt - 12);
						}
					} else {
						MDraw.drawStandImage(g, 300, midY + 120, globalImg[26],
								1.0f, 0.002f, 255, tutorialCnt % 20);
					}
				}
			} else {
				// While closing, the king slides left 150 px per tick; mRun clears the tutorial
				// after 5 ticks.
				MDraw.drawImage(g, 320 - tutorialCnt * 150, midY,
						globalImg[26], 2, 0);
			}
		}

		//이펙트 표시 
		for (int i = 0; i < CONST.TOT_TWINKLE; i++) {
			// Twinkles and wisps draw last, above every panel.
			if (effTwinkle[i].live != false) {
				effTwinkle[i].draw(g);
			}
		}

		for (int i = 0; i < CONST.TOT_WISP; i++) {
			if (effWisp[i].live != false) {
				effWisp[i].draw(g);
			}
		}

		//떠오르는 문구
		if (onSmogStrCnt > 0) {
			// Floating text rises 1 px and fades 8 alpha per frame, and is gone after 30 frames.
			onSmogStrCnt++;
			MDraw.drawAlphaString(g, strSmogX, strSmogY - onSmogStrCnt, strSmog, 30, 
					0xFFFFFFFF, 255 - onSmogStrCnt * 8);
			if (onSmogStrCnt > 30) {
				onSmogStrCnt = 0;
			}
		}

		if (logRun) { MMain.LOG("END PAITNING.............."); }
	}


    int dlgLen;
    int dlgStart;
    char[] charDlg;
    int dlgFrmCnt;
    boolean runCoin;
    Paint p = new Paint();
    char[] curDlg = null;

    /**
     * Draws the five battle spawn rects (rRect 24-28) in translucent red. When MMain.SIZE_320 is
     * false, x is first shifted by (scrW-800)/2; then all four values are scaled by getAdtVal.
     * RectF takes left, top, right and bottom, so w and h hold the far corner.
     */
    public void drawTouchRect(Canvas g) { // 반투명 효과위해
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAlpha(150);

        for (int i = 24; i < 29; i++) {
            int x = RES.rRect[i][0], y = RES.rRect[i][1];
            if (!MMain.SIZE_320)
                x += (MMain.scrW - 800) / 2;
            int w = x + RES.rRect[i][2], h = y + RES.rRect[i][3];

            x = getAdtVal(x);
            y = getAdtVal(y);
            w = getAdtVal(w);
            h = getAdtVal(h);
            g.drawRect(new RectF(x, y, w, h), paint);
        }
    }

    /**
     * Handles hardware keys; onTouchEvent also routes taps here as MENU, DPAD_CENTER and BACK.
     */
    @Override
    public void mKeyPressed(int key) {
        if (notPainted) return;

        if (key == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume cycles through 0-15 and wraps in both directions; the stream gets
            // round(max*level/15), so level 8 with a stream maximum of 30 sets 16.
            ++curVolume;
            if (curVolume > 15) curVolume = 0;
            int max = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // curVolume 15 sets the stream to its maximum, whatever that maximum is.
            SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max * curVolume / 15f), AudioManager.FLAG_SHOW_UI);
            sndPlayer.setVolume(curVolume);
            return;
        } else if (key == KeyEvent.KEYCODE_VOLUME_DOWN) {
            --curVolume;
            if (curVolume < 0) curVolume = 15;
            int max = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max * curVolume / 15f), AudioManager.FLAG_SHOW_UI);
            sndPlayer.setVolume(curVolume);
            return;
        }


        // Back during a battle pauses the game and stops the timer with setTimer(2).
        if (key == KeyEvent.KEYCODE_BACK && gameState == CONST.GSTATE_BATTLE) {
            initMenuMain(0);
            setTimer(2);
        }

        if (gameState == CONST.GSTATE_CLEAR) {
            if (key == KeyEvent.KEYCODE_MENU) {
                if (onPopup) onPopup = false;
                // The result page opens only after the clear animation's 60 ticks.
                if (clearCnt > 60) initState(CONST.GSTATE_RESULT);
            }
            return;
        } else if (gameState == CONST.GSTATE_RESTART) {
            if (touchAdb) return;
            // After 40 ticks a key sets touchAdb, which mRun acts on at the next tick; when
            // MMain.ON_PAID is false, ma.showAdb(1) runs first.
            if (reCnt > 40) {
                if (!MMain.ON_PAID) {
                    ma.showAdb((byte) 1);
                }
                touchAdb = true;
            }
            return;
        } else if (gameState == CONST.GSTATE_GAMEOVER || gameState == CONST.GSTATE_EXIT) {
            if (touchAdb) return;
            if (gameoverCnt > 40) {
                if (!MMain.ON_PAID) {
                    ma.showAdb((byte) 1);
                }
                touchAdb = true;
            }
            return;
        } else if (gameState == CONST.GSTATE_ENTER) {
            // Only after the camera stops can MENU end the boss dialog and let scrScreen turn
            // back.
            if (camX >= curObserbX) {
                if (key == KeyEvent.KEYCODE_MENU) {
                    dlgEnd = true;
                }
            }
            return;
        } else if (gameState == CONST.GSTATE_SELECT) {
            // Lobby input is ignored during an upgrade, and while a popup is up only MENU gets
            // through, and it closes the popup.
            if (startUpgrade || (onPopup && key != KeyEvent.KEYCODE_MENU)) return;

            if (key == KeyEvent.KEYCODE_MENU) {

                if (selState == CONST.SELSTATE_UNIT) {
                    if (onPopup) onPopup = false;
                } else if (selState == CONST.SELSTATE_POTION) {
                    if (onPopup) {
                        onPopup = false;
                    } else {
                        // Buys one potion for its price in coins (itemTot[4]); without enough
                        // coins strInfoId is set to 2 instead.
                        int p = ar_itemData[curBoxIdx * 3 + 1];
                        int i = ar_itemData[curBoxIdx * 3 + 2];

                        int m = itemTot[4];
                        if (m >= p) {
                            itemTot[curBoxIdx]++;
                            m -= p;
                            itemTot[4] = m;
                            runCoin = true;
                            coinFrm = 0;
                            curItemIdx = curBoxIdx;
                            sndPlayer.playSound(13, false);
                        } else strInfoId = 2;
                    }
                }
            } else if (key == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Start needs a party: pscrYdir 2 slides the lobby up, and mRun calls initBattle
                // when the slide ends. Items are saved first.
                if (selBufCnt > 0) {
                    pscrYdir = 2;
                    battleStart = true;
                    for (int i = 0; i < itemTot.length; i++)
                        MMain.itemData[i] = itemTot[i];

                    saveGameData();
                }
            } else if (key == KeyEvent.KEYCODE_BACK) {
                MMain.setMode(ma.menuCanvas, CONST.MMODE_STAGE);
            }
            return;
        }
    }

    /**
     * Maps a D-pad key to a direction; any other key gives DIR_RIGHT.
     */
    public byte getDir(int key) {
        byte dir = CONST.DIR_RIGHT;

        switch (key) {
            case KeyEvent.KEYCODE_DPAD_RIGHT: // right
                dir = CONST.DIR_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT: // left
                dir = CONST.DIR_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                dir = CONST.DIR_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                dir = CONST.DIR_DOWN;
                break;
        }
        return dir;
    }

    @Override
    public void mKeyReleased(int key) {
    }

    /**
     * Returns the next line of charDlg, from dlgStart up to '\n', and moves dlgStart past that
     * newline. A line starting with '@' returns null. The text must contain a newline before its
     * end.
     */
    public char[] getCurDlg() {
        curDlg = null;
        System.gc();
        dlgLen = 0;
        dlgFrmCnt = 0;
        while ((charDlg[dlgStart + dlgLen]) != '\n') {
            if (charDlg[dlgStart] == '@') return curDlg;
            dlgLen++;
        }
        curDlg = new char[dlgLen];
        System.arraycopy(charDlg, dlgStart, curDlg, 0, dlgLen);
        dlgStart = dlgStart + dlgLen + 1; // '\n' 패스위해 +1
        return curDlg;
    }



	/**
	 * Three values per unit id 0-20; callers read index id*3, so only those ids have a voice.
	 */
	static final byte[] ar_sndData;

	// item 관련
	int curItemIdx, itemTot[] = new int[6],
		curScore, cntScore, bestScore, delayCnt, gameoverCnt, scrItemX, reCnt, 
		resultCnt, pdorY, buildExp, buildCnt, expupCnt, upgradeCnt, lvupCnt, 
		stateCnt, mineTime, mineCrtTime, emgTime, clearCnt, coinFrm, nextCnt, enterCnt,
		curBoxIdx, menuDropY, totMine, totBuild, minerId, tutorialCnt, tutorialIdx;
	
	// 매 프레임 갱신
	@Override
	public void mRun()
	{
		// One tick of logic. Nothing moves while the pause menu is on. A pending restart counts
		// reCnt until dismissed and then rebuilds the stage; otherwise the camera scrolls and the
		// gameState branch runs, followed by the result, next-stage, mine, tutorial and effect
		// timers and a repaint request.
		if(logRun)	MMain.LOG ("START RUN..............");
		if(menu_on == true) {}
		else
		{
			stateCnt++;
			if(reCnt > 0)
			{
				// Rebuild order matters: destroy2 drops the old stage and caches, setSprBuf makes
				// new caches, and initEnter fills them.
				if(!touchAdb)	reCnt++;
				else
				{
					destroy2();
					setSprBuf();
					initEnter();
					reCnt = 0;
					touchAdb = false;
				}
				setRepaint(this);
			}
			else
			{
				if(scrDir != -1 ) scrScreen();
				int i;
				if(gameState == CONST.GSTATE_ENTER)
				{
					// The entry scroll starts at tick 10, while enemies already placed keep
					// running.
					enterCnt++;
					if(enterCnt == 10)
						scrDir = 1;
					for(i=0; i<totEnemy; i++)	if(enemy[i] != null)	if(enemy[i].live)		enemy[i].Run();
					
				}
				else if(gameState == CONST.GSTATE_SELECT)
				{
					if(pscrYdir == 3)
					{
						// The slide-in halves the gap each tick: -720, -360, -180, -90, -45, -23,
						// -12, -6, -3, stopping once above -5. Then at most one first-time
						// tutorial is offered: 0, else 4 on map 1, else 5 from map 3 on.
						pdorY += -(pdorY/2);
						if(pdorY > -5)
						{
							pscrYdir = -1;
							sndPlayer.playSound(26, false);
							
							if(MMain.tutorialFlag[0] == 0)			setTutorial(0);
							else if ( MMain.tutorialFlag[4] == 0 )	
							{
								if(MMain.MAP_NO == 1)
									setTutorial(4);
							}
							else if ( MMain.tutorialFlag[5] == 0 )	
							{
								if(MMain.MAP_NO >= 3)
									setTutorial(5);
							}
						}
					}
					else if(pscrYdir == 2)
					{
						// The slide-out moves a quarter screen per tick until 1.5 screens up, then
						// starts the battle and its timer, or slides back in if battleStart is
						// false.
						pdorY -= ADT_H/4;
						if( pdorY <= -ADT_H*6/4)
						{
							pdorY = -ADT_H;
							if(battleStart)
							{
								initBattle();
								setTimer(0);
							}
							else
								pscrYdir = 3;
						}
					}
					else if(pscrYdir == -1)
					{
						if(expUpStart)
						{
							// Experience sequence: ticks 5, 10, 15 and 20 sparkle party slots 0-3
							// that earned experience; tick 21 starts the level-up popups and tick
							// 30 ends this part.
							expupCnt ++;
							if(expupCnt <= 20)
							{
								if( expupCnt % 5 == 0)
								{
									if( totCrtExp[expupCnt/5 - 1] > 0)
									{
										sndPlayer.playSound(29, false);
										createWispEff(midX - 320 + ( (expupCnt/5 - 1) * 180), midY + 230, 80, 3);
									}
								}
							}
							else if(expupCnt == 21)
								lvUpStart = true;
							else if(expupCnt == 30)
								expUpStart = false;
						}
						if(lvUpStart)
						{
							lvupCnt ++;
							 // The level-up runs 40 ticks; on tick 5 each levelled slot twinkles
							 // and its face pops.
							 if(lvupCnt > 40)
							{
								lvupCnt = 0;
								lvUpStart = false;
							}
							else if(lvupCnt == 5)
							{
								for(i=0; i<4; i++)
								{
									if(lvupValIdx[i] > 0)
									{
										createTwinkleEff(midX - 320 + (i * 180), midY + 230, 8);
										sndPlayer.playSound(40, false);
										ar_selAction[i] = 1;
									}
								}
							}
						}
						for(i=0; i<4; i++)
						{
							// Pop timer for party faces: counts from 1 to 5, then stops at 0.
							if(ar_selAction[i] > 0)
							{
								ar_selAction[i]++;
								if(ar_selAction[i] > 5)		
									ar_selAction[i] = 0;
							}
						}
						
					}
					if(selState == CONST.SELSTATE_UNIT)
					{
						if(startUpgrade)
						{
							// Upgrade: sparkles every 10 ticks. On tick 100 the new id replaces
							// the old one in the unit boxes and the party, data is saved and
							// reloaded, and the preview refreshes; ticks 110 and 115 twinkle, and
							// 120 ends it.
							if( upgradeCnt % 10 == 0)
							{
								sndPlayer.playSound(30, false);
								createWispEff( adtX + 190, midY - 50, 250, 8); 
							}
							upgradeCnt ++;
							if(upgradeCnt == 100)
							{
								
								for(i=0; i<4; i++)	
								{
									if(partnerId[i+1] == MMain.ar_getUnit[curBoxIdx])
										partnerId[i+1] = upgradeId;
								}
								MMain.ar_getUnit[curBoxIdx] = upgradeId;
								// The voice lookup reads ar_sndData at id*3, which covers ids
								// 0-20.
								if(upgradeId > -1)
									if(ar_sndData[upgradeId * 3] >= 0)
										sndPlayer.playSound(ar_sndData[upgradeId * 3], false);
								MMain.BEST_EVOLVE++;
								saveEtcData(true);
								chkBoardTarget(CONST.ACM_EVOLVE, MMain.BEST_EVOLVE);
								saveGameData();
								loadGameData();
								fadeInCnt = 1;
								lookUnit();
								
							}
							else if(upgradeCnt == 110)
								createTwinkleEff( adtX + 120, midY, 8);
							else if(upgradeCnt == 115)
								createTwinkleEff( adtX + 190, midY, 8);
							else if(upgradeCnt == 120)
							{
								upgradeCnt = 0;
								startUpgrade = false;
								createTwinkleEff( adtX + 260, midY, 8);
							}
								
						}
					}
					else if(selState == CONST.SELSTATE_TOWER)
					{
						if(buildCnt > 0)
						{
							// Build: tick 100 pays the gold, clears castle experience, raises
							// BUILD_STEP and swaps the castle image; ticks 110, 117 and 124
							// twinkle, and 124 ends it.
							buildCnt++;
							if(buildCnt == 100)
							{
									MMain.itemData[4] = itemTot[4] -= (CONST.BLDUP_GOLD_BASE + (CONST.BLDUP_GOLD_ADD * buildStep));
									buildExp = 0;
									MMain.CASTLE_EXP = 0;
									MMain.BUILD_STEP++;
									buildStep = MMain.BUILD_STEP;
									alramTower = 0;
									sndPlayer.playSound(22, false);
									saveGameData();
									fadeInCnt = 1;
									Bitmap img = MMain.loadImage(RES.idBld[ buildStep + 1 ] );
									building[0].buildUp(img);
									initMenuTower();
									
							}
							else if(buildCnt == 110)
								createTwinkleEff( midX - 400, midY, 8);
							else if(buildCnt == 117)
								createTwinkleEff( midX - 200, midY, 8);
							else if(buildCnt == 124)
							{
								buildCnt = 0;
								createTwinkleEff( midX, midY, 8);
							}
							// This block runs after the build-complete branch. At 100 and above,
							// and once the count is back at 0, no wisps are spawned.
							if(buildCnt > 0 && buildCnt < 100)
							{
								if( buildCnt % 10 == 0)
								{
									sndPlayer.playSound(30, false);
									createWispEff( midX - 200, midY, 150, 8);
								}
							}
						}
					}
					else if(runCoin)
					{
						// The coin animation runs 15 ticks; in this chain it advances only while
						// neither the unit panel nor the castle panel is open.
						coinFrm++;
						if(coinFrm >= 15)
						{
							runCoin = false;
							coinFrm = 0;
						}
					}
					if(selState != CONST.SELSTATE_UNIT)
					{
						if(menuDropY > 0)
						{
							// Drops the panel by 180, 60 or 20 px per tick depending on the
							// distance left: 720, 540, 360, 180, 120, 60, 40, 20, 0, with a sound
							// on arrival.
							if(menuDropY > 180)
							{
								menuDropY -= 180;
							}
							else if(menuDropY > 60)
							{
								menuDropY -= 60;
							}
							else
							{
								menuDropY -= 20;
							}
							if(menuDropY == 0)
								sndPlayer.playSound(26, false);
						}
					}
				}
				else if((gameState == CONST.GSTATE_BATTLE) || (gameState == CONST.GSTATE_CLEAR) || (gameState == CONST.GSTATE_EXIT) || (gameState == CONST.GSTATE_GAMEOVER))
				{
					if(logRun)	MMain.LOG ("RUN CHK 0");
					if(logRun)	MMain.LOG ("RUN CHK 1");
					boolean crt = false;
					if(gameState == CONST.GSTATE_BATTLE)
					{
						// delayCnt drives the bottom bar slide and unlocks the spawn buttons;
						// sounds play on ticks 3, 6, 9 and 12, and the timer updates spendTime
						// every tick.
						delayCnt++;
						if((delayCnt < 13) && (delayCnt % 3 == 0))		sndPlayer.playSound(28, false);
						setTimer(1);
						
						for(i=0; i<5; i++)
						{
							// A running party cooldown rises by COOLCNT_VAL; at TIME*8 the unit
							// spawns with the slot's item. Slots 1-4 earn experience per spawn: 5
							// in war and dungeon (10 for the healer) and 2 elsewhere (4 for the
							// healer).
							if(coolCnt[i] > 0)	
							{
								crt = true;
								coolCnt[i] += COOLCNT_VAL;
								if(coolCnt[i] >= (ar_monData[partnerId[i]][9] * 8))
								{
									coolCnt[i] = 0;
									createPartner(partnerId[i], setItemIdx[i], myTowerX);
									if(i > 0)
									{
										int add;
										switch(gameMode)
										{
											case CONST.GMODE_WAR:
											case CONST.GMODE_DUNGEON:
												if(partnerId[i] == 17)
													add = 10;
												else
													add = 5;
												break;
											default:
												if(partnerId[i] == 17)
													add = 4;
												else
													add = 2;
												break;
										}
										totCrtExp[i-1] += add;
									}
									setItemIdx[i] = -1;
								}
							}
							else if(partnerId[i] >= 0)
							{
								// ar_priceChk falls to 0 while food is short and becomes 1 once
								// affordable, then climbs each tick. Sound 42 plays when it equals
								// i+1, so at most once until food runs short again.
								int price = (ar_monData[partnerId[i]][8] * 25) + 75;
								if(totMyFood < price)
									ar_priceChk[i] = 0;
								if(ar_priceChk[i] == 0)
								{
									if(totMyFood >= price)
										ar_priceChk[i] = 1;
								}
								else
								{
									ar_priceChk[i]++;
									if(ar_priceChk[i] == (i+1))
										sndPlayer.playSound(42, false);
								}
							}
						}
						// onCrt flags each castle while any cooldown on its side runs.
						building[myTowerId].onCrt = crt;
						crt = false;
						if(monCrtData != null)
						{
							// Enemy side: RunEnemyAI starts cooldowns, then each running slot 5-39
							// counts up to its id's TIME*8 minus emgTime and spawns id i+16 at the
							// enemy tower, staggered 12 px per totEnemy%5 and 6 px per crtEcnt%5.
							RunEnemyAI();
							for(i=5; i<40; i++)
							{
								if(coolCnt[i] > 0)	
								{
									crt = true;
									int id = i + 21 - 5;
									coolCnt[i] += COOLCNT_VAL;
									if(coolCnt[i] >= ((ar_monData[id][9] * 8) - emgTime)) // 생성 시간 (emgTime 만큼 단축)
									{
										int unitX = enemyTowerX - ar_unitLoc[id];
										int spawnX = (totEnemy%5)*12 + unitX;
										int spawnBaseY = CONST.TOWER_Y + 10;
										int spawnY = spawnBaseY + (crtEcnt%5)*6;
										createEnemy((byte)id, i, spawnX, spawnY, (byte)-1);
										// In dungeon modes each spawn opens the grave.
										if(gameMode == CONST.GMODE_DUNGEON || gameMode == CONST.GMODE_REPLAY2)
											building[enemyTowerId].graveOpenCnt = 1;
									}	
								} 
							}
						}
						building[enemyTowerId].onCrt = crt;
					}
					if(gameState != CONST.GSTATE_GAMEOVER && gameState != CONST.GSTATE_EXIT)
					{
						if(gameState == CONST.GSTATE_CLEAR)
						{
							// Clear timeline: sounds on ticks 25 and 35, twinkles with sounds on
							// 38, 42 and 46 at midX-200, midX and midX+200, and at tick 60
							// loadEtcData runs unless a popup is open.
							clearCnt++;
							if(clearCnt == 60)
							{
								if(onPopup == false)
								{
									loadEtcData();
									sndPlayer.playSound(29, false);
								}
							}
							if(clearCnt == 25) sndPlayer.playSound(26, false);
							else if(clearCnt == 35) sndPlayer.playSound(15, false);
							else
							{
								if(clearCnt == 38 || clearCnt == 42 || clearCnt == 46)
								{
									sndPlayer.playSound(21, false);
									createTwinkleEff(midX - 200 + ((clearCnt - 38) * 50), midY, 7);
								}
							}
							
						}
					}
					else	//gameover ==========================================================================
					{
						// Once the screen is dismissed, sound stops and war or replay returns to
						// the stage menu, while other modes return to the map.
						if(touchAdb)
						{
							sndPlayer.stop();
							if(gameMode == CONST.GMODE_WAR || gameMode == CONST.GMODE_REPLAY)
								MMain.setMode(ma.menuCanvas, CONST.MMODE_STAGE);
							else
								MMain.setMode(ma.menuCanvas, CONST.MMODE_MAP);
							touchAdb = false;
							return;
						}
						// Game over plays a sound on tick 10, and war mode starts a looping sound
						// on tick 15.
						gameoverCnt++;
						if(gameoverCnt == 10)
							sndPlayer.playSound(23, false);
						else if(gameoverCnt == 15)
						{
							if( gameMode == CONST.GMODE_WAR)
							{
								sndPlayer.playSound(14, true);
							}
						}
					}
					//////////////////////////////////////////////////////////////////////
					
					if(logRun)	MMain.LOG ("RUN CHK 3 tot partner : " + totPartner);
					
					// Updates partners, then enemies, items and buildings, each with their
					// missiles, blood and effects; dead units still tick their leftover effects.
					for(i=0; i<totPartner; i++)
					{
						if(partner != null)
						{
							if(partner[i] != null) 
							{
								Partner ptn = partner[i];
								if(ptn.live)
									ptn.Run();
								for(int j=0; j<3; j++)
									if(ptn.blood[j].live)		ptn.blood[j].Run();
								
								if(ptn.get_msl)
								{
									for(int j=0; j<ptn.totMsl; j++)
									{
										Missile msl = ptn.msl[j];
										if(msl != null)
										{
											if(msl.live)	msl.Run();
											if(msl.eff != null)
												for(int k=0; k<msl.totEff; k++)
													if(msl.eff[k] != null)
														msl.eff[k].Run();
											if(msl.blood != null)
											{
												for(int k=0; k<3; k++)
												{
													if(msl.blood[k] != null)
														if(msl.blood[k].live)
														msl.blood[k].Run();
												}
											}
										}
									}
								}
								for(int j=0; j<ptn.totEff; j++)
								{
									if(ptn.eff[j]!=null)
										if(ptn.eff[j].live)
											ptn.eff[j].Run();
								}
								
							}
							
						}							
					}

					if(logRun)	MMain.LOG ("RUN CHK 4 tot enemy : " + totEnemy);
					
					for(i=0; i<totEnemy; i++)
					{
						if(enemy != null)
						{
							if(enemy[i] != null) 
							{
								Enemy emy = enemy[i];
								if(emy.live)
									emy.Run();
								if(emy.boss)
									for(int j=0; j<CONST.TOT_FIREEFF; j++)
										if(emy.fireEff[j].live)		emy.fireEff[j].Run();
								

								for(int j=0; j<3; j++)
									if(emy.blood[j] != null)
										if(emy.blood[j].live)		emy.blood[j].Run();
								if(emy.get_msl)
								{
									for(int j=0; j<emy.totMsl; j++)
									{
										Missile msl = emy.msl[j];
										if(msl != null)
										{
											if(msl.live)
												msl.Run();
											if(msl.eff != null)
												for(int k=0; k<msl.totEff; k++)
													if(msl.eff[k] != null)
														if(msl.eff[k].live)
														msl.eff[k].Run();
											if(msl.blood != null)
											{
												for(int k=0; k<3; k++)
												{
													if(msl.blood[k] != null)
														if(msl.blood[k].live)
														msl.blood[k].Run();
												}
											}
										}
									}
									
								}
								
								for(int j=0; j<emy.totEff; j++)
									if(emy.eff[j] != null)
										if(emy.eff[j].live)
											emy.eff[j].Run();
							}
						}						
					}
					if(logRun)	MMain.LOG ("RUN CHK 5");
					
					for(i=0; i<CONST.TOT_ITEM; i++)
						if(item != null)	if(item[i] != null)	if(item[i].live)		item[i].Run();
					if(logRun)	MMain.LOG ("RUN CHK 6");

					for(i=0; i<totBuild; i++)
					{
						if(building != null)
						{
							if(building[i] != null) 
							{
								Building bld = building[i];
								if(bld.live)	bld.Run();
								for(int j=0; j<3; j++)
								{
									Effect eff = bld.fireEff[j];
									if(eff != null)
										if(eff.live)
											eff.Run();
								}
								if(bld.boomEff != null)
									if(bld.boomEff.live)
										bld.boomEff.Run();
								if(bld.shootEff != null)
									if(bld.shootEff.live)
										bld.shootEff.Run();
								
								for(int j=0; j<3; j++)
								{
									if(bld.chip[j] != null)
									{
										if(bld.chip[j].live)
											bld.chip[j].Run();
										for(int k=0; k<3; k++)
											if(bld.chip[j].smog[k].live)
												bld.chip[j].smog[k].Run();
									}
								}
								if(bld.mslIdx != -1)
								{
									for(int k=0; k<2; k++)
									{
										Missile ms = bld.msl[k];
										if(ms != null)
										{
											if(ms.live)
												ms.Run();
											if(ms.eff != null)
												for(int j=0; j<ms.totEff; j++)
													ms.eff[j].Run();
											if(ms.blood != null)
											{
												for(int j=0; j<3; j++)
													if(ms.blood[j].live)
														ms.blood[j].Run();
											}
										}
									}
								}
							}
						}						
					}
					// 아이템 선택 스크롤
					if(scrItemDir == 1)
					{
						// The item selector slides 10 px per tick; passing ±50 wraps it to the
						// other side and moves curItemIdx cyclically through 0-4, and it stops
						// when it returns to 0.
						scrItemX -= 10;
						if(scrItemX <= -50)
						{
							scrItemX = 50;
							if(curItemIdx == 4)	curItemIdx = 0;
							else				curItemIdx ++;
						}
						else if(scrItemX == 0)	scrItemDir = -1;
					}
					else if(scrItemDir == 0)
					{
						scrItemX += 10;
						if(scrItemX >= 50)
						{
							scrItemX = -50;
							if(curItemIdx == 0)	curItemIdx = 4;
							else				curItemIdx--;
						}
						else if(scrItemX == 0)	scrItemDir = -1;
					}
					if(vibType != CONST.VIB_NONE)	
					{
						// The shake ends after the row's pairs: row 0 has three pairs, so it lasts
						// three ticks.
						vibCnt++;
						if(vibCnt >= (ar_vib[vibType].length/2))
							vibType = CONST.VIB_NONE;
					}
					
					if(logRun)	MMain.LOG ("RUN CHK 7");
					// Sorting every tick keeps sprites with larger y drawn on top and moves DEF
					// units toward the front of their arrays.
					sortUnit();
					sortAni();
				}

				if(resultCnt > 0)
				{
					// The reward page twinkles at random on some tenth ticks; the score page plays
					// star sounds on ticks 30, 35 and 60 and a tick sound every third tick while
					// the score counts.
					resultCnt ++;
					if( resultState == 0)
					{
						if(resultCnt == 5)
							sndPlayer.playSound(28, false);
						if(resultCnt % 10 == 0)
						{
							if(MMain.getRandomInt(2) > 0)
								createTwinkleEff(midX - 200 + (MMain.getRandomInt(5) * 100), midY - 100 + (MMain.getRandomInt(5) * 50), 7);
						}
					}
					else if( resultState == 1)
					{
						if(resultCnt == 30)
						{
							createTwinkleEff(midX - 140 + (0), adtY + 250 + 270, 7);
							sndPlayer.playSound(13, false);
							if(curScore > bestScore)
								sndPlayer.playSound(22, false);
						}
						else if(resultCnt == 35)
						{
							if(totGetStar > 1)
							{
								createTwinkleEff(midX - 140 + (140), adtY + 250 + 270, 7);
								sndPlayer.playSound(28, false);
							}
						}
						else if(resultCnt == 60)
						{
							if(totGetStar > 2)
							{
								createTwinkleEff(midX - 140 + (280), adtY + 250 + 270, 7);
								sndPlayer.playSound(29, false);
							}
						}
						if( resultCnt > 15)
						{
							if(cntScore < curScore)
							{
								if(resultCnt % 3 == 0)
									sndPlayer.playSound(13, false);
							}
						}
					}
				}
				if(nextCnt > 0)
				{
					// The stage advances on tick 21.
					nextCnt++;
					if(nextCnt == 21)
					{
						if(gameMode == CONST.GMODE_DUNGEON || gameMode == CONST.GMODE_REPLAY2)
						{
							// A fifth dungeon stage ends the run with DUNGEON_CLEAR++; other
							// dungeon stages rebuild in place with the next dungeonStage.
							if( (dungeonStage+1)%5 == 0)
							{
								MMain.DUNGEON_CLEAR++;
								saveGameResult(CONST.GSTATE_CLEAR);
								saveEtcData(true);
								MMain.setMode(ma.menuCanvas, CONST.MMODE_BOSS);
							}
							else
							{
								saveGameResult(CONST.GSTATE_CLEAR);
								saveEtcData(true);
								dungeonStage ++;
								destroy2();
								setSprBuf();
								initEnter();
							}
							
						}
						else
						{
							// Stars only ever rise; BEST_STAR counts stages newly brought to 3
							// stars.
							if(MMain.stageStar[warStage] < totGetStar)
							{
								MMain.stageStar[warStage] = (byte)totGetStar;
								if(totGetStar == 3)
									MMain.BEST_STAR++;
								chkBoardTarget(CONST.ACM_STAR, MMain.BEST_STAR);
							}
							if(gameMode == CONST.GMODE_WAR)
							{
								
								// War mode moves on: stage 100 goes to the ending, boss stages to
								// the boss screen, and others rebuild in place. Other modes return
								// to the stage menu, saving as a restart so MAP_NO is left alone.
								if(warStage < 100)
								{
									warStage ++;
									if(warStage == 100 || ( (BOSS_STAGE) && ((actNo%2)==0) ))
										chkBoardTarget(CONST.ACM_BOSS, (actNo+1));
									saveGameResult(CONST.GSTATE_CLEAR);
									saveEtcData(true);
									if(warStage == 100)
									{
										MMain.setMode(ma.menuCanvas, CONST.MMODE_ENDING);	
										return;
									}
									else	if(BOSS_STAGE)	MMain.setMode(ma.menuCanvas, CONST.MMODE_BOSS);
									else					{destroy2();setSprBuf();initEnter();}
								}
							}
							else
							{
								saveGameResult(CONST.GSTATE_RESTART);
								saveEtcData(true);
								MMain.setMode(ma.menuCanvas, CONST.MMODE_STAGE);
							}		
						}
						nextCnt = 0;
					}
				}
				// mineTime is a 20-tick lockout after each mine.
				if(mineTime > 0)
				{
					mineTime++;
					if(mineTime > 20)
						mineTime = 0;
				}
				if(minerId != -1)
				{
					// Miner 11 holds 3 charges and refills one every 80 ticks; the other miner
					// holds 1, refilled every 120 ticks.
					int tot, interval;
					if(minerId == 11)	{tot = 3;		interval = 80;}
					else				{tot = 1; 		interval = 120;}
					if(totMine < tot)
					{
						
						mineCrtTime++;
						if(mineCrtTime >= interval)
						{
							totMine++;
							
							mineCrtTime = 0;
						}
					}
				}
				
				if(tutorialCnt > 0)
				{
					// The tutorial plays its sound on tick 13; after it closes, it is marked done
					// and saved 5 ticks later.
					tutorialCnt++;
					if(tutorialCnt == 13)
						sndPlayer.playSound(41, false);
					if(tutorialOpen == false)
					{
						if( tutorialCnt > 5)
						{
							tutorialCnt = 0;
							MMain.tutorialFlag[tutorialIdx] = 1;
							saveEtcData(true);
							
						}
					}
				}

				if(effTwinkle != null)
				{
					for(int i1=0; i1<CONST.TOT_TWINKLE; i1++)
						if(effTwinkle[i1] != null)	if(effTwinkle[i1].live)	effTwinkle[i1].Run();
				}
				if(effWisp != null)
				{
					for(int i1=0; i1<CONST.TOT_WISP; i1++)
						if(effWisp[i1] != null)	if(effWisp[i1].live)	effWisp[i1].Run();
				}
				setRepaint(this);
				if(logRun)	MMain.LOG ("END RUN..............");
			}
		}
	}

	static final byte[][][] ar_monFrm;
	static final int[][] ar_refXY;
	
	/*INT*/
	int camX;
	
	/**
	 * Moves the camera one step. In battle the step starts at ADT_W/20 and shrinks by 3 per call
	 * (with ADT_W 1280: 61, 58, ... until it reaches 0 and stops); during entry the step is fixed.
	 * Buildings and every live Ani move with the camera, so units scroll too.
	 */
	public void scrScreen() {
		int scrSpeed = 0;
		if (gameState == CONST.GSTATE_BATTLE) {
			scrCnt++;
			scrSpeed = ADT_W / 20 - scrCnt*3;
			if (scrSpeed <= 0) {
				scrDir = -1;
				scrCnt = 0;
			}
		} else if (gameState == CONST.GSTATE_ENTER) {
			scrSpeed = ADT_W / 20;
		}
		int tsz;
		if (scrDir == 1) {
			if (scrSpeed>=0) {
				// Moves right until camX passes curObserbX; there, during entry, dialog characters
				// advance and dlgEnd turns the camera back.
				if (camX<=curObserbX) {
					camX+=scrSpeed;
					myTowerX-=scrSpeed;
					enemyTowerX-=scrSpeed;
					objRefX+=scrSpeed;
					tsz=totBuild;
					for (int i=0;i<tsz;i++) {if (building[i].live) {building[i].moveX(-scrSpeed);}}
					tsz=totAni;
					for (int i=0;i<tsz;i++) {if (ani[i]!=null && ani[i].live) {ani[i].moveX(-scrSpeed);}}
				} else {
					if (gameState == CONST.GSTATE_ENTER) {
						dlgCnt++;
						if (dlgEnd) {scrDir = 0;}
					}
				}
			} else {scrDir = -1;}
		} else if (scrDir == 0) {
			if (scrSpeed>=0) {
				// Moves back until camX drops below MMain.scrW; during entry that opens the lobby.
				if (MMain.scrW<=camX) {
					camX-=scrSpeed;
					myTowerX+=scrSpeed;
					enemyTowerX+=scrSpeed;
					objRefX-=scrSpeed;
					tsz=totBuild;
					for (int i=0;i<tsz;i++) {if (building[i].live) {building[i].moveX(scrSpeed);}}
					tsz=totAni;
					for (int i=0;i<tsz;i++) {if (ani[i]!=null && ani[i].live) {ani[i].moveX(scrSpeed);}}	
				} else {
					if (gameState == CONST.GSTATE_ENTER) {initSelectUnit();}
				}
			} else {scrDir = -1;}
		}
	}
	
	
	/**
	 * Timer in whole seconds: 0 starts it, 1 computes spendTime as elapsed minus paused time, 2
	 * marks a stop, and 3 adds the time since that stop to pauseTime.
	 */
	@Override
	public void setTimer(int type) {//0=START, 1=CAL, 2=STOP, 3=PAUSE
    	int curTime = (int)System.currentTimeMillis()/1000;
    	if (type == 0) {
    		startTime = (int)System.currentTimeMillis()/1000;
    		spendTime = 0;
    		pauseTime = 0;
    		stopTime  = 0;
    		
    	} else if (type == 1) {
    		spendTime = curTime -startTime - pauseTime;
    	} else if (type == 2) {
    		stopTime = curTime;
    	} else if (type == 3) {
    		pauseTime+=(curTime-stopTime);
    	}
    }
	
	/*BOOL*/
	boolean emergency;
	
	byte selMon;

	/**
	 * Checks a plain spawn from slot selMon: under the unit cap (else hint 1), slot idle, food at
	 * least 75+25*cost, one miner at a time and at most three healers (else hint 2). Negative ids
	 * fail.
	 */
	public boolean chkCreate(byte i) {
		boolean statOk = false;
		if (i>=0) {
			if (totLiveUnit>=MAX_CRTPARTNER) {setKingHelp(1);
			}else {
				if (coolCnt[selMon]>0) {
					return statOk;
				} else {
					if (totMyFood<75 + ar_monData[i][8]*25) {return statOk;} else {
						if ((i == 11 || i == 13)) {
							if (minerId!=-1) {
								setKingHelp(2); 
								return statOk;
							} else {
								statOk = true;
							}
						} else if (i == 17) {
							if (totHealer>=3) {setKingHelp(2); 
							return statOk;} else {
								statOk = true;}
						} else {
							statOk = true;
						}
					}
				}
			}
		}
		return statOk;
	}
	/**
	 * Item spawn on an idle slot: the king and miners refuse items (hint 0), and a slot that
	 * already holds an item fails; otherwise chkCreate decides.
	 */
	public boolean chkCreate2(byte i) {
		boolean statOk = false;
		if (i == 0  || i == 11 || i == 13) {
			setKingHelp(0);
		} else {
			if (setItemIdx[selMon]<0) {statOk = chkCreate(i); 
			} else {statOk = false;}
		}
		return statOk;
	}
	/**
	 * Item attached to a cooling slot: needs room under the cap, a unit that is not the king or a
	 * miner, no item on the slot yet, and an item other than 3, which works only on an idle slot.
	 */
	public boolean chkCreate3(byte i) {
		boolean statOk = false;
		if (totLiveUnit<MAX_CRTPARTNER) {
			if (i == 0 || i == 11 || i == 13) {
				setKingHelp(2);
			} else {
				if (setItemIdx[selMon]<0 && curItemIdx!=3) {statOk = true;} else {statOk = false;}
			}
		}
		return statOk;
	}
	
	/**
	 * Orders the first aniCnt entries by y with a swap sort, so sprites with larger y come later
	 * and draw on top; a pair is compared only when ani[i] is live.
	 */
	public void sortAni() {
		for (int i=0;i<aniCnt-1;i++) {
			for (int j=i+1;j<aniCnt;j++) {
				if (ani[i].live) {
					if (ani[i].getY()>ani[j].getY()) {
						Ani dump = ani[i];
						ani[i] = ani[j];
						ani[j] = dump;
					}
				}
			}
		}
	}
	/**
	 * Moves each live DEF-type unit one slot toward the front per call. Partners skip the swap
	 * that would move the miner's slot, and enemies stop at index 1, so enemy[0], the boss slot,
	 * stays put. Each unit keeps its own Ani.
	 */
	public void sortUnit() {
		//PARTNER
		for (int j=totPartner-1;j>0;j--) {
			if (partner[j]!=null && partner[j].live && partner[j].monData[10] == CONST.MONTYPE_DEF && j-1!=minerPartnerId) {
				Partner dump = partner[j]; Ani dump2 = partner[j].ani;
				partner[j] = partner[j-1]; partner[j].ani = partner[j-1].ani;
				partner[j-1] = dump; partner[j-1].ani = dump2;
			}
		}
		//ENEMY
		for (int j=totEnemy-1;j>1;j--) {
			if (enemy[j]!=null && enemy[j].live && enemy[j].monData[10] == CONST.MONTYPE_DEF) {
				Enemy dump = enemy[j]; Ani dump2 = enemy[j].ani;
				enemy[j] = enemy[j-1]; enemy[j].ani = enemy[j-1].ani;
				enemy[j-1] = dump; enemy[j-1].ani = dump2;
			}
		}
	}
///////////////CREATE
	public void createPartner(byte i, byte statRank, int crtX) {
		// Spawns a partner: reuses a dead partner of the same id, or else builds one in the first
		// free slot with cached sprites, an Ani, effects and its missile. Ids below 21 start at
		// their ar_unitLoc distance, staggered 12 px back per totPartner%5 and 6 px down; others
		// start at crtX. Miners go hidden with 400 or 500 and set their charges; healers raise
		// totHealer.
		crtPcnt++;
		byte[] pdata = ar_monData[i];
		for (int j=0;j<livePartner.length;j++) {if (partnerId[j] == i) {livePartner[j]++;}}
		//reuse a dead unit of the same id first, else create one in an empty slot
		for (int p=0,pZ=totPartner;p<pZ;p++) {
			if (partner[p]!=null&&!partner[p].live&&partner[p].id==i) {
				// The reuse path offsets from crtX; the spawn calls in this class pass myTowerX
				// there, except id 75, which gets the victim's x.
				partner[p].create(i<21?ar_unitLoc[i] + crtX - totPartner%5*12:crtX, CONST.TOWER_Y+10 + crtPcnt%5*6, i);
				partner[p].setStat(statRank);
				if (i == 11 || i == 13) {
						minerId = i;minerPartnerId = p;
						partner[p].setHiden(true, i == 11?400:500);
						totMine = (i == 11? 3:1);}
				if (i == 17) {totHealer++;}
				return;}
		}
		for (int p=0,pZ=CONST.MAX_PARTNER;p<pZ;p++) {
			if (partner[p]==null) {
				sprite = getMonBufSprite(CONST.SPRTYPE_PARTNER, i);
				CreateAni(sprite, 0, false, true, 0);
				partner[p] = new Partner(this, ani[aniCnt-1], ar_monFrm[i], bloodImg, i, pdata, p);
				partner[p].create(i<21?myTowerX + ar_unitLoc[i] - totPartner%5*12:crtX, CONST.TOWER_Y+10 + totPartner%5*6, i);
				partner[p].setStat(statRank);
				partner[p].setEffect();
				if (pdata[2]>=0) {//MSL data
					int mId = pdata[2];byte[] md = ar_mslData[mId];
					sprite = getMslBufSprite(CONST.SPRTYPE_MSL, mId);
					partner[p].createMsl(sprite, md, ar_mslMvY[mId], getChip(md[4]));
				}
				if (i == 11 || i == 13) {
					minerId = i;minerPartnerId = p;
					partner[p].setHiden(true, i == 11?400:500);
					totMine = (i == 11? 3:1);}
				if (i == 17) {totHealer++;}
				sprite = null;System.gc();
				totPartner++;
				break;
			}
		}
		if (i<21) {
			// The voice plays when getRandomInt(10) is below ar_sndData[i*3+2], which is 3 for a
			// sword.
			int sndIdx = i * 3; int chanceIdx = i * 3 + 2;
			if (sndIdx>=0) {if (MMain.getRandomInt(10)<ar_sndData[chanceIdx]) {sndPlayer.playSound(ar_sndData[sndIdx], false);}}
		}
	}
	/**
	 * Spawns an enemy like createPartner: a dead enemy of the same id first, else a new one in the
	 * first null slot. Id 44 starts at 200 plus getRandomInt(3)*10 px, and id 45 at the top. A
	 * valid setIdx clears that coolCnt, so the enemy slot is idle again.
	 */
	public void createEnemy(byte i, int setIdx, int crtX, int crtY, byte getItem) {
		crtEcnt++;
		int crY = crtY;
		if (i == 44) {
			crY = 200 + MMain.getRandomInt(3)*10;
		} else if (i == 45) {
			crY = adtY;
		}
		
		boolean pre = false;//reuse a dead unit of the same id first, else create one in an empty slot
		for (int j=0,jZ=totEnemy;j<jZ;j++) {
			if (enemy[j]!=null&&!enemy[j].live && enemy[j].id==i) {
				enemy[j].create(crtX, crY, i);
				if (setIdx>=0 && setIdx<coolCnt.length)coolCnt[setIdx] = 0;
				pre = true;
				break;}
		}
		if (!pre) {
			for (int j=0,jZ=CONST.MAX_ENEMY;j<jZ;j++) {
				if (enemy[j]==null) {
					byte[] edata = ar_monData[i];
					sprite = getMonBufSprite(CONST.SPRTYPE_ENEMY, i);
					CreateAni(sprite, 0, false, true, 0);
					// Enemy gatherers are invisible in dungeon modes.
					if ((i == 21) && (gameMode == CONST.GMODE_DUNGEON || gameMode == CONST.GMODE_REPLAY2)) {
						ani[aniCnt-1].setUnseen(true);}
					enemy[j] = new Enemy(this, ani[aniCnt-1], ar_monFrm[i], getChip(edata[17]), i, edata, j);
					enemy[j].setEffect();
					if (edata[2]>=0) {//MSL data
						int mId = edata[2];byte[] md = ar_mslData[mId];
						sprite = getMslBufSprite(CONST.SPRTYPE_MSL, mId);
						CreateAni(sprite,0, false, true, 0);
						enemy[j].createMsl(sprite, md, ar_mslMvY[mId], getChip(md[4]));
					}
					enemy[j].create(crtX, crY, i);
					if (setIdx>=0 && setIdx<coolCnt.length)coolCnt[setIdx] = 0;
					sprite = null;System.gc();
					totEnemy++;
					break;
				}
			}
		}
	}
	/**
	 * The boss goes into enemy[0] with its own uncached sprites; boss 72 stands at curObserbX and
	 * the others a quarter screen nearer. dlgEnd false holds the camera until the dialog ends, and
	 * bossDlgIdx is set only for levels up to 6, so dungeon bosses at level 7 leave it unchanged.
	 */
	public void createBoss(byte battleMember, int bossLv) {
		byte[] edata = ar_monData[battleMember];
		CreateAni((sprite = MMain.createSprites(RES.idMon_m[battleMember], ar_refXY[battleMember], edata[1])),0, false, true,0);
		bossAniIdx = 0;
		enemy[0] = new Enemy(this, ani[aniCnt-1], ar_monFrm[battleMember], getChip(edata[17]), battleMember, edata,bossLv);
		if (edata[2]>=0) {//MSL data
			int mId = edata[2];byte[] md = ar_mslData[mId];
			sprite = getMslBufSprite(CONST.SPRTYPE_MSL, mId);
			CreateAni(sprite,0, false, true, 1);
			enemy[0].createMsl(sprite, md, ar_mslMvY[mId], getChip(md[4]));
		}
		if (battleMember == 72) {
			enemy[0].create(curObserbX, CONST.TOWER_Y + 20, battleMember);
		} else {
			enemy[0].create(curObserbX-ADT_W/4, CONST.TOWER_Y + 20, battleMember);
		}
		enemy[0].setEffect();
		dlgEnd = false;
		if (bossLv<=6)bossDlgIdx = bossLv;
		totEnemy++;
		sprite = null;System.gc();
	}
	/**
	 * Called when a partner dies: tallies the loss, frees a unit-cap place and lowers the counts
	 * of the party slots holding that id.
	 */
	public void setPartnerDie(byte i) {totDieUnit++; totLiveUnit--; for (int j=0;j<livePartner.length;j++) {if (partnerId[j] == i) {livePartner[j]--;}}
	}
	/**
	 * One live drop per item index, at most 20 per battle in war and 5 elsewhere; money also shows
	 * its amount floating.
	 */
	public void createItem(int itemIdx, int crtX, int p) {
		int maxItem = gameMode == CONST.GMODE_WAR?20:5;
		if (!item[itemIdx].live && totCrtItem < maxItem) {
			if (itemIdx == CONST.ITEM_MONEY) {
				curGetMoney = p;
				setSmogInt(curGetMoney, crtX, CONST.TOWER_Y);
			}
			item[itemIdx].create((byte)itemIdx, crtX,CONST.TOWER_Y);
			totCrtItem++;
		}
	}
	/**
	 * Adds to both the session count and the saved count; money also adds to the result page
	 * total.
	 */
	public void addItem(byte itemIdx, int p) {itemTot[itemIdx]+=p;MMain.itemData[itemIdx] += p;if (itemIdx == CONST.ITEM_MONEY) {totResultMoney+=p;}}
	
	/**
	 * Maps a CHIP_* type to its loaded images; any other type gives null.
	 */
	public Bitmap[] getChip(byte chipType) {
		Bitmap[] img = null;
		switch (chipType) {
		case CONST.CHIP_BLOCK:
			img = chipImg;
			break;
		case CONST.CHIP_BLOCK2:
			img = chip2Img;
			break;
		case CONST.CHIP_BLOOD:
			img = bloodImg;
			break;
		case CONST.CHIP_BOMB:
			img = bombChipImg;
			break;
		case CONST.CHIP_ICE:
			img = iceChipImg;
			break;
		case CONST.CHIP_BLOOD2:
			img = blood2Img;
			break;
		case CONST.CHIP_FIRE:
			img = fireChipImg;
			break;
		case CONST.CHIP_PURPPLE:
			img = purppleChipImg;
			break;
		}
		return img;
	}
	
	/*INT*/
	byte CRT_STEP;
	int curTotEnemy;
	int curCrtEnemy;
	int maxTotEnemy;
	/**
	 * Starts an enemy wave: length tmin, plus getRandomInt(delM) when delM exceeds 1, filled by
	 * cycling through idSet from a random start. Example: tmin 4, idSet {22,23,24} and start 1
	 * give 23, 24, 22, 23.
	 */
	public void setCrtBuffer(byte chStep, byte tmin, byte delM, byte[] idSet) {
		CRT_STEP = chStep;
		BLD_STEP = -1;
		curTotEnemy = 0; curCrtEnemy = 0;
		buf_crtEnemy = null;System.gc();
		int tLen = tmin;
		if (delM>1) {tLen+=MMain.getRandomInt(delM);}
		maxTotEnemy = tLen;
		buf_crtEnemy = new int[tLen];
		int scan = MMain.getRandomInt(3);
		for (int i=0;i<buf_crtEnemy.length;i++) {buf_crtEnemy[i] = idSet[(i+scan)%3];}
	}
	/**
	 * Starts up to cnt free wisps spread across barW, alternating above and below ty by i%2.
	 * Example: barW 80 and cnt 3 give x steps of 26 from tx-40.
	 */
	public void createWispEff(int tx, int ty, int barW, int cnt) {
		int rcnt = 0;
		for (int i=0;i<CONST.TOT_WISP;i++) {
			if (!effWisp[i].live) {
				effWisp[i].create(tx - barW/2 + barW/cnt * rcnt, ty - barW/4 + barW/2*(i%2));
				effWisp[i].setMuv2(6);
				rcnt++;
				if (rcnt>=cnt) {return;}
			}
		}
	}
	
	/**
	 * Per tick: while the wave has entries left, tries to buy the current one with cooldown 1 and
	 * moves to the next entry either way, wrapping around. Emergency during step 0 ends the
	 * opening wave early. When a wave is done, the next record loads, wrapping back to 1 after
	 * CRT_MAXSTEP.
	 */
	public void RunEnemyAI() {
		if (maxTotEnemy>curTotEnemy) {
				if (CRT_STEP == 0 && emergency) {
					curTotEnemy = maxTotEnemy;}
				else if (initCreate(buf_crtEnemy[curCrtEnemy], 1)) {
					curTotEnemy ++;
					curCrtEnemy = curCrtEnemy==maxTotEnemy-1?0:curCrtEnemy+1;
					} else {curCrtEnemy = curCrtEnemy==maxTotEnemy-1?0:curCrtEnemy+1;}
			} else {
				if (CRT_STEP>=CRT_MAXSTEP) {CRT_STEP = 1;} else {CRT_STEP++;}
				// Record n starts at (n-1)*5: count, random extra, then three ids.
				int step = (CRT_STEP-1)*5;
				System.gc();
				byte buf[] = new byte[3];
				System.arraycopy(monCrtData, step+2, buf, 0, 3);
				setCrtBuffer(CRT_STEP, monCrtData[step], monCrtData[step+1], buf); 
			}
	}
	
	/**
	 * Pays for a spawn and starts its cooldown at stepCnt. Party ids below 21 cost 75+25*cost from
	 * totMyFood on slot selMon (100 for a sword) and take a unit-cap place; enemies pay 150 from
	 * totEnemyFood on slot id-16. It fails without enough food or while the slot is cooling.
	 */
	public boolean initCreate(int iid, int stepCnt) {
		boolean isCreate = false;
		int food, coolIdx, cost;
		food = iid<21?totMyFood:totEnemyFood;
		coolIdx = iid<21?selMon:iid + 5 - 21;
		cost = iid<21?75 + ar_monData[iid][8]*25:150;
		
		if (food>=cost && coolCnt[coolIdx] == 0) {
			coolCnt[coolIdx] = stepCnt;
			food-=cost;
			if (iid<21){totMyFood=food;}else{totEnemyFood=food;}
			if (iid<21)	totLiveUnit ++;
			isCreate = true;
		}
		return isCreate;
	}
	
	//returns the cached missile sprites for this id, loading and caching them on first use
	public Sprite[] getMslBufSprite(byte type, int id) {
		// Linear search over the cached ids; type is not used. A new id loads its sprites and
		// takes the next cache slot.
		Sprite[] returnSpr = null;
		boolean re = false;
		int cnt = mslBufCnt;
		for (int i=0;i<cnt+1;i++) {
			if (arMslBuf[i] == id) {
				if (id == 37) {MMain.LOG("RETURN ========================0================================BUF MSL");}
				returnSpr = sprMslBuf[i];
				re = true;
				break;
			}
		}
		if (!re) {
			if (id == 37) {MMain.LOG("RETURN ========================1================================CRT MSL");}
			returnSpr = MMain.createSprite2(RES.idMsl[id], (byte)2);
			sprMslBuf[cnt] = returnSpr;
			arMslBuf[cnt] = (byte)id;
			mslBufCnt++;
		}
		return returnSpr;
	}
	//type 1 = partner buffer, type 2 = enemy buffer
	public Sprite[] getMonBufSprite(byte type, int id) {
		// The same cache scheme, with separate partner and enemy tables chosen by type.
		Sprite[] returnSpr = null;
		Sprite[][] buf = null;
		byte[] ar = null;
		int cnt = 0;
		boolean re = false;
		if (type == CONST.SPRTYPE_PARTNER) {buf = sprPBuf; ar = arPBuf; cnt = pBufCnt;}
		else if (type == CONST.SPRTYPE_ENEMY) {buf = sprEBuf; ar = arEBuf; cnt = eBufCnt;}
		for (int i=0;i<cnt+1;i++) {
			if (ar[i] == id) {
				returnSpr = buf[i];
				re = true;
				break;
			}
		}
		if (!re) {
			if (type == CONST.SPRTYPE_PARTNER) {
				returnSpr = MMain.createSprites(RES.idMon_m[id], ar_refXY[id], ar_monData[id][1]);
				sprPBuf[cnt] = returnSpr;
				arPBuf[cnt] = (byte)id;
				pBufCnt++;
			} else {
				returnSpr = MMain.createSprites(RES.idMon_m[id], ar_refXY[id], ar_monData[id][1]);
				sprEBuf[cnt] = returnSpr;
				arEBuf[cnt] = (byte)id;
				eBufCnt++;
			}
		}
		return returnSpr;
	}
	
	/**
	 * From map 3 on, enemy cooldowns shorten by up to 90 ticks, scaled by how far along
	 * curBattleX, the last hit enemy's x, stands against enemyTowerX.
	 */
	public void setEmgTime() {
		if (MMain.MAP_NO > 2) {emgTime = MMain.getPercent(90, curBattleX, enemyTowerX);}
	}
	
	/*BYTE*/
	byte vibType;
	/**
	 * A running shake is never replaced; a new request is dropped until the current one ends.
	 */
	public void setVib(byte vibKind) {
		if (vibType==CONST.VIB_NONE){
			vibType = vibKind; vibCnt = 0;}
	}
	/*INT*/
	int curGetMoney;
	int curBattleX;
	
	/*INT*/
	int spendTime, startTime, pauseTime, stopTime;
	int scrCnt;
	int bossDlgIdx;
	
	int bossAniIdx;
	int minerPartnerId;
	/*INT*/
	Partner[] partner;


	/**
	 * Returns the distance from atkX to the nearest target in range, or -1 when none.
	 * own 0 looks for enemy targets ahead, own 1 for partner targets behind.
	 */
	public int disChk (int atkX, byte own, byte id, int atkW, int rectW) {
		// For own 0, live enemy or shared buildings whose left edge lies within atkX+rectW come
		// first (healer 17 skips them). Then live non-gatherer enemies between atkX+atkW and
		// atkX+rectW+30, with target rules: 42, 47 and 69 never; 46 only while walking; 44 and 45
		// only by 18 or 20; 43 not by 3 or 8; 53 when visible or by 18 or 20; healer 17 only id
		// 40, which it frightens.
		int ret = -1;
		boolean bFlag=false;		
		int	enX;
		int k;

		if( own == 0) {
			for( k = 0; k < totBuild; k++) {
				if( building[k].live == true) {
					if( (building[k].own == CONST.BLDOWN_ENEMY || building[k].own == CONST.BLDOWN_BOTH) && id != 17) {
						enX = building[k].buildX - building[k].buildW/2;
						if( enX <= atkX+rectW ) {
							ret = Math.abs(enX - atkX);
							bFlag = true;
							break;
						}
					}
				}
			}
			if( bFlag == false) {
				for( k = 0; k < totEnemy; k++) {
					if( enemy[k] != null) {
						if( enemy[k].live == true &&  enemy[k].id != 21) {
							enX = enemy[k].getX();
							if( atkX+atkW <= enX  && enX <= atkX+rectW+30) {
								if( id == 17 && enemy[k].id == 40) {
									enemy[k].setFear(true, (byte)3);
									ret = Math.abs(enX - atkX);
									break;
								}
								if( enemy[k].id == 42 || enemy[k].id == 47 || enemy[k].id == 69) {
									ret = -1;
								}
								else if( enemy[k].id == 46) {
									if( enemy[k].state == CONST.MSTATE_WALK) {
										ret =Math.abs(enX - atkX);
										break;		
									}
									else	
										ret = -1;
								}
								else if( enemy[k].id == 44 || enemy[k].id == 45) {
									if( id == 18 || id == 20) {
										ret = Math.abs(enX - atkX);
										break;		
									}
									else
										ret = -1;
								}
								else if( enemy[k].id == 43) {
									if( id != 3 && id != 8) {
										ret = Math.abs(enX - atkX);
										break;		
									}
									else
										ret = -1;
								}
								else if( enemy[k].id == 53) {
									if( enemy[k].hideFlag == false) {
										ret = Math.abs(enX - atkX);
										break;									
									}
									else {
										if( id == 18 || id == 20) {
											ret = Math.abs(enX - atkX);
											break;									
										}
										else
											ret = -1;
									}
								}
								else {
									if( id == 17)
									{
										ret =-1;
									}
									else {
										ret =Math.abs(enX - atkX);
										break;		
									}
								}							
							}
						}
					}
				}
			}
		}
		else if( own == 1) {
			// For own 1, the king's or shared buildings whose right edge reaches atkX-rectW come
			// first, except for attackers 40, 43, 44, 54 and 58. Then right-facing partners in
			// range: the king only for 40 and 43; id 75 for all but 48; hidden miners never; 51
			// and 25 skip DEF types; 53 only 17, 18 and 20; 40 and 43 nothing else.
			for( k = 0; k < totBuild; k++) {
				if( building[k].live == true) {
					if( building[k].own == CONST.BLDOWN_MY || building[k].own == CONST.BLDOWN_BOTH) {
						enX = building[k].buildX + building[k].buildW/2;
						if( enX >= atkX - rectW) {
							if(id != 40 &&  id != 43 && id != 44 && id != 54
								&& id != 58) {

								ret = Math.abs(enX - atkX);
								bFlag = true;
								break;
							}
						}
					}
				}
			}
			if( bFlag == false) {
				for( k = 0; k < totPartner; k++) {
					if( partner[k] != null) {
						if( partner[k].live == true) {
							if( partner[k].dir == CONST.DIR_RIGHT) {
								enX = partner[k].getX();
								if( enX+30 >= atkX - rectW && enX <= atkX - atkW) {
									if( partner[k].id == 0) {
										if( id == 40 || id == 43) {
											ret = Math.abs(enX - atkX);
											break;
										}
									}
									else if( partner[k].id == 75) {
										if( id != 48) {
											ret =Math.abs(enX - atkX);
											break;
										}
									}
									else if(partner[k].id == 11 || partner[k].id == 13)	 {
										if( partner[k].hideFlag == false) {
											ret =Math.abs(enX - atkX);
											break;
										}
										else
											ret = -1;
									}
									else {
										if( id == 51 ||  id == 25) {
											if( partner[k].unitType != CONST.MONTYPE_DEF) {
												ret =Math.abs(enX - atkX);
												break;
											}
										}
										else if( id == 42 || id == 46 || id == 47) {
											if( partner[k].unitGroup != CONST.MONGROUP_MINER) {
												ret =Math.abs(enX - atkX);
												break;
											}
											if( partner[k].hideFlag == false) {
												ret =Math.abs(enX - atkX);
												break;
											}
										}
										else if( id == 53) {
											if( partner[k].id == 17 || partner[k].id == 18 ||partner[k].id == 20) {
												ret =Math.abs(enX - atkX);
												 break;
											}
										}
										else if( id != 40 && id != 43) {
											ret =Math.abs(enX - atkX);
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Checks the attack area of a monster or missile against units and buildings and applies the hit.
	 * rectId 0/2 hits enemies, 1/3 hits partners (0 and 1 stop at the first hit),
	 * 4/5 capture a keep building for own 1/2.
	 */
	public boolean rectChk(Monster mt, Missile mi, int rectW, int rectH, byte rectId, int atkPower) 	{
		// Hit test and damage: the attack uses the Ani of mt or mi and reaches rectW ahead and
		// behind and rectH up and down. Ids 0 and 1 stop at the first unit hit, while 2 and 3 hit
		// every unit in reach. Units are tested first; buildings are tested only when no unit hit
		// ended the search, or when the missile is a mine, bomb or nuclear type.
		boolean bFlag = false;
		boolean startFlag=false;
		int	enX, enY, enW, i, k;
		Ani ani = null;
		int ww;

		
		if( mt != null) {
			ani = mt.ani;
		}
		else if( mi != null)
			ani = mi.ani;	

		int	  Hx = ani.getX();
		int	  Hy = ani.getY();	
		 ww = ani.rectW;

		if( rectId == 0 || rectId == 2) {
			for( k = 0; k < totEnemy; k++) {
				if( enemy[k] != null) {
					if( enemy[k].live == true &&  enemy[k].id != 21 && enemy[k].ani.unSeen == false) {
						enX = enemy[k].getX();
						enY = enemy[k].getY();
						enW = enemy[k].ani.rectW;
						// Reach runs from Hx-rectW behind to the enemy's left edge minus 30
						// against Hx+ww/2+rectW ahead, within rectH vertically. Per id: 42 and 47
						// only by mines, napalm or nuclear; 46 the same while standing; 45 only by
						// missiles; 40 by healers (which frighten it) or by shots, meteors and
						// nuclear; 53 by units when visible and by area missiles when hidden; 33
						// always, at half damage while hidden; 25, 29 and 38 take 50% more from
						// bombs.
						if( (Hx+ww/2+rectW) >= (enX-enW/2-30) && enX  >= (Hx-rectW) && (Hy - rectH) < enY && enY <(Hy + rectH)) {
							if( enemy[k].id == 42 || enemy[k].id == 47) {
								if( mi != null && (mi.type == CONST.MSLTYPE_MINE || mi.type == CONST.MSLTYPE_NAPALM || mi.type == CONST.MSLTYPE_NUCLEAR)) {
									bFlag = true;
								}
							}
							else if( enemy[k].id == 46) {
								if( enemy[k].state == CONST.MSTATE_STAND) {
									if( mi != null && (mi.type == CONST.MSLTYPE_MINE || mi.type == CONST.MSLTYPE_NAPALM || mi.type == CONST.MSLTYPE_NUCLEAR)) {
										bFlag = true;
									}
								}
								else
									bFlag = true;
							}
							else if( enemy[k].id == 45) {
								if( mi != null )
									bFlag = true;
							}
							else if( enemy[k].id == 40) {
								if( mt != null && mt.unitGroup == CONST.MONGROUP_HEALER) {
									enemy[k].setFear(true, (byte)3);
									bFlag = true;
								}
								if( mi != null && (mi.type == CONST.MSLTYPE_SHOT || mi.type == CONST.MSLTYPE_METEOR || mi.type ==CONST.MSLTYPE_NUCLEAR)) {
									bFlag = true;
								}								
							}
							else if( enemy[k].id == 53) {
								if( mt != null)
								{
									if( enemy[k].hideFlag == false) {
										bFlag = true;
									}
								}
								else {
									if( enemy[k].hideFlag == true) {
										if( mi.type == CONST.MSLTYPE_MINE || mi.type == CONST.MSLTYPE_NUCLEAR || mi.type == CONST.MSLTYPE_METEOR || mi.type == CONST.MSLTYPE_MAGIC) {
											enemy[k].setHiden(false,0);
											bFlag = true;
										}
									}
									else
										bFlag = true;
								}
							}
							else if( enemy[k].id ==  33) {
								if( mi != null && (mi.type == CONST.MSLTYPE_METEOR || mi.type == CONST.MSLTYPE_MINE || mi.type ==CONST.MSLTYPE_NUCLEAR || mi.type == CONST.MSLTYPE_NAPALM)) {
									enemy[k].setHiden(false,0);
								}
								if( enemy[k].hideFlag == true) {
									atkPower /= 2;	
								}		
								bFlag = true;
							}
							else if( enemy[k].id == 25 || enemy[k].id == 29 || enemy[k].id == 38) {
								bFlag = true;
								if( mi != null && mi.type == CONST.MSLTYPE_BOMB) {
									atkPower += atkPower /2;
								}
							}
							else {
								// Other enemies are always hit, except that a healer's attack ends
								// the test with false.
								bFlag = true;
								if( mt != null && mt.unitType == CONST.MONTYPE_HEAL)
									return false;
							}
							// A hit with power records the target for the HUD and curBattleX for
							// setEmgTime. Mines, bombs and nuclear keep startFlag false, so the
							// blast also reaches buildings.
							if( bFlag == true) {
								if( atkPower >0) {
									enemy[k].initHit(atkPower, 2);
									curHitEnemy = enemy[k];
									curBattleX = enX;
								}
								if( mi != null) {
									if( mi.type == CONST.MSLTYPE_MINE || mi.type == CONST.MSLTYPE_BOMB || mi.type ==CONST.MSLTYPE_NUCLEAR)
										startFlag = false;
									else
										startFlag= true;
								}
								else		
									startFlag= true;
								if( rectId == 0)
									break;
							}
						}
					}
				}
			}
			if( startFlag == false) {
				for( i = 0; i < totBuild; i++) {
					if( building[i].live == true && (building[i].own == CONST.BLDOWN_ENEMY || building[i].own == CONST.BLDOWN_BOTH)) {			
						enX = building[i].buildX;
						enW = building[i].buildW;
						startFlag = false;
						if( mi != null) {
							if( mi.type == CONST.MSLTYPE_METEOR) {
								if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX + enW/2) >= (Hx - ww/2-rectW)) {
									if( mi.getY() > CONST.TOWER_Y - building[i].buildH)
										startFlag = true;
								}
							}
							else {
								if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX  + enW/2) >= (Hx - ww/2-rectW)) {
									startFlag = true;
									if( mi.type == CONST.MSLTYPE_MAGIC)
										mi.setLive(false);
								}
							}
						}
						if( mt != null) {
							if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX  + enW/2) >= (Hx - ww/2-rectW)) {
								startFlag = true;
							}							
						}
						// Axe partners deal double damage to buildings: 400 power hits a tower for
						// 800.
						if( startFlag == true) {
							if( mt != null && mt.unitGroup == CONST.MONGROUP_AXE)
								atkPower *= 2;
							building[i].initHit(atkPower, 2);	
							bFlag = true;
							if( rectId == 0 )
								break;
						}
					}
				}
			}
		}
		else if( rectId == 1 || rectId == 3) {
			for( k = 0; k < totPartner; k++) {
				if( partner[k] != null) {
					if( partner[k].live == true && partner[k].ani.unSeen == false &&
						 partner[k].hideFlag == false) {
						enX = partner[k].getX();				
						enY = partner[k].getY();
						enW = partner[k].ani.rectW;
						// Partner-side reach mirrors the enemy side and ignores hidden or unseen
						// partners. Attacker rules: 40 hits only the king and stops; 43 hits
						// everyone; 54 marks a hit without damage; 64 hits with type 1 and curses;
						// others spare the king; eaters kill outright (67 also skips buildings);
						// invincible partners take 0.
						if( (enX +enW/2) >= (Hx - ww/2-rectW) && (Hx+rectW) >= enX  && (Hy - rectH) < enY && enY <(Hy + rectH)) {
								if( mt != null) {
									if( mt.id == 40) {
										if( partner[k].id == 0) {
											partner[k].initHit(atkPower, 2);
											startFlag = true;
											break;
										}
									}
									else if( mt.id == 43) {
										partner[k].initHit(atkPower, 2);
										bFlag = true;
										startFlag = true;
									}
									else if( mt.id == 54) {
										bFlag = false;
										startFlag = true;
									}
									else if( mt.id == 64) {
										bFlag = true;
										startFlag = true;
										partner[k].initHit(atkPower, 1);	
										partner[k].setCurse(true, (byte)5);
									}
									else if( partner[k].id == 0) {
										// not affected by other attackers
									}
									else {
										if( mt.unitType == CONST.MONTYPE_EAT) {
											bFlag = true;
											partner[k].initDie();
											if( mt.id == 67)
												startFlag = true;
											if( warStage == 10)
												setKingHelp(4);
											break;
										}
										else {
											bFlag = true;
											if( partner[k].invin == true) {
												partner[k].initHit(0, 2);
											}
											else
												partner[k].initHit(atkPower, 2);	
											startFlag= true;									
											curHitPartner = partner[k];
											if( rectId == 1) {
												break;
											}
										}
									}
								}
								else {
									// Missiles: fear types frighten non-DEF partners below id 17.
									// Other missiles spare the king and reach hidden units only as
									// meteors, which also reveal them; the mutant ray turns a
									// non-DEF partner other than 17 and 75 into id 75 at its spot
									// when getRandomInt(10) is below 3.
									if( mi.type == CONST.MSLTYPE_FEAR || mi.type ==CONST.MSLTYPE_FEAR2) {
										bFlag = true;
										if( partner[k].unitType != CONST.MONTYPE_DEF && partner[k].id < 17) {
											partner[k].setFear(true, (byte)3);
											if( warStage == 4)
												setKingHelp(3);
										}
									}
									else {
										if( partner[k].id != 0) {
											bFlag = true;
											if(partner[k].hideFlag == true) {
												if( mi.type == CONST.MSLTYPE_METEOR) {
													partner[k].setHiden(false,0);
													partner[k].initHit(atkPower, 2);
												}
											}
											else {
												partner[k].initHit(partner[k].invin ? 0 : atkPower, 2);

												if( mi.type == CONST.MSLTYPE_MUTANT) {
													if( partner[k].unitType != CONST.MONTYPE_DEF && partner[k].id != 17 && partner[k].id != 75) {
														int roll = MMain.getRandomInt(10)	;	
														if( roll < 3) {
															partner[k].initDie();
															createPartner((byte)75, (byte)-1, partner[k].getX());
														}
														break;
													}
												}
											}
										}
									}
									curHitPartner = partner[k];

									if(  rectId == 1) {
										startFlag = true;
										break;
									}
								}
						}
					}
				}
			}
			// King-side buildings: units reach 20 px past their width and missiles reach rectW,
			// while fear missiles skip buildings. Ids 40 and 43 do no building damage, axes triple
			// their power and missiles halve it: an axe of 300 hits for 900, an arrow of 300 for
			// 150.
			if( startFlag == false) {
				for( i = 0; i < totBuild; i++) {
					if( building[i].live == true && (building[i].own == CONST.BLDOWN_MY || building[i].own == CONST.BLDOWN_BOTH)) {			
						enX = building[i].buildX;
						enW = building[i].buildW;
						startFlag = false;
						if( mt != null) {
							if( (Hx+ww/2+20) >= (enX-enW/2) && (enX  + enW/2) >= (Hx-ww/2-20)) {
								startFlag = true;							
							}
						}
						if( mi != null && mi.type != CONST.MSLTYPE_FEAR) {
							if( mi.type == CONST.MSLTYPE_METEOR) {
								if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX + enW/2) >= (Hx - ww/2-rectW)) {
									if( mi.getY() > CONST.TOWER_Y - building[i].buildH)
										startFlag = true;
								}
							}
							else {
								if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX + enW/2)  >= (Hx - ww/2-rectW)) {
									startFlag = true;
									if( mi.type == CONST.MSLTYPE_MAGIC) {
										mi.hitCnt = 5;
									}
								}
							}
						}
						if( startFlag == true) {
							if( mt != null) {
								if( mt.id == 40 || mt.id == 43) {
									return false;
								}
								if( mt.unitGroup == CONST.MONGROUP_AXE) {
									atkPower *= 3;
								}
							}
							if( mi != null) {
								atkPower /= 2;							
							}
							building[i].initHit(atkPower, 2);	
							return true;
						}
					}
				}
			}
		}
		else if( rectId == 4) {
			// rectIds 4 and 5 claim a neutral or own keep in reach for the king or the enemy: the
			// unit snaps to the keep's x and raises totLimit, up to three per keep.
			for( i = 0; i < totBuild; i++) {
				if( building[i].type == CONST.BLDTYPE_BUNKER && (building[i].own == CONST.BLDOWN_NORMAL || building[i].own == CONST.BLDOWN_MY)) {
					enX = building[i].buildX;
					enW = building[i].buildW;		
				
					if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX + enW/2)  >= (Hx - ww/2-rectW) && building[i].live == true && building[i].totLimit < 3) {
						bFlag = true;
						ani.setX(enX);
						building[i].own = CONST.BLDOWN_MY;
						building[i].totLimit++;
						return bFlag;
					}
				}
			}
		}
		else if( rectId == 5) {
			for( i = 0; i < totBuild; i++) {
				if( building[i].type == CONST.BLDTYPE_BUNKER && (building[i].own == CONST.BLDOWN_NORMAL || building[i].own == CONST.BLDOWN_ENEMY)) {
					enX = building[i].buildX;
					enW = building[i].buildW;		
				
					if( (Hx + ww/2 + rectW) >= (enX - enW/2) && (enX + enW/2)  >= (Hx - ww/2-rectW) && building[i].live == true && building[i].totLimit < 3) {
						bFlag = true;
						ani.setX(enX);
						building[i].own = CONST.BLDOWN_ENEMY;
						building[i].totLimit++;
						return bFlag;
					}
				}
			}
		}
		return bFlag;
	}


	/**
	 * Makes every live unit of one side visible again; BLDOWN_MY selects partners and any other
	 * value selects enemies.
	 */
	public void setUnitSeen(byte own) {
		int k;
		if( own == CONST.BLDOWN_MY) {
			for( k = 0; k < totPartner; k++) {
				if( partner[k] != null && partner[k].live == true) {
					partner[k].ani.setUnseen(false);
				}
			}
		}
		else {
			for( k = 0; k < totEnemy; k++) {
				if( enemy[k] != null && enemy[k].live == true) {
					enemy[k].ani.setUnseen(false);
				}
			}
		}
	}

	/**
	 * The first call starts a combo run at count 0; every call adds to totCombo.
	 */
	public void	addCombo() {
		if( comboStart == false) {
			comboStart = true;
			comboCnt = 0;	
		}
		totCombo++;
	}

	byte buildState;
	/**
	 * Converts touch points into game coordinates using scrW/scrW2 and scrH/scrH2, dispatches by
	 * state on touch down, and checks for swipes on touch up.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent pointer) {
        if (notPainted) return true;
        touchTurn = true;
        // screen coordinates scaled to the game's coordinate space
        float ex = pointer.getX()* MMain.scrW /MMain.scrW2;
        float ey =pointer.getY()* MMain.scrH /MMain.scrH2;
    	if (pointer.getAction() == MotionEvent.ACTION_DOWN) {
    		dx = pointer.getX();
    		// pause menu
    		if(menu_on)
    		{
    			// Pause buttons: 0 resumes; 1 retries by spending a heart, setting GETHEART_TIME
    			// to the current second when the stock was at five or more, or exits when no
    			// hearts are left; 2 exits.
    			for(int i=0; i<3; i++)
    			{	
    				if(MMain.isTouch(RES.rRect[74+i],ex,ey)) 
    				{   
    					sndPlayer.playSound(27,false);
                		menu_on = false;
                		if(i==1)
                		{
                			if(MMain.TOT_HEART > 0)
                			{
                				if(MMain.TOT_HEART >= 5) MMain.GETHEART_TIME = (int)(System.currentTimeMillis() / 1000);
                				MMain.TOT_HEART--; 
                				// itemData[5] and itemTot[5] mirror TOT_HEART; saveGameResult copies
                				// itemTot back, so both must hold the spent heart.
                				MMain.itemData[5] = itemTot[5] = MMain.TOT_HEART;
                				saveGameData();
	                			initState(CONST.GSTATE_RESTART);
                			}
                			else initState(CONST.GSTATE_EXIT);
                		}
                		else if(i==2) 
                			initState(CONST.GSTATE_EXIT);
                		return true;
                	} 
            	}
    		} 
    		// These states treat any tap as the MENU key.
    		if(gameState == CONST.GSTATE_ENTER || gameState == CONST.GSTATE_RESTART || gameState == CONST.GSTATE_GAMEOVER || gameState == CONST.GSTATE_EXIT || gameState == CONST.GSTATE_CLEAR) 
    		{
    			mKeyPressed(KeyEvent.KEYCODE_MENU);
    		}
    		else if(gameState == CONST.GSTATE_RESULT)//result
    		{
    			// After 40 ticks, a tap moves from the reward page to the score page (unless
    			// onBright), then finishes the count, then leaves.
    			if(resultCnt > 40)
    			{
    				if(resultState == 0)
    				{
    					if(!onBright) 
    					{
    						resultState = 1;
    						resultCnt = 1;
    						boundY = 0; 
    					}
    				}
    				else if(resultState == 1)
    				{
    					if(cntScore < curScore)
    						cntScore = curScore;
    					else initState(CONST.GSTATE_NEXT);
    				}
    			}	
    		}
    		else if(gameState == CONST.GSTATE_SELECT)//lobby  
    		{
    			if(startUpgrade)
    				return true; 
    			// With a tutorial up, taps count only once both lines are typed, and each tutorial
    			// needs its own target; a valid tap closes it.
    			if(tutorialCnt > 0)
				{
                    if(tutorialOpen)
                    {
                   		if(tutorialCnt>charTutorial1.length+charTutorial2.length)
                   		{
                    		boolean okbut = false;
                    		if(tutorialIdx==0)
                    		{                         
                    			if(MMain.isTouch(RES.rRect[8],ex,ey))	
                    				okbut = true;
                    			
                    		}
                    		else if(tutorialIdx==1)
                    		{                        
                    			if(MMain.isTouch(RES.rRect[17],ex,ey))
                    				okbut = true;
                    		}
                    		else if(tutorialIdx==4)
                    		{
                    			okbut = true;
                    		}
                    		else if(tutorialIdx==5)
                    		{ 
                    			
                    			if(MMain.isTouch(RES.rRect[35],ex,ey))
		        				{
		        					okbut =true; 
		        					initMenuInfo();
		        				}
                    		}
                    		else if(tutorialIdx==7)
                    		{
                    			if(MMain.isTouch(RES.rRect[6],ex,ey))
                    			{
                    				okbut = true;
                    				initMenuTower(); 
                    			}
                    		}
                    		if(okbut)		
                        	{
                        		tutorialCnt = 1;
                    			tutorialOpen = false;
                        	}
                   		}
                    }
                    return true;
				}
    			else if(onPopup)
    			{
    				onPopup = false;
    				return true;
    			}
    			else if(selState == CONST.SELSTATE_UNIT)
    			{
    				// Lobby targets: rRect 17 start, 4 back, 35 info, 23 upgrade, 5-7 panels, 8-16
    				// unit boxes and 19-22 party slots.
    				if(MMain.isTouch(RES.rRect[17],ex,ey))
	                {
	                	mKeyPressed(KeyEvent.KEYCODE_DPAD_CENTER);
	                	for(int i=0; i<bUnit.length; i++)
	                		bUnit[i] = false;
	                }
	                else if(MMain.isTouch(RES.rRect[4],ex,ey))
	                {
	                	mKeyPressed(KeyEvent.KEYCODE_BACK);
	                }
	                else if(MMain.isTouch(RES.rRect[35],ex,ey))
	                {
	                	if(MMain.ar_getUnit[curBoxIdx]>0)
	                		initMenuInfo();
	                }
	                else if(MMain.isTouch(RES.rRect[23],ex,ey))
	                {
	                	// upgrade the selected unit if its group level allows it
	                	int curId = MMain.ar_getUnit[curBoxIdx];
	                	byte unitGroup = ar_monData[curId][15];
	                	byte grade = ar_monData[curId][12];
	                	// The unit tree stores pairs per unit number: index grade*2 holds the
	                	// required group level (-1 means no upgrade) and grade*2+1 holds the unit it
	                	// becomes.
	                	byte reqLv = MMain.ar_unitTree[unitGroup][grade*2];
	                	// An upgrade needs an owned unit with a tree entry and its group level at
	                	// the requirement; mRun's upgradeCnt then carries out the swap.
	                	if(curId > 0 && MMain.ar_unitTree[unitGroup][grade*2] != -1)
	                	{
	                		if(MMain.unitLv[unitGroup] >= reqLv)
	                		{
	                			upgradeId = MMain.ar_unitTree[unitGroup][grade*2+1];
	    						upgradeCnt = 0;
	    						startUpgrade = true;
	                		}
	                	}
	                	
	                }
                	else
                	{
                		for(int i=0; i<3; i++)
                		{
                			if(MMain.isTouch(RES.rRect[i+5],ex,ey)) {
                				if(i==0) initMenuPotion();
        						else if(i==1) initMenuTower();
        						else initMenuShop(); 
                				// Opening a panel resets the box cursor and drops the panel from
                				// 720.
                				curBoxIdx = 0;
                				sndPlayer.playSound(9,false);
                            	menuDropY = 720;
                            }	
    					}
                		// first tap selects a unit box, a second tap puts it into a free party slot
                		for(int i=0; i<9; i++)
                		{
            				if(MMain.isTouch(RES.rRect[i+8],ex,ey))
            				{	
            					if(!bUnit[i])
            					{
            						for(int j=0; j<bUnit.length; j++)
            							bUnit[j] = false;
            						
            						bUnit[i] = true;
            						curBoxIdx = i;
            						sndPlayer.playSound(9,false);
            						lookUnit();
            					}
            					else
            					{
            						
            					// A second tap adds an owned, not yet chosen unit to the first
            					// empty slot, while fewer than four units are chosen.
            					if(MMain.ar_getUnit[curBoxIdx] > 0
            							&& !flag_selUnit[curBoxIdx]
            							&& selBufCnt<4)
            					{
            						for(int j=1; j<partnerId.length; j++)
            						{
            							if(partnerId[j] == -1) 
            							{
            								partnerId[j] = (byte)curSelUnit;
            								flag_selUnit[curBoxIdx] = true;
            								createTwinkleEff(midX-280+(j-1)*180,midY+230,3);
            								ar_selAction[j-1] = 1;
            								selBufCnt++;
            								sndPlayer.playSound(28,false);
            								int idx = ar_sndData[curSelUnit*3];
            								if(idx >= 0)
            									sndPlayer.playSound(idx,false);
            								if(MMain.tutorialFlag[1] == 0)
                	                		{
                	                			setTutorial(1);
                	                		}
            								
            			    				break;
            							}
            						}
            					}
            					}
            				}
            			}
                		// first tap marks a party slot, a second tap removes its unit
                		for(int i=0; i<4; i++)
                		{
                			// The first tap marks the slot; a second tap removes its unit and
                			// frees its box.
                			if(MMain.isTouch(RES.rRect[i+19],ex,ey))
                			{
                				int curUnit = partnerId[i+1];
                				if(curUnit == -1) continue;
                				if(flag_outUnit[i]) 
                				{
                					for(int j=0; j<flag_selUnit.length; j++)
                					{
                						if(curUnit == MMain.ar_getUnit[j])
                						{
                							flag_selUnit[j] = false;
                							flag_outUnit[i] = false;
                							partnerId[i+1] = -1;
                							selBufCnt--;
                							sndPlayer.playSound(28,false);
                							break;
                						}
                					}
                				}
                				else 
                				{
                					flag_outUnit[i] = true;
                				}	
                			} 
                		}
	                }
    			}
    			else if(selState == CONST.SELSTATE_POTION)
    			{
    				// Potion panel: rRect 72 goes back and saves, 37-40 select, and 46-49 buy for
    				// the item price, or show popup 1 without enough coins.
    				if(MMain.isTouch(RES.rRect[72],ex,ey))// Back
    				{
    					selState = CONST.SELSTATE_UNIT;
    					menuDropY = 720;
    					sndPlayer.playSound(27,false);
						saveGameData();
    				}
    				else
					{
						for(int i=0; i<4; i++)
        				{
        					if(MMain.isTouch(RES.rRect[37+i],ex,ey))
	                		{	
	                			curBoxIdx = i;
	                			sndPlayer.playSound(9,false);
	                		}
        					else if(MMain.isTouch(RES.rRect[46+i],ex,ey))
							{
        						curBoxIdx = i;
        						int cPrice = ar_itemData[curBoxIdx*3+1];
        						if(itemTot[4] >= cPrice)
        						{
        							itemTot[4] -= cPrice;
    	        					MMain.itemData[4] = itemTot[4];
        							itemTot[curBoxIdx]++;
        							sndPlayer.playSound(13,false);
        							setSmogInt(1,midX-330+(i*220),midY);  
        						}	
        						else setPopup(1);
							}
        				}
					}
    			}
    			else if(selState == CONST.SELSTATE_TOWER)
    			{
    				if(MMain.isTouch(RES.rRect[72],ex,ey))// Back
    				{
    					selState = CONST.SELSTATE_UNIT;
    					menuDropY = 720;
    					sndPlayer.playSound(27,false);
    				}
    				else if(MMain.isTouch(RES.rRect[50],ex,ey))
					{
						// A build starts only below step 4 and when idle, with both gold and
						// experience; popup 0 means experience is short and popup 1 means gold is.
						if(buildStep < 4) {
							if(buildCnt == 0) {
								if(itemTot[4] >= CONST.BLDUP_GOLD_BASE+buildStep*CONST.BLDUP_GOLD_ADD) {
									if(buildExp >= CONST.BLDUP_EXP_BASE+buildStep*CONST.BLDUP_EXP_ADD) {
										buildState = 1;buildCnt = 1;
									}
									else setPopup(0);
								}
								else setPopup(1);
							}
						}
					}
    			}
    			else if(selState == CONST.SELSTATE_COIN) 
    			{
    				if(MMain.isTouch(RES.rRect[72],ex,ey))// Back
    				{
    					selState = CONST.SELSTATE_UNIT;
    					menuDropY = 720;
    					sndPlayer.playSound(27,false);
    				}
    				else if(MMain.isTouch(RES.rRect[77],ex,ey))// shop tab 
    				{
    					// Tabs 77 and 78 switch shopType only when it actually changes.
    					if(shopType  == 1) {
    						shopType = 0;
    						sndPlayer.playSound(12,false);
    					}
    				}
    				else if(MMain.isTouch(RES.rRect[78],ex,ey))// shop tab 
    				{
    					if(shopType  == 0) {
	    					shopType = 1;
	    					sndPlayer.playSound(29,false);
	    				}
    				}
    				else for(int i=0; i<4; i++)
    				{   
    					if(MMain.isTouch(RES.rRect[37+i],ex,ey))
		        		{	
		        			curBoxIdx = i;
		        			sndPlayer.playSound(9,false);
		        			sndPlayer.playSound(13,false);
		        		}
    					else if(MMain.isTouch(RES.rRect[46+i],ex,ey))
						{
    						curBoxIdx = i;
    						// Tab 0 hands the box to ma.createInApp and ma.BuyInapp. Tab 1 trades
    						// coins for both heart amounts of row i+4 and keeps itemData[5] and
    						// itemTot[5] equal to TOT_HEART.
    						if(shopType == 0) {
    							ma.createInApp(curBoxIdx);
    							ma.BuyInapp();
    						}
    						else {
    							int cPrice =MyGame.ar_inappData[i+4][2];
        						if(MMain.itemData[4] >= cPrice)
        						{
        							MMain.itemData[4] = itemTot[4] -= cPrice;
        							MMain.TOT_HEART += MyGame.ar_inappData[i+4][0];
        							MMain.TOT_HEART += MyGame.ar_inappData[i+4][1];
        							MMain.itemData[5] = itemTot[5] = MMain.TOT_HEART;
        							saveGameData();loadGameData();
        							sndPlayer.playSound(29,false);
        						}	
        						else setPopup(1);    
    						}
						}
    				}
    			}
    			else if(selState == CONST.SELSTATE_INFO)
				{
    				if(MMain.isTouch(RES.rRect[72],ex,ey))// Back
    				{
    					selState = CONST.SELSTATE_UNIT;
    					menuDropY = 720;
    					sndPlayer.playSound(9,false);
    				}
    			}
    		}
    		else
			{
				// Battle tutorials 2 and 3 need the first spawn button or a stocked item slot.
				if(tutorialCnt > 0)
				{
                    if(tutorialOpen)
                    {
                   		if(tutorialCnt>charTutorial1.length+charTutorial2.length)
                   		{
                    		boolean okbut = false;
                    		if(tutorialIdx==0)
                    		{                         
                    			if(MMain.isTouch(RES.rRect[8],ex,ey))	
                    				okbut = true;
                    			
                    		}
                    		else if(tutorialIdx==1)
                    		{                        
                    			if(MMain.isTouch(RES.rRect[17],ex,ey))
                    				okbut = true;
                    		}
                    		else if(tutorialIdx==2)
                    		{                        
                    		if(MMain.isTouch(RES.rRect[24],ex,ey))
                				okbut = true;
                    		}
                    		else if(tutorialIdx==3)
                    		{       
                    			for(int i=0; i<4; i++)
                    			{
                    				if(MMain.isTouch(RES.rRect[i+29],ex,ey))
                    				{
                    					readyItemSet = false;
                    					if(itemTot[i]>0)
                                		{
                    						okbut = true;
                    						curItemIdx = i;
											readyItemSet = true;
                                		}
                    				}
                    			}   
                    		}
                    		if(okbut)		
                        	{
                        		tutorialCnt = 1;
                    			tutorialOpen = false;
                        	}
                   		}
                    }
                    return true;
				} 
				else 
				{
					// Tapping the field (rRect 68) cancels a chosen item and stops scrolling.
					if(MMain.isTouch(RES.rRect[68],ex,ey)) 
					{
						readyItemSet = false;
						if(scrDir!=-1) scrDir = -1;
					} 
					else
					{
						if(delayCnt>10)
						{
							
							// Spawn buttons work after delayCnt 10. With an item on an idle slot,
							// item 3 sets the cooldown to TIME*8-4, so the unit arrives in 4 ticks
							// without storing the item, while other items are stored for the
							// spawn. On a cooling slot the item is attached without buying.
							// totUseItem counts every item attempt.
							for(int i=0; i<5; i++)
								if(MMain.isTouch(RES.rRect[i + 24],ex,ey))
								{
									if(MMain.tutorialFlag[2] == 0)
		                			{
		                				setTutorial(2);
		                			}
		                			else
		                			{
		                				selMon = (byte)i;
		                				byte curId = partnerId[selMon];	
		                				// a selected item is used on the unit instead of a plain spawn
		                				if(readyItemSet) 
		                				{
											if(coolCnt[selMon] == 0) 
											{
												if(chkCreate2(curId)) {
													itemTot[curItemIdx] -= 1;
													if(curItemIdx == 3)
														initCreate(curId,ar_monData[curId][9]*8 - 4);
													else 
													{
														initCreate(curId,1);
														setItemIdx[selMon] = (byte)curItemIdx;
													}
												}
											}
											else if(chkCreate3(curId))
											{
												itemTot[curItemIdx] -= 1;
												setItemIdx[selMon] = (byte)curItemIdx;
											}
		                					readyItemSet = false;
		                					totUseItem++;
		                				}
		                				else if(chkCreate(curId)) 
											initCreate(curId,1);
		                			}
									
								}
						}
		                if(minerId != -1) 
		                {
		                	if(MMain.isTouch(RES.rRect[36],ex,ey))
		                	{	
		                		// The mine button works with a charge left and the lockout over;
		                		// the miner attacks at once.
		                		if(totMine>0&&mineTime==0)
		                		{
		                			if(partner[minerPartnerId]!=null) 
			                		{
			                			mineTime = 1;
			                			totMine--;
			                			partner[minerPartnerId].initAttack();
			                		}
			                		scrDir = -1;
		                		}
		                	}
		                }
		                else 
		                	for(int i=0; i<4; i++)
		                		if(MMain.isTouch(RES.rRect[i+29],ex,ey))
		                		{
		                			// Item slots: the first use shows tutorial 3; later taps
		                			// select a stocked item and show its name before map 10.
		                			if(MMain.tutorialFlag[3] == 0)
		                			{
		                				setTutorial(3);
		                			}
		                			else
		                			{
		                				readyItemSet = false;
		                				if(itemTot[i]>0)
		                				{
		                					 
		                					curItemIdx = i;
		                					readyItemSet = true;
											if(MMain.MAP_NO<10) 
			                					setSmogString(str_itemName[i],ADT_W-250,ADT_H-180);
		          
		                				}
		                			}
		                		}
					} 
				}
			}
    	}
    	else if (pointer.getAction() == MotionEvent.ACTION_UP)
        {	
    		// A horizontal drag of over 50 px on the field scrolls: rightward drags set scrDir 0
    		// and leftward drags 1, restarting scrCnt's deceleration.
    		ux = pointer.getX();
    		// horizontal swipe scrolls the field
    		if(gameState == CONST.GSTATE_BATTLE && Math.abs(dx-ux) > 50)
    		{
    			if(MMain.isTouch(RES.rRect[68],ex,ey)) 
					{
					if(dx < ux)
					{
						scrDir = 0;scrCnt = 0;
					}
					else if(dx > ux)
					{
						scrDir = 1;scrCnt = 0;
					}
					}
    		}
        }
    	touchTurn = false;
        return true;
	}
	/**
	 * Frees the session bitmaps and shared effects; the finally block then runs destroy2 to
	 * release the stage.
	 */
	@Override
	public void destroy()
	{
		try{
		int i;
		if(chipImg != null)
			
				for(i=0; i<chipImg.length; i++)
					if(chipImg[i] != null) 
						chipImg[i].recycle();
				
		if(chip2Img != null)
			for(i=0; i<chip2Img.length; i++)
				if(chip2Img[i] != null) 
					chip2Img[i].recycle();
			
		if(bloodImg != null)
				for(i=0; i<bloodImg.length; i++)
					if(bloodImg[i] != null) 
						bloodImg[i].recycle();
			
		if(blood2Img != null)
			for(i=0; i<blood2Img.length; i++)
				if(blood2Img[i] != null) 
					blood2Img[i].recycle();
		
		if(bombChipImg != null)	
			for(i=0; i<bombChipImg.length; i++)
				if(bombChipImg[i] != null) 
					bombChipImg[i].recycle();
		
		if(iceChipImg != null)
			for(i=0; i<iceChipImg.length; i++)
				if(iceChipImg[i] != null) 
					iceChipImg[i].recycle();
			
		if(fireChipImg != null)
			for(i=0; i<fireChipImg.length; i++)
				if(fireChipImg[i] != null) 
					fireChipImg[i].recycle();
		if(purppleChipImg != null)
			for(i=0; i<purppleChipImg.length; i++)
				if(purppleChipImg[i] != null) 
					purppleChipImg[i].recycle();
		
		if(bufImg != null)
			for(i=0; i<bufImg.length; i++)
				if(bufImg[i] != null)	
					bufImg[i].recycle();
		
		if(uiImg != null)
			for(i=0; i<uiImg.length; i++)
				if(uiImg[i] != null)	
					uiImg[i].recycle();
	
		if(effWisp != null) 
		{
			for(i=0; i<effWisp.length; i++) 
				if(effWisp[i] != null) {
					effWisp[i].destroy();
					effWisp[i] = null; 
				} 
			effWisp = null;
		}
		if(item != null) {
			for(i=0; i<item.length; i++) 
				if(item[i] != null) 
					item[i].destroy();
				
				item = null;
			} 
		System.gc();  
		}
		catch(Exception ex){ex.printStackTrace();}
		finally
		{
			System.gc();  
			destroy2();
		}
	}
	/**
	 * Releases one stage's objects and caches; callers follow it with setSprBuf and initEnter to
	 * rebuild.
	 */
	public void destroy2()
	{  
		curDlg = null;
		chip = null;     
		
		try {
			int i;
			
			if(imgPauseUi != null)
				for (i = 0; i < imgPauseUi.length; i++) {
					if(imgPauseUi[i] != null) {
						imgPauseUi[i].recycle();
						imgPauseUi[i] = null;
					}	
				} 
			if(shopImg != null)
				for (i = 0; i < shopImg.length; i++) {
					if(shopImg[i] != null) {
						shopImg[i].recycle();
						shopImg[i] = null;
					}	
				} 
			if(resultStrImg != null) 
				resultStrImg.recycle();
				if(takeImg != null) 
		
					takeImg = null;
				
			if(bgImg != null){
					for(i=0; i<bgImg.length; i++){
						if(bgImg[i] != null){
							bgImg[i].recycle();
							bgImg[i] = null;
						}}
			}
			
			// Ani slots are only cleared, not destroyed.
			for(i=0; i<totAni; i++)
				if(ani[i] != null){
					ani[i] = null;
					}
			for(i = 0; i < totPartner; i++) {
				if(partner[i] != null) {
					partner[i].destroy();
					partner[i] = null;
				}
			}
			for(i = 0; i < totEnemy; i++) {     
				if(enemy[i] != null) {
					enemy[i].destroy();
					enemy[i] = null;
				}
			}
			  
			for(i = 0; i < totBuild; i++) {    
				if(building[i] != null) {
					building[i].destroy();
					building[i] = null;
				}
				
			}

			sprMslBuf = null;
			arMslBuf = null;
	
			sprPBuf = null;
			arPBuf = null;
			
			sprEBuf = null;
			arEBuf = null;
			
			
			System.gc();
		}
		catch(Exception e){e.printStackTrace();}
		finally
		{
			System.gc();
		}
	}
	
}
