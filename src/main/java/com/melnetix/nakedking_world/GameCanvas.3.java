package com.melnetix.nakedking_world;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Game screen canvas; mPaint renders one frame, branching on gameState (0 intro, 1 menu, 2/3/6
 * battle, 3 clear, 4 result, 5 next, 6/8 game over, 7 retry) and on selState inside the menu.
 */
public class GameCanvas extends MCanvas {
	public static String[] strKingsItem;

	public static String[] str_Name;
	public static String[] str_unitStat;

	public static String[] str_itemHelp;
	public static String[] str_itemName;

	/**
	 * Per-unit stat rows indexed by unit id; columns used here include 4, 7, 8 (price tier), 9
	 * (cooldown tier), 10, 12 (grade) and 15 (type).
	 */
	static final byte[][] ar_monData;
	/**
	 * Shake offsets stored as x,y pairs per frame, so row vibType is read at vibCnt*2 and
	 * vibCnt*2+1.
	 */
	static final byte[][] ar_vib;
	/**
	 * Item table with three values per item; index i*3+1 is shown as the item's price in the
	 * crafting panel.
	 */
	static final int[] ar_itemData;

	//=================================게임에 사용될 변수 ===================================================//	
	boolean BOSS_STAGE;
	int MAX_CRTPARTNER;
	byte actNo;
	byte alramTower;
	Ani[] ani;
	int bestScore;
	int boundY;
	Bitmap[] bufImg;
	int buildCnt;
	int buildExp;
	byte buildStep;
	Building[] building;
	int camX;
	char[] charBossDlg;
	char[] charTutorial1;
	char[] charTutorial2;
	char[] charUnitDlg;
	char[] charUnitHelp;
	Blood[] chip;
	int clearCnt;
	int cntScore;
	int curBoxIdx;
	Enemy curHitEnemy;
	Partner curHitPartner;
	int curItemIdx;
	int curMyFood;
	int curObserbX;
	int curScore;
	int curSelUnit;
	int delayCnt;
	int dlgCnt;
	byte dungeonStage;
	Effect[] effWisp;
	Enemy[] enemy;
	int enemyBldHitCnt;
	int enemyTowerId;
	int enterCnt;
	boolean expUpStart;
	int expupCnt;
	Bitmap[] faceImg;
	byte gameMode;
	byte gameState;
	int gameoverCnt;
	Bitmap[] imgBuild;
	Bitmap[] imgInfo;
	Bitmap imgNextTower;
	Bitmap[] imgPauseUi;
	Item[] item;
	int lastUnitBox;
	Bitmap lookUnit;
	boolean lvUpStart;
	int lvupCnt;
	int menuDropY;
	boolean menu_on;
	int mineCrtTime;
	int mineTime;
	int minerId;
	int myBldHitCnt;
	int newUnitIdx;
	int nextCnt;
	Partner[] partner;
	int pdorY;
	int pscrY;
	int reCnt;
	boolean readyItemSet;
	int resultCnt;
	Bitmap[] resultImg;
	byte resultState;
	Bitmap resultStrImg;
	int selBufCnt;
	byte selState;
	Bitmap[] selUiImg;
	int spendTime;
	byte[] stageData;
	int stateCnt;
	Bitmap takeImg;
	int totAni;
	int totBuild;
	int totDieUnit;
	int totEnemy;
	int totGetStar;
	int totKillUnit;
	int totLiveUnit;
	int totMine;
	int totMsl;
	int totMyFood;
	int totPartner;
	int totResultMoney;
	int tutorialCnt;
	int tutorialIdx;
	boolean tutorialOpen;
	Bitmap[] uiImg;
	int upgradeCnt;
	byte upgradeId;
	int vibCnt;
	byte vibType;
	Bitmap[] bgImg = null;
	int[] itemTot = new int[6];
	boolean[] flag_selUnit = new boolean[9];
	boolean[] flag_outUnit = new boolean[4];
	byte[] partnerId;
	int[] lvupStatIdx;
	int[] lvupValIdx;
	int[] statCnt;
	int[] ar_selAction;
	int[] ar_grade;
	int[] ar_gradeColor;
	int[] ar_priceChk;
	int vibX;
	int vibY;
	boolean logPaint;
	boolean logRun;
	final int[] coolCnt;
	final byte[] livePartner;
	final int[] totCrtExp;
	final int[] unitExp;
	final byte[] unitLv;
	final byte[] setItemIdx;
	float ux;

