/*
 * Runs the screens shown outside gameplay: the animated title, the prologue and ending cutscenes,
 * the world map carousel of page images, and the stage grid with its heart stamina, plus
 * achievement-board and shop overlays drawn on top. The host calls init with a mode, then calls
 * mRun each tick to advance counters and move between states, and calls mPaint to draw whatever
 * `state` selects. Touch and key handlers only change fields such as state, swapState, scrDir,
 * startCnt or modeSwapCnt, and mRun or mPaint act on them on the following frames. Progress,
 * hearts, coins and achievement flags live in static MMain fields and are written out through
 * saveGameData and saveEtcData.
 */
package com.melnetix.nakedking_world;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Many fields and helpers used here, such as sndPlayer, globalImg, adtX, midX, ADT_W, ADT_H,
 * onPopup, popupId, shopImg, shopType and effTwinkle, are not declared in this file and so come
 * from MCanvas or its parents.
 */
public class MenuCanvas extends MCanvas {
		
	GameCanvas gc;
	
	//Title
	byte[] data;
	/**
	 * Number of walkers on the title screen; initMenuMain sizes ani with it and the title branches
	 * of mPaint and mRun loop over it.
	 */
	static final int TOT_ANI = 6;
	/**
	 * Actors of the current screen: title walkers, or cutscene actors where ani[0] is the lead and
	 * ani[1] is the one that speaks.
	 */
	Ani[] ani;
	Sprite[] sprite;	
	Bitmap[] imgTitle;
	Bitmap[] imgPrologue;	
	Bitmap imgCastle, imgBack, imgSoldier, imgBar, imgGate;
	/**
	 * Steps of the cutscene scripts run by the switch statements in mRun; the prologue uses ACT_0
	 * to ACT_5 and the ending uses ACT_0 to ACT_6.
	 */
	static final byte ACT_0 = 0,
					  ACT_1 = 1,
					  ACT_2 = 2,
					  ACT_3 = 3,
					  ACT_4 = 4,
					  ACT_5 = 5,
					  ACT_6 = 6;
	/**
	 * Current cutscene step; mRun advances it on timers, and mKeyPressed advances it once the last
	 * dialog line has been fully shown.
	 */
	byte actState;
	/**
	 * dlgCnt is how many characters of charDlg are shown, dlgStep indexes the line in strDialog,
	 * and closeCnt sets the letterbox bars, each unit adding ADT_H / 40 to the top and bottom
	 * black bars.
	 */
	int titleCnt, pdorY, dlgCnt, dlgStep, closeCnt;
	Bitmap[] imgFace;
	static final byte[] ar_faceId = {22, 23, 37, 25, 26, 24, 29, 27, 28, 41, 46, 42, 43, 40, 45, 47, 
						44, 31, 30, 34, 32, 35, 33, 36, 51, 49, 50, 52, 53, 54, 55, 56, 57};	
	/**
	 * charDlg holds the dialog line being typed out one character per frame.
	 */
	char[] charDlg, charMonHelp;
	boolean dirR;
	int aniId, aniX;
	int rand;	
	Partner[] partner;	
	Bitmap imgChar;
	/**
	 * Values of `state`; mPaint, mRun, mKeyPressed and onTouchEvent each branch on them.
	 */
	static final byte MENU_TITLE = 0, 
						MENU_PROLOGUE = 1,
						MENU_ENDING = 2,
						MENU_MAP = 3,
						MENU_STAGE = 4;			
	/**
	 * Vertical offset of the title images; because it is a field, the bounce set up in mPaint
	 * carries over from frame to frame.
	 */
	int ty = 0;
	/**
	 * swapState is a pending screen change, -1 for none, which mRun applies at the start of the
	 * next tick.
	 */
	byte state, subState, swapState, openState, pscrYdir;
	/**
	 * totAni is the number of cutscene actors: 8 in the prologue, 2 in the ending.
	 */
	int totAni, REPLAY_ACT, helpCnt;
	
	/**
	 * Pool of wisp effects on the title screen; slots are reused once their live flag turns false.
	 */
	Effect[] eff;
	static final int TOT_EFF = 30;
	Bitmap[] effImg; 
	
	//Map - State
	Bitmap imgLabel, imgSpeaker, imgX, imgAdv, imgMiniBack, imgCnt, imgCoin, imgFaceBox;
	Bitmap[] imgBotton, imgResult, imgBg, imgEtc, imgBoard;
	Bitmap[] imgGameUi, imgStage, imgShot, imgGameBox;	
	/**
	 * curShotIdx is the map page in focus, curStageBox the highest unlocked box on that page,
	 * curTouchBox the last touched box, touchCnt the frames of touch feedback, and curShopIdx the
	 * selected shop pack.
	 */
	int curShotIdx, curStageBox, curTouchBox, touchCnt, curShopIdx;
	/**
	 * scrX is the x of page 0 in the carousel and scrGap the spacing between pages; scrDir is -1
	 * when idle, 0 or 1 for a page swipe, and 3 or 2 for board scrolling up or down; scrCnt and
	 * totScr count frames and pixels of the current move.
	 */
	int scrX, scrGap, scrDir, scrCnt, totScr, scrMoveX;
	/**
	 * scrBoardY is the board's scroll offset (zero or negative), scrBoardCnt counts how many
	 * two-row steps it has scrolled, and boardCnt counts frames since the board opened, for its
	 * pop-in.
	 */
	int scrBoardY, scrBoardCnt, boardCnt;
	/**
	 * Frame counters for timed effects, each idle at 0 and started by setting it to 1;
	 * rechargeTime is the seconds until the next heart, or -1 when hearts are full.
	 */
	int curTime, rechargeTime, startCnt, rewardTime, freeGetCnt, screenSwapCnt, modeSwapCnt, newMapCnt;
	/**
	 * totRewardBoard counts achievements whose flag is 1, which are earned but not yet claimed,
	 * and is shown as a badge on the map; runCnt counts ticks since the current screen began.
	 */
	int maxShotIdx, runCnt, totClearBoard, totRewardBoard, totGetStar;
	/**
	 * Stars earned per map page, filled by init; page 0 holds 10 stages and each later page holds
	 * 15.
	 */
	int[] ar_totStar = new int[8];
	boolean onBoard, onShop, popUp;
	
	Item item;
	Missile missile;
	Missile[] msl;
	
	int advCnt, advNum;
	String strInfo = null;
	boolean advDown;
	int[] raceGrade = new int[3], bestNo = new int[3];	
	
	//Dialog strings
	String[][] strDialog;

	//Achievement tag
	static final String[] strArchievement = {
		 "CgkI_-qDwcsQEAIQAQ", "CgkI_-qDwcsQEAIQAg", "CgkI_-qDwcsQEAIQAw", "CgkI_-qDwcsQEAIQBA", "CgkI_-qDwcsQEAIQBQ",
		 "CgkI_-qDwcsQEAIQBg", "CgkI_-qDwcsQEAIQBw", "CgkI_-qDwcsQEAIQCA", "CgkI_-qDwcsQEAIQCQ", "CgkI_-qDwcsQEAIQCg",
		 "CgkI_-qDwcsQEAIQCw", "CgkI_-qDwcsQEAIQDA", "CgkI_-qDwcsQEAIQDQ", "CgkI_-qDwcsQEAIQDg", "CgkI_-qDwcsQEAIQDw",
		 "CgkI_-qDwcsQEAIQEA", "CgkI_-qDwcsQEAIQEQ", "CgkI_-qDwcsQEAIQEg", "CgkI_-qDwcsQEAIQEw", "CgkI_-qDwcsQEAIQFA",
		 "CgkI_-qDwcsQEAIQFQ", "CgkI_-qDwcsQEAIQFg", "CgkI_-qDwcsQEAIQFw", "CgkI_-qDwcsQEAIQGA",
	};
	
	/**
	 * Achievement titles indexed by achievement number modulo CONST.TOT_ACMTYPE.
	 */
	String[] strBoardTitle;

	//Achievement
	static final byte CUR_TOTHELP = 33;
	static final byte TOT_HELP = 38;
	Bitmap[] bloodImg;
	
	/**
	 * Row 0 of strDialog holds the prologue lines and row 1 the ending lines; the cutscene code
	 * indexes them by dlgStep.
	 */
	public MenuCanvas(Context c) {
		super(c);	
		
		//Dialog Strings
		strDialog = new String[][] {
								getResources().getStringArray(R.array.strDialog_1),
								getResources().getStringArray(R.array.strDialog_2),
		};
		
		strBoardTitle = getResources().getStringArray(R.array.str_boardTitle);
	}
	
	/**
	 * Sets up the screen chosen by mState. Backgrounds load first because every branch of mPaint
	 * draws imgBg; the effect pool and star totals are built after the branch, whatever the mode.
	 */
	@Override
	public void init(int mState) {
		swapState = -1;
		
		//Getting background
		imgBg = new Bitmap[2];
		for(int i = 0 ; i < imgBg.length ; i++) {
			// Korean builds use background row 0 and all others row 4.
			imgBg[i] = MMain.loadImage(RES.idBg_map[(MMain.LANGUAGE_KR ? 0 : 4)][i]);
		}		
		
		if(mState == CONST.MMODE_MAIN) {	
			// Loads saved progress before initMenuMain reads MMain.MAP_NO.
			MCanvas.loadGameData();
			
			initMenuMain();
		} else if(mState == CONST.MMODE_ENDING) {
			initMenuPrologue((byte) 1);
		} else if(mState == CONST.MMODE_BOSS) {
			initMenuMap(MMain.MAP_MODE);
			
			// Set after initMenuMap, which resets newMapCnt to 0; a value of 1 starts the new-page
			// reveal that mRun and mPaint play on the map.
			newMapCnt = 1;
		} else if(mState == CONST.MMODE_STAGE) {
			//Getting current stage No.
			maxShotIdx = 0;
			// Counts the pages cleared in a row from page 0 and stops at the first uncleared one;
			// the last entry of stageClear is never tested. With stageClear {1, 1, 0, ...}
			// maxShotIdx becomes 2.
			if(MMain.MAP_MODE == CONST.GMODE_WAR || MMain.MAP_MODE == CONST.GMODE_REPLAY) {
				for(int i = 0 ; i < MMain.stageClear.length-1 ; i++) {
					if(MMain.stageClear[i] != 1) {
						break;
					}
					maxShotIdx++;
				}
			} else {
				maxShotIdx = MMain.DUNGEON_CLEAR;
			}	
			
			// Replay returns to the page kept in curShotIdx from before; other modes open the
			// newest unlocked page.
			if(MMain.MAP_MODE == CONST.GMODE_REPLAY) {
				initMenuStage(curShotIdx);
				
			} else {
				initMenuStage(maxShotIdx);
			}
		} else if(mState == CONST.MMODE_MAP) {			
			initMenuMap(MMain.MAP_MODE);
		}
		
		//Getting effect Image
		eff = new Effect[TOT_EFF];
		// Three wisp images are loaded from index 14 and shared round-robin, so effect i uses
		// image i % 3.
		effImg = MMain.loadImages(RES.idEf, 14, 3);
		for(int i = 0 ; i < TOT_EFF ; i++) {
			eff[i] = new Effect(effImg[i % 3], (byte) 14, CONST.EFF_TYPE_WISP);
		}		
		
		//Getting stage info
		int stIdx = 0;
		// Sums stars over all played stages and also per page; stIdx moves to page 1 after stage
		// 9, and then to the next page after every 15 stages.
		totGetStar = 0;
		for(int i = 0 ; i < ar_totStar.length ; i++) {
			ar_totStar[i] = 0;
		}
		for(int i = 0 ; i < MMain.MAP_NO ; i++) {
			totGetStar += MMain.stageStar[i];
			
			ar_totStar[stIdx] += MMain.stageStar[i];
			// Trace: at i = 9 the stage's stars go to page 0 and then stIdx becomes 1; at i = 24,
			// (24 + 1 - 10) % 15 is 0, so stages 10 to 24 count toward page 1.
			if(stIdx == 0) {
				if(i == 9) {
					stIdx++;
				}
			} else {
				if((i+1-10) % 15 == 0) {
					stIdx++;
				}
			}
		}
	}

	@Override
	protected void initState(int state) {
	}
	
	//Title state
	public void initMenuMain() {		
		// Title screen: resets the frame counter, starts music, builds the walkers and loads the
		// title images for the current language.
		state = MENU_TITLE;	
		runCnt = 0;
		
		// Music starts only after at least one map has been played, so the first launch shows a
		// silent title.
		if(MMain.MAP_NO > 0) {
			sndPlayer.playSound(0, true);
		}
		
		sprite = MMain.createSprites(RES.idMon_m[aniId], GameCanvas.ar_refXY[aniId], 0, 2);
		ani = new Ani[TOT_ANI];
		for(int i = 0 ; i < TOT_ANI ; i++) {
			// Walker 0 is monster 22, placed at the screen center facing left; mRun walks it in
			// before the others start.
			if(i == 0) {
				aniId = 22;
				aniX = midX;
				dirR = false;
			} else {
				// The other walkers use a random monster id below 20 and start off the left edge
				// at i * 80 - 560, so walker 1 starts at -480 and walker 5 at -160, all facing
				// right.
				rand = MMain.getRandomInt(20);					
				aniId = rand;
				aniX = i * 80 - 560;
				dirR = true;
			}			
			
			sprite = MMain.createSprites(RES.idMon_m[aniId], GameCanvas.ar_refXY[aniId], 0, 2);
			ani[i] = new Ani(sprite, dirR);
			ani[i].setX(aniX);
			ani[i].setY(ADT_H - 100);
			
			// Drops this reference so that only the Ani keeps the frames before the next sprite
			// set loads.
			sprite = null;
			System.gc();
		}
		
		if(MMain.LANGUAGE_KR) {
			imgTitle = MMain.loadImages(RES.idTitle);	
		} else {
			imgTitle = MMain.loadImages(RES.idTitleE);
		}		
		
		openState = -1;
	}
	
