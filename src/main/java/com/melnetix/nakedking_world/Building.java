/*
 * Models one battlefield building (command center, spawner grave, gate, bunker, or one of two
 * tower kinds) with its HP, damage response, burning destruction, missile fire and screen shake.
 * The constructor reads a byte record plus owner and type to set HP, timings and effects. Towers
 * fire through the `msl` entries that `createMsl` fills in. Each frame `Run` advances counters,
 * fires, spawns and ends a destroyed building, and `draw` renders it with shake offsets. `draw`
 * also steps `graveOpenCnt` and sets `onCrt`, which `Run` consumes on a later frame, so the spawn
 * cycle needs both calls every frame.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Building {
	
	GameCanvas gc;
	
	Bitmap buildImg;
	Bitmap mslImg, crtImg;
	
	/**
	 * Record layout as read here: [0] type, [1] owner, [2] defence divisor, [4] missile kind with
	 * -1 for none, [5] range step times 100, [6] attack times 100.
	 */
	byte [] bldData;
	int buildId;
	byte type;
	byte own;
	byte mslIdx;
	int buildX, buildY;
	int buildW, buildH;
	int ATK, DEF, HP;
	int curHP;
	
	/**
	 * graveOpenCnt is the open-animation frame, where 0 means idle, and graveOpenTime is the spawn
	 * period in gc.spendTime ticks.
	 */
	int graveOpenTime, graveOpenCnt, graveCrtCnt;
	/**
	 * Set by draw when the grave animation finishes; Run clears it and spawns one enemy.
	 */
	boolean onCrt;
	
	int crtEffX, crtEffY;
	int totLimit;
	/**
	 * 0 while intact; set to 1 at zero HP, then counted up by Run until the building dies at 10
	 * (or 41 for center and gate).
	 */
	int fireCnt;
	int fireGap;
	boolean live;
	/**
	 * disRange is the last distance from gc.disChk; a tower shoots only when the target is beyond
	 * range1.
	 */
	int disRange, range1, range2;
	static final byte TOT_SMOKE = 3;
	Missile [] msl;
	Blood [] chip;
	int totChip;
	Effect [] smoke;
	Effect [] fireEff;
	Sprite [] sprite;
	
	int smokeGap;
	
	Effect boomEff;
	Effect shootEff;
	
	/**
	 * Each row is flat (x, y) offset pairs; vibType picks the row and vibCnt the pair, and Run
	 * ends the shake after length/2 frames.
	 */
	static final byte [][] ar_vib = {
			{ 2,0, -2,0, 0,0, 0,0 }, // normal
			{ 3,0, -3,0, 2,0, -2,0, 0,0, 0,0 }, // middle
			{ 4,2, -4,-2, 0,0, 0,0, 3,0, -3,0, 0,0, 0,0, 4,-2, -4,2, 2,0, -2,0, 0,0, 0,0,
			 3,2, -3,-2, 2,-2, -2,2, 0,0, 0,0,
			 5,4, -5,-4, -4,-5, 4,5, 5,4, -5,-4, -4,-5, 4,5}	// big
	};
		
	// 사령부 생성 이펙트 위치 (x, y)
	static final int [] ar_crtEffXY = {
			0, 35, 0, 32, 0, 34, 0, 30, 0, 42,
			0, 38, 0, 37, 0, 38, 0, 44, 0, 41 };
	int vibCnt, vibX, vibY;
	/**
	 * VIB_NONE or a row index; only values below 3 read ar_vib.
	 */
	byte vibType;
	
	int rand;
	
	byte idx;
	boolean dir_right;
	/**
	 * Frame counter from Run; it paces tower checks, smoke and the center blink.
	 */
	int frmCnt;
	
	public Building(GameCanvas gCanvas, Bitmap bImg, byte []data, int bx, Bitmap [] arImg, byte bldId){
		gc = gCanvas;
		buildImg = bImg;
		bldData = data;
		buildId = bldId;
		
		// 건물 종류
		type = bldData[0];
		// 아군, 적군 건물 구분
		own = bldData[1];
		
		// 미사일 종류 
		mslIdx = bldData[4];		
		buildX = bx;
		buildY = CONST.TOWER_Y + 40;
		buildW = bImg.getWidth();
		buildH = bImg.getHeight() - 40;
		
		// 공격력 - 방어력
		ATK = bldData[6] * 100;
		// DEF divides incoming attack in initHit, so it must be nonzero.
		DEF = bldData[2];
		
		// 사령부 일경우
		if(type == CONST.BLDTYPE_CENTER){
			if(own == CONST.BLDOWN_MY) {
				// Our center grows by CENTER_HPADD per build step; buildUp uses the same formula.
				curHP = HP = CONST.CENTER_HP + CONST.CENTER_HPADD*MMain.BUILD_STEP;
				crtImg = MMain.loadImage("ef17");
			} else {
				curHP = HP = CONST.CENTER_HP + CONST.CENTER_HPADD*gc.actNo; // 사령부가 관문에 따라 HP 증가
				crtImg = MMain.loadImage("ef18");
			} 
			// Two entries per buildId, so a center needs buildId 0 to 9.
			crtEffX = -MCanvas.getAdtVal(ar_crtEffXY[buildId*2]); 
			crtEffY = -buildH + MCanvas.getAdtVal(ar_crtEffXY[buildId*2+1]);
		} 
		// 비행체 생산 타워 일 경우
		else if(type == CONST.BLDTYPE_GRAVE) {
			crtImg = MMain.loadImage("ef32");
			crtEffX = 0; 
			crtEffY = -buildH;
			HP = CONST.GRAVE_HP;
			curHP = HP;
		} 
		// 야전사령부 일 경우
		else if(type == CONST.BLDTYPE_GATE) {
			crtImg = MMain.loadImage("ef34");
			crtEffX = 0; 
			crtEffY = -buildH;
			HP = CONST.GATE_HP;
			curHP = HP;
		}
		// 정찰타워일 경우
		else if(type == CONST.BLDTYPE_BUNKER){
			HP = CONST.BUNKER_HP;
			curHP = HP;
		} 
		// 적 병영일 경우
		else if(type == CONST.BLDTYPE_TOWER) {
			HP = CONST.TOWER_HP;
			curHP = HP;	
		}
		// 적 항공기 방어타워
		else if(type == CONST.BLDTYPE_TOWER2) {
			HP = CONST.TOWER2_HP;
			curHP = HP;	
		}
		totLimit = 0;
		
		fireCnt = 0;
		live = true;

		// 사령부 혹은 미사일 쏘는 건물 일때
		if(mslIdx != -1) msl = new Missile[2];
		
		// 부서질 조각 생성
		chip = new Blood[3];
		for(int i=0; i<3; i++) chip[i] = new Blood(arImg, (byte)0);
		
		smoke = new Effect[TOT_SMOKE];
		fireEff = new Effect[TOT_SMOKE];
		
		// 연기 발생 간격
		smokeGap = -1;
		
		for(int i=0; i<TOT_SMOKE; i++) smoke[i] = new Effect(MMain.loadImage("ef20"), (byte)20, CONST.EFF_TYPE_SMOG);
		for(int i=0; i<TOT_SMOKE; i++) fireEff[i] =  new Effect(MMain.loadImage("ef5"), (byte)5, CONST.EFF_TYPE_HIT);

		sprite = null;
		System.gc();
		// Local rand hides the rand field.
		int rand = MMain.getRandomInt(5);
		// 폭발 이펙트
		if(type == CONST.BLDTYPE_CENTER || type == CONST.BLDTYPE_GATE) {
			boomEff =  new Effect(MMain.loadImage("ef6"), (byte)6, CONST.EFF_TYPE_BOOM);			
		} else if(type == CONST.BLDTYPE_TOWER){
			// For example warStage 25 and rand 2 give 20 - 5 + 2 = 17 frames between range checks.
			fireGap = 20 - gc.warStage / 5 + rand; // 적 병영 타워 발사 간격
			boomEff =  new Effect(MMain.loadImage("ef22"), (byte)22, CONST.EFF_TYPE_BOOM);
			shootEff = new Effect(MMain.loadImage("ef31"), (byte)31, CONST.EFF_TYPE_FIRE); // 발사 이펙트
						
			range1 = MCanvas.ADT(300); 
			range2 = MCanvas.ADT(bldData[5] * 100); // 사정거리 - 소 중 대
		} else if(type == CONST.BLDTYPE_TOWER2){
			// rand 3 gives 3 / 2 + 5 = 6 frames.
			fireGap = rand / 2 + 5; // 적 방어 항공 타워 미사일 발사 간격
			boomEff =  new Effect(MMain.loadImage("ef22"), (byte)22, CONST.EFF_TYPE_BOOM);
			range1 = MCanvas.ADT(200); 
			range2 = MCanvas.ADT(bldData[5] * 100); // 사정거리 - 소 중 대
		} else if(type == CONST.BLDTYPE_GRAVE) {
			graveCrtCnt = 0;
			if(gc.actNo == 3) {
				// For example warStage 45 gives 600 - 50 = 550, and rand 2 gives graveOpenTime 54.
				fireGap = 600 - (gc.warStage - 40) * 10; // 비행체 생산 간격
				graveOpenTime = rand * 2 + 50;	
			} else if(gc.actNo == 5) {
				fireGap = 500 - (gc.warStage - 70) * 10; // 비행체 생산 간격
				graveOpenTime = rand * 2 + 40;	
			} else {
				fireGap = 400; // 비행체 생산 간격
				graveOpenTime = rand * 2 + 30;	
			}
			boomEff =  new Effect(MMain.loadImage("ef24"), (byte)24, CONST.EFF_TYPE_BOOM);
		} else if(type == CONST.BLDTYPE_BUNKER) {
			boomEff =  new Effect(MMain.loadImage("ef27"), (byte)27, CONST.EFF_TYPE_BOOM);
		}
		
		vibType = CONST.VIB_NONE; // 안흔들림
	}
	
	/**
	 * Needs msl allocated, i.e. mslIdx != -1. Each pass makes a new animation via gc.CreateAni and
	 * wraps the newest one, gc.ani[aniCnt-1], in a Missile.
	 */
	public void createMsl(Sprite [] spr, byte []arHitData, int []mvY, Bitmap []arMslImg){
		for(int i=0; i<2; i++){
			gc.CreateAni(spr, 0, false, true, 0);
			msl[i] = new Missile(gc, gc.ani[gc.aniCnt-1], arHitData, mvY, arMslImg, ATK);
		}
	}
	
	public void initHit(int atk, int idx){
		
		// Integer damage: atk 300 against DEF 4 removes 75 HP.
		int realAtk = atk / DEF;
		curHP -= realAtk;
		
		// 터지는 순간
		if(curHP <= 0) {
			
			// 불
			if(fireCnt == 0) {
				fireCnt = 1;
				createChip(3);
				createFire(buildX, buildY - buildH / 2);
			}
			if(type == CONST.BLDTYPE_CENTER || type == CONST.BLDTYPE_GATE) {
				GameCanvas.sndPlayer.playSound(8, false);
				vibType = 2;
			} else {
				if(type == CONST.BLDTYPE_BUNKER) gc.setUnitSeen(own);
				GameCanvas.sndPlayer.playSound(23, false);
			}
			
		}
		else {
			if(curHP < HP) {
					
				// HP의 80%가 안된다. 
				if(curHP < HP / 10 * 8) {						
					// 체력이 HP의 20%가 안된다.
					if(curHP < HP / 10 * 2) {
						smokeGap = 10;
						createChip(2);
					} 
					// 체력이 HP의 50%가 안된다.
					else if(curHP < HP / 10 * 5) {
						smokeGap = 30;	
						createChip(1);
						
						// 비상이야!!!
						if(own == CONST.BLDOWN_ENEMY && (type == CONST.BLDTYPE_CENTER || type == CONST.BLDTYPE_GATE) && !gc.emergency) {
							gc.emergency = true;
						}
					} 
					else if(curHP < HP / 10 * 8){
						smokeGap = 50;
					}		
				} else {
					smokeGap = -1;
				}
				if(type == CONST.BLDTYPE_CENTER || type == CONST.BLDTYPE_GATE) {
					// 아군 벙커 건물 체력 닳았어
					if(own == CONST.BLDOWN_MY) gc.myBldHitCnt = 1;
					else gc.enemyBldHitCnt = 1;
				}
			}
			// Screen shake parity follows curHP; the building's own shake uses row 0 for realAtk
			// up to 22, else row 1.
			gc.setVib((byte)(curHP%2));
			vibType = realAtk <= 22 ? (byte)0 : (byte)1;
			vibCnt = 0;
		}
	}

	/**
	 * Picks a random slot out of three and skips it if busy; totChip counts every attempt, placed
	 * or not.
	 */
	public void createChip(int cnt){
		for(int i=0; i<cnt; i++){
			int idx = MMain.getRandomInt(5) % 3;
			if(!chip[idx].live){
				chip[idx].create(buildX, CONST.TOWER_Y - buildH/2, (byte)0, (byte)i);
				chip[idx].setIdx((byte)idx);
			}
			totChip++;
		}
	}
	
	/**
	 * Uses the first free slot; the puff is dropped when all three are live.
	 */
	public void createSmoke(int bx, int by){
		for(int i=0; i<TOT_SMOKE; i++){
			if(!smoke[i].live) { smoke[i].create(bx, by); break; }
		}
	}
	
	/**
	 * Only the position and live smoke shift; chips and fire effects stay put.
	 */
	public void moveX(int bx){
		buildX += bx;
		
		for(int i=0; i<TOT_SMOKE; i++){
			if(smoke[i].live) {
				smoke[i].move(bx, 0);
			}
		}
	}
	
	/**
	 * Reads DEF from gc.buildStep but HP from MMain.BUILD_STEP, and restores full HP.
	 */
	public void buildUp(Bitmap bmImg){
		// 건물 업그레이드
		buildImg = bmImg;
		DEF = GameCanvas.ar_buildData[gc.buildStep][2];
		
		HP = MMain.BUILD_STEP * CONST.CENTER_HPADD + CONST.CENTER_HP; 
		curHP = HP;
	}
	
	public void createFire(int bx, int by){
		for(int i=0; i<TOT_SMOKE; i++){
			if(!fireEff[i].live) { fireEff[i].create(bx, by); break; }
		}
	}
	
	public void Run(){

		frmCnt++;		
		// 발사 타워 발사 거리 체크
		if(type == CONST.BLDTYPE_TOWER || type == CONST.BLDTYPE_TOWER2){
			// fireGap must be positive here, as it is the modulus.
			if(frmCnt % fireGap == 0){
				disRange = gc.disChk(buildX, (byte)1, (byte)-1, range1, range2);
				if(disRange > range1){
					for(int i=0; i<2; i++){
						// At most one missile leaves per check, taken from the first free slot.
						if(!msl[i].live){
							msl[i].create(buildX, buildY, false);
							// Building 12 aims 50 beyond the measured distance; others aim 50
							// short.
							if(buildId == 12) msl[i].setDis2(disRange + 50, 0);
							else msl[i].setDis2(disRange - 50, 0);
							
							// 발사 이펙트
							if(shootEff != null) {
								shootEff.create(buildX - buildW / 2, buildY - buildH);
							}
							break;
						}
					}	
				}
			}		
		}
		// 적 비행기 생산 효과
		else if(type == CONST.BLDTYPE_GRAVE) {
			// Plays the cue 15 ticks before each period boundary and starts the draw-side
			// animation; with period 54 that is at ticks 39, 93 and so on.
			if(gc.spendTime % graveOpenTime == graveOpenTime - 15 && graveOpenCnt == 0) {
				graveOpenCnt = 1;
				GameCanvas.sndPlayer.playSound(30, false);
			}
				
			if(onCrt) {
				onCrt = false;
				
				if(gc.actNo == 3) {
					// Act 3 spawns kind 70 and other acts kind 71, 50 units left of the building.
					gc.createEnemy((byte)70, 6, buildX - 50, CONST.TOWER_Y, (byte)-1);	
				}
				else {
					gc.createEnemy((byte)71, 6, buildX - 50, CONST.TOWER_Y, (byte)-1);	
				}
					
			} 						
		}
		
		if(smokeGap != -1 && frmCnt % smokeGap == 0){ 
			int rand2 = MMain.getRandomInt(10);
			
			// rand2 moves the puff right and up together; rand2 0 puts it a third of the width
			// left, at half height.
			createSmoke(buildX - buildW / 3 + (buildW / 25) * rand2, buildY - buildH / 2 - (buildH / 10) * rand2);
		}
		
		
		if(fireCnt > 0) {
			fireCnt++;
			if(!(type == CONST.BLDTYPE_CENTER || type == CONST.BLDTYPE_GATE)) {
				// Ordinary buildings burn for 9 frames with a chip each frame and fire every third
				// frame.
				if(fireCnt == 10) {
					live = false; 
					fireCnt = 0;
					createChip(3);
					GameCanvas.sndPlayer.playSound(8, false);		
					boomEff.create(buildX, buildY);
					
				
					for(int j=0; j<TOT_SMOKE; j++) smoke[j].live = false;
					
					// This call only fires for a tower destroyed in war stage 20.
					if(gc.warStage == 20 && type == CONST.BLDTYPE_TOWER) GameCanvas.setKingHelp(5);
					
				} else {
					createChip(1);
					if(fireCnt % 3 == 0){
						int rand = MMain.getRandomInt(4);
						createFire(buildX - buildW / 3 + (buildW / 4) * rand, buildY - buildH / 5 - (buildH / 8) * rand);	
						GameCanvas.sndPlayer.playSound(23, false);
					}	
				}	
			} else {
				// Center and gate burn for 40 frames, adding fire every fifth frame, before the
				// final blast decides the round.
				if(fireCnt == 41) {
					live = false; 
					fireCnt = 0;
					createChip(3);
					
					// Stops current sound so the final blast plays alone.
					MCanvas.sndPlayer.stop();
					GameCanvas.sndPlayer.playSound(31, false);
					
					boomEff.create(buildX, buildY);				
					
					if(own == CONST.BLDOWN_ENEMY) {
						// The enemy command building ends the round, in the dungeon only where no boss
						// does. Losing our own always does.
						if(gc.gameMode == CONST.GMODE_WAR || gc.gameMode == CONST.GMODE_REPLAY || !gc.BOSS_STAGE) gc.initState(CONST.GSTATE_CLEAR);
					} else if(own == CONST.BLDOWN_MY) {
						gc.initState(CONST.GSTATE_GAMEOVER);
					}
					
					for(int i=0; i<TOT_SMOKE; i++) smoke[i].live = false;
				} else {
					createChip(1);
					if(fireCnt % 5 == 0){
						int rand = MMain.getRandomInt(4);
						createFire(buildX - buildW / 3 + (buildW / 4) * rand, buildY - buildH / 5 - (buildH / 8) * rand);
						GameCanvas.sndPlayer.playSound(23, false);
					}	
				}							
			}
		}
		
		for(int i=0; i<TOT_SMOKE; i++){
			if(smoke[i].live) {
				smoke[i].Run();
				// Live smoke rises 5 units per frame.
				smoke[i].move(0, -5);
			}
		}
		
		// 흔들 값 증가
		if(vibType != CONST.VIB_NONE) {
			vibCnt++;
			if(vibType < 3) {
				// Resetting here keeps vibCnt below length/2 for draw's pair lookup.
				if(vibCnt >= ar_vib[vibType].length/2) {
					vibType = CONST.VIB_NONE;
					vibCnt = 0;
				}	
			}				
		}
	}
	
	public void draw(Canvas canvas){
		try {
			if(vibType != CONST.VIB_NONE) {
				// 타격 당했음 
				if(vibType < 3) {		
					// vibX and vibY keep their last values while no shake is active.
					vibX = ar_vib[vibType][vibCnt*2];
					vibY = ar_vib[vibType][vibCnt*2 + 1];	
				}				
			}
			
			// 효과를 먼저 그린다. 
			if(type == CONST.BLDTYPE_GRAVE) {
				// The counter advances once per draw: scale is 0.7 at frame 1 and 2.2 at frame 4,
				// then 2, and alpha falls 18 per frame after 20, reaching 6 at 28, after which the
				// spawn is flagged.
				if(graveOpenCnt > 0) {
					float scale = 2;
					
					if(graveOpenCnt < 5) scale = 0.2f + graveOpenCnt * 0.5f;
				
					int trans = 150;
					
					if(graveOpenCnt > 20) trans = 150 - (graveOpenCnt - 20) * 18;

					if(crtImg != null){
						int effX = buildX + crtEffX;
						MDraw.drawScaleImageB(canvas, effX + vibX, buildY - 100, crtImg, scale, trans);						
					}		
					
					graveOpenCnt++;
					
					if(graveOpenCnt > 28) {
						graveOpenCnt = 0;	
						onCrt = true;
					}
				}							
			}
			
			// Drawn after the grave glow so the glow sits behind the building.
			MDraw.drawScaleImage(canvas, buildX+vibX, buildY+vibY, buildImg, 1, 0, 2);
			
			if(type == CONST.BLDTYPE_GATE) {								
				// The counter is incremented first, so scale runs 1.0, 1.5, then 2, then shrinks
				// by 0.07 per frame; at 26 scale is 0.18 and alpha 250 - 208 = 42.
				if(graveOpenCnt > 0) {
					// 올라오고 있다.
					graveOpenCnt++;
					
					float scale = 2;
					
					if(graveOpenCnt < 4) scale = graveOpenCnt * 0.5f;
					else if(graveOpenCnt > 7) scale = 2f - graveOpenCnt * 0.07f;
					else scale = 2;

					int trans = 250 - graveOpenCnt * 8;

					if(crtImg != null){
						int effX = buildX - 20;
						MDraw.drawScaleImageB(canvas, effX + vibX, buildY, crtImg, scale, trans);
					}		
			
					// 초기화
					if(graveOpenCnt > 26) graveOpenCnt = 0;
				}						
			}
			
			if(type == CONST.BLDTYPE_CENTER && onCrt){
				// Alpha steps 0, 50 and so on up to 250, capped at 250, and repeats every 10
				// frames, giving a blink.
				int alpha = frmCnt % 10 * 50 > 250 ? 250 : frmCnt % 10 * 50 ;
				if(crtImg != null) MDraw.drawImage(canvas, buildX + vibX, buildY - 70 + vibY, crtImg, 0, 0, alpha);
			}		
				
			// HP bar for every type except center and gate, filled in proportion to curHP over HP.
			if(type != CONST.BLDTYPE_CENTER && type != CONST.BLDTYPE_GATE) { 
				// 체력
				MDraw.drawStat(canvas, buildX - gc.uiImg[6].getScaledWidth(canvas) / 3, 
					buildY - buildH - MCanvas.ADT(50), gc.uiImg[24], gc.uiImg[25], 
						MMain.getPercent(gc.uiImg[25].getScaledWidth(canvas), curHP, HP), 0.4f, true);
			}
		}
		catch ( ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			System.out.println("Building draw Array Exception");
			System.out.println("vibType::" + vibType);
			
		}
	}
	
	/**
	 * Drops effect arrays and recycles bitmaps; Run and draw must not be called on this building
	 * afterward.
	 */
	public void destroy(){
		try
		{	
			chip = null;
			smoke = null;
			fireEff = null;
			
			if(boomEff != null) boomEff = null;
			
			if(msl != null) {
				for(int i=0; i<msl.length; i++) {
					if(msl[i] != null) {
						msl[i] = null;
					}
				}
				msl = null;	
			}
						
			if(buildImg != null) buildImg.recycle();
			if(mslImg != null) mslImg.recycle();
			if(crtImg != null) crtImg.recycle();
			buildImg = null;
			mslImg = null; 
			crtImg = null;
		
		}catch(Exception e){ e.printStackTrace(); }
		finally {
			System.gc();
		}
	}

}