	@Override
	protected void mPaint(Canvas g) {
		// Skips the whole frame until painting is enabled, so nothing below runs on a
		// half-initialised state.
		if (notPainted) {
			return;
		}

		if (logPaint) {
			MMain.LOG("START PAITNING..............");
		}

		// vibX/vibY keep their last values when vibType is -1, so the background still uses the
		// previous offset after shaking ends unless they are reset elsewhere.
		if (vibType != -1) {
			vibX = ar_vib[vibType][vibCnt * 2];
			vibY = ar_vib[vibType][vibCnt * 2 + 1];
		}

		// Only shake type 3 also moves the near background layer; other types shift just the far
		// layer and the HUD offsets through vibX/vibY.
		int t1 = (vibType == 3) ? vibX : 0;
		int t2 = (vibType == 3) ? vibY : 0;

		//배경 출력
		int t3 = bgImg[0].getScaledWidth(g) * 2;
		for (int i = 0; i < 3; i++) {//멀리 있는 배경
			if (bgImg != null) {
				// Far layer scrolls at one fifth of camX for parallax; three tiles at twice the
				// scaled width cover the screen.
				MDraw.drawScaleImage(g, adtX + (t3 * i) + vibX - (camX / 5) - 2,
						adtY + vibY + pscrY, bgImg[0], 2, 1, 1);
			}
		}
		for (int i = 0; i < 4; i++) {//가까운 바 배경
			if (bgImg != null) {
				// Near layer scrolls one to one with camX and needs four tiles because it moves
				// faster.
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
		// In these states a canvas save made outside this method is balanced here; the battle
		// branch restores at its end instead.
		if (gameState == 5 || gameState == 0) {
			g.restore();
		}

		// =================================== 전투 중 상단 HUD
		if (gameState == 2) {
			if (logPaint) {
				MMain.LOG("PAITNING...............................1");
			}

			// Player base HP bar; building 0 is always the player's own base.
			int cHp = building[0].curHP;
			int Hp = building[0].HP;
			int w = MMain.getPercent(uiImg[24].getScaledWidth(g), cHp, Hp);
			if (uiImg != null) {
				//피격 흔들림
				if (myBldHitCnt > 0) {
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

				cHp = totLiveUnit;
				Hp = MAX_CRTPARTNER;
				MDraw.drawScaleImage(g, adtX + 40, adtY + 90, uiImg[1], 1, 0, 0);
				MDraw.drawInt(g, adtX + 150, adtY + 90, Hp, 0, 0.5f, (byte) 1);
				MDraw.drawScaleImage(g, adtX + 130, adtY + 90, globalImg[21], 0.6f, 0, 0);
				MDraw.drawInt(g, adtX + 130, adtY + 90, cHp, 0, 0.6f, (byte) 2);

				MDraw.drawScaleImage(g, adtX + 40, adtY + 140, uiImg[0], 1, 0, 0);
				// Displayed food eases toward the real total in steps of 10, 5, then 1, so it
				// never overshoots; e.g. 37 to 60 shows 47, 57, 58, 59, 60.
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

				// In a boss stage the right bar tracks the boss (enemy 0) instead of the enemy
				// tower.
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
				// Right bar is anchored from the right edge and mirrored (last argument true) so
				// it drains toward the centre.
				int x = ADT_W - 70 - (int) (uiImg[24].getScaledWidth(g) * 1.0f) - ((enemyBldHitCnt % 2) * 2);
				MDraw.drawStat(g, x, adtY + 40 - (enemyBldHitCnt % 2),
						uiImg[24], uiImg[25], w, 1, true);
			}

			MDraw.drawScaleImage(g, ADT_W - 40, adtY + 40, uiImg[14], 0.8f, 0, 0);
			MDraw.drawImage(g, midX, adtY + 20, uiImg[10], 0, 1);

			int imgW = 100;
			MDraw.drawImage(g, midX - imgW, adtY + 5, uiImg[11], 0, 1);
			// Portrait of the last partner hit; alpha 50 greys it out once dead and its HP bar is
			// hidden.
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

		if (gameState == 0) {
			for (int i = 0; i < totEnemy; i++) {
				if (enemy == null || enemy[i] == null || enemy[i].live == false) {
					continue;
				}
				enemy[i].ani.draw(g);
			}

			// Black overlay fades from opaque by 5 per frame down to a floor of 20 alpha.
			int a = 255 - enterCnt * 5;
			if (a <= 20) {
				a = 20;
			}
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, a);

			a = 100;
			// Banner ramps in over frames 0..19, holds to 30, then fades 1 alpha per frame; e.g.
			// enterCnt 60 gives 70.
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

			a = 255;
			// Title ramps at 12 per frame (reaching 228 at 19), then after frame 30 fades 10 per
			// frame, hitting 0 at 55.5.
			if (enterCnt < 20) {
				a = enterCnt * 12;
			} else if (enterCnt > 30) {
				if (255 - (enterCnt - 30) * 10 < 0) {
					a = 0;
				} else {
					a = 255 - (enterCnt - 30) * 10;
				}
			}
			if (gameMode != 0 && gameMode != 3) {
				MDraw.drawImage(g, midX, midY, uiImg[18], 2, 0, a);

				// Pip row is centred for len 7 or 4, yet five pips are always drawn; filled pips
				// mark progress through the current group of five dungeon stages.
				int len = (MMain.MAP_MODE == 0) ? 7 : 4;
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

			// Stage numbers are stored zero-based and shown one-based.
			MDraw.drawInt(g, midX + 50, midY, stageData[0] + 1, 1, (byte) 1, a, 1);
			MDraw.drawImage(g, midX + 100, midY, globalImg[32], 1, 0, a);
			MDraw.drawInt(g, midX + 170, midY, stageData[1] + 1, 1, (byte) 1, a, 1);
		}
		//============================== 메뉴판===============================//포트레이트 출력
		else if (gameState == 1) {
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

			// Locked boxes show the unit from the menu layout, owned boxes show the owned unit id.
			int k = (MMain.ar_getUnit[curBoxIdx] == 0) ? MMain.ar_menuUnitLoc[curBoxIdx] :
					MMain.ar_getUnit[curBoxIdx];
			int type = ar_monData[k][15];
			int grade = ar_monData[k][12];
			// Level shown is one-based; with no selected unit it defaults to 1.
			int curLv = (curSelUnit >= 0) ? MMain.unitLv[type] + 1 : 1;
			// ar_unitTree holds pairs per grade: [grade*2] is the max level for that grade and
			// [grade*2+1] the next unit id, or -1 when there is none.
			int upIdx = MMain.ar_unitTree[type][grade * 2 + 1];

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
				if (alramTower == 1) {
					MDraw.drawScaleImage(g, adtX + 65 + 230, adtY + 60 + pdorY,
							selUiImg[31], 0.8f + (stateCount % 10) * 0.02f, 0, 0);
				}
				MDraw.drawScaleImage(g, adtX + 85 + 320, adtY + 60 + pdorY, selUiImg[33], 0.7f, 1, 1);
				MDraw.drawImage(g, adtX + 85 + 390 + (ADT_W / 5),
						adtY + 60 + selUiImg[2].getScaledHeight(g) / 2 + pdorY, selUiImg[9],
						2, 0);
				MDraw.drawInt(g, adtX + 85 + 320 + (ADT_W / 5),
						adtY + 60 + selUiImg[2].getScaledHeight(g) / 2 + pdorY,
						itemTot[4], 2, 0.6f, (byte) 2);

				int w = selUiImg[8].getScaledWidth(g), h = selUiImg[8].getScaledHeight(g);
				MDraw.drawRoundRect(g, adtX + 65, adtY + 150 + pdorY,
						ADT_W / 2, ADT_H / 2 - 20, 0xFFFFFFFF);

				MDraw.drawRoundRect(g, adtX + 80, adtY + 165 + pdorY,
						ADT_W / 4 - 60, ADT_H / 2 - 50, 0xFF015558);
				// While an upgrade runs (1..99) the panel flickers white/black on alternate
				// frames.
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
				MDraw.setFontType((byte) 0);
				// Names are indexed from unit id minus one, so id 0 is never a named unit.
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
				// Exp needed grows by 10 per level from 50; e.g. level 3 needs 80.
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
				// Counter grows each frame so drawChar reveals the dialog one character at a time.
				dlgCnt++;
				MDraw.drawChar(g, charUnitDlg, dlgCnt, adtX + ADT_W / 4 + 60,
						adtY + ay + 35 * 4 + pdorY + 35, ADT_W / 4 - 50, 33, 0xFF424242);

				//Unit rendering
				int maxGrade = MMain.ar_unitTree[type][grade * 2];
				MDraw.drawRotate(g, adtX + w + w / 3 + 30, midY - 40 + pdorY, stateCount,
						1.2f, 255, globalImg[35], true);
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

					if (upgradeCnt > 0 && upgradeCnt < 100) {
						MDraw.drawImage(g, adtX + w + w / 3 + 30,
								midY + h / 2 - 20 + pdorY, faceImg[upgradeId],
								0, 2, upgradeCnt * 20);
						MDraw.drawRotate(g, adtX + w + w / 3 + 30, midY - 40 + pdorY, stateCount * 2, 1.5f, 150
								, globalImg[35], false);
					}

					if (curLv == 30) {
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
					// The next two locked boxes past the last unlocked one show a desaturated
					// preview; the rest are black silhouettes.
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
				if (upIdx != -1) {
					int fI = MMain.unitLv[type];

					if (upgradeCnt > 0 && upgradeCnt < 100) {
						MDraw.drawPopImage(g, adtX + w + w / 3 + 30, midY + h / 2 - 5 + pdorY,
								selUiImg[6], 0.8f, 255, upgradeCnt % 12, (byte) 0, (byte) 0);
						MDraw.drawInt(g, adtX + w + w / 3 + 40 + (upgradeCnt % 2) * 2,
								midY + h / 2 + 25 + pdorY, upgradeCnt, 0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, adtX + w + w / 3 + 40 + (upgradeCnt % 2) * 2,
								midY + h / 2 + 25 + pdorY, globalImg[34], 0.6f, 1, 0);
					} else if (fI >= maxGrade) {
						MDraw.drawImage(g, adtX + w + w / 3 + 30,
								midY + h / 2 - 35 + pdorY, selUiImg[5], 0, 1);
						MDraw.drawStandImage(g, adtX + w + w / 3 + 30, midY + 90 + pdorY,
								selUiImg[6], 0.9f, 0.007f, 255, (stateCount + 10) % 20);
					} else {
						MDraw.drawScaleImage(g, adtX + w + w / 3 + 30,
								midY + h / 2 - 5 + pdorY, selUiImg[6], 0.6f);
						// Progress bar spans levels from the previous grade's cap to this grade's
						// cap; width 220 is split into equal cells, e.g. caps 4 and 9 give 6 cells
						// of 36 px.
						int m = (grade == 0) ? 0 : MMain.ar_unitTree[type][(grade - 1) * 2];
						int dist = (maxGrade + 1) - m;
						int cte = (220 / dist);
						for (int i = m; i < maxGrade + 1; i++) {
							if (fI >= i) {
								MDraw.fillRect(g, adtX + 100 + ((i - m) * cte),
										midY + 77 + pdorY, cte - 4, 25, 0xFF06639E, 255);
							} else {
								MDraw.fillRect(g, adtX + 100 + ((i - m) * cte),
										midY + 77 + pdorY, cte - 4, 25, 0xFF000000, 50);
							}
						}
					}
				}

				ax = midX + w + 60;
				ay = adtY + w - 5;
				gap = 15;

				int xGap = 3;
				// Unit grid of three columns; box i sits at column i%3, row i/3.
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
					if (idx > 0) {
						int ik = ar_monData[MMain.ar_getUnit[i]][15];
						int uLv = MMain.unitLv[ik];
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
						int idk = ar_monData[idx][15];
						int g1 = ar_monData[idx][12];
						int uLv = MMain.unitLv[idk];
						int mLv = MMain.ar_unitTree[idk][g1 * 2];

						// Badge marks units at their grade cap that still have a further grade.
						if (uLv >= mLv && MMain.ar_unitTree[idk][g1 * 2] != -1) {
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
				// Squad slots 1..4 map to the per-slot arrays at i-1; slot 0 of partnerId is not
				// shown here.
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

					if (flag_outUnit[i - 1]) {
						MDraw.drawScaleImage(g, cx - (w + gap) * 2 + (w + gap) * (i - 1) + w - 5,
								cy - w / 2 + 10 + pdorY, globalImg[22],
								1.0f, 2, 1);
					}

					if (expUpStart == true) {
						// Exp gains appear one slot every 5 frames and fade 10 alpha per frame
						// after their start.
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
					if (lvUpStart) {
						if (lvupValIdx[i - 1] > 0) {
							// Level-up burst lasts 30 frames; the stat icon starts at 10 and the
							// value text at 15, each fading 9 alpha per frame.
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
			if (selState == 1) {
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, 200);

				// Panel is centred for a 960-wide layout; add is the surplus width split to both
				// sides.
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
						// The selected item pops for 10 frames after a gain, then stays enlarged
						// at 1.3.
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
			else if (selState == 2) {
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
				// buildCnt 0 is idle, 1..99 is the build animation with flicker, and 100+ plays
				// the finished stand animation.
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

				for (int i = 0; i < 3; i++) {
					// Base stats grow linearly with buildStep: HP 15000+5000 per step against a
					// max of 35000, the others by 4 and 2.
					int val = 15000 + buildStep * 5000;
					int max = 35000;
					int add2 = 5000;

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

				// Building images 0..2 are stat icons; tower images start at 3 and the next tower
				// is at buildStep+4.
				MDraw.drawImage(g, midX - 320, midY - 180 - menuDropY, imgBuild[buildStep + 3], 0, 1);
				if (imgNextTower != null) {
					MDraw.drawImage(g, midX - 40, midY - 180 - menuDropY,
							imgBuild[buildStep + 3 + 1], 0, 1);

					if (buildCnt == 0) {
						// Exp needed for the next tower is 150 plus 100 per step; e.g. step 2
						// needs 350.
						int len = MMain.getPercent(selUiImg[12].getScaledWidth(g), buildExp, 150 + buildStep * 100);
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
						MDraw.drawInt(g, midX - 30, midY + 230 - menuDropY, MMain.getPercent(100, buildExp, 150 + buildStep * 100),
								0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, midX - 40, midY + 230 - menuDropY, globalImg[34], 0.6f, 1, 0);
					}else if(buildCnt < 100){
						MDraw.drawInt(g, midX - 30 - ((buildCnt % 2)*2), midY + 230 - menuDropY, buildCnt, 0, 0.6f, (byte) 2);
						MDraw.drawScaleImage(g, midX - 40 - ((buildCnt % 2)*2), midY + 230 - menuDropY, globalImg[34], 0.6f, 1, 0);
					}

					MDraw.drawImage(g, midX + 130, midY + 220 - menuDropY, selUiImg[5], 1, 0);
					MDraw.drawScaleImage(g, midX + 170, midY + 220 - menuDropY, globalImg[33], 0.7f);
					// Build cost is 500 plus 1000 per step.
					MDraw.drawInt(g, midX + 220, midY + 220 - menuDropY, 500 + buildStep * 1000, 1, 0.7f, (byte) 1);
				}
			}//=====================상점창 ===================//
			else if (selState == 3) {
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

					// Five heart slots; extra hearts beyond five are shown as a +N count.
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

					// Shop images 0..3 belong to shop type 0 and 7..10 to type 1.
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

					// Outside Korean language the third value is divided by 100 for the other
					// currency display.
					int val_1 = MyGame.ar_inappData[i][0], val_2 = MyGame.ar_inappData[i][1],
							val_3 = (MMain.LANGUAGE_KR) ? MyGame.ar_inappData[i][2] :
									MyGame.ar_inappData[i][2] / 100;

					// Shop type 1 reads the second block of four rows in ar_inappData.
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
						if (i == 1) {
							// Item 1 shows a struck-through price at double the real one.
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
			else if (selState == 4) {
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
				// type and grade are reloaded from the selected unit, but the name and stats below
				// use k from the selected box.
				type = ar_monData[curSelUnit][15];
				grade = ar_monData[curSelUnit][12];
				MDraw.drawScaleImage(g, midX - 240 - menuDropY, adtY + 100, globalImg[25],
						0.8f, 0x1, 0);
				MDraw.drawInt(g, midX - 70 - menuDropY, adtY + 105, curLv, 1, 0.8f, (byte) 1);
				MDraw.setFontSize(50);
				MDraw.setFontType((byte) 0);
				MDraw.drawBoldString(g, midX - 0 - menuDropY, adtY + 120, str_Name[k - 1],
						ar_gradeColor[ar_grade[curSelUnit]], 0x1);
				MDraw.drawStandImage(g, adtX + 360 - menuDropY, midY + 70, lookUnit, 1, 0.003f, 255
						, stateCount % 20);
				MDraw.drawChar(g, charUnitHelp, charUnitHelp.length,
						midX - 80 - menuDropY, midY - 150, 500, 34, 0xFF4C4C4C);
				MDraw.drawRoundRect(g, midX - 60 - menuDropY, midY - 50, 420, 140, 0xFFC7C7C7);

				int nextIdx = MMain.ar_unitTree[type][grade * 2 + 1];
				if (nextIdx != -1) {
					int maxGrade = MMain.ar_unitTree[type][grade * 2];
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
				MDraw.setFontType((byte) 0);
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

					type = ar_monData[k][15];

					int lv = MMain.unitLv[type];
					int val = 0;
					if (i == 0) {
						// Stats gain their level-up bonus every third level with different
						// offsets: stat 0 at levels 1,4,7..., stat 1 at 2,5,8..., stat 2 at
						// 3,6,9....
						val = getBaseStat(k, 0) + getLvupStat(k, 0) * ((lv + 2) / 3);
					} else if (i == 1) {
						val = (getBaseStat(k, 1) + getLvupStat(k, 1) *
								((lv + 1) / 3)) / 10;
					} else if (i == 2) {
						val = getBaseStat(k, 2) + getLvupStat(k, 2) * (lv / 3);
					} else if (i == 3) {
						val = ar_monData[k][7] * 5;
					} else if (i == 4) {
						if (ar_monData[k][10] == 2) {
							val = ar_monData[k][4] / 10;
						} else {
							val = ar_monData[k][4];
						}
					} else if (i == 5) {
						val = (ar_monData[k][9] * 8) / 2;
					}
					// A computed 0 is shown as 1 so no stat reads zero.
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
						// Unit suffix image shifts right once the value reaches two or three
						// digits.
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
		else if (gameState == 2 ||
				gameState == 3 ||
				gameState == 6) {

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
						// Big hits above 200 use a larger font and rise faster; after 2 frames the
						// number also shrinks.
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
					if (ptn.bufIdx > -1 && ptn.getBufImg) {
						// bufIdx is not range-checked here, so an out-of-range index is caught and
						// logged instead of aborting the frame.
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

				if (emy.boss) {
					for (int j = 0; j < 3; j++) {//보스 화염 이펙트 출력
						if (emy.fireEff[j].live != false) {
							emy.fireEff[j].draw(g);
						}}
				}
			}

			if (logPaint) {
				MMain.LOG("PAITNING...............................9");
			}

			//아이템 출력
			for (int i = 0; i < 5; i++) {
				if (item[i] != null && item[i].live != false) {
					item[i].draw(g);
				}
			}

			// The bottom bar slides up from 180 px below over the first frames and sits in place
			// once delayCnt passes 3.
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
					// A negative partnerId marks an empty slot.
					if (partnerId[i] < 0) {
						continue;
					}
					int k = partnerId[i];
					int price = ar_monData[k][8] * 25 + 75;

					if (totMyFood < price) {
						MDraw.drawScaleImage(g, adtX + 20 + 76 + (i * 154), ADT_H - 20 - 76,
								uiImg[22], 0.9f, 0, 0);
					}

					g.save();
					MDraw.setClip(g, adtX + 15 + (i * 154),
							ADT_H - 15 - w, 143, 138);
					// Each slot's portrait appears one frame after the previous, after delayCnt 3.
					if (delayCnt > (i + 3)) {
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

					// Cooldown length is tier*8 frames; the shaded overlay height is the elapsed
					// share of it.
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

					if (livePartner[i] > 0) {
						MDraw.drawScaleSatuImage(g, adtX + 76 + (i * 154),
								ADT_H - w + 15, globalImg[23], 0.6f);
						MDraw.drawInt(g, adtX + 20 + 76 + (i * 154),
								ADT_H - w + 15, livePartner[i], 0, 0.6f, (byte) 1);
					}

					int cool = ar_monData[partnerId[i]][9] * 8;
					// A sparkle spins in the last 5 frames before the cooldown ends and in its
					// first 3 frames.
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

					// Miner 11 fills a pip every 8 frames and yields 3; others every 12 and yield
					// 1.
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

			// Balances a canvas save made outside this method for battle states.
			g.restore();
		}

		boundY = midY;
		if (gameState == 3) {
			int alp;
			if ((clearCnt * 10) > 200) {
				alp = 200;
			} else {
				alp = (clearCnt * 10);
			}
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH
					, 0xAF000000, alp);

			if (stageData[4] > 0 && gameMode == 0) {
				int x = ADT_W, y = CONST.TOWER_Y;
				// Captured tower slides from the right edge and up from the tower height, clamped
				// at screen centre, and is drawn only while still right of centre+200.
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

				if (clearCnt > 30) {
					int by = adtY + 200;
					// Frames 31..33 bounce the banner before it settles at +200.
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
		if (gameState == 4) {//결과창 진입
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH,
					0xAF000000, 150);
			MDraw.fillRect(g, 0, 50, MMain.scrW, 500,
					0xAF000000, 100);

			if (resultState == 0) {//획득 보상 출력
				if (takeImg != null) {
					if (BOSS_STAGE) {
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
							MDraw.setFontType((byte) 0);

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
							MDraw.setFontType((byte) 0);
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
				boolean flag1 = false;

				if (resultCnt > 15) {
					// Score counts up in steps of 1000, then 200, then 10; flag1 is local and set
					// only in the frame the count matches the score.
					if (cntScore < curScore - (curScore % 1000)) {
						cntScore = cntScore + 1000;
					}

					if (resultCnt > (curScore / 1000) + 15 - 20) {
						if (cntScore < curScore - (curScore % 200)) {
							cntScore = cntScore + 200;
						} else if (cntScore < curScore) {
							cntScore = cntScore + 10;
						} else {
							if (flag1 == false) {
								flag1 = true;
							}
						}
					}
				}

				if (curScore > bestScore && flag1) {
					MDraw.drawRotate(g, midX, midY, resultCnt, 4, 150, globalImg[41], true);
					MDraw.drawImage(g, midX - w / 4 - 100, adtY + 120, resultImg[0], 0, 0);
					MDraw.drawInt(g, midX + 50 - 100, adtY + 120, curScore, 1, 1.3f, (byte) 1);

					float percnt = (5.0f - 2.0f * (resultCnt - 19) < 1.0f) ? 1.0f : (5.0f - 2.0f * (resultCnt - 19));
					MDraw.drawScaleImage(g, ADT_W - w / 2 - 100,
							midY - h / 2 + 50, resultImg[5], percnt);
					
				} else {
					MDraw.drawImage(g, midX - w / 4, adtY + 120, resultImg[0], 0, 0);
					int y = (flag1) ? 0 : resultCnt % 2;
					MDraw.drawInt(g, midX + 50, adtY + 120 - y, cntScore, 0, 1.0f, (byte) 1);
				}

				for (int i = 0; i < 4; i++) {//결과 항목 라벨
					if (resultCnt > (i * 2) + 10) {
						MDraw.drawImage(g, midX + 20, adtY + 220 + i * 70, 
								resultImg[i + 1], 2, 0);
					}
				}

				int n;
				// Each stat counts up to its total over the last frames, e.g. time reaches
				// spendTime at resultCnt 20 and kills at 25.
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

				for (int i = 0; i < 3; i++) {
					if (i == 1) {
						MDraw.drawScaleImage(g, midX - 140 + i * 140, adtY + 260 + 310, globalImg[31], 0.9f);
						if (resultCnt > 37) {
							// Middle star lands after frame 37, side stars at 30 and 60, each
							// shrinking from 1.5 to its resting scale.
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
		} else if (gameState == 6 || gameState == 8) {
			int a;
			if (gameoverCnt * 5 > 220) {
				a = 220;
			} else {
				a = gameoverCnt * 5;
			}

			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, a);
			if (gameoverCnt > 10) {
				int y = midY;
				// Game-over text drops in 100 px per frame from frame 11, jitters until 20, then
				// rests at centre.
				if (gameoverCnt < 15) {
					y = (gameoverCnt - 10) * 100;
				} else if (gameoverCnt < 20) {
					y = midY - gameoverCnt % 2 * 5;
				}
				MDraw.drawScaleImage(g, midX, y + 30, resultStrImg, 1.2f, 255);
			}
		} else if (gameState == 7) {
			int a;
			if (reCnt * 15 > 220) {
				a = 220;
			} else {
				a = reCnt * 15;
			}

			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, a);
		} else if (gameState == 5) {
			int a;
			if ((nextCnt * 10) + 150 > 255) {
				a = 255;
			} else {
				a = (nextCnt * 10) + 150;
			}

			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, 0xFF000000, a);
		} else if (gameState == 0) {//보스 스테이지 진입시 팝업창 출력
			if (BOSS_STAGE && (gameMode == 0 || gameMode == 3) && camX >= curObserbX) {
				MDraw.drawSpeakingRect(g, 300, midY - 250, 500, 200, charBossDlg, dlgCnt);
			}
		}

		if (onPopup) {//팝업
			MDraw.drawPopup(g);
		}

		if (onHelp) {
			onHelpCnt++;
			MDraw.drawKingHelp(g, midX, midY + 130);
			if (onHelpCnt > 100) {
				onHelp = false;
			}
		}

		//획득 수치가 떠오르는 효과
		if (onSmogIntCnt > 0) {
			int a = 255;
			// Floating gain rises 2 px per frame and fades after frame 9, clearing after frame 30.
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

			// Tutorial steps highlight the UI element they describe over a dark overlay; the box
			// position matches the unit grid layout.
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
				// The guide slides down for 12 frames, then dialog text reveals one character per
				// frame; the second text waits until the first is out plus 3 frames.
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
				// With the tutorial closed the guide slides off left by 150 px per frame.
				MDraw.drawImage(g, 320 - tutorialCnt * 150, midY,
						globalImg[26], 2, 0);
			}
		}

		//이펙트 표시 
		for (int i = 0; i < 24; i++) {
			if (effTwinkle[i].live != false) {
				effTwinkle[i].draw(g);
			}
		}

		for (int i = 0; i < 16; i++) {
			if (effWisp[i].live != false) {
				effWisp[i].draw(g);
			}
		}

		//떠오르는 문구
		if (onSmogStrCnt > 0) {
			onSmogStrCnt++;
			// Floating text rises 1 px per frame and fades 8 alpha per frame, clearing after frame
			// 30.
			MDraw.drawAlphaString(g, strSmogX, strSmogY - onSmogStrCnt, strSmog, 30, 
					0xFFFFFFFF, 255 - onSmogStrCnt * 8);
			if (onSmogStrCnt > 30) {
				onSmogStrCnt = 0;
			}
		}

		if (logRun) { MMain.LOG("END PAITNING.............."); }
	}

} //< end of GameCanvas class