	//Map state
	public void initMenuMap(byte mapMode) {
		// Map carousel: resets the swipe and reveal counters, records the mode in MMain.MAP_MODE,
		// loads that mode's page images and centers the newest unlocked page.
		state = MENU_MAP;		
		
		// Stops the current music and plays sound 26, the same cue the stage grid and overlays
		// play when they open.
		sndPlayer.stop();
		sndPlayer.playSound(26, false);
		
		scrDir = -1;
		scrCnt = 0;
		
		maxShotIdx = 0;
		newMapCnt = 0;
		
		// Later code reads the mode from this static, including the start button, the portal and
		// the page-dot count in mPaint.
		MMain.MAP_MODE = mapMode;
		
		imgStage = MMain.loadImages(RES.idUi_stage);		
		// Lets go of the previous page images before loading the set for the new mode.
		if(imgShot != null) {
			imgShot = null;
		}	
		System.gc();
		
		// War and replay show 7 page images starting at index 0; dungeon mode shows 4 starting at
		// index 7, plus the gate used by the portal animation, and takes its progress from
		// DUNGEON_CLEAR.
		if(mapMode == CONST.GMODE_WAR || mapMode == CONST.GMODE_REPLAY) {
			imgShot = MMain.loadImages(RES.idUi_ss, 0, 7);
			
			for(int i = 0 ; i < MMain.stageClear.length-1 ; i++) {
				if(MMain.stageClear[i] != 1) {
					break;
				}
				maxShotIdx++;
			}				
		} else {
			imgShot = MMain.loadImages(RES.idUi_ss, 7, 4);			
			imgGate = MMain.loadImage("bld20");
			
			maxShotIdx = MMain.DUNGEON_CLEAR;
		}		
		
		//Achievement
		totRewardBoard = 0;
		// Counts claimable achievements (flag 1) for the red badge next to the board button.
		for(int i = 0 ; i < CONST.TOT_ACHIVEMENT ; i++) {
			if(MMain.achivementData[i] == 1) {
				totRewardBoard++;
			}
		}
		
		// Opens on the newest unlocked page.
		curShotIdx = maxShotIdx;
		
		// Pages are spaced three eighths of the screen width apart; with scrW 1280 the gap is 640
		// - 160 = 480, and for page 2 scrX = midX - 960, which puts page 2 at midX.
		scrGap = MMain.scrW / 2 - MMain.scrW / 8;
		scrX = midX - curShotIdx * scrGap;
	}
	
	//Stage State
	public void initMenuStage(int shotIdx) {
		// Stage grid for page shotIdx: works out the unlocked boxes, loads the grid images and
		// credits hearts recharged since the last visit.
		state = MENU_STAGE;
		
		curStageBox = 0;
		
		freeGetCnt = 0;
		startCnt = 0;
		
		screenSwapCnt = 1;
		
		curShotIdx = shotIdx;	
		// On page 0 every box up to MAP_NO is unlocked; once MAP_NO reaches 10 or more, all 10
		// boxes there are open.
		if(curShotIdx == 0) {
			curStageBox = MMain.MAP_NO;
		} else {
			// A cleared page opens all 15 boxes; otherwise the unlocked count follows progress
			// past page 0, so MAP_NO 13 gives box 3.
			if(MMain.stageClear[curShotIdx] == 1) {
				curStageBox = 14;
			} else {
				curStageBox = (MMain.MAP_NO - 10) % 15;
			}
		}
		
		imgStage = MMain.loadImages(RES.idUi_stage);
		
		//Charging
		curTime = (int)(System.currentTimeMillis() / 1000);
		// Offline recharge: one heart per 600 seconds, only while below 5, and capped at 5. With 2
		// hearts and 1900 seconds elapsed, tot is 3 and hearts reach 5; with 4 hearts and 1300
		// seconds, tot is cut from 2 to 1.
		if(MMain.TOT_HEART < 5 && curTime - MMain.GETHEART_TIME >= 600) {
			int tot = (curTime - MMain.GETHEART_TIME) / 600;
			if(MMain.TOT_HEART + tot > 5) {
				tot = 5 - MMain.TOT_HEART;
			}
			
			MMain.TOT_HEART += tot;
			// itemData[5] mirrors TOT_HEART so the count is saved with the item data.
			MMain.itemData[5] = MMain.TOT_HEART;
			// The clock restarts at now and any partial interval is dropped, so 1900 seconds
			// credits 3 hearts and discards the spare 100 seconds.
			MMain.GETHEART_TIME = curTime;
			
			sndPlayer.playSound(28, false);
			
			saveGameData();
		}
		
		sndPlayer.playSound(26, false);	
	}
	
	/**
	 * Korean target line for achievement bId. ar_boardData holds three ints per achievement: type,
	 * target amount and coin reward. Returns null for a type not listed here.
	 */
	public String getBoardTarget(int bId) {
		String strResult = null;
		
		// Field 0 of the achievement's triple selects the wording; field 1 fills in the number.
		int field = ar_boardData[bId*3];
		if(field == CONST.ACM_KILL) {
			strResult = "몬스터 " + Integer.toString(ar_boardData[bId*3+1]) + "마리 이상 처치"; 
		} else if(field == CONST.ACM_SCORE) {
			strResult = "점수 " + Integer.toString(ar_boardData[bId*3+1]) + "점 이상 획득"; 
		} else if(field == CONST.ACM_BOSS) {
			strResult = "왕의 장비" + Integer.toString(ar_boardData[bId*3+1]) + "개 획득"; 
		} else if(field == CONST.ACM_LEVEL) {
			// The level target is shown as the stored amount plus one.
			strResult = "레벨 " + Integer.toString(ar_boardData[bId*3+1]+1) + " 달성"; 
		} else if(field == CONST.ACM_EVOLVE) {
			strResult = "진화 " + Integer.toString(ar_boardData[bId*3+1]) + "번 완료"; 
		} else if(field == CONST.ACM_STAR) {
			strResult = Integer.toString(ar_boardData[bId*3+1]) + "스테이지 이상 별3 클리어"; 
		} 
		
		return strResult;
	}
	
	/**
	 * English target line for achievement bId, read from the same ar_boardData triples as the
	 * Korean version; returns null for a type not listed here.
	 */
	public String getBoardTargetENG(int bId) {
		String strResult = null;
		
		int field = ar_boardData[bId*3];
		if(field == CONST.ACM_KILL) {
			strResult = Integer.toString(ar_boardData[bId*3+1]) + " enemys";
		} else if(field == CONST.ACM_SCORE) {
			strResult = Integer.toString(ar_boardData[bId*3+1]) + " points"; 
		} else if(field == CONST.ACM_BOSS) {
			strResult = Integer.toString(ar_boardData[bId*3+1]) + " treasures"; 
		} else if(field == CONST.ACM_LEVEL) {
			strResult = Integer.toString(ar_boardData[bId*3+1]) + " highest level"; 
		} else if(field == CONST.ACM_EVOLVE) {
			strResult = Integer.toString(ar_boardData[bId*3+1]) + " times"; 
		} else if(field == CONST.ACM_STAR) {
			strResult = "Get 3 stars on" + Integer.toString(ar_boardData[bId*3+1]) + " levels"; 
		} 
		
		return strResult;
	}
	
	/**
	 * Percent progress toward achievement bId: the matching best record times 100, divided by the
	 * target amount, then capped at 100. With BEST_KILL 150 and a target of 200 it returns 75. A
	 * best of 0 skips the division, and an unknown type returns 0.
	 */
	public int getTargetPer(int bId) {
		int per = 0;
		int field = ar_boardData[bId*3];
		int amount = ar_boardData[bId*3+1];
		
		switch(field) {
			case CONST.ACM_KILL: {
				if(MMain.BEST_KILL == 0) {
					per = 0;
				} else {
					per = MMain.BEST_KILL * 100 / amount;
				}				
			} break;
			
			case CONST.ACM_SCORE: {
				if(MMain.BEST_SCORE == 0) {
					per = 0;
				} else {
					per = MMain.BEST_SCORE * 100 / amount;
				}	
			} break;
			
			case CONST.ACM_BOSS: {
				if(MMain.BEST_CLEAR == 0) {
					per = 0;
				} else {
					per = MMain.BEST_CLEAR * 100 / amount;
				}	
			} break;
			
			case CONST.ACM_LEVEL: {
				if(MMain.BEST_LEVEL == 0) {
					per = 0;
				} else {
					per = MMain.BEST_LEVEL * 100 / amount;
				}	
			} break;
			
			case CONST.ACM_EVOLVE: {
				if(MMain.BEST_EVOLVE == 0) {
					per = 0;
				} else {
					per = MMain.BEST_EVOLVE * 100 / amount;
				}	
			} break;
			
			case CONST.ACM_STAR: {
				if(MMain.BEST_STAR == 0) {
					per = 0;
				} else {
					per = MMain.BEST_STAR * 100 / amount;
				}					
			} break;
		}
		
		// Records past the target would give more than 100 and overflow the progress bar.
		if(per > 100) {
			per = 100;
		}
		
		return per;
	}
	
	//Init Achievement Board
	public void initBoard() {
		// Opens the achievement overlay; mPaint draws it while onBoard is true, and map touches
		// are routed to it.
		onBoard = true;
		
		if(MMain.LANGUAGE_KR) {
			imgBoard = MMain.loadImages(RES.idUi_board);
		} else {
			imgBoard = MMain.loadImages(RES.idUi_boardEn);
		}
		
		// Reloads saved data so the achievement flags and best records are current before counting
		// and drawing.
		loadGameData();
		loadEtcData();
		
		boardCnt = 0;
		scrBoardY = 0;
		scrBoardCnt = 0;
		
		totClearBoard = 0;
		// The header counts earned entries, both unclaimed (1) and claimed (2), out of
		// CONST.TOT_ACHIVEMENT.
		for(int i = 0 ; i < CONST.TOT_ACHIVEMENT ; i++) {			
			if(MMain.achivementData[i] != 0) {
				totClearBoard++;
			}
		}
		
		//scroll auto
		for(int i = 0 ; i < CONST.TOT_ACHIVEMENT ; i++) {
			// Auto-scrolls to the first claimable entry. Rows are ADT_H / 5 tall and one scroll
			// step moves 8 × ADT_H / 20, which is two rows, so scrBoardCnt is i / 2.
			if(MMain.achivementData[i] == 1) {
				scrBoardCnt = i / 2;
				// Example: the first claimable entry at i = 5 gives scrBoardCnt 2 and scrBoardY =
				// -16 × ADT_H / 20; this matches where mRun's scrolling would leave it.
				scrBoardY -= (ADT_H / 20 * 8 * scrBoardCnt);
				break;
			}
		}
		
		sndPlayer.playSound(26, false);
	}
	
	//Init Shop
	public void initShop(byte type) {
		// shopType 0 is the in-app purchase tab and 1 is the tab that trades coins (itemData[4])
		// for hearts; onTouchEvent switches between them.
		onShop = true;
		shopType = type;
		
		shopImg = MMain.loadImages(RES.idUi_shop);
		
		sndPlayer.playSound(26, false);
	}
	
	//Prologue (type 0) or ending (type 1)
	public void initMenuPrologue(byte mState) {
		// Starts the prologue (mState 0) or the ending (mState 1). Both share actors, letterbox
		// bars and dialog handling, and screenSwapCnt 1 fades the scene in from black.
		screenSwapCnt = 1;
		
		if(mState == 0) {		
			// The prologue starts with the bars fully closed (20), and ACT_0 opens them one step
			// per frame; the ending starts with them open.
			closeCnt = 20;
			
			state = MENU_PROLOGUE;
			
			totAni = 8;
			
			//getting prologue images
			if(MMain.LANGUAGE_KR) {
				imgPrologue = MMain.loadImages(RES.idPrologue);
			} else {
				imgPrologue = MMain.loadImages(RES.idPrologueENG);
			}
		} else if(mState == 1) {
			closeCnt = 0;
			
			state = MENU_ENDING;	
			
			totAni = 2;
		}
		
		// The script restarts from its first step and first dialog line.
		actState = 0;
		dlgStep = 0;	
		
		// Releases the title assets before the cutscene sprites load.
		ani = null;
		sprite = null;
		imgTitle = null;
		System.gc();		
		
		runCnt = 0;
		
		imgBar = MMain.loadImage(RES.idUi_stage[1]);
		//Bg Image
		imgBg = new Bitmap[2];
		// Cutscenes always use background row 0, whatever the language, unlike init.
		for(int i = 0 ; i < imgBg.length ; i++) {
			imgBg[i] = MMain.loadImage(RES.idBg_map[0][i]);
		}	
		ani = new Ani[totAni];		
		
		// Both scripts use monster 74 as the lead, built with a different last argument in each
		// case; the ending also loads a soldier image for its crowd.
		if(mState == 0) {
			sprite = MMain.createSprites(RES.idMon_m[74], GameCanvas.ar_refXY[74], 0, 1);
		} else {
			sprite = MMain.createSprites(RES.idMon_m[74], GameCanvas.ar_refXY[74], 0, 3);	
			imgSoldier = MMain.loadImage(RES.idMon_m[1][1]);
		}
		
		// ani[0] is the lead, placed a third of the way across facing right.
		ani[0] = new Ani(sprite, true);
		ani[0].setFrame(0);
		ani[0].setX(adtX + ADT_W / 3);
		ani[0].setY(CONST.TOWER_Y + 30);
		
		// One sprite set is shared by actors 1 and up. ani[1] stands right of center facing left,
		// and the rest queue off the left edge at adtX - i * 60, ready for the march in ACT_3.
		sprite = MMain.createSprites(RES.idMon_m[1], GameCanvas.ar_refXY[1], 0, 2);
		for(int i = 1 ; i < totAni ; i++) {
			if(i == 1) {
				aniX = midX + ADT_W / 4;
				ani[i] = new Ani(sprite, false);				
			} else {
				aniX = adtX - (i * 60);
				ani[i] = new Ani(sprite, true);		
			}					
			ani[i].setX(aniX);
			ani[i].setY(CONST.TOWER_Y + 30);			
		}
		sprite = null;
		System.gc();
		
		//Building Image
		imgCastle = MMain.loadImage("bld3");	
		
		sndPlayer.playSound(0, true);
	}	
	
