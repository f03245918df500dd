/*
 * Drives one enemy unit through its life: the constructor builds its stats from a monData row and
 * the game mode, create resets it for each spawn, and Run is called each frame as a state machine
 * over stand, walk, attack and second-attack states. Run first advances the animation through the
 * base class, then takes decisions when a state's animation nears its end or reaches the attack
 * frame. Distance checks go through gc.disChk and hits through gc.rectChk. Units share
 * gc.curHitEnemy and gc.curHitPartner as the current targets, and bosses play a 40-frame death
 * sequence before initDie.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;

public class Enemy extends Monster
{
	/**
	 * Only allocated when boss is set; the dieCnt branch of Run takes the first effect that is not
	 * live from it.
	 */
	Effect[] fireEff;

	/**
	 * Recomputed on every Run; true when frmIdx equals the second-to-last index of the current
	 * state's frame row, which marks the end of an animation cycle.
	 */
	boolean endState;
	/**
	 * Stats come from fixed monData slots: 0 for HP, 3 for ATK, 5 for DEF, 13 for the boss flag,
	 * 10 for the unit type, 4 for speed, 2 for missile use and 11 for the attack frame. For
	 * example, a non-boss unit with monData[0]=4 starts at HP 600+400=1000 before the mode
	 * scaling.
	 */
	public Enemy(GameCanvas gc_, Ani ani_, byte[][] ar_frm_, Bitmap[] bld,
				 byte ID, byte[] data, int num)
	{
		blood = new Blood[3];
		gc = gc_;
		ar_frm = ar_frm_;
		ani = ani_;
		imgTot = ani.spr.length;
		id = ID;
		number = num;
		monData = data;
		boss = (monData[13] == 1);
		if(boss)
		{
			// Bosses get a larger HP base; with monData[0]=2 this gives 5000+2000=7000. ATK and
			// DEF use the same formula as for other units.
			HP = 5000 + (monData[0] * 1000);
			ATK = 1000 + (monData[3] * 420);
			DEF = monData[5];
		}
		else
		{
			HP = 600 + (monData[0] * 100);
			ATK = 1000 + (monData[3] * 420);
			DEF = monData[5];
		}
		// stats are scaled by game mode
		if(gc.gameMode == CONST.GMODE_DUNGEON || gc.gameMode == CONST.GMODE_REPLAY2)
		{
			HP = MMain.getPercent(HP, (200), 100);
			ATK = MMain.getPercent(ATK, (200), 100);
			DEF += (20);
		}
		else if(gc.gameMode == CONST.GMODE_WAR)
		{
			HP = MMain.getPercent(HP, (90 + (MMain.MAP_NO)), 100);
			ATK = MMain.getPercent(ATK, (90 + (MMain.MAP_NO)), 100);
			DEF += (MMain.MAP_NO / 7);
		}
		// Each retry removes one twentieth of the scaled HP, using integer division; with HP 1000
		// and totRetry 2 this is 1000-50*2=900.
		if(gc.totRetry > 0)
			HP -= (HP / 20) * gc.totRetry;
		curHp = HP;

		unitType = monData[10];
		// Bomb units other than ids 61 and 69 get a random speed bonus, so bombs of the same kind
		// spread out.
		SPEEDX = MCanvas.ADT(monData[4]);
		if(unitType == CONST.MONTYPE_BOMB && id != 61 && id != 69)
			SPEEDX += MMain.getRandomInt(3);
		// A speed of exactly 1 is raised to 2. A speed of 0 stays 0, which makes create put the
		// unit into the stand state.
		if(SPEEDX == 1)
			SPEEDX++;
		// Missile use is on whenever monData[2] is zero or more.
		get_msl = monData[2] < 0 ? false : true;
		atkFrm = monData[11];
		SIZE = ani.aniHeight;
		WIDTH = ani.aniWidth;

		for(int i = 0; i < 3; i++)
			blood[i] = new Blood(bld, (byte) 2);

		// id 21 loads no face image.
		if(id != 21)
			faceImg = MMain.loadImage(RES.idMc[id]);
		if(boss)
		{
			fireEff = new Effect[CONST.TOT_FIREEFF];
			for(int i = 0; i < CONST.TOT_FIREEFF; i++)
				fireEff[i] = new Effect(MMain.loadImage("ef25"), (byte) 25,
										CONST.EFF_TYPE_HIT);
		}
	}

	/**
	 * Called for each spawn, so it resets the per-spawn flags and counters and sets curHp back to
	 * full HP.
	 */
	@Override
	public void create(int x, int Y, byte tid)
	{
		super.create(x, Y, tid);
		dir_right = false;
		// The number%3 term staggers the reach of units spawned one after another; spawn number 5
		// gives 5%3=2, which adds 2*ADT(10) to both ranges.
		range1 = monData[6] * MCanvas.ADT(100)
				 + (number % 3) * MCanvas.ADT(10);
		// A zero in monData[7] means range2 falls back to a base of ADT(20) instead of
		// monData[7]*ADT(100).
		if(monData[7] == 0)
			range2 = MCanvas.ADT(20)
					 + (number % 3) * MCanvas.ADT(10);
		else
			range2 = monData[7] * MCanvas.ADT(100)
					 + (number % 3) * MCanvas.ADT(10);
		fearFlag = false;
		fearCnt = 0;
		hideFlag = false;
		hideCnt = 0;
		getBufImg = false;
		bufIdx = -1;
		// A unit with no speed stands still. Bosses that match none of these ids keep whatever
		// state super.create left.
		if(SPEEDX == 0)
			initStand();
		else if(id == 21)
		{
			dir_right = true;
			initWalk(CONST.DIR_RIGHT);
		}
		else if(id == 44 || id == 65 || id == 66)
		{
			// ids 44, 65 and 66 only set their facing, about half the time to the right; they do
			// not call initWalk here.
			if(MMain.getRandomInt(10) < 5)
				setDir(CONST.DIR_RIGHT);
		}
		else if(id == 59)
			initWalk(CONST.DIR_RIGHT);
		else if(!boss)
			initWalk(CONST.DIR_LEFT);

		if(id == 73)
			setHiden(true, 10000);
		else if(id == 53)
			setHiden(true, 500);
		curHp = HP;
	}

	/**
	 * Bomb units are not counted in totKillUnit. A boss death clears the stage in every mode
	 * except dungeon and replay2, where only ids 56, 57, 64 and 67 clear it.
	 */
	@Override
	public void initDie()
	{
		if(unitType != CONST.MONTYPE_BOMB)
			gc.totKillUnit++;
		super.initDie();
		if(boss)
		{
			if(gc.gameMode == CONST.GMODE_DUNGEON
			   || gc.gameMode == CONST.GMODE_REPLAY2)
			{
				if(id == 56 || id == 57 || id == 64 || id == 67)
					gc.initState(CONST.GSTATE_CLEAR);
			}
			else
				gc.initState(CONST.GSTATE_CLEAR);
		}
		else
		{
			// random item drop
			if(id != 21 && unitType != CONST.MONTYPE_BOMB)
			{
				// War mode draws from 50 instead of 100, so the same 15 winning values give twice
				// the drop chance. r below 4 drops item type r. r from 4 to 14 drops money worth
				// r/3+4; for r=10 that is 7.
				int r;
				if(gc.gameMode == CONST.GMODE_WAR)
					r = MMain.getRandomInt(50);
				else
					r = MMain.getRandomInt(100);
				if(r < 4)
					gc.createItem(r, getX(), 1);
				else if(r < 15)
					gc.createItem(CONST.ITEM_MONEY, getX(), r / 3 + 4);
			}

			if(unitType == CONST.MONTYPE_BOMB || id == 58)
				MCanvas.sndPlayer.playSound(23,
											false);
			else if(60 <= id && id <= 63)
				MCanvas.sndPlayer.playSound(21,
											false);
			else if(id == 29 || id == 49)
				MCanvas.sndPlayer.playSound(21,
											false);
		}
		if(eff[boomEffId] != null)
			eff[boomEffId].create(getX(), getY());
		// When this unit is the current hit target, it is the unit itself that is marked not live.
		if(gc.curHitEnemy == this)
			gc.curHitEnemy.setLive(false);
		gc.setEmgTime();
	}

	@Override
	public void Run()
	{
		// A positive dieCnt means the death sequence is running; it counts up each frame and skips
		// normal behaviour. Because 40 takes the first branch, initDie runs once at frame 40,
		// while frames 5, 10 and so on up to 35 each spawn blood, a fire effect and money.
		if(dieCnt > 0)
		{
			// boss death sequence
			dieCnt++;
			if(dieCnt == 40)
			{
				createBlood(3);
				GameCanvas.sndPlayer.playSound(8, false);
				initDie();
			}
			else if(dieCnt % 5 == 0)
			{
				createBlood(1);
				// r, from 0 to 4, shifts both the effect and the money position. With r=3 the fire
				// appears at x-SIZE/3+3*(SIZE/5) and 3*(SIZE/7) above y-SIZE/5. Money is worth r+5
				// in war and dungeon modes and r/2+1 in the others.
				int r = MMain.getRandomInt(5);
				for(int i = 0; i < CONST.TOT_FIREEFF; i++)
					if(fireEff[i].live == false)
					{
						fireEff[i].create(getX() - SIZE / 3 + (SIZE / 5) * r,
										  getY() - (SIZE / 5) - (SIZE / 7)
										  * r);
						break;
					}
				if(gc.gameMode == CONST.GMODE_WAR
				   || gc.gameMode == CONST.GMODE_DUNGEON)
					gc.createItem(CONST.ITEM_MONEY, getX() - SIZE / 4 + (SIZE / 8) * r,
								  r + 5);
				else
					gc.createItem(CONST.ITEM_MONEY, getX() - SIZE / 4 + (SIZE / 8) * r,
								  r / 2 + 1);
				GameCanvas.sndPlayer.playSound(23, false);
			}
		}
		else
		{
			// The base Run must go first: it advances state and frmIdx, which endState and the
			// switch below depend on.
			super.Run();
			endState = ar_frm[state].length - 2 == frmIdx;
			// Taken once per frame so that every branch below checks the same target.
			Enemy hitUnit = gc.curHitEnemy;
			switch(state)
			{
				// standing
				case CONST.MSTATE_STAND:
					// Stand decisions are taken only at the end of the stand animation. frmIdx is
					// then reset to 0 so the animation loops until another state is chosen.
					if(endState == true)
					{
						// A result above range1 leads to the action branch for the unit type.
						// Otherwise the unit decides whether to advance.
						disRange = gc.disChk(getX(),
											 (byte) 1, id, range1, range2);
						if(disRange > range1)
						{
							if(gc.gameState == CONST.GSTATE_BATTLE)
							{
								if(unitType == CONST.MONTYPE_DEF)
									initStand();
								else if(unitType == CONST.MONTYPE_BOMB)
								{
									if(id == 40 || id == 45)
										initAttack();
									else
										initWalk(CONST.DIR_LEFT);
								}
								else if(unitType == CONST.MONTYPE_HEAL)
								{
									// A healer acts only on a live target other than id 58. Within
									// range2 it heals when the target is hurt or afraid; otherwise
									// it walks toward the target's side.
									if(hitUnit != null)
									{
										if(hitUnit.live && hitUnit.id != 58)
										{
											if(Math.abs(getX() - hitUnit.getX())
											   < range2)
											{
												if(hitUnit.curHp < hitUnit.HP)
													initAttack();
												else if(hitUnit.fearFlag)
													initAttack();
											}
											else
											{
												if(hitUnit.getX() - getX() > 0)
													initWalk(CONST.DIR_RIGHT);
												else
													initWalk(CONST.DIR_LEFT);
											}
										}
									}
									else
										initStand();
								}
								else if(id == 58)
									initWalk(CONST.DIR_LEFT);
								else if(id == 72)
								{
									if(MMain.getRandomInt(10) > 7)
									{
										if(msl[0].live == false)
										{
											initAttack2();
											MCanvas.sndPlayer.
													playSound(
															24,
															false);
										}
										else
											initAttack();
									}
									else
										initAttack();
								}
								else if(id == 64)
								{
									// id 64 uses its second attack when runCnt%300 is between 251
									// and 299, and its normal attack at any other time.
									if(250 < runCnt % 300
									   && runCnt % 300 < 300)
										initAttack2();
									else
										initAttack();
								}
								else
									initAttack();
							}
						}
						else
						{
							if(boss)
							{
								// Several bosses probe with a widened range2, so they advance once
								// an enemy comes within that larger distance.
								if(id == 30 || id == 32)
								{
									disRange = gc.disChk(getX(),
														 (byte) 1, id,
														 range1,
														 range2
														 + MCanvas.ADT(300));
									if(disRange > range1)
									{
										initWalk(CONST.DIR_LEFT);
									}
								}
								else if(id == 35)
								{
									// id 35 starts checking only after spendTime passes 200, and
									// the extra reach grows with spendTime up to 600; at spendTime
									// 350 the probe uses range2+350.
									int extraRange =
											gc.spendTime > 600 ? 600
															   : gc.spendTime;
									if(gc.spendTime > 200)
									{
										disRange = gc.disChk(getX(),
															 (byte) 1,
															 id, range1,
															 range2 + extraRange);
										if(disRange > range1)
										{
											initWalk(CONST.DIR_LEFT);
											MCanvas.sndPlayer.
													playSound(
															36,
															false);
										}
									}
								}
								else if(id == 56)
								{
									disRange = gc.disChk(getX(),
														 (byte) 1, id,
														 range1,
														 range2
														 + MCanvas.ADT(400));
									if(disRange > range1)
									{
										initWalk(CONST.DIR_LEFT);
									}
								}
								else if(id == 57)
								{
									disRange = gc.disChk(getX(),
														 (byte) 1, id,
														 range2,
														 range2
														 + MCanvas.ADT(300));
									if(disRange > range1)
									{
										initWalk(CONST.DIR_LEFT);
									}
								}
								else if(id == 73)
								{
									disRange = gc.disChk(getX(),
														 (byte) 1, id,
														 range1,
														 range2
														 + 700);
									if(disRange > range1)
									{
										// id 73 uses its second attack on 7 of the 10 random
										// values. Otherwise it walks when spendTime is above 420
										// and still attacks before that.
										if(MMain.getRandomInt(10) < 7)
										{

											initAttack2();
											MCanvas.sndPlayer.
													playSound(
															38,
															false);
										}
										else if(gc.spendTime > 420)
										{
											initWalk(CONST.DIR_LEFT);
										}
										else
										{
											initAttack2();
											MCanvas.sndPlayer.
													playSound(
															38,
															false);
										}
									}
								}
								else if(id == 72)
								{
									disRange = gc.disChk(getX(),
														 (byte) 1, id,
														 range1,
														 range2
														 + 900);
									// id 72 fires its single missile slot only when the distance
									// is above 500 and msl[0] is free.
									if(500 < disRange && msl[0].live == false)
									{
										initAttack2();
										MCanvas.sndPlayer.
												playSound(24,
														  false);
									}

								}
								else if(id == 34
										|| id == 68)
								{
									if(gc.spendTime > 60)
										initWalk(CONST.DIR_LEFT);
								}
								else if(id == 67
										&& runCnt > 1000
										&& 750 < runCnt % 800
										&& runCnt % 800 < 770)
								{
									MCanvas.sndPlayer.
											playSound(24, false);
									initWalk(CONST.DIR_LEFT);
								}
							}
							else if(id == 45)
							{
								if(MMain.getRandomInt(10) < 2)
								{
									initWalk(CONST.DIR_LEFT);
								}
							}
							else if(id == 65
									|| id == 66)
							{
								// ids 65 and 66 turn back the way they came each time a stand
								// cycle ends.
								initWalk(dir_right ? CONST.DIR_LEFT
												   : CONST.DIR_RIGHT);
							}
							else if(id == 54)
							{
								// id 54 heals like a healer but only walks left toward its target.
								// It does not heal a target that is afraid but at full HP.
								if(hitUnit != null && hitUnit.live)
								{
									if(Math.abs(getX() - hitUnit.getX())
									   < range2)
									{
										if(hitUnit.curHp
										   < hitUnit.HP)
											initAttack();
									}
									else
									{
										if(getX() - hitUnit.getX() > 0)
											initWalk(CONST.DIR_LEFT);
									}
								}
								else
									initStand();
							}
							else
							{
								// ids 60 to 63 re-enter the stand state, and the listed ids stay
								// as they are. Units that are unseen do not advance.
								if(60 <= id && id <= 63)
									initStand();
								// these units keep standing
								else if(id == 40
										|| id == 42
										|| id == 46
										|| id == 47
										|| id == 58
										|| id == 69)
									;
								else
								{
									if(ani.unSeen)
										;
									else
									{
										initWalk(CONST.DIR_LEFT);
									}
								}
							}
						}
						frmIdx = 0;
					}
					break;
				// walking
				case CONST.MSTATE_WALK:
					if(dir == CONST.DIR_RIGHT)
					{
						// Work units turn back once they pass ADT(360) beyond enemyTowerX.
						if(unitType == CONST.MONTYPE_WORK)
						{
							if(getX()
							   >= (gc.enemyTowerX + (MCanvas.ADT(360))))
							{
								setDir(CONST.DIR_LEFT);
							}
						}
						else if(id == 68 || id == 31
								|| id == 34 || id == 27
								|| id == 39 || id == 26
								|| id == 36 || id == 59)
						{
							// These ids stop and face left once past enemyTowerX; id 68 stops a
							// third of ADT_W earlier. They also stop when walkCnt runs out at the
							// end of a cycle.
							if(getX() > (gc.enemyTowerX)
									+ (id == 68 ? -MCanvas.ADT_W / 3
												: 0))
							{
								initStand();
								setDir(CONST.DIR_LEFT);
							}
							else if(endState == true)
							{
								walkCnt--;
								if(walkCnt <= 0)
								{
									initStand();
									setDir(CONST.DIR_LEFT);
								}
							}
						}
						else if(id == 44)
						{
							if(getX() > (gc.enemyTowerX))
							{
								initWalk(CONST.DIR_LEFT);
							}
							else
							{
								// Negative ranges are passed when probing while facing right.
								disRange =
										gc.disChk(getX(), (byte) 1, id,
												  -range2, -range2);
								if(disRange >= range1)
								{
									initAttack();
								}
							}
						}
						else if(id == 65 || id == 66)
						{
							disRange =
									gc.disChk(getX(), (byte) 1, id,
											  -range2, -range2);
							if(disRange >= range1)
								initAttack();
						}
					}
					else if(dir == CONST.DIR_LEFT)
					{
						if(unitType == CONST.MONTYPE_WORK)
						{
							// A work unit that gets back to within ADT(30) of enemyTowerX adds
							// MON_YIELD to totEnemyFood and heads out again, which makes a supply
							// loop.
							if(getX() <= (gc.enemyTowerX
										  + (MCanvas.ADT(30))))
							{
								gc.totEnemyFood += gc.MON_YIELD;
								setDir(CONST.DIR_RIGHT);
							}
						}
						else if(unitType == CONST.MONTYPE_EAT)
						{
							if(id == 67)
							{

								disRange = gc.disChk(getX(), (byte) 1, id,
													 range1, range2);
								if(disRange >= range1)
								{
									initAttack();
								}
							}
							// Eat units stop once walkCnt is used up; id 67 may have started an
							// attack just before this.
							if(walkCnt <= 0)
								initStand();
						}
						else if(id == 44)
						{
							if(getX() < gc.myTowerX)
							{
								initWalk(CONST.DIR_RIGHT);
							}
							else
							{
								disRange =
										gc.disChk(getX(), (byte) 1, id,
												  range1, range2);
								if(disRange >= range1)
								{
									initAttack();
								}
							}
						}
						else if(id == 45)
						{
							if(walkCnt <= 0)
							{
								initStand();
							}
							else
							{
								disRange =
										gc.disChk(getX(), (byte) 1, id,
												  range1, range2);
								if(disRange >= range1)
								{
									initAttack();
								}
							}
						}
						else if(unitType == CONST.MONTYPE_BOMB)
						{
							if(id == 40)
							{
								if(getX() <= gc.myTowerX)
									initStand();
							}
							else if(id == 41)
							{
								if(gc.rectChk(this, null, 50, 50,
											  (byte) 1, ATK))
									initDie();
							}
							else if(id == 43)
							{
								disRange =
										gc.disChk(getX(), (byte) 1, id,
												  range1, range2);
								if(disRange >= range1)
								{
									initAttack();
								}
							}
							else if(id == 61 || id == 69)
							{
								// ids 61 and 69 shake by ±3 on alternate frames while walking.
								if(frmIdx % 2 == 0)
									moveX(3);
								else
									moveX(-3);
								if(id == 61)
									createBlood(1);
							}
							else if(id != 43
									&& gc.rectChk(
									this, null, 50, 50, (byte) 3, ATK))
								initDie();
						}
						else
						{
							disRange =
									gc.disChk(getX(), (byte) 1, id,
											  range1, range2);
							if(disRange >= range1)
							{
								if(gc.gameState == CONST.GSTATE_BATTLE)
								{
									if(unitType == CONST.MONTYPE_DEF)
										initStand();
									else if(unitType == CONST.MONTYPE_HEAL)
									{
										if(hitUnit != null)
										{
											if(hitUnit.live
											   && hitUnit.id
												  != 58)
											{
												if(Math.abs(hitUnit.getX()
															- getX())
												   < range2)
												{
													if(hitUnit.curHp
													   < hitUnit.HP)
														initAttack();
												}
												else
												{
													if(hitUnit.getX() - getX()
													   > 0)
														initWalk(CONST.DIR_RIGHT);
													else
														initWalk(CONST.DIR_LEFT);
												}
											}
										}
										else
											initStand();
									}
									else
									{
										if(id != 32
												&& id != 58)
											initAttack();
									}
								}
							}
							else if(getX() + gc.objRefX < MCanvas.adtX - 100)
							{
								initDie();
							}
							// ids 23, 26 and 27 become unseen and stand when a type-5 rect check
							// hits.
							if((id == 23 || id == 26 || id == 27)
							   && gc.rectChk(
									this, null, 0, 50, (byte) 5, 0))
							{
								MCanvas.sndPlayer.
										playSound(32, false);
								initStand();
								ani.setUnseen(true);
							}
						}
					}
					// Runs at the end of each walk cycle: frmIdx restarts and walkCnt is
					// decremented, and that counter ends the timed walks of several ids.
					if(endState == true)
					{
						frmIdx = 0;
						walkCnt--;
						if(id == 32)
						{
							gc.rectChk(
									this, null, 200, 50, (byte) 3,
									ATK / 2);
							initStand();
						}
						else if(id == 44)
						{
							if(walkCnt < 0)
								initWalk(dir_right ? CONST.DIR_LEFT : CONST.DIR_RIGHT);
						}
						else if(id == 58)
						{
							if(walkCnt < 0)
							{
								initDie();
								// split into smaller units
								int r = MMain.getRandomInt(2);
								// id 58 splits into 2 or 3 units of id 59, each placed 10 further
								// right and 5 lower than the one before.
								for(int i = 0; i < r + 2; i++)
									gc.createEnemy(
											(byte) 59,
											43,
											getX() - 10 + i * 10, getY() + i * 5,
											(byte) - 1);
							}
						}
						else if(id == 65 || id == 66 || id == 67)
						{
							if(walkCnt < 0)
							{
								initStand();
							}
						}
						else if(id == 61 || id == 69)
						{
							// ids 61 and 69 deal ATK in a 100-wide area at the end of their walk
							// cycle and then die.
							gc.rectChk(this, null, 100, 50, (byte) 3,
									   ATK);
							initDie();
						}
					}
					break;
				// attacking
				case CONST.MSTATE_ATTACK:
					if(endState == true)
					{
						// At the end of the attack animation, id 40 strikes and goes back to
						// standing. Other bombs strike a 50-wide area and die, eat units go back
						// to walking left, and all remaining units stand.
						if(unitType == CONST.MONTYPE_BOMB)
						{
							if(id == 40)
							{
								gc.rectChk(this, null, 10, 50, (byte) 1,
										   ATK);
								initStand();
							}
							else
							{
								gc.rectChk(this, null, 50, 50, (byte) 3,
										   ATK);
								initDie();
							}
						}
						else if(unitType == CONST.MONTYPE_EAT)
						{
							initWalk(CONST.DIR_LEFT);
						}
						else
						{
							initStand();
						}
					}
					else
					{
						// missile attackers
						if(unitType == CONST.MONTYPE_MSL)
						{
							// Missile units act only on the exact attack frame, so each cycle
							// fires once.
							if(frmIdx == atkFrm)
							{
								// id 35 strikes in melee, and on 2 of the 10 random values it also
								// fires every free missile.
								if(id == 35)
								{
									gc.rectChk(this, null, 20, 50,
											   (byte) 1, curAtk);
									if(MMain
											.getRandomInt(10) < 2)
									{
										for(int i = 0; i < totMsl; i++)
											if(!msl[i].live)
												msl[i].create(getX(),
															  getY(),
															  dir_right);
									}
									MCanvas.sndPlayer.playSound(17,
																false);
									gc.setVib((byte) 3);
								}
								else
								{
									// Every free missile slot fires in the same frame, and each
									// missile is placed by its type. A meteor starts at
									// x+ADT(150)-ADT(120)*i and between 0 and 160 above zero; for
									// i=1 that is x+ADT(30).
									for(int i = 0; i < totMsl; i++)
									{
										if(!msl[i].live)
										{
											if(msl[i].type == CONST.MSLTYPE_METEOR2)
											{
												msl[i].create(getX()
															   - MCanvas.ADT(30) * i,
															  getY()
															   + MMain.getRandomInt(5)
															   * MCanvas.ADT(5),
															  dir_right);
											}
											else if(msl[i].type == CONST.MSLTYPE_METEOR)
											{
												msl[i].create(getX()
															  + MCanvas.ADT(150)
															  - MCanvas.ADT(120) * i,
															  -MMain.getRandomInt(5) * 40,
															  dir_right);
											}
											else if(msl[i].type == CONST.MSLTYPE_BOMB)
											{
												// The bomb distance must be set before create; it is
												// the measured distance plus ADT(30).
												msl[i].setDis(disRange
														+ MCanvas.ADT(30));
												msl[i].create(getX(), getY(),
															  dir_right);
											}
											else if(msl[i].type == CONST.MSLTYPE_SHOT2)
											{
												msl[i].create(getX(), getY(),
															  dir_right);
												// SHOT2 gets its target after create, using the
												// horizontal distance and the vertical gap from
												// getY() to TOWER_Y.
												msl[i].setDis2(disRange,
															   CONST.TOWER_Y
															   -
															   getY());
											}
											else
												msl[i].create(getX(), getY(),
															  dir_right);
										}
									}
								}
							}
						}
						// healers
						else if(unitType == CONST.MONTYPE_HEAL)
						{
							// The heal runs on every frame after atkFrm, not just once. Each frame
							// adds ATK to the target, clears its fear and shows eff[2] unless that
							// effect is already live.
							if(frmIdx > atkFrm)
							{
								gc.rectChk(this, null, range2, 100,
										   (byte) 1, curAtk);
								if(hitUnit != null && hitUnit.live)
								{
									hitUnit.addHP(ATK);
									if(hitUnit.fearFlag)
										hitUnit.setFear(false, (byte) 0);
									if(eff[2].live == false)
									{
										eff[2].create(hitUnit.getX(), hitUnit
																			  .getY()
																	  -
																	  hitUnit
																			  .SIZE
																	  - 50);
									}
								}
							}
						}
						else if(unitType == CONST.MONTYPE_HIT)
						{
							if(frmIdx == atkFrm)
							{
								if(id == 30
								   || id == 72)
								{
									gc.rectChk(this, null, 50, 50,
											   (byte) 1, curAtk);
									gc.setVib((byte) 3);
									MCanvas.sndPlayer.playSound(17,
																false);
								}
								else if(id == 32
										|| id == 73
										|| id == 35
										|| id == 56
										|| id == 57)
								{
									gc.rectChk(this, null, 50, 50,
											   (byte) 3, curAtk);
									gc.setVib((byte) 3);
									if(id != 56)
										MCanvas.sndPlayer.
												playSound(
														17,
														false);
									// id 56 also drops meteors when runCnt%1000 is between 901 and
									// 949, spread ADT(80) apart from x-ADT(100).
									if(id == 56
									   &&
									   900
									   < runCnt
											 % 1000 && runCnt % 1000 < 950)
									{
										MCanvas.sndPlayer.playSound(
												25, false);
										for(int i = 0; i < totMsl; i++)
											if(!msl[i].live)
												msl[i].create(getX()
															  - MCanvas.ADT(100)
															  + MCanvas.ADT(80) * i,
															  -MMain.getRandomInt(5)
															  * 40, dir_right);
									}
								}
								else if(id == 55)
								{
									gc.rectChk(this, null, range1, 50,
											   (byte) 1, curAtk);
									MCanvas.sndPlayer.playSound(17,
																false);
									gc.setVib((byte) 0);
									Partner hitPartner = gc.curHitPartner;
									// Only partners with id below 17 can be frightened, when
									// getRandomInt(20) returns 0 or 1.
									if(hitPartner != null && hitPartner.id < 17)
									{
										if(MMain.getRandomInt(20) < 2)
										{
											hitPartner.setFear(true, (byte) 3);
										}
									}
								}
								else
								{
									if(gc.rectChk(
											this, null, 0, 50,
											(byte) 1, curAtk))
									{
										if(id == 65)
											MCanvas.sndPlayer.
													playSound(
															17,
															false);
										else if(id == 49 || id == 53)
											MCanvas.sndPlayer.
													playSound(
															11,
															false);
										else
											MCanvas.sndPlayer.
													playSound(
															16,
															false);
									}
								}
							}
						}
						else if(unitType == CONST.MONTYPE_EAT)
						{
							if(frmIdx == atkFrm)
							{
								if(id == 67)
								{
									gc.rectChk(this, null, 50, 50,
											   (byte) 1, curAtk);
									MCanvas.sndPlayer.playSound(24,
																false);
								}
								else
								{
									// Eat units other than id 67 hit for five times curAtk.
									gc.rectChk(this, null, 50, 50,
											   (byte) 1, curAtk * 5);
									MCanvas.sndPlayer.playSound(16,
																false);
								}
							}
						}
						else
						{
							// id 45 dies as soon as its attack connects.
							if(id == 45)
								if(gc.rectChk(
										this, null, 20, 0, (byte) 1,
										curAtk))
								{
									MCanvas.sndPlayer.playSound(23,
																false);
									initDie();
								}
						}
					}
					break;
				// second attack
				case CONST.MSTATE_ATTACK2:
					// id 72 fires its missile at frame 15 whatever atkFrm is. id 64 hits across
					// range2 and marks the hit partner with eff[2], and id 73 fires msl[0].
					if(endState)
						initStand();
					else if(id == 72)
					{
						if(frmIdx == 15)
						{
							msl[0].create(getX(), getY(), false);
						}
					}
					else if(frmIdx == atkFrm)
					{
						if(id == 64)
						{
							gc.rectChk(this, null, range2, 50, (byte) 3,
									   ATK);
							Partner hitPartner = gc.curHitPartner;
							if(hitPartner != null && hitPartner.live)
							{
								eff[2].create(hitPartner.getX(), hitPartner.getY()
																 - hitPartner.SIZE
																 - 50);
							}
						}
						else if(id == 73)
						{
							msl[0].create(getX(), getY(), false);
						}
					}
					break;
			}
		}
	}
}
