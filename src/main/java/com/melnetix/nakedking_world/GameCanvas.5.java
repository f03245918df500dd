package com.melnetix.nakedking_world;

import android.graphics.Bitmap;

/**
 * 게임 메인 캔버스 - 전투 및 메뉴
 */
public class GameCanvas extends MCanvas {
	// -----------------------------------------------------
	// :: 전투 관련 데이터
	// -----------------------------------------------------
	static final byte[][] ar_monData;
	static final int[] ar_unitLoc;
	static final byte[] ar_sndData;
	int COOLCNT_VAL;

	Partner partner[];
	Enemy enemy[];
	Item item[];
	int totPartner, totEnemy, totMyFood, crtEcnt, totGetStar, enemyTowerX, myTowerX;

	byte scrDir, gameState, gameMode, resultState, selState, actNo;

	final byte[] setItemIdx;

	// item 관련
	int curItemIdx, itemTot[] = new int[6],
		curScore, cntScore, bestScore, delayCnt, gameoverCnt, scrItemX, reCnt, 
		resultCnt, pdorY, buildExp, buildCnt, expupCnt, upgradeCnt, lvupCnt, 
		stateCnt, mineTime, mineCrtTime, emgTime, clearCnt, coinFrm, nextCnt, enterCnt,
		curBoxIdx, menuDropY, totMine, totBuild, minerId, tutorialCnt, tutorialIdx;
	byte scrItemDir, warStage, dungeonStage, buildStep, pscrYdir, alramTower;

	boolean runCoin, BOSS_STAGE, lvUpStart, expUpStart, startUpgrade, battleStart, menu_on, tutorialOpen, logRun;
	byte upgradeId;
	//=======================================================================================================	
	static final byte[][] ar_vib;
		
	int vibCnt;
	byte vibType;
		
	byte partnerId[];
	
	int[] lvupValIdx, ar_selAction, ar_priceChk;
	Building building[];
	Effect[] effWisp;
	Bitmap lookUnit;
	
	final int[] coolCnt, totCrtExp;

	int enemyTowerId, myTowerId;
	
	boolean touchAdb;
	byte[] monCrtData;
	