	/**
	 * Draws the current state, then draws on top of it, in this order, any popup, the fade-in from
	 * black and the twinkle effects. The fade counter advances here, so its speed follows the
	 * paint rate.
	 */
	@Override
	public void mPaint(Canvas g) {
		
		if(state == MENU_TITLE) {			
			//Background
			MDraw.fillRect(g, MenuCanvas.adtX, MenuCanvas.adtY, ADT_W, ADT_H, Color.BLACK);
			
			//Background
			for(int i = 0 ; i < 2 ; i++) {	
				if(imgBg != null) {
					MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
					MDraw.drawScaleImage(g, adtX, adtY+ADT_H, imgBg[1], 2.0f, 1, 2);
				}
			}
			
			if(imgSpeaker != null) {
				MDraw.drawImage(g, getAdtVal(30), MMain.scrH - getAdtVal(35), imgSpeaker, 0, 0);
			}				
			
			//X
			if(!MMain.onVol) {
				// When sound is off, the X over the speaker blinks: it is drawn 5 frames out of
				// every 10.
				if(runCnt % 10 < 5) {
					MDraw.drawImage(g, getAdtVal(30), MMain.scrH - getAdtVal(35), imgX, 0, 0);
				}
			}
			
			//Title
			if(imgTitle != null) {
				// Title image 1 appears after frame 5 with a small jitter of up to 2 units taken
				// from runCnt.
				if(runCnt > 5) {
					MDraw.drawImage(g, midX + runCnt / 5 % 3, midY-80+runCnt / 4 % 3 + ty / 3, imgTitle[1], 0, 2);
				}			
				
				// Frames 11 to 15 set ty to a drop-in bounce of -ADT_H/2, 0, -30, -20 and 10;
				// after frame 20 ty drifts by 1 per frame, changing direction every 5 frames.
				if(runCnt > 10) {
					if(runCnt == 11) {
						ty = -ADT_H / 2;
					} else if(runCnt == 12) {
						ty = 0;
					} else if(runCnt == 13) {
						ty = -30;
					} else if(runCnt == 14) {
						ty = -20;
					} else if(runCnt == 15) {
						ty = 10;
					} 
					
					if(runCnt > 20) {
						ty = runCnt % 10 < 5 ? ty-1 : ty+1;
					}
					
					MDraw.drawImage(g, midX - runCnt / 5 % 3, midY-(100 + runCnt / 4 % 3) + ty, imgTitle[0], 0, 1);					
					MDraw.drawImage(g, midX, (midY-80-imgTitle[1].getScaledHeight(g)) + ty, imgTitle[2], 0, 2);
				}				
				
				MDraw.drawImage(g, midX, ADT_H - 10, imgTitle[3], 0, 2);
			}
								
			//Ad banner
			if(imgAdv != null) {
				// advCnt slides the banner down from the top; mRun moves it toward 0 or 70
				// depending on advDown.
				MDraw.drawImage(g, midX, adtY + advCnt, imgAdv, 0, 2);
			}		
			
			// Walkers are drawn after the title so they pass in front of it.
			for(int i = 0 ; i < TOT_ANI ; i++) {
				if(ani != null && ani[i] != null) 
					ani[i].draw(g);
			}
			
			for(int i = 0 ; i < TOT_EFF ; i++) {
				if(eff != null && eff[i] != null) {
					if(eff[i].live)
					eff[i].draw(g);
				}
			}
		} else if(state == MENU_MAP) {	
			//Background
			for(int i = 0 ; i < 2 ; i++) {	
				if(imgBg != null) {
					MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
					MDraw.drawScaleImage(g, adtX, adtY+ADT_H, imgBg[1], 2.0f, 1, 2);
				}
			}			
			
			// A black layer at alpha 120 dims the background under the carousel.
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, Color.BLACK, 120);		
			
			//Head
			if(imgStage[1] != null) {
				MDraw.drawScaleImage(g, midX, adtY + 50, imgStage[1], 2.0f, 2, 0);
				MDraw.drawScaleImage(g, midX, adtY + 50, imgStage[1], 2.0f, 1, 0);
				MDraw.drawScaleImage(g, midX, adtY + ADT_H - 50, imgStage[1], 2.0f, 2, 0);
				MDraw.drawScaleImage(g, midX, adtY + ADT_H - 50, imgStage[1], 2.0f, 1, 0);
			}
			
			//Rotating effect
			if(scrDir == -1) {
				// The rotating glow behind the centered page shows only while no swipe is running.
				MDraw.drawRotate(g, midX, midY + 50, stateCount, 2.5f, 255, globalImg[41], true);
			}			
			
			// Page dots: 7 in war or replay mode, 4 in dungeon mode. With 7, the first dot sits at
			// midX - 120 and the dots are 40 apart; the current page gets the larger white dot.
			int tot = 7;
			if(MMain.MAP_MODE == CONST.GMODE_WAR || MMain.MAP_MODE == CONST.GMODE_REPLAY) {
				tot = 7;				
			} else {
				tot = 4;					
			}
			
			for(int i = 0 ; i < tot ; i++) {
				if(i == curShotIdx) {
					MDraw.drawCircle(g, midX - (tot / 2) * 40 + i * 40, MenuCanvas.adtY + ADT_H - 50, 15, Color.WHITE);
				} else {
					MDraw.drawCircle(g, midX - (tot / 2) * 40 + i * 40, MenuCanvas.adtY + ADT_H - 50, 10, -4802890);
				}				
			}			
			
			if(imgShot != null) {
				for(int i = 0; i < imgShot.length ; i++) {
					// Page i's x follows from scrX, so changing scrX alone scrolls the whole
					// carousel.
					int tx = scrX + scrGap * i;
					
					// Pages shrink as they move from the center: scale is 2 at midX and drops by
					// 0.17 per 128 px. A page 480 px away is drawn at 2 - 3.75 × 0.17 ≈ 1.36.
					float scaleFactor = 2;
					float dis = Math.abs(MenuCanvas.midX - tx);						
					if(dis != 0) {
						scaleFactor = 2 - (dis / 128 * 0.17f);						
					}
					
					if(i <= maxShotIdx) {
						// During the new-page reveal (frames 1 to 59) the focused page shakes 2 px
						// and grows from a scale of 1.5 by 0.015 per frame.
						if(i == curShotIdx && newMapCnt > 0 && newMapCnt < 60) {						
							MDraw.drawScaleSatuImage(g, tx + (newMapCnt % 2 * 2), midY + 30, imgShot[i], (1.5f + (newMapCnt * 0.015f)));						
						} else {
							MDraw.drawScaleImage(g, tx, midY + 30, imgShot[i], scaleFactor);
						}
					} else {
						// Pages past maxShotIdx are still locked and use drawScaleSatuImage.
						MDraw.drawScaleSatuImage(g, tx, midY + 30, imgShot[i], scaleFactor);
					}
					
					// Unlocked pages show stars earned out of the maximum: 30 for page 0 (10
					// stages × 3) and 45 for later pages (15 × 3).
					if(i <= maxShotIdx) {
						MDraw.drawScaleImage(g, tx - 45, ADT_H - 160, globalImg[30], 0.4f, 2, 1);
						MDraw.drawInt(g,  tx + 10, ADT_H - 130, ar_totStar[i], 0, 0.5f, (byte) 2);					
						MDraw.drawScaleImage(g, tx + 10, ADT_H - 130, globalImg[21], 0.5f, 0, 0);
						MDraw.drawInt(g,  tx + 30, ADT_H - 130, (i == 0 ? 30 : 45), 0, 0.5f, (byte) 1);
					}
				}
			}
			
			//Google Play sign-in state
			if(ma.isSignIn()) {
				// Shows the sign-in or signed-out icon according to ma.isSignIn().
				MDraw.drawImage(g, adtX + 10, adtY + 20, imgStage[8], 1, 1);
			} else {
				MDraw.drawImage(g, adtX + 10, adtY + 20, imgStage[7], 1, 1);
			}
			
			MDraw.drawImage(g, adtX + 240, adtY + 10, imgStage[4], 1, 1);		
			MDraw.drawImage(g, adtX + 330, adtY + 10, imgStage[5], 1, 1);			
			
			// Badge showing how many achievements are waiting to be claimed.
			if(totRewardBoard > 0) {
				MDraw.drawCircle(g, adtX + 400, adtY + 50, 25, -2151678);
				MDraw.setFontSize(30);
				MDraw.drawString(g, adtX + 390, adtY + 60, Integer.toString(totRewardBoard), Color.WHITE, 1);
			}
			
			MDraw.drawRoundRect(g, midX - 120, adtY + 25, 230, 60, Color.WHITE);
			MDraw.drawRoundRect(g, midX - 120, adtY + 30, 230, 50, -16632263);				
			MDraw.drawScaleImage(g, midX - 80, adtY + 10, globalImg[30], 0.7f, 2, 1);		
			MDraw.drawInt(g, midX + 10, adtY + 55, totGetStar, 0, 0.6f, (byte) 2);		
			MDraw.drawScaleImage(g, midX + 10, adtY + 55, globalImg[21], 0.6f, 0, 0);
			// 200 is the total star count the portal needs, the same threshold onTouchEvent checks
			// before starting the mode swap.
			MDraw.drawInt(g, midX + 30, adtY + 55, 200, 0, 0.6f, (byte) 1);	
			
			if(MMain.MAP_MODE == CONST.GMODE_WAR || MMain.MAP_MODE == CONST.GMODE_REPLAY) {
				MDraw.drawImage(g, midX + 140, adtY + 10, imgStage[2], 0, 1);		
			} else {
				MDraw.drawImage(g, midX + 140, adtY + 10, imgStage[6], 0, 1);	
			}
			
			
			MDraw.drawRoundRect(g, midX + 340, adtY + 25, 280, 60, Color.WHITE);
			MDraw.drawRoundRect(g, midX + 340, adtY + 30, 280, 50, -16632263);		
			MDraw.drawScaleImage(g, midX + 270, adtY + 10, imgStage[9], 0.8f, 1, 1);	
			MDraw.drawImage(g, ADT_W - 10, adtY + 15, imgStage[10], 2, 1);
			// itemData[4] is the coin count, the same value the shop spends and achievement
			// rewards add to.
			MDraw.drawInt(g, ADT_W - 80, adtY + 55, MMain.itemData[4], 3, 0.6f, (byte) 2);	
			MDraw.drawStandImage(g, ADT_W - 80, adtY + 140, imgStage[12], 0.8f, 0.02f, 255, stateCount % 20);
			
			if(onBoard) {
				drawBoard(g);
			}
			
			if(onShop) {
				drawShop(g);
			}
			
			// fade stays 255 unless the portal animation changes it; the new-map glow below reuses
			// this value.
			int fade = 255;
			// Portal curtain: frames 1 to 19 fade to black at 13 alpha per frame (frame 19 is
			// 247), frames 20 to 100 stay black, and after 100 it fades out 13 per frame, held at
			// 0.
			if(modeSwapCnt > 0) {				
				if(modeSwapCnt < 20) {
					fade = modeSwapCnt * 13;
				} else if(modeSwapCnt > 100) {
					if(255 - (modeSwapCnt - 100) * 13 < 0) {
						fade = 0;
					} else {
						fade = 255 - (modeSwapCnt - 100) * 13;
					}					
				} 
				
				MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, Color.BLACK, fade);
				
				// Between frames 21 and 99 the portal spins and grows (scale 0.2 + 0.06 per frame)
				// while the gate image fades (300 - 3 per frame); mRun switches the map mode at
				// frame 21, under full black.
				if(20 < modeSwapCnt && modeSwapCnt < 100) {
					if(modeSwapCnt < 40) {
						fade = (modeSwapCnt - 20) * 12;
					} else if(modeSwapCnt > 90) {
						fade = 255 - (modeSwapCnt - 90) * 25;
					}
					
					float scaleFactor = 0.2f + (0.06f * modeSwapCnt);
					
					//Draw effect(portal)
					MDraw.drawRotate(g, midX, midY, modeSwapCnt, scaleFactor, fade, globalImg[35], true);
					
					//Draw gate
					scaleFactor = 1 + (0.002f * modeSwapCnt);
					fade = 300 - modeSwapCnt * 3;
					MDraw.drawScaleImage(g, midX + (modeSwapCnt % 2 * 2), midY, imgGate, scaleFactor, fade);
					
					// A white flash builds from frame 91 at 25 alpha per frame, hiding the switch
					// back to the map.
					if(90 < modeSwapCnt) {
						MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, Color.WHITE, (modeSwapCnt - 90) * 25);
					}
				}
			}
			
			if(newMapCnt > 0) {
				float scaleFactor = 0;
				
				// The reveal glow grows from a scale of 2 by 0.2 per frame and stays at 5 from
				// frame 40.
				if(newMapCnt < 40) {
					scaleFactor = 2 + (0.2f * newMapCnt);
				} else {
					scaleFactor = 5;
				}
				
				MDraw.drawRotate(g, midX, midY + 50, newMapCnt, scaleFactor, fade, globalImg[41], true);
			}			
		} else if(state == MENU_STAGE) {
			//Background
			for(int i = 0 ; i < 2 ; i++) {	
				if(imgBg != null) {
					MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
					MDraw.drawScaleImage(g, adtX, adtY+ADT_H, imgBg[1], 2.0f, 1, 2);
				}
			}			
			
			MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, Color.BLACK, 120);
			
			// Grid of 5 columns; box i sits at (midX - 450 + col × 225, midY - 120 + row × 170).
			// Page 0 shows 10 boxes and later pages show 15.
			int cols = 5;
			int col = 0, row = 0;
			
			int tot = 15;
			if(curShotIdx == 0) {
				tot = 10;
			}
			
			for(int i = 0 ; i < tot ; i++) {
				col = i % cols;
				row = i / cols;
				
				// Boxes past curStageBox are locked: dimmed box, faded label, star shades and a
				// lock icon.
				if(curStageBox < i) {
					//Blank
					MDraw.drawImage(g, midX - 450 + col * 225, midY - 120 + row * 170, imgStage[0], 0, 0, 100);

					//Stage No					
					MDraw.drawInt(g, midX - 470 + col * 225, midY - 150 + row * 170, curShotIdx+1, 0, (byte) 2, 90, 0.7f);
					// Each label is the page number, a separator image and the box number, so box
					// index 6 on page 1 reads 1, the separator, then 7.
					MDraw.drawImage(g, midX - 465 + col * 225, midY - 150 + row * 170, globalImg[32], 0, 0, 60);
					MDraw.drawInt(g, midX - 420 + col * 225, midY - 150 + row * 170, i+1, 0, (byte) 1, 90, 0.7f);
					
					
					//Rank shade
					for(int j = 0 ; j < 3 ; j++) {						
						MDraw.drawScaleImage(g, midX - 450 + col * 225 - 60 + (j * 60), midY - 85 + row * 170, globalImg[31], 0.3f, 120);					
					}
					
					//Lock
					MDraw.drawImage(g, midX - 450 + col * 225, midY - 110 + row * 170, globalImg[40], 0, 0);					
				} else {
					//Support touch FX
					if(touchCnt > 0 && curTouchBox == i) {						
						// Touch feedback scales the box by 1.05 and then 1.10 over the two frames
						// touchCnt lasts.
						float scaleFactor = 1;						
						
						if(touchCnt > 2) {
							scaleFactor = 1;
						} else {
							scaleFactor = 1 + (touchCnt * 0.05f);
						}
	
						MDraw.drawScaleImage(g, midX - 450 + col * 225, midY - 120 + row * 170, imgStage[0], scaleFactor, 30);			
					} else {
						// The newest box pulses gently while no stage start is in progress.
						if(curStageBox == i && startCnt == 0) {
							MDraw.drawScaleImage(g, midX - 450 + col * 225, midY - 120 + row * 170, imgStage[0], 1 + (stateCount % 10 * 0.005f));
						} else {
							MDraw.drawImage(g, midX - 450 + col * 225, midY - 120 + row * 170, imgStage[0], 0, 0);
						}
					}	
					
					if(i == curStageBox) {
						MDraw.drawInt(g, midX - 470 + col * 225, midY - 150 + row * 170, curShotIdx+1, 1, 0.9f, (byte) 2);
						MDraw.drawImage(g, midX - 465 + col * 225, midY - 150 + row * 170, globalImg[32], 0, 0);
						MDraw.drawInt(g, midX - 420 + col * 225, midY - 150 + row * 170, i+1, 1, 0.9f, (byte) 1);
					} else {
						MDraw.drawInt(g, midX - 470 + col * 225, midY - 150 + row * 170, curShotIdx+1, 1, 0.8f, (byte) 2);
						MDraw.drawImage(g, midX - 465 + col * 225, midY - 150 + row * 170, globalImg[32], 0, 0, 255);
						MDraw.drawInt(g, midX - 420 + col * 225, midY - 150 + row * 170, i+1, 1, 0.8f, (byte) 1);
					}				
					
					//Rank
					int stageNo;
					
					// Maps page and box to a global stage number: page 0 box i is stage i, and
					// page p box i is (p - 1) × 15 + 10 + i, so page 2 box 4 is stage 29.
					if(curShotIdx == 0) {
						stageNo = i;
					} else {
						stageNo = (curShotIdx-1) * 15 + 10 + i;
					}
					
					// Draws one star per earned star, up to three, and shades for the rest.
					for(int j = 0 ; j < 3 ; j++) {
						if(MMain.stageStar[stageNo] > j) {
							MDraw.drawScaleImage(g, midX - 450 + col * 225 - 60 + (j * 60), midY - 85 + row * 170, globalImg[30], 0.45f, 0, 0);					
						} else {
							MDraw.drawScaleImage(g, midX - 450 + col * 225 - 60 + (j * 60), midY - 85 + row * 170, globalImg[31], 0.3f, 0, 0);
						}
					}
					
					//Stage start FX
					if(startCnt > 0 && curTouchBox == i) {
						int fade ;
						
						// The start glow fades 5 alpha per frame from 255 and stops at 100.
						if(255 - startCnt * 5 < 100) {
							fade = 100;
						} else {
							fade = 255 - startCnt * 5;
						}
						
						MDraw.drawRotate(g, midX - 450 + col * 225, midY - 120 + row * 170, startCnt, 2 + 0.05f * startCnt, fade, globalImg[41], true);
						
						// In war mode a heart icon falls 50 px per frame for the first 9 frames,
						// growing and fading in, then sways in place until the game starts.
						if(MMain.MAP_MODE == CONST.GMODE_WAR) {
							if(startCnt < 10) {
								float scaleFactor = 0.2f * startCnt > 2 ? 2 : 0.2f * startCnt;
								
								MDraw.drawScaleImage(g, midX - 450 + col * 225, midY - 120 + row * 170 - 450 + (startCnt * 50), globalImg[42], scaleFactor, startCnt*25);
							} else {
								MDraw.drawStandImage(g, midX - 450 + col * 225, midY - 120 + row * 170 + 60, globalImg[42], 1.5f, 0.05f, fade, startCnt - 10);
							}
						}
					}					
				}				
			}	
			
			//Head
			MDraw.drawScaleImage(g, midX, adtY + 50, imgStage[1], 2.0f, 2, 0);
			// The header strip is drawn in two halves mirrored by the last argument, the same
			// pattern used for the map's header and the cutscene bars.
			MDraw.drawScaleImage(g, midX, adtY + 50, imgStage[1], 2.0f, 1, 0);
			MDraw.drawScaleImage(g, midX, adtY + ADT_H, imgStage[1], 2.0f, 2, 0);
			MDraw.drawScaleImage(g, midX, adtY + ADT_H, imgStage[1], 2.0f, 1, 0);
			
			MDraw.drawScaleImage(g, adtX + 10, adtY + 10, imgStage[3], 0.7f, 1, 1);

			// The heart bar is hidden for paid players, who start stages without spending hearts.
			if(!MMain.ON_PAID) {
				MDraw.drawRoundRect(g, midX + 100, adtY + 25, 460, 70, Color.WHITE);
				MDraw.drawRoundRect(g, midX + 105, adtY + 30, 450, 60, -16632263);				
				
				// Five heart slots; slots above TOT_HEART are drawn faint.
				for(int i = 5 ; i > 0 ; i--) {
					if(i > MMain.TOT_HEART) {
						MDraw.drawScaleImage(g, midX + 105 + 55 * i, adtY + 60, globalImg[42], 0.8f, 50);					
					} else {
						MDraw.drawScaleImage(g, midX + 105 + 55 * i, adtY + 60, globalImg[42], 0.9f);					
					}
				}
				
				// Hearts beyond 5, such as those bought in the shop, are shown as an extra count.
				if(MMain.TOT_HEART > 5) {
					MDraw.drawScaleImage(g, midX + 350, adtY + 60, globalImg[23], 0.6f);
					MDraw.drawInt(g, midX + 380, adtY + 60, MMain.TOT_HEART-5, 0, 0.6f, (byte) 1);
				}
				
				// rechargeTime is -1 when hearts are full, and the timer then shows 0.
				int remainTime = rechargeTime != - 1 ? rechargeTime : 0;
				MDraw.drawRoundRect(g, midX + 440, adtY + 35, 105, 50, -8092540);		
				MDraw.drawTimer(g, midX + 455, adtY + 60, remainTime, 0.5f);
				
				MDraw.drawImage(g, ADT_W - 5, adtY + 20, imgStage[10], 2, 1);
			}
			
			if(onShop) {
				drawShop(g);
			}
			
		} else if(state == MENU_PROLOGUE) {
			//Background
			for(int i = 0 ; i < 2 ; i++) {	
				if(imgBg != null) {
					MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
					MDraw.drawScaleImage(g, adtX, adtY+ADT_H, imgBg[1], 2.0f, 1, 2);
				}
			}
			
			// The prologue's castle row shows only in the first scene (acts 0 to 2).
			if(actState < 3) {
				for(int i = 0 ; i < 6 ; i++) {
					MDraw.drawImage(g, adtX + (i*280), midY + 100, imgCastle, 0, 2);
				}
			}
			
			for(int i = 0 ; i < totAni ; i++) {
				if(ani != null && ani[i] != null) 
					ani[i].draw(g); 
			}
			
			//draw chat box
			if(actState == 1 || actState == 4) {	
				// During act 1 the speech box follows the lead, and during act 4 it follows
				// ani[1].
				int tx = 0;
				
				if(actState == 1) {
					tx = ani[0].getX() - 100; 
				} else {
					tx = ani[1].getX() - 250;
				}				
				
				MDraw.drawSpeakingRect(g, tx, adtY + 150, 400, 200, charDlg, dlgCnt);
			}		
			
			g.restore();
			
			//Rectangle (including bottom)
			MDraw.fillRect(g, 0, 0, MMain.scrW, ADT_H / 7 + closeCnt*(ADT_H / 40), Color.BLACK);
			// Letterbox bars grow by ADT_H / 40 per closeCnt. With ADT_H 720 and closeCnt 20, the
			// top bar is 102 + 360 = 462 and the bottom bar is 144 + 360 = 504 tall, so together
			// they cover the screen.
			MDraw.fillRect(g, 0, MMain.scrH - ADT_H / 5 - closeCnt*(ADT_H / 40), MMain.scrW, ADT_H / 5 + closeCnt*(ADT_H / 40), Color.BLACK);		
			
			//Tile
			MDraw.drawScaleImage(g, midX, ADT_H / 7 + closeCnt*(ADT_H / 40), imgBar, 2.0f, 2, 0);
			MDraw.drawScaleImage(g, midX, ADT_H / 7 + closeCnt*(ADT_H / 40), imgBar, 2.0f, 1, 0);
			MDraw.drawScaleImage(g, midX, MMain.scrH - ADT_H / 5 - closeCnt*(ADT_H / 40), imgBar, 2.0f, 2, 0);
			MDraw.drawScaleImage(g, midX, MMain.scrH - ADT_H / 5 - closeCnt*(ADT_H / 40), imgBar, 2.0f, 1, 0);
			
			if(actState < 3) {
				// The caption fades in at 20 alpha per frame and is fully opaque from frame 13.
				int prologueFade = runCnt * 20 > 255 ? 255 : runCnt * 20;
				MDraw.drawImage(g, midX, adtY + 70, imgPrologue[2], 0, 0, prologueFade);
				MDraw.drawImage(g, midX, adtY + 87, imgPrologue[0], 0, 0, prologueFade);
			} else {
				int prologueFade = runCnt * 20 > 255 ? 255 : runCnt * 20;
				int ty = 0;
				// In act 5 the caption rises 20 px for each step of closeCnt as the bars close.
				if(actState == 5) {
					ty = -closeCnt * 20;
				}
				MDraw.drawImage(g, midX, adtY + 70 + ty, imgPrologue[2], 0, 0, prologueFade);
				MDraw.drawImage(g, midX, adtY + 87 + ty, imgPrologue[1], 0, 0, prologueFade);
			}
			
			//Draw OK key
			MDraw.drawScaleImage(g, ADT_W - 100, ADT_H - 80, globalImg[39], 0.8f);
		} else if(state == MENU_ENDING) {
			//Background
			for(int i = 0 ; i < 2 ; i++) {	
				if(imgBg != null) {
					MDraw.drawScaleImage(g, adtX, adtY, imgBg[0], 2.0f, 1, 1);
					MDraw.drawScaleImage(g, adtX, adtY+ADT_H, imgBg[1], 2.0f, 1, 2);
				}
			}
			
			// From act 3 on, the ending switches to the second scene: a row of castles and ten
			// soldiers.
			if(actState >= 3) {		
				for(int i = 0 ; i < 5 ; i++) {
					MDraw.drawImage(g, adtX + (i*280), CONST.TOWER_Y + 40, imgCastle, 0, 2);
				}
				
				for(int i = 0 ; i < 10 ; i++) {
					MDraw.drawImage(g, adtX + (i*70), CONST.TOWER_Y + 30, imgSoldier, 0, 2);
				}
			} else {
				MDraw.drawImage(g, adtX + ADT_W / 4, CONST.TOWER_Y + 40, imgCastle, 2, 2);
			}				
			
			// Unlike the prologue, this loop has no null check, so every slot up to totAni must
			// hold an Ani.
			for(int i = 0 ; i < totAni ; i++) {
				ani[i].draw(g); 
			}
			
			//draw chat box
			if(actState == 1) {	
				int tx = ani[0].getX(); 				
				MDraw.drawSpeakingRect(g, tx, adtY + 150, 400, 200, charDlg, dlgCnt);		
			}
			
			//Rectangle (including bottom)
			MDraw.fillRect(g, 0, 0, MMain.scrW, ADT_H / 7 + closeCnt*(ADT_H / 40), Color.BLACK);
			MDraw.fillRect(g, 0, MMain.scrH - ADT_H / 5 - closeCnt*(ADT_H / 40), MMain.scrW, ADT_H / 5 + closeCnt*(ADT_H / 40), Color.BLACK);		
			
			//tile
			MDraw.drawScaleImage(g, midX, ADT_H / 7 + closeCnt*(ADT_H / 40), imgBar, 2.0f, 2, 0);
			MDraw.drawScaleImage(g, midX, ADT_H / 7 + closeCnt*(ADT_H / 40), imgBar, 2.0f, 1, 0);
			MDraw.drawScaleImage(g, midX, MMain.scrH - ADT_H / 5 - closeCnt*(ADT_H / 40), imgBar, 2.0f, 2, 0);
			MDraw.drawScaleImage(g, midX, MMain.scrH - ADT_H / 5 - closeCnt*(ADT_H / 40), imgBar, 2.0f, 1, 0);	
			
			// Act 4 shows the dialog as a subtitle line; act 6 fades in the closing text at 10
			// alpha per frame.
			if(actState == 4) {
				MDraw.drawChar(g, charDlg, dlgCnt, ADT_W / 3, MMain.scrH - 100, MMain.scrW, 40, Color.WHITE);
			} else if(actState == 6) {
				int endingFade = runCnt * 10 > 255 ? 255 : runCnt * 10;
				MDraw.drawAlphaString(g, midX, midY, getResources().getString(R.string.ending_dlg), 35, Color.WHITE, endingFade);
			}
		}

		if(onPopup) {
			MDraw.drawPopup(g);
		}
		
		// Fade-in from black: starting at 1, the first paint draws alpha 205, dropping 25 each
		// frame to alpha 5 at count 10, and then the counter resets to 0.
		if(screenSwapCnt > 0) {	
			screenSwapCnt++;
			
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, Color.BLACK, 255 - screenSwapCnt * 25);
			
			if(screenSwapCnt > 9) {
				screenSwapCnt = 0;
			}
		}
		
		// Twinkles are drawn last so they appear above overlays and fades.
		for(int i = 0 ; i < CONST.TOT_TWINKLE ; i++) {
			if(effTwinkle[i].live) {
				effTwinkle[i].draw(g);
			}
		}
	}
	
	/**
	 * Draws the achievement overlay: a pop-in panel, a clipped scrolling list with one row per
	 * achievement, and a footer pointing to Google Play achievements.
	 */
	public void drawBoard(Canvas g) {
		MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xAF000000, 180);
		
		// The panel is half the width plus 60 and nearly the full height.
		int w = ADT_W / 2 + 60;
		int h = ADT_H - ADT_H / 20;
		
		// Pop-in over the first three frames: 70 and 40 narrower, then 20 wider, then normal size;
		// the height changes by half those amounts.
		boardCnt++;
		if(boardCnt == 1) {
			w = w - 70;
			h = h - 60;
		} else if(boardCnt == 2) {
			w = w - 40;
			h = h - 30;
		} else if(boardCnt == 3) {
			w = w + 20;
			h = h + 15;
		}
		
		//Back
		MDraw.drawRoundRect(g, midX - w / 2, midY - h / 2, w, h, Color.WHITE);
		MDraw.drawRoundRect(g, midX - w / 2 + 10, midY - h / 2 + 10, w - 10, h - 10, -5723992);
		MDraw.drawRoundRect(g, midX - w / 2 + 10, midY - h / 2 + 10, w - 20, h - 20, -7686630);
		
		//Border
		MDraw.drawRoundRect(g, midX - w / 2 + 20, midY - h / 2 + 90, w - 40, h - 230, -11250604);
		MDraw.drawRoundRect(g, midX - w / 2 + 22, midY - h / 2 + 100, w - 44, h - 240, -9474193);
		
		//Title
		MDraw.drawImage(g, midX, midY - h / 2 + 55, imgBoard[5], 0, 0);
		
		//Close button
		MDraw.drawImage(g, midX + w / 2 - 90, midY - h / 2 + 20, globalImg[22]);
		
		//Information
		MDraw.setFontSize(30);
		MDraw.setFontType(CONST.FONTTYPE_BOLD);
		// Header count, for example "7/24" when 7 entries have a non-zero flag.
		MDraw.drawString(g, midX - w / 2 + 50, midY - h / 2 + 80, Integer.toString(totClearBoard)+"/"+Integer.toString(CONST.TOT_ACHIVEMENT), -13224394, 1);	
		
		//Achievement Board
		g.save();
		// Clips the list to the inner border so scrolled rows do not draw over the header or
		// footer.
		MDraw.setClip(g, midX - w / 2 + 20, midY - h / 2 + 110, w - 40, h - 260);
		for(int i = 0 ; i < CONST.TOT_ACHIVEMENT ; i++) {	
			// Each row is ADT_H / 5 tall and shifted by scrBoardY.
			int rh = ADT_H / 5;
			
			MDraw.drawRoundRect(g, midX - w / 2 + 30, midY - h / 2 + 110 + rh * i + scrBoardY, w - 60, rh, -3421237);
			MDraw.drawRoundRect(g, midX - w / 2 + 32, midY - h / 2 + 112 + rh * i + scrBoardY, w - 64, rh - 4, -1316118);
			MDraw.drawRoundRect(g, midX - w / 2 + 40, midY - h / 2 + 120 + rh * i + scrBoardY, w - 80, rh / 2, Color.WHITE);
			
			//star
			for(int j = 0 ; j < i / CONST.TOT_ACMTYPE + 1 ; j++) {
				// Star count equals the achievement's level, i / TOT_ACMTYPE + 1, the same number
				// shown after "Lv".
				MDraw.drawScaleImage(g, midX - w / 2 + 50 + j * 55, midY - h / 2 + 120 + rh * i + scrBoardY, globalImg[30], 0.3f, 1, 1);
			}
			
			//text
			MDraw.setFontSize(32);			
			
			int txtColor;
			// Claimed entries (flag 2) get grey title text.
			if(MMain.achivementData[i] == 2) {
				txtColor = -8026747;
			} else {
				txtColor = -11250604;
			}
			MDraw.drawString(g, midX - w / 2 + 50, midY - h / 2 + 120 + (rh / 2) + rh * i + scrBoardY, "Lv" + Integer.toString((i/CONST.TOT_ACMTYPE)+1) + " " + strBoardTitle[i%CONST.TOT_ACMTYPE], txtColor, 1);
			
			//Target
			MDraw.setFontSize(28);
			if(MMain.LANGUAGE_KR) {
				MDraw.drawString(g, midX - w / 2 + 50, midY - h / 2 + 110 + (rh - 20) + rh * i + scrBoardY, getBoardTarget(i), -8026747, 1);
			} else {
				MDraw.drawString(g, midX - w / 2 + 50, midY - h / 2 + 110 + (rh - 20) + rh * i + scrBoardY, getBoardTargetENG(i), -8026747, 1);	
			}						
			
			//Achieve or lock
			if(MMain.achivementData[i] == 0) {
				// Flag 0 shows a progress bar and a percentage from getTargetPer; flag 1 shows the
				// claim button; flag 2 shows the button with drawScaleSatuImage and a different
				// stamp.
				MDraw.drawStat(g, midX + 90, midY - h / 2 + 150 + rh * i + scrBoardY, imgBoard[0], imgBoard[1], MMain.getPercent(imgBoard[1].getWidth(), getTargetPer(i), 100), 1.0f, false);
				
				MDraw.drawString(g, midX + w / 2 - 60, midY - h / 2 + 160 + rh * i + scrBoardY, Integer.toString(getTargetPer(i))+"%", Color.WHITE, 2);
			} else if(MMain.achivementData[i] == 1) {
				MDraw.drawScaleImage(g, midX + 200, midY - h / 2 + 150 + rh * i + scrBoardY, imgBoard[2], 0.9f);
				MDraw.drawImage(g, midX + 200, midY - h / 2 + 150 + rh * i + scrBoardY, imgBoard[3], 0, 0);
			} else {
				MDraw.drawScaleSatuImage(g, midX + 200, midY - h / 2 + 150 + rh * i + scrBoardY, imgBoard[2], 0.9f);				
				MDraw.drawImage(g, midX + 200, midY - h / 2 + 150 + rh * i + scrBoardY, imgBoard[4], 0, 0);
			}
			
			//Reward
			MDraw.drawScaleImage(g, midX + 150, midY - h / 2 + 220 + rh * i + scrBoardY, globalImg[33], 0.7f);
			// The reward amount is the third field of the achievement's triple in ar_boardData.
			MDraw.drawInt(g, midX + 210, midY - h / 2 + 220 + rh * i + scrBoardY, ar_boardData[i*3+2], 1, 0.6f, (byte) 1);
		}		
		g.restore();
		
		//GooglePlay achievement
		MDraw.drawImage(g, midX - w / 2 + 40, midY + (h / 2) - 30, imgBoard[6], 1, 2);		
		
		MDraw.setFontSize(30);	
		if(MMain.LANGUAGE_KR) {
			MDraw.drawString(g, midX - 170, midY + (h / 2) - 90, "Google Play 에서 ", Color.WHITE, 1);
			MDraw.drawString(g, midX - 170, midY + (h / 2) - 50, "업적을 확인해 보세요", Color.WHITE, 1);
		} else {
			MDraw.drawString(g, midX - 170, midY + (h / 2) - 90, "You can check archievements", Color.WHITE, 1);
			MDraw.drawString(g, midX - 170, midY + (h / 2) - 50, "at Google Play", Color.WHITE, 1);
		}		
	}
	
	/**
	 * Draws the shop overlay for the current shopType: tab headers, four pack boxes with the
	 * selected one enlarged, and the amount and price of each pack.
	 */
	public void drawShop(Canvas g) {
		MDraw.fillRect(g, 0, 0, ADT_W, ADT_H, Color.BLACK, 180);
		
		//Box
		int rsize = 960;
		// The panel is 960 wide, and w is the total side margin left around it.
		int w = ADT_W - rsize;						
		
		MDraw.drawRoundRect(g, adtX + w / 2, adtY + 50, ADT_W - w, ADT_H - 100, Color.WHITE);
		MDraw.drawRoundRect(g, adtX + w / 2 + 5, adtY + 55, ADT_W - (w + 10), ADT_H - 110, -7500403);
		MDraw.drawRoundRect(g, adtX + w / 2 + 10, adtY + 60, ADT_W - (w + 20), ADT_H - 120, -11250604);
		
		MDraw.drawRoundRect(g, adtX + w / 2 + 20, adtY + 65, ADT_W - (w + 40), 30, -9474193);

		//Body	
		MDraw.drawRoundRect(g, adtX + w / 2 + 10, adtY + 160, ADT_W - (w + 20), ADT_H - 220, -1312514);
		MDraw.fillRect(g, midX - 160, adtY + 75, 300, 70, Color.BLACK, 100);
		
		//Tab		
		if(shopType != 0) {
			// The heart tab shows the current heart slots in its header; the in-app tab shows the
			// coin count instead.
			MDraw.drawScaleImage(g, midX - 360, adtY + 110, shopImg[11], 0.9f, 150);	
			MDraw.drawImage(g, midX - 270, adtY + 110, shopImg[12], 0, 0);
			for(int i = 5 ; i > 0 ; i--) {
				if(i > MMain.TOT_HEART) {
					MDraw.drawScaleImage(g, midX - 160 + 50 * i, adtY + 110, globalImg[42], 0.85f, 50);					
				} else {
					MDraw.drawScaleImage(g, midX - 160 + 50 * i, adtY + 110, globalImg[42], 0.85f);					
				}
			}
			
			if(MMain.TOT_HEART > 5) {
				MDraw.drawScaleImage(g, midX + 60, adtY + 110, globalImg[23], 0.6f);
				MDraw.drawInt(g, midX + 90, adtY + 110, MMain.TOT_HEART-5, 0, 0.6f, (byte) 1);
			}
		} else {		
			MDraw.drawImage(g, midX - 360, adtY + 110, shopImg[11], 0, 0);
			MDraw.drawScaleImage(g, midX - 270, adtY + 110, shopImg[12], 0.9f, 150);	
			MDraw.drawScaleImage(g, midX - 110, adtY + 110, globalImg[33], 0.7f, 0, 0);
			MDraw.drawInt(g, midX - 50, adtY + 110, MMain.itemData[4], 2, 0.7f, (byte) 1);
		}
		MDraw.drawImage(g, midX + 400, adtY + 100, globalImg[22], 0, 0);
		
		//Content
		int gap = 40;
		// Box i starts at midX - 430 + i × 220, so the four boxes span from midX - 430 to about
		// midX + 430.
		int bw = 200;
		int imgSize = 180;
		for(int i = 0 ; i < 4 ; i++) {
			//Box line
			if(i == curShopIdx) {
				// Highlights the selected pack.
				MDraw.selectRect(g, midX - gap - 20 - 360 + i * 220 - 10, midY - 80, 200, 280);
			}
			MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 10, midY - 80, bw, 280, -16625322);
			MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 5, midY - 75, 190, 270, -16604219);
			MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 2, midY - 72, 184, 264, -1970708);
			MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 - 4, midY - 74, 184, 264, -7737367);			
			
			//text	
			MDraw.drawRoundRect(g, midX - gap - 20 - 360 + i * 220 + 5, midY + 110, bw - 30, 70, -16604219);
			
			//Box
			g.save();
			// Clips the backdrop image to the box's picture area.
			MDraw.setClip(g, midX - gap - 20 - 360 + i * 220, midY - 70, imgSize, 180);
			MDraw.drawImage(g, midX - gap - 20 - imgSize - 90 + i * 220, midY + 40, globalImg[36], 0, 0);
			g.restore();
			
			int imgIdx;
			// Pack pictures start at shopImg index 0 for the in-app tab and at index 7 for the
			// heart tab.
			if(shopType == 0) {
				imgIdx = 0;
			} else {
				imgIdx = 7;
			}
			if(i == curShopIdx) {
				// The selected pack grows from 1.1 by 0.07 per step of onSmogIntCnt up to 1.24,
				// then is drawn at 1.3.
				if(onSmogIntCnt < 3) {
					MDraw.drawScaleImage(g, midX - gap - 20 - imgSize - 90 + i * 220, midY + 100, shopImg[imgIdx + i], 1.1f + (onSmogIntCnt * 0.07f), 0, 2);
				} else {
					MDraw.drawScaleImage(g, midX - gap - 20 - imgSize - 90 + i * 220, midY + 100, shopImg[imgIdx + i], 1.3f, 0, 2);
				}
			} else {
				MDraw.drawImage(g, midX - gap - 20 - imgSize - 90 + i * 220, midY + 100, shopImg[imgIdx + i], 0, 2);
			}
			
			if(shopType == 0) {
				// In the in-app tab, pack 1 also shows a swaying extra image and a bobbing 50
				// label.
				if(i == 1) {
					MDraw.drawStandImage(g, midX - gap - 20 - imgSize - 90 + i * 220, midY - 10, shopImg[14], 1.0f, 0.02f, 255, stateCount % 20);

					MDraw.drawInt(g, midX - gap - 20 - imgSize - 90 + i * 220 + 20, midY + 10 + (stateCount % 10), 50, 0, 0.7f, (byte) 2);
					MDraw.drawScaleImage(g, midX - gap - 20 - imgSize - 90 + i * 220 + 10, midY + 10 + (stateCount % 10), globalImg[34], 0.7f, 1, 0);
				}				
			}
			
			// Rows 0 to 3 of MyGame.ar_inappData describe the in-app packs and rows 4 to 7 the
			// heart packs, each as amount, bonus and price; the amount shown is amount plus bonus.
			int mount = MyGame.ar_inappData[i][0];
			int bonus = MyGame.ar_inappData[i][1];			
			int price;
			
			if(MMain.LANGUAGE_KR) {
				price = MyGame.ar_inappData[i][2];
			} else {
				// Outside Korea in-app prices are divided by 100 before display; heart prices
				// below are never divided.
				price = MyGame.ar_inappData[i][2] / 100;
			}
			
			if(shopType == 1) {
				mount = MyGame.ar_inappData[i+4][0];
				bonus = MyGame.ar_inappData[i+4][1];			
				price = MyGame.ar_inappData[i+4][2];
				 
				MDraw.drawInt(g, midX - gap - 20 - imgSize - 90 + i * 220 + 15, midY + 150, mount + bonus, 0, 0.6f, (byte) 0);
			} else {
				MDraw.drawInt(g, midX - gap - 20 - imgSize - 90 + i * 220 + 15, midY + 150, mount + bonus, 2, 0.6f, (byte) 0);				
			}
			MDraw.drawImage(g, midX - gap - 20 - imgSize - 90 + i * 220, midY + 250, shopImg[13], 0, 0);					

			// Heart packs are priced in coins; in-app packs show a currency image and a price
			// format that depend on language.
			if(shopType == 1) {
				MDraw.drawScaleImage(g, midX - gap - 20 - 360 + i * 220 + 20, midY + 250, globalImg[33], 0.6f, 0, 0);					
				MDraw.drawInt(g, midX - gap - 20 - imgSize - 90 + i * 220 - 25, midY + 250, price, 2, 0.6f, (byte) 1);				
			} else {		
				if(MMain.LANGUAGE_KR) {
					MDraw.drawImage(g, midX - gap - 20 - 360 + i * 220 + 20, midY + 260, shopImg[4], 0, 0);					
					MDraw.drawInt(g, midX - gap - 20 - imgSize - 90 + i * 220 - 25, midY + 260, price, 3, 0.6f, (byte) 1);
				} else {
					MDraw.drawImage(g, midX - gap - 20 - 360 + i * 220 + 20, midY + 260, shopImg[5], 0, 0);					
					MDraw.drawInt(g, midX - gap - 20 - imgSize - 90 + i * 220 - 25, midY + 260, price, 4, 0.6f, (byte) 1);
				} 
								
				// Pack 1 also shows a price of twice its own, crossed out by two red lines.
				if(i == 1) {
					MDraw.drawInt(g, midX - gap - 20 - imgSize - 90 + i * 220 - 15, midY + 220, price * 2, 3, 0.5f, (byte) 1);
					MDraw.fillRect(g, midX - gap - 20 - imgSize - 90 + i * 220 - 35, midY + 220, 100, 2, -195568);
					MDraw.fillRect(g, midX - gap - 20 - imgSize - 90 + i * 220 - 35, midY + 225, 100, 2, -195568);					
				}
			}
		}
		
		//Selected pack amount
		if(shopType == 0) {
			// The in-app tab shows the selected pack's base coin amount; for packs 2 and 3 it adds
			// a bonus callout of 20 or 50, placed at offsets 195 and 230.
			MDraw.drawImage(g, midX - 340, midY - 140, globalImg[33], 0, 0);
			MDraw.drawInt(g, midX - 280, midY - 140, MyGame.ar_inappData[curShopIdx][0], 2, 0.8f, (byte) 1);
			
			//Bonus offset
			int tx = 160;
			if(curShopIdx == 2) {
				tx = 195;
			} else if(curShopIdx == 3) {
				tx = 230;
			}
			
			//Bonus amount
			int bns = 10;
			if(curShopIdx == 2) {
				bns = 20;
			} else if(curShopIdx == 3) {
				bns = 50;
			}
			
			if(curShopIdx > 1) {
				MDraw.drawScaleImage(g, midX - 280 + tx, midY - 140, globalImg[23], 0.8f, 0, 0);
				MDraw.drawScaleImage(g, midX - 280 + tx + 120, midY - 140, shopImg[6], 1f, 0, 0);
				MDraw.drawInt(g, midX - 280 + tx + 220, midY - 140, bns, 0, 0.8f, (byte) 1);
				MDraw.drawScaleImage(g, midX - 280 + tx + 280, midY - 140, globalImg[34], 0.8f, 1, 0);
			}
		}
	}
	
	/**
	 * Outlines in translucent red the touch rectangles from index 78 to the end of RES.rRect. Each
	 * entry is x, y, width and height; it is turned into the left, top, right and bottom that
	 * RectF takes, and each value is scaled with getAdtVal.
	 */
	public void drawTouchRect(Canvas g) {
		Paint p = new Paint();
		p.setColor(Color.RED);
		p.setAlpha(170);
		for(int i = 78 ; i < RES.rRect.length ; i++) {
			int x = RES.rRect[i][0], y = RES.rRect[i][1],
				w = RES.rRect[i][0] + RES.rRect[i][2], h = RES.rRect[i][1] + RES.rRect[i][3];		
			
			x = MCanvas.getAdtVal(x);
			y = MCanvas.getAdtVal(y);
			w = MCanvas.getAdtVal(w);
			h = MCanvas.getAdtVal(h);
			
			RectF rf = new RectF(x, y, w, h);
			
			g.drawRect(rf, p);
		}
	}
	
	/**
	 * Volume keys step a 0 to 15 level that wraps around, and Back on the map opens the popup
	 * whose confirm area ends the app; any other key is treated as dialog advance during
	 * cutscenes. Touches in the cutscenes are forwarded here as KEYCODE_MENU.
	 */
	@Override
	public void mKeyPressed(int key) {		
		if(key == KeyEvent.KEYCODE_VOLUME_UP) {	//volume up
			curVolume++;
			// Wraps around: pressing up at 15 gives 0, and pressing down at 0 gives 15.
			if(curVolume > 15) {
				curVolume = 0;
			}
			
			// Scales the 0 to 15 level to the stream's range; with a maximum of 15 and a level of
			// 7, the stream is set to 7, and the system volume bar is shown.
			float val = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC) * curVolume / 15f;
			SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(val), AudioManager.FLAG_SHOW_UI);
			sndPlayer.setVolume(curVolume);
		} else if(key == KeyEvent.KEYCODE_VOLUME_DOWN) {	//volume down
			curVolume--;
			if(curVolume < 0) {
				curVolume = 15;
			}
			
			float val = SndPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC) * curVolume / 15f;
			SndPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(val), AudioManager.FLAG_SHOW_UI);
			sndPlayer.setVolume(curVolume);
		} else if(key == KeyEvent.KEYCODE_BACK) {
			if(state == MENU_MAP) {
				// Opens popup 4 only if no popup is already open; its rRect[51] area in
				// onTouchEvent finishes the activity.
				if(!onPopup)
					setPopup(4);
			}
		} else {
			if(state == MENU_PROLOGUE) {
				if(key == KeyEvent.KEYCODE_MENU) {
					// Advancing works in three cases: a line still typing is shown in full; a
					// finished line moves to the next; a finished last line moves to the next act.
					if(actState == 1 || actState == 4) {
						int len;
						if(actState == 1) {
							len = 6 - 1;					
						} else {
							len = strDialog[0].length - 1;
						}			
						
						if(dlgStep == len) {
							if(dlgCnt >= charDlg.length) {
								charDlg = null;
								System.gc();
								
								// Moving to act 2 with closeCnt 0 lets mRun close the bars from
								// fully open.
								actState++;
								dlgStep++;						
								
								closeCnt = 0;
							}
						} else {
							if(dlgCnt >= charDlg.length) {
								dlgStep++;
								dlgCnt = 0;
								
								charDlg = null;
								System.gc();									
								
								charDlg = strDialog[0][dlgStep].toCharArray();						
							} else {
								// Shows the rest of the current line at once.
								dlgCnt = charDlg.length;
							}	
						}
					}	
				}			
			} else if(state == MENU_ENDING) {
				if(key == KeyEvent.KEYCODE_MENU) {
					if(actState == 1 || actState == 4) {
						int len;
						if(actState == 1) {
							len = 3;
						} else {
							len = strDialog[1].length - 1;
						}			
						
						if(dlgStep == len) {
							if(dlgCnt >= charDlg.length) {
								charDlg = null;
								System.gc();
								
								actState++;
								// runCnt restarts so the next act's timing counts from 0.
								runCnt = 0;
								closeCnt = 0;							
							}
						} else {
							if(dlgCnt >= charDlg.length) {
								dlgStep++;
								dlgCnt = 0;
								
								charDlg = null;
								System.gc();									
								
								charDlg = strDialog[1][dlgStep].toCharArray();						
							} else {
								dlgCnt = charDlg.length;
							}	
						}
					}	else if(actState == 6) {
						// The closing text must be up for more than 20 ticks before a touch
						// returns to the title, which then shows popup 2.
						if(runCnt > 20) {
							imgCastle = null;
							System.gc();
							
							initMenuMain();
							
							setPopup(2);
						}
					}
				}
			}
		} 
	}

	@Override
	public void mKeyReleased(int key) {
	}
	
	/**
	 * Position where the current touch went down, compared on release to detect swipes.
	 */
	float downX, downY;
	boolean touchTurn = false;
	/**
	 * Handles touches only after the first paint. Presses mainly select things: title start, shop
	 * and board buttons, stage boxes. Releases handle popups, board scrolling and claims, map
	 * swipes, the portal and the start button. The method always returns true, so every event is
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {		
		if(!notPainted) {			
			touchTurn = true;
			
			// Scales the raw touch position by scrW / scrW2 and scrH / scrH2 into the space
			// MMain.isTouch expects; with scrW 1280 and scrW2 1920, a touch at x 960 becomes 640.
			float getX = me.getX() * MMain.scrW / MMain.scrW2;
			float getY = me.getY() * MMain.scrH / MMain.scrH2;
			
			if(me.getAction() == MotionEvent.ACTION_DOWN) {
				if(state == MENU_TITLE) {
					// A press on the title starts the fade; for a new player (MAP_NO 0) it also
					// queues the prologue. mRun applies the prologue whether it runs before or
					// after the release opens the map, so the prologue wins.
					screenSwapCnt = 1;
					
					if(MMain.MAP_NO == 0) {
						swapState = MENU_PROLOGUE;
					} 
				} else if(state == MENU_MAP) {
					// Stored on press so the release branch can tell a swipe from a tap.
					downX = getX;
					downY = getY;
					
					if(!onPopup) {
						if(onBoard) {
							// On the board, the Google Play button first reports every earned or
							// claimed achievement and then opens the achievements screen; when
							// signed out it starts sign-in instead.
							if(MMain.isTouch(RES.rRect[1], getX, getY)) {
								if(ma.isSignIn()) {					
									// strArchievement shares its index with achivementData, so
									// entry i reports achievement i.
									for(int i = 0 ; i < CONST.TOT_ACHIVEMENT ; i++) {
										if(MMain.achivementData[i] != 0) {
											ma.unlockAchievementId(strArchievement[i]);
										}
									}
									
									ma.setAchievement();
								} else {
									ma.googleSignIn();
								}
							}
						} else {
							if(onShop) {
								// Shop areas: rRect[72] closes, 77 and 78 pick the tab, 37 to 40
								// select a pack, and 46 to 49 buy it.
								if(MMain.isTouch(RES.rRect[72], getX, getY)) {
									onShop = false;			
									
									sndPlayer.playSound(27, false);
								} else if(MMain.isTouch(RES.rRect[77], getX, getY)) { //Self Tab	
									if(shopType == 1) {
										shopType = 0;		
										
										sndPlayer.playSound(12, false);
									} 
								} else if(MMain.isTouch(RES.rRect[78], getX, getY)) { //Money Tab				
									if(shopType == 0) {
										shopType = 1;		
										
										sndPlayer.playSound(29, false);
									}																		
								} else {
									for(int i = 0 ; i < 4 ; i++) {
										// Tapping a pack picture only selects it; the buy area
										// both selects and buys.
										if(MMain.isTouch(RES.rRect[37+i], getX, getY)) {
											curShopIdx = i;
											
											sndPlayer.playSound(9, false);
											sndPlayer.playSound(13, false);
										} else if(MMain.isTouch(RES.rRect[46+i], getX, getY)) {
											curShopIdx = i;
											
											// In-app packs go through the store purchase flow;
											// heart packs are paid for with coins right here.
											if(shopType == 0) {
												ma.createInApp(curShopIdx);
												ma.BuyInapp();
											} else {
												int price = MyGame.ar_inappData[i+4][2];
												
												// With enough coins, the price is deducted and
												// amount plus bonus hearts are added; otherwise
												// popup 1 opens and nothing changes.
												if(MMain.itemData[4] >= price) {
													MMain.itemData[4] -= price;
													
													MMain.TOT_HEART += MyGame.ar_inappData[i+4][0] + MyGame.ar_inappData[i+4][1];
													MMain.itemData[5] = MMain.TOT_HEART;		

													// Saves and then reloads, so the statics hold what
													// was written.
													saveGameData();										
													loadGameData();
													
													sndPlayer.playSound(29, false);
												} else {
													setPopup(1);
												}
											}					
										}
									}
								}
							} else {
								// Map buttons: rRect[0] leaderboard, 1 achievement board, 33 shop
								// in the in-app tab, and 2 toggles Google sign-in.
								if(MMain.isTouch(RES.rRect[0], getX, getY)) { //Leaderboard
									if(ma.isSignIn()) {
										ma.setLeaderBoard();				
									} else {
										ma.googleSignIn();
									}
								} else if(MMain.isTouch(RES.rRect[1], getX, getY)) { //Achievement
									initBoard();	
								} else if(MMain.isTouch(RES.rRect[33], getX, getY)) { //Shop				
									initShop((byte) 0);
								} else if(MMain.isTouch(RES.rRect[2], getX, getY)) {//Google play								
									if(ma.isSignIn()) {
										ma.googleSignOut();			
									} else {
										ma.googleSignIn();
									}
								}
							}						
						}
					}				
				} else if(state == MENU_STAGE) {
					if(onPopup) {
						onPopup = false;
						
						// Closing popup 6, the out-of-hearts popup, starts freeGetCnt, which plays
						// a sound and a twinkle at the heart bar on its fifth frame.
						if(popupId == 6) {
							freeGetCnt = 1;
						}
					} else {
						if(onShop) {
							if(MMain.isTouch(RES.rRect[72], getX, getY)) {
								onShop = false;			
								
								sndPlayer.playSound(27, false);
							} else if(MMain.isTouch(RES.rRect[77], getX, getY)) { //Self Tab	
								if(shopType == 1) {
									shopType = 0;		
									
									sndPlayer.playSound(12, false);
								} 
							} else if(MMain.isTouch(RES.rRect[78], getX, getY)) { //Money Tab				
								if(shopType == 0) {
									shopType = 1;		
									
									sndPlayer.playSound(29, false);
								}															
							} else {
								for(int i = 0 ; i < 4 ; i++) {
									if(MMain.isTouch(RES.rRect[37+i], getX, getY)) {
										curShopIdx = i;
										
										sndPlayer.playSound(9, false);
										sndPlayer.playSound(13, false);
									} else if(MMain.isTouch(RES.rRect[46+i], getX, getY)) {
										curShopIdx = i;
										
										if(shopType == 0) {
											ma.createInApp(curShopIdx);
											ma.BuyInapp();
										} else {
											int price = MyGame.ar_inappData[i+4][2];
											
											if(MMain.itemData[4] >= price) {
												MMain.itemData[4] -= price;

												MMain.TOT_HEART += MyGame.ar_inappData[i+4][0] + MyGame.ar_inappData[i+4][1];
												MMain.itemData[5] = MMain.TOT_HEART;		
												
												saveGameData();
												loadGameData();
												
												sndPlayer.playSound(29, false);
											} else {
												setPopup(1);
											}
										}					
									}
								}
							}
						} else {	
							// Stage buttons: rRect[18] returns to the map with a fade-in,
							// rRect[33] opens the shop in the heart tab, and rRect[53 + i] are the
							// stage boxes.
							if(MMain.isTouch(RES.rRect[18], getX, getY)) { //Map
								initMenuMap(MMain.MAP_MODE);

								screenSwapCnt = 1;
							} else if(MMain.isTouch(RES.rRect[33], getX, getY)) { //Shop				
								initShop((byte) 1);
							} else {
								// Only as many boxes as the page shows are hit-tested: 10 on page
								// 0, 15 elsewhere.
								for(int i = 0 ; i < (curShotIdx == 0 ? 10 : 15) ; i++) {
									if(MMain.isTouch(RES.rRect[53+i], getX, getY)) {
										curTouchBox = i;

										// Every touched box gets the pop feedback, including
										// locked ones.
										touchCnt = 1;
										
										// Boxes up to curStageBox are unlocked; locked ones only
										// play sound 39.
										if(curStageBox >= i) {	
											if(MMain.stageClear[curShotIdx] == 0) {
												// Only the newest stage of an uncleared page is
												// played in mode 0 and costs a heart; any other
												// unlocked box is a replay and costs none.
												if(curTouchBox == curStageBox) {													
													// Paid players skip the heart check.
													if(MMain.ON_PAID) {
														MMain.MAP_MODE = 0;														
													} else {
														if(MMain.TOT_HEART > 0) {
															// The startCnt check stops a second tap from
															// spending another heart while the start animation
															// plays.
															if(startCnt == 0) {																
																// At 5 or more hearts the recharge clock is idle, so
																// it restarts now, and the next heart comes 600
																// seconds after this one is spent.
																if(MMain.TOT_HEART >= 5) MMain.GETHEART_TIME = curTime;
																MMain.TOT_HEART--;
																MMain.itemData[5] = MMain.TOT_HEART;		

																saveGameData();
																
																//Normal Stage
																MMain.MAP_MODE = 0;
															}
														} else {
															//Out of hearts
															setPopup(6);
															
															// Leaves the loop without setting startCnt, so no
															// stage starts.
															break;
														}
													}													
												} else {													
													//Normal Map
													MMain.MAP_MODE = CONST.GMODE_REPLAY;
												}
											} else {												
												//Normal Map
												MMain.MAP_MODE = CONST.GMODE_REPLAY;
											}										

											// Starts the 40-frame start animation; after it, mRun
											// computes the stage number from curTouchBox and
											// launches the game.
											startCnt = 1;						

											sndPlayer.playSound(28, false);
										} else {
											sndPlayer.playSound(39, false);
										}
									}
								}												
							}						
						}
					}
				} else if(state == MENU_PROLOGUE) {
					// In cutscenes any press advances dialog, through the same path as the menu
					// key.
					mKeyPressed(KeyEvent.KEYCODE_MENU);
				} else if(state == MENU_ENDING) {
					mKeyPressed(KeyEvent.KEYCODE_MENU);
				}
			} else if(me.getAction() == MotionEvent.ACTION_UP) {
				if(state == MENU_TITLE) {
					// Releasing on the title always opens the war map.
					initMenuMap(CONST.GMODE_WAR);
				} else if(state == MENU_MAP) {
					if(onPopup) {
						// Popup 4 is the exit confirmation: rRect[51] stops the canvas, finishes
						// the activity and ends the process, and rRect[52] closes the popup. Other
						// popups close through rRect[73].
						if(MCanvas.popupId == 4) {
							if(MMain.isTouch(RES.rRect[51], getX, getY)) {
								stop();
								((Activity) MMain.mContext).finish(); 
								System.exit(0);
							} else if(MMain.isTouch(RES.rRect[52], getX, getY)) {			
								onPopup = false;
							}
						} else {
							if(MMain.isTouch(RES.rRect[73], getX, getY)) {
								onPopup = false;
							}
						}						
					} else {
						if(onBoard) {							
							// Closing the board recounts claimable entries, so the map badge shows
							// any claims just made.
							if(MMain.isTouch(RES.rRect[41], getX, getY)) {								
								totRewardBoard = 0;
								for(int i = 0 ; i < CONST.TOT_ACHIVEMENT ; i++) {
									if(MMain.achivementData[i] == 1) {
										totRewardBoard++;
									}
								}
								
								onBoard = false;		

								sndPlayer.playSound(27, false);
							} else if(MMain.isTouch(RES.rRect[45], getX, getY)) { //Google Play achievements
								if(!ma.isSignIn()) {
									ma.googleSignIn();
								} else {
									ma.setAchievement();
								}
							} else {
								// Board input is ignored while a scroll is still moving.
								if(scrDir == -1) {
									// A vertical move of over 50 px scrolls the list: dragging
									// down scrolls up unless already at the top, and dragging up
									// scrolls down until scrBoardCnt reaches 11.
									if(Math.abs(downY - getY) > 50) { //Scroll OK
										if(getY > downY) {
											if(scrBoardCnt > 0) {
												scrDir = 3;				
											}
										} else {
											if(scrBoardCnt < 11) {
												scrDir = 2;				
											}
										}
									} else {										
										// Shorter moves are taps; the three claim areas rRect[42 +
										// i] map to achievement i + scrBoardCnt × 2, so the second
										// area with scrBoardCnt 3 is achievement 7.
										for(int i = 0 ; i < 3 ; i++) {
											if(MMain.isTouch(RES.rRect[42+i], getX, getY)) {
												int id = i + scrBoardCnt * 2;

												// Only unclaimed entries (flag 1) pay out; the
												// reward coins are added, the flag becomes 2, and
												// both data sets are saved and reloaded.
												if(MMain.achivementData[id] == 1) {
													MMain.itemData[4] += ar_boardData[id*3+2];
													MMain.achivementData[id] = 2;									

													sndPlayer.playSound(13, false);										

													saveEtcData(true);
													saveGameData();

													loadEtcData();
													loadGameData();
												}
											}
										}										
									}
								}								
							}
						} else {		
							if(!onShop) {
								// A release more than 50 px left of the press moves to the next
								// page, only if it is unlocked; a release more than 50 px right
								// moves back, only if not on page 0. Either swipe cancels the
								// new-page reveal.
								if(downX > getX + 50) {		
									if(newMapCnt > 0) {
										newMapCnt = 0;	
									}
									
									if(curShotIdx < maxShotIdx)  {													
										scrDir = 0;
										scrCnt = 0;
										totScr = 0;
									}
								} else if(getX > downX + 50) {		
									if(newMapCnt > 0) {
										newMapCnt = 0;	
									}
									
									if(curShotIdx > 0) {											
										scrDir = 1;
										scrCnt = 0;
										totScr = 0;
									}
								} else if(MMain.isTouch(RES.rRect[3], getX, getY)) { //Portal
									// The portal needs 200 stars; below that popup 5 opens,
									// otherwise modeSwapCnt starts the swap animation and mRun
									// swaps the mode at frame 21.
									if(totGetStar < 200) {
										setPopup(5);	
									} else {
										modeSwapCnt = 1;
									}
								} else if(MMain.isTouch(RES.rRect[34], getX, getY)) { //Start button
									// In war or replay mode the start button opens the stage grid
									// for the page in focus.
									if(MMain.MAP_MODE == CONST.GMODE_WAR || MMain.MAP_MODE == CONST.GMODE_REPLAY) {										
										initMenuStage(curShotIdx);										

										sndPlayer.playSound(29, false);
									} else {
										// In dungeon mode only page 0 can start; other pages show
										// popup 3 when popCnt is 0.
										if(curShotIdx < 1) {
											// A dungeon already cleared is entered in replay mode,
											// otherwise in dungeon mode.
											if(curShotIdx < MMain.DUNGEON_CLEAR) {
												MMain.MAP_MODE = CONST.GMODE_REPLAY2;
											} else {
												MMain.MAP_MODE = CONST.GMODE_DUNGEON;
											}		

											if(MMain.TOT_HEART > 0) {
												if(startCnt == 0) {																
													if(MMain.TOT_HEART >= 5) MMain.GETHEART_TIME = (int)(System.currentTimeMillis() / 1000);
													MMain.TOT_HEART--;
													MMain.itemData[5] = MMain.TOT_HEART;										
													
													saveGameData();

													// The map number passed is curShotIdx × 5, which is
													// 0 on page 0, the only page that reaches here.
													ma.gameCanvas.setGameMode(MMain.MAP_MODE, (byte)(curShotIdx * 5));

													// The MENU_MAP branch of mRun sees startCnt on the
													// next tick and switches straight to the game
													// canvas.
													startCnt = 1;						

													sndPlayer.playSound(28, false);
												}
											} else {
												//Out of hearts
												setPopup(6);													
											}
										} else {
											if(popCnt == 0) {
												setPopup(3);	
											}
										}									
									}
								}
							}
						}
					}				
				}
			}
			
			touchTurn = false;
		}
		
		return true;
	}
	
	/**
	 * Advances one tick: applies any queued screen change, runs the current state's animation or
	 * script, updates twinkles and requests a repaint.
	 */
	@Override
	public void mRun() {
		runCnt++;
		
		// Init methods triggered from touches run here rather than inside the touch handler, so a
		// whole screen change happens between two frames.
		if(swapState != -1) {
			switch(swapState) {
			case MENU_PROLOGUE:
				initMenuPrologue((byte) 0);
				break;
				
			case MENU_ENDING:
				initMenuPrologue((byte) 1);
				break;
			}
			swapState = -1;
		}
		
		if(state == MENU_TITLE) {		
			// After frame 50 every walker patrols at 10 units per frame and turns around half a
			// screen beyond either edge, animating on a two-frame cycle.
			if(runCnt > 50) {
				for(int i = 0 ; i < TOT_ANI ; i++) {
					if(ani != null && ani[i] != null) {
						if(ani[i].dirR) {	
							ani[i].moveX(getAdtVal(10));
							if(ani[i].getX() > adtX + ADT_W + (ADT_W / 2)) {
								ani[i].dirR = false;
							}
						} else {
							ani[i].moveX(getAdtVal(-10));
							if(ani[i].getX() < adtX - (ADT_W / 2)) {
								ani[i].dirR = true;
							}
						}
						ani[i].setFrame(runCnt / 2 % 2);
					}
				}			
			} else {
				// Opening: walker 0 walks left 2 units per frame until frame 30, holds a pose at
				// frame 30, and turns right at frame 50 to join the patrol.
				if(runCnt == 50) {
					if(ani != null && ani[0] != null) {
						ani[0].dirR = true;					
					}
					titleCnt = 1;
				} else if(runCnt == 30) {
					if(ani != null && ani[0] != null) {
						ani[0].setFrame(1);					
					}
				} else {
					if(runCnt < 30)  {					
						if(ani != null && ani[0] != null) {
							ani[0].moveX(getAdtVal(-2));
							ani[0].setFrame(runCnt / 2 % 2);
						}
					}			
				}
			}		
			
			// Every second tick picks a random pool slot and revives it if it is idle.
			if(runCnt % 2 == 0) {
				int r = MMain.getRandomInt(TOT_EFF);
				if(eff != null && eff[r] != null) {
					if(!eff[r].live) {
						// Slot r spawns at x = (ADT_W - 20) / 30 × r, spreading slots across the
						// width, and at one of 8 heights stepped getAdtVal(20) apart below the
						// center.
						eff[r].create((ADT_W - 20) / 30 * r, midY + 100 + (runCnt % 8 * MCanvas.getAdtVal(20)));
						eff[r].setMuv(3);
					}
				}
			}

			for(int i = 0 ; i < TOT_EFF ; i++) {
				if(eff != null && eff[i] != null) {
					if(eff[i].live)
						eff[i].Run();
				}
			}
			
			if(advDown) {
				// The banner slides down 5 per tick up to getAdtVal(70), or back up 10 per tick
				// down to 0.
				advCnt = advCnt >= MCanvas.getAdtVal(70) ? MCanvas.getAdtVal(70) : advCnt+5;
			} else {
				advCnt = advCnt > 0 ? advCnt-10 : 0;
			}
		} else if(state == MENU_MAP) {		
			if(onBoard) {
				//Board scroll
				if(scrDir != -1) {
					// Board scroll: 8 ticks of ADT_H / 20 move exactly two rows of ADT_H / 5, then
					// scrBoardCnt is updated and input is accepted again.
					scrCnt++;
					
					int sy = ADT_H / 20;
					
					if(scrDir == 3) {
						scrBoardY += sy;
					} else if(scrDir == 2) {
						scrBoardY -= sy;
					}
					
					if(scrCnt >= 8) {
						if(scrDir == 3) {
							scrBoardCnt--;
						} else if(scrDir == 2) {
							scrBoardCnt++;
						}
						
						scrDir = -1;	
						
						scrCnt = 0;
					}
				}
			} else if(!onShop) {
				// While the board or shop is open, the portal and swipe logic below pauses.
				if(modeSwapCnt > 0) {
					//Portal transition between map modes
					modeSwapCnt++;
					
					// Frame 21 is under full black; initMenuMap switches between war and dungeon
					// but does not reset modeSwapCnt, so the animation carries on.
					if(modeSwapCnt == 21) {
						if(MMain.MAP_MODE == CONST.GMODE_WAR || MMain.MAP_MODE == CONST.GMODE_REPLAY) {
							initMenuMap(CONST.GMODE_DUNGEON);
						} else {
							initMenuMap(CONST.GMODE_WAR);
						}
					} else if(modeSwapCnt > 100) {
						// After frame 100 the portal ends and the normal fade-in from black runs.
						screenSwapCnt = 1;
						modeSwapCnt = 0;
					}
				} else if(scrDir != -1) {
					//Map swipe
					int scrStep = 100;
					// Swipe speed: 100 px per tick for ticks 1 to 3, 50 for ticks 4 to 6, then 20
					// until the distance passes scrGap. With a gap of 480 the total is 300, then
					// 450, 470 and 490, so the swipe stops on tick 8.
					int curScr;
					
					if(scrDir == 0) {
						scrCnt++;
						
						if(scrCnt < 4) {
							curScr = scrStep;
						} else if(scrCnt < 7) {
							curScr = scrStep / 2;
						} else {
							curScr = scrStep / 5;
						}
						
						totScr += curScr;
						scrX -= curScr;
						
						if(totScr > scrGap) {
							scrDir = -1;
							curShotIdx++;
							// Snaps scrX to the page position so the overshoot past scrGap does
							// not build up.
							scrX = midX - curShotIdx * scrGap;
							
							sndPlayer.playSound(26, false);
						}
					} else if(scrDir == 1) {
						scrCnt++;
						
						if(scrCnt < 4) {
							curScr = scrStep;
						} else if(scrCnt < 7) {
							curScr = scrStep / 2;
						} else {
							curScr = scrStep / 5;
						}
						
						totScr += curScr;
						scrX += curScr;
						
						if(totScr > scrGap) {
							scrDir = -1;
							curShotIdx--;
							scrX = midX - curShotIdx * scrGap;
							
							sndPlayer.playSound(26, false);
						}
					}
				}
			}
			
			// Reveal timeline: sound 30 at frame 5, fadeInCnt set at 44, sound 31 at 45, and
			// twinkles at 60, 70 and 80.
			if(newMapCnt > 0) {
				newMapCnt++;
				
				if(newMapCnt < 30) {
					if(newMapCnt == 5) {
						sndPlayer.playSound(30, false);
					}
				} else if(newMapCnt == 44) {
					fadeInCnt = 1;
				} else if(newMapCnt == 45) {
					sndPlayer.playSound(31, false);
				} else if(newMapCnt == 60 || newMapCnt == 70 || newMapCnt == 80) {
					createTwinkleEff(midX, midY, 12);
				}
			}
			
			//Dungeon start (set by the start box in dungeon mode)
			if(startCnt > 0) {
				// Set by the dungeon start button; the game mode was already set there, so the
				// switch happens at once.
				startCnt = 0;
				
				MMain.setMode(ma.gameCanvas, -1);
			}
		} else if(state == MENU_STAGE) {
			//Heart recharge
			curTime = (int)(System.currentTimeMillis() / 1000);

			// While below 5 hearts, rechargeTime counts down from 600 seconds since GETHEART_TIME;
			// reaching 0 adds one heart, saves, and restarts the clock at now.
			if(MMain.TOT_HEART < 5) {
				rechargeTime = 600 - (curTime - MMain.GETHEART_TIME);

				if(rechargeTime <= 0) {
					MMain.TOT_HEART += 1;
					MMain.itemData[5] = MMain.TOT_HEART;
					MMain.GETHEART_TIME = curTime;
					sndPlayer.playSound(28, false);

					saveGameData();
				}
			} else {
				rechargeTime = -1;
			}

			if(startCnt > 0) {
				startCnt++;

				// Start animation runs for 40 ticks, then the stage number is computed from page
				// and box the same way mPaint does, the mode is set and the game canvas takes
				// over.
				if(startCnt > 40) {
					startCnt = 0;

					//Getting mapNo
					int mapNo;

					if(curShotIdx == 0) {
						mapNo = curTouchBox;
					} else {
						mapNo = ((curShotIdx - 1) * 15) + 10 + curTouchBox;				
					}

					ma.gameCanvas.setGameMode(MMain.MAP_MODE, (byte)mapNo);

					MMain.setMode(ma.gameCanvas, -1);
				} else {
					// Halfway through the animation, a sound plays and a twinkle appears at the
					// center of the touched box.
					if(startCnt == 12) {				
						sndPlayer.playSound(29, false);

						createTwinkleEff(midX - 450 + (curTouchBox % 5) * 225,
								midY - 120 + (curTouchBox / 5) * 170, 12);
					} 
				}
			}

			// Touch feedback lasts two ticks.
			if(touchCnt > 0) {
				touchCnt++;

				if(touchCnt > 2) {
					touchCnt = 0;
				}
			}

			if(freeGetCnt > 0) {
				freeGetCnt++;

				if(freeGetCnt == 5) {
					sndPlayer.playSound(29, false);
					createTwinkleEff(midX, adtY + 50, 8);
				}
			}
		} else if(state == MENU_PROLOGUE) {
			switch(actState) {
			// Prologue act 0: the bars open one step per tick from 20, and ani[1] walks left 5
			// units per tick for 20 ticks, then the first line starts typing.
			case ACT_0: {		
				if(closeCnt > 0) {
					closeCnt--;
				}
				
				if(runCnt < 20) {						
					ani[1].setFrame(runCnt % 2);
					ani[1].moveX(-5);	
				}	else {						
					actState = 1;
					
					charDlg = strDialog[0][dlgStep].toCharArray();
				}
			} break;
			
			// Typing: one more character per tick; mKeyPressed moves on from here.
			case ACT_1: {
				dlgCnt++;
			} break;
			
			// Act 2: the bars close as ani[1] walks off to the right; once closeCnt passes 20 the
			// scene is rearranged behind the closed bars.
			case ACT_2: {
				closeCnt++;
				ani[1].setFrame(runCnt / 2 % 2);
				ani[1].moveX(5);
				ani[1].dirR = true;
				
				if(closeCnt > 20) {								
					actState = 3;
					
					runCnt = 0;
					// Hides the lead off screen and lines the other actors up to the left of
					// center, facing right, for the march.
					ani[0].setX(-500);
					for(int i = 1 ; i < totAni ; i++) {
						ani[i].setX(midX - i * 60);
						ani[i].setDir(true);
					}
				}
			} break;
			
			// Act 3: the bars reopen, the actors march right for 40 ticks, ani[1] turns back at
			// tick 45, and dialog continues after tick 50.
			case ACT_3: {
				if(closeCnt > 0) {
					closeCnt--;
				}
				
				if(runCnt > 50) {							
					actState = 4;
					dlgCnt = 0;
					
					charDlg = strDialog[0][dlgStep].toCharArray();	
				} else {
					if(runCnt == 45) {
						ani[1].dirR = false;
					} else {							
						if(runCnt < 40) {
							for(int i = 1 ; i < totAni ; i++) {
								ani[i].setFrame(runCnt / 2 % 2);
								ani[i].moveX(5);
							}						
						}	
					}				
				}
			} break;
			
			case ACT_4: {
				dlgCnt++;
			} break;
			
			// Act 5: the bars close while everyone marches right; when ani[1] passes midX + ADT_W
			// / 3 the map opens with a fade-in.
			case ACT_5: {
				closeCnt++;
				ani[1].dirR = true;
				
				for(int i = 1 ; i < totAni ; i++) {
					ani[i].setFrame(runCnt / 2 % 2);
					ani[i].moveX(5);
				}
				
				if(ani[1].getX() > midX + ADT_W / 3) {
					initMenuMap(MMain.MAP_MODE);
					
					fadeInCnt = 1;
				}
			} break;
			}
		} else if(state == MENU_ENDING) {
			switch(actState) {
			// Ending act 0: ani[1] walks left for 20 ticks, scaled by getAdtVal, then row 1 of the
			// dialog begins.
			case ACT_0: {
				if(runCnt < 20) {
					ani[1].setFrame(runCnt / 2 % 2);
					ani[1].moveX(-getAdtVal(5));
				}	else {
					actState = 1;
					
					charDlg = strDialog[1][dlgStep].toCharArray();
				}
			} break;

			case ACT_1: {
				dlgCnt++;
			} break;

			// Act 2: the lead walks left as the bars close; after 20 ticks it is moved to the
			// right edge for the second scene and ani[1] is moved far off screen.
			case ACT_2: {
				closeCnt++;
				ani[0].setFrame(runCnt / 2 % 2);
				ani[0].moveX(-3);
				ani[0].dirR = false;
				
				if(closeCnt > 20) {
					actState = 3;
					
					ani[0].setX(MMain.scrW + 10);
					ani[0].setY(CONST.TOWER_Y + getAdtVal(50));
					
					ani[1].setX(-1000);
				}
			} break;
			
			case ACT_3: {
				closeCnt--;				
				
				if(closeCnt < 0) {
					actState = 4;							
					
					runCnt = 0;
					dlgCnt = 0;					
					dlgStep = 4;
					
					charDlg = strDialog[1][dlgStep].toCharArray();
				} 
			} break;
			
			// Act 4: the lead walks left while its subtitle types out.
			case ACT_4: {
				ani[0].setFrame(runCnt / 2 % 2);
				ani[0].moveX(-3);
				dlgCnt++;
			} break;
			
			// Acts 5 and 6 share this code: the lead keeps walking while the bars close, and act 6
			// begins after 20 ticks; mPaint then fades in the closing text, and mKeyPressed
			// accepts input once runCnt passes 20.
			case ACT_5: 
			case ACT_6: { 
				ani[0].setFrame(runCnt / 2 % 2);
				ani[0].moveX(getAdtVal(-2));
				
				closeCnt++;
				
				if(closeCnt > 20) {
					actState = 6;
				}
			} break;
			}
		} 
		
		//Twinkle
		if(effTwinkle != null) {
			// Twinkles run in every state, so a burst started just before a screen change still
			// plays out.
			for(int i = 0 ; i < CONST.TOT_TWINKLE ; i++) {
				if(effTwinkle[i] != null) {
					if(effTwinkle[i].live)
						effTwinkle[i].Run();
				}
			}			
		}		
		
		// Asks for a repaint every tick, so mPaint shows the state reached by this tick.
		setRepaint(this);
	}

	/**
	 * Releases this canvas's assets: bitmaps held in its own fields are recycled and dropped, and
	 * actor, sprite and effect entries lose their references. The map and stage branches of mPaint
	 * index imgStage, so init must run again before this canvas is painted.
	 */
	@Override
	public void destroy() {
		if(ani != null) {
			for(int i = 0 ; i < ani.length ; i++) {
				if(ani[i] != null) {
					ani[i] = null;
				}
			}
		}
		
		if(sprite != null) {
			for(int i = 0 ; i < sprite.length ; i++) {
				if(sprite[i] != null) {
					sprite[i] = null;
				}
			}
		}
		
		if(imgTitle != null) {
			for(int i = 0 ; i < imgTitle.length ; i++) {
				if(imgTitle[i] != null) {
					// Recycle frees each bitmap's pixel memory at once, and the null keeps later
					// code from drawing a recycled bitmap.
					imgTitle[i].recycle();
					imgTitle[i] = null;
				}
			}
			imgTitle = null;
		}
		
		if(imgCastle != null) {
			imgCastle.recycle();
			imgCastle = null;
		}
		
		if(imgShot != null) {
			for(int i = 0 ; i < imgShot.length ; i++) {
				if(imgShot[i] != null) {
					imgShot[i].recycle();
					imgShot[i] = null;
				}
			}
			imgShot = null;
		}
		
		if(imgStage != null) {
			for(int i = 0 ; i < imgStage.length ; i++) {
				if(imgStage[i] != null) {
					imgStage[i].recycle();
					imgStage[i] = null;
				}
			}
			imgStage = null;
		}
		
		if(shopImg != null) {
			for(int i = 0 ; i < shopImg.length ; i++) {
				if(shopImg[i] != null) {
					shopImg[i].recycle();
					shopImg[i] = null;
				}
			}
		}
		
		if(imgBg != null) {
			for(int i = 0 ; i < imgBg.length ; i++) {
				if(imgBg[i] != null) {
					imgBg[i].recycle();
					imgBg[i] = null;
				}
			}
			imgBg = null;
		}
		
		if(eff != null) {
			for(int i = 0 ; i < eff.length ; i++) {
				if(eff[i] != null) {
					eff[i] = null;
				}
			}
			eff = null;
		}
		
		// Asks for a collection once all the references above have been dropped.
		System.gc();
	}
	
	/**
	 * Builds a launch intent for a fixed external package, aimed at its product view for
	 * strProductID. Returns null when there is no package manager, when the package has no launch
	 * intent, or when the lookup throws, since the exception is caught and ignored.
	 */
	private static Intent requestCollaboration(Context context, String strProductID) {
		
		PackageManager packageManager = context.getPackageManager();
	    Intent pspIntent = null;   
	    if (packageManager != null) {
	        try {
	        	// Returns null rather than an intent when the package is not installed.
	        	pspIntent = packageManager.getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
	        } catch (Exception e) {
	        	
	        }
	        
	        if (pspIntent != null) {

	            // Single-top reuses an existing instance at the top of the stack instead of
	            // stacking a new one; the explicit class and action then aim the intent at one
	            // specific entry point.
	            pspIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
	            pspIntent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
	            pspIntent.setAction("COLLAB_ACTION");
	            // The product reference is passed as the bytes of "PRODUCT_VIEW/" + id + "/0", and
	            // a requester tag is added next to it.
	            pspIntent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + strProductID + "/0").getBytes());
	            pspIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
	            
	        }
	    } 
	    
	    return pspIntent;
	}
}