	// 매 프레임 갱신
	@Override
	public void mRun()
	{
		if(logRun)	MMain.LOG ("START RUN..............");
		if(menu_on == true) {}
		else
		{
			stateCnt++;
			// A positive reCnt means a restart is pending. The scene is rebuilt only after a
			// touch; otherwise the counter just advances.
			if(reCnt > 0)
			{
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
				if(gameState == 0)
				{
					enterCnt++;
					if(enterCnt == 10)
						scrDir = 1;
					for(i=0; i<totEnemy; i++)	if(enemy[i] != null)	if(enemy[i].live)		enemy[i].Run();
					
				}
				else if(gameState == 1)
				{
					if(pscrYdir == 3)
					{
						// Each frame removes half the remaining offset, an ease-out. The door is
						// treated as settled once it is within 5 px of 0, because integer halving
						// never reaches exactly 0 from below.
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
						// The door moves up a quarter screen height per frame. On passing -1.5
						// screen heights it snaps to -ADT_H, then either starts the battle or
						// switches to the settle phase.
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
							expupCnt ++;
							if(expupCnt <= 20)
							{
								// On frames 5, 10, 15 and 20, columns 0..3 are processed, using
								// index expupCnt/5 - 1. This keeps the totCrtExp index inside
								// 0..3.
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
							if(ar_selAction[i] > 0)
							{
								ar_selAction[i]++;
								if(ar_selAction[i] > 5)		
									ar_selAction[i] = 0;
							}
						}
						
					}
					if(selState == 0)
					{
						if(startUpgrade)
						{
							// The check runs before the increment, so the wisp and sound fire on
							// counts 0, 10, ... 90. The unit swap happens at 100, and twinkles
							// follow until the reset at 120.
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
									// Any squad slot holding the unit being evolved is replaced as
									// well, so the squad and the owned-unit list stay consistent.
									// Slot 0 is not touched.
									if(partnerId[i+1] == MMain.ar_getUnit[curBoxIdx])
										partnerId[i+1] = upgradeId;
								}
								MMain.ar_getUnit[curBoxIdx] = upgradeId;
								if(upgradeId > -1)
									if(ar_sndData[upgradeId * 3] >= 0)
										sndPlayer.playSound(ar_sndData[upgradeId * 3], false);
								MMain.BEST_EVOLVE++;
								saveEtcData(true);
								chkBoardTarget(4, MMain.BEST_EVOLVE);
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
					else if(selState == 2)
					{
						if(buildCnt > 0)
						{
							buildCnt++;
							if(buildCnt == 100)
							{
									// Building costs 500 plus 1000 per current step, taken from
									// item 4. For example, step 2 costs 2500. The cost is computed
									// before BUILD_STEP is incremented, so it uses the old step.
									MMain.itemData[4] = itemTot[4] -= (500 + (1000 * buildStep));
									buildExp = 0;
									MMain.CASTLE_EXP = 0;
									MMain.BUILD_STEP++;
									buildStep = (byte)MMain.BUILD_STEP;
									alramTower = 0;
									sndPlayer.playSound(22, false);
									saveGameData();
									fadeInCnt = 1;
									// The image index is buildStep+1, and it reads the already
									// incremented step.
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
							// This block runs after the build-complete branch, so it still sees
							// buildCnt as it was this frame. At 100 and above no wisps are
							// spawned.
							if(buildCnt < 100)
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
						coinFrm++;
						if(coinFrm >= 15)
						{
							runCoin = false;
							coinFrm = 0;
						}
					}
					if(selState != 0)
					{
						if(menuDropY > 0)
						{
							// The menu drop slows down as it nears 0, moving 180, then 60, then 20
							// px per frame. The landing sound fires only if the value hits exactly
							// 0, so menuDropY should start at a multiple of 20.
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
				else if((gameState == 2) || (gameState == 3) || (gameState == 8) || (gameState == 6))
				{
					if(logRun)	MMain.LOG ("RUN CHK 0");
					if(logRun)	MMain.LOG ("RUN CHK 1");
					boolean crt = false;
					if(gameState == 2)
					{
						delayCnt++;
						if((delayCnt < 13) && (delayCnt % 3 == 0))		sndPlayer.playSound(28, false);
						setTimer(1);
						
						for(i=0; i<5; i++)
						{
							if(coolCnt[i] > 0)	
							{
								crt = true;
								coolCnt[i] += COOLCNT_VAL;
								// Partner spawns when the cooldown reaches the unit's table value
								// times 8; COOLCNT_VAL sets how fast it fills. A slot counts down
								// only while coolCnt is above zero, so 0 means idle and any
								// positive value means in progress.
								if(coolCnt[i] >= (ar_monData[partnerId[i]][9] * 8))
								{
									coolCnt[i] = 0;
									createPartner((byte)partnerId[i], setItemIdx[i], myTowerX);
									if(i > 0)
									{
										int add;
										switch(gameMode)
										{
											case 0:
											case 2:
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
										// Slot 0 earns no experience, so slots 1..4 write to
										// totCrtExp[0..3]. Unit 17 gives double experience, and
										// modes 0 and 2 give more than the others.
										totCrtExp[i-1] += add;
									}
									setItemIdx[i] = -1;
								}
							}
							else if(partnerId[i] >= 0)
							{
								// Summon price is the table cost times 25 plus 75, so a cost of 2
								// gives 125 food.
								int price = (ar_monData[partnerId[i]][8] * 25) + 75;
								// ar_priceChk resets to 0 whenever food drops below the price. It
								// then climbs from 1 while the unit stays affordable, and the
								// sound plays once when it reaches i+1, so each slot chimes on a
								// different frame.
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
						building[myTowerId].onCrt = crt;
						if(monCrtData != null)
						{
							RunEnemyAI();
							for(i=5; i<40; i++)
							{
								if(coolCnt[i] > 0)	
								{
									crt = true;
									// Enemy cooldown slots 5..39 map to monster table rows 21..55.
									// For example, slot 5 uses row 21.
									int id = i + 21 - 5;
									coolCnt[i] += COOLCNT_VAL;
									// emgTime is subtracted from the spawn threshold, so a larger
									// emgTime makes enemies spawn sooner. If it ever exceeds the
									// table time times 8, the threshold falls to zero or below,
									// and the first increment meets it.
									if(coolCnt[i] >= ((ar_monData[id][9] * 8) - emgTime)) // 생성 시간 (emgTime 만큼 단축)
									{
										int unitX = enemyTowerX - ar_unitLoc[id];
										// The spawn position is staggered by the enemy count mod 5
										// (12 px steps) and the create count mod 5 (6 px steps),
										// so consecutive spawns do not stack on one pixel.
										int spawnX = (totEnemy%5)*12 + unitX;
										int spawnBaseY = CONST.TOWER_Y + 10;
										int spawnY = spawnBaseY + (crtEcnt%5)*6;
										createEnemy((byte)id, i, spawnX, spawnY, (byte)-1);
										if(gameMode == 2 || gameMode == 4)
											building[enemyTowerId].graveOpenCnt = 1;
									}	
								} 
							}
						}
						building[enemyTowerId].onCrt = crt;
					}
					if(gameState != 6 && gameState != 8)
					{
						if(gameState == 3)
						{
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
								// Three twinkles play at clearCnt 38, 42 and 46, spaced 200 px
								// apart through the (clearCnt-38)*50 offset.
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
						// A touch on the game-over screen leaves straight to the menu. Modes 0 and
						// 3 go to menu screen 2 and the others to screen 3. Returning here skips
						// the rest of the frame update.
						if(touchAdb)
						{
							sndPlayer.stop();
							if(gameMode == 0 || gameMode == 3)
								MMain.setMode(ma.menuCanvas, 2);
							else
								MMain.setMode(ma.menuCanvas, 3);
							touchAdb = false;
							return;
						}
						gameoverCnt++;
						if(gameoverCnt == 10)
							sndPlayer.playSound(23, false);
						else if(gameoverCnt == 15)
						{
							if( gameMode == 0)
							{
								sndPlayer.playSound(14, true);
							}
						}
					}
					//////////////////////////////////////////////////////////////////////
					
					if(logRun)	MMain.LOG ("RUN CHK 3 tot partner : " + totPartner);
					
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
									for(int j=0; j<3; j++)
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
					
					for(i=0; i<5; i++)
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
						// The item bar slides 10 px per frame. When it passes ±50 it wraps to the
						// opposite side and steps curItemIdx cyclically through 0..4. Reaching 0
						// ends the scroll.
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
					if(vibType != -1)	
					{
						vibCnt++;
						// ar_vib rows are taken as pairs, so a row's length divided by 2 gives the
						// number of vibration steps.
						if(vibCnt >= (ar_vib[vibType].length/2))
							vibType = -1;
					}
					
					if(logRun)	MMain.LOG ("RUN CHK 7");
					sortUnit();
					sortAni();
				}

				if(resultCnt > 0)
				{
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
					nextCnt++;
					if(nextCnt == 21)
					{
						if(gameMode == 2 || gameMode == 4)
						{
							// Every fifth dungeon stage (stage index 4, 9, ...) ends the run and
							// returns to the menu. Other stages reload the next stage in place.
							if( (dungeonStage+1)%5 == 0)
							{
								MMain.DUNGEON_CLEAR++;
								saveGameResult((byte)3);
								saveEtcData(true);
								MMain.setMode(ma.menuCanvas, 1);
							}
							else
							{
								saveGameResult((byte)3);
								saveEtcData(true);
								dungeonStage ++;
								destroy2();
								setSprBuf();
								initEnter();
							}
							
						}
						else
						{
							// A stage's star record is stored only when it improves. BEST_STAR
							// counts stages newly raised to 3 stars.
							if(MMain.stageStar[warStage] < totGetStar)
							{
								MMain.stageStar[warStage] = (byte)totGetStar;
								if(totGetStar == 3)
									MMain.BEST_STAR++;
								chkBoardTarget(5, MMain.BEST_STAR);
							}
							if(gameMode == 0)
							{
								
								// Stage 100 is the last one. Reaching it, or clearing a boss on an
								// even act, reports act progress. A boss stage or the final stage
								// returns to the menu, and any other stage reloads in place.
								if(warStage < 100)
								{
									warStage ++;
									if(warStage == 100 || ( (BOSS_STAGE) && ((actNo%2)==0) ))
										chkBoardTarget(2, (actNo+1));
									saveGameResult((byte)3);
									saveEtcData(true);
									if(warStage == 100)
									{
										MMain.setMode(ma.menuCanvas, 0);	
										return;
									}
									else	if(BOSS_STAGE)	MMain.setMode(ma.menuCanvas, 1);
									else					{destroy2();setSprBuf();initEnter();}
								}
							}
							else
							{
								saveGameResult((byte)7);
								saveEtcData(true);
								MMain.setMode(ma.menuCanvas, 2);
							}		
						}
						nextCnt = 0;
					}
				}
				if(mineTime > 0)
				{
					mineTime++;
					if(mineTime > 20)
						mineTime = 0;
				}
				if(minerId != -1)
				{
					int tot, interval;
					// Miner 11 holds up to 3 mines and produces one every 80 frames. Any other
					// miner holds one, produced every 120 frames.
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
					tutorialCnt++;
					if(tutorialCnt == 13)
						sndPlayer.playSound(41, false);
					// A tutorial is marked as seen and saved only after its popup is closed and
					// more than 5 frames have passed.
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
					for(int i1=0; i1<24; i1++)
						if(effTwinkle[i1] != null)	if(effTwinkle[i1].live)	effTwinkle[i1].Run();
				}
				if(effWisp != null)
				{
					for(int i1=0; i1<16; i1++)
						if(effWisp[i1] != null)	if(effWisp[i1].live)	effWisp[i1].Run();
				}
				setRepaint(this);
				if(logRun)	MMain.LOG ("END RUN..............");
			}
		}
	}
}
