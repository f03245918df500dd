/*
 * Monster holds one battlefield unit's stats, status effects and animation state, and writes its
 * position through to an Ani, so getX and getY read the animation rather than unitX and unitY.
 * setEffect reads monData, and create and setX write through ani, so monData, ani, gc and blood
 * must be set before those calls. Run is the per-frame step: it ticks the invincibility, fear,
 * curse and hide timers, calls RunAI to move the unit for its current state, then picks the sprite
 * frame from ar_frm by state and frmIdx. The init* methods switch state and reset frmIdx, and
 * setFear and setCurse share bufIdx, getBufImg and SPEEDX.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;

public class Monster {

	static final int SPEEDY = 3;
	protected static byte AI_LV;
	
	protected byte[] 		monData;
	Sprite[] 		sprite;
	Ani			ani;	
	Bitmap 		imgShadow, imgEff, faceImg;
	Bitmap[] 	bloodImg;
	Blood[]		blood;
	Item[]		item;
	protected byte id;
	int number;
	
	MCanvas cvs;
	GameCanvas gc;
	protected float shadowScale;
	
	protected int unitX, unitY;
	protected int unitW, unitH;
	protected int dmgStrX, dmgStrY;
	protected int shadowY;
	protected byte state, dir;
	protected boolean onHit, dir_right;
	protected int unitType; // 0:지상, 그 외:공중
	protected int WIDTH, SIZE, SPEEDX;
	protected int imgTot, frmIdx, standFrm;
	protected byte[][] ar_frm;
	protected int boomEffId;
	protected boolean boss, live;	
	protected int ATK, DEF, HP, curHp, curDmg, curAtk;	
	protected int hitCnt = 0;		// 피격 상태 유지 카운트
	protected int walkCnt;
	protected int runCnt;
	protected int dieCnt;		// 적 죽음 카운트
	protected int atkFrm;		// 적 공격 프레임 번호
	protected int delayTime;
	protected int range1, range2;
	// 최대이동거리
	protected int sternCnt, mxDis;

	boolean invin, hideFlag, fearFlag, curseFlag, helpFlag, graceFlag;
	boolean getBufImg;
	protected boolean get_msl;
	int hideCnt, fearCnt, curseCnt, invinCnt;
	
	byte bufIdx;
	
	protected boolean startAtk;
	protected int mslTot;
	protected int totMsl;
	protected int mslSpeed;
	Missile[] msl;
	
	protected int totEff;
	Effect[] eff;
	
	protected int disRange, traceRange;	
	
	protected int unitGroup;
	
    public Monster() {

    }
    
	/**
	 * Slot 0 is always the hit effect and slot 1 the heal effect; the attack and boom effects are
	 * added only when their monData entries are not negative. For example, monData[14] of -1 and
	 * monData[16] of 5 give three slots, with the boom effect at index 2.
	 */
	public void setEffect() {
		// 일반공격
		int mEff = monData[14];				// 미사일 이펙트 번호(타격효과)
		totEff = 2;

		// This count must follow the same conditions as the fills below, or the array gets empty
		// slots or overflows.
		if( mEff >=0 ) totEff++;
		if( monData[16] >= 0 ) totEff++;
		
		eff = new Effect[totEff];
		
		int cur=0;
		if( boss ) eff[cur] = new Effect(MMain.loadImage("ef13"), (byte)13, CONST.EFF_TYPE_HIT);
		else 	   eff[cur] = new Effect(MMain.loadImage("ef12"), (byte)12, CONST.EFF_TYPE_HIT);
		cur++;
		
		eff[cur] = new Effect(MMain.loadImage("buf4"), (byte)7, CONST.EFF_TYPE_HEAL);			// 힐
		cur++;
		if( mEff >=0 ) {
			eff[cur] = new Effect(MMain.loadImage("ef"+Integer.toString(mEff)), (byte)mEff, GameCanvas.ar_effType[mEff]);			// 일반공격
			cur++;
		}
		if( monData[16] >= 0 ) {
			// The boom slot moves with whether an attack effect exists, so its index is stored
			// instead of fixed.
			boomEffId = cur;
			eff[cur] = new Effect(MMain.loadImage("ef"+Integer.toString(monData[16])),monData[16], CONST.EFF_TYPE_BOOM);
		}
	}

	  public void setFear(boolean f, byte buf) {
		  // Units with SPEEDX 0 ignore fear, and bufIdx 1 also blocks setCurse, so that buff locks
		  // out both effects.
		  if( SPEEDX == 0 || bufIdx == 1 ) return;
		  if( f ) {
			  if( !fearFlag ) {		// 중복방지
				  bufIdx = buf;
				  getBufImg = true;
				  fearFlag = true;
				  // Run counts this up each frame and ends the fear once it passes 100.
				  fearCnt = 1;
				  // A feared unit speeds up by ADT(5) over its monData[4] base and turns away,
				  // left for ids below 21 and right otherwise; clearing the fear turns it back the
				  // other way.
				  SPEEDX = MCanvas.ADT(monData[4])+MCanvas.ADT(5);
				  if( this.id < 21 ) initWalk(CONST.DIR_LEFT);			// 일반사냥몹
				  else 	 initWalk(CONST.DIR_RIGHT);
				  if( this.id != 40 ) GameCanvas.sndPlayer.playSound(10, false);
			  }			    
		  }
		  else {
			  fearFlag = false;
			  fearCnt = 0;
			  getBufImg = false;
			  bufIdx = -1;
			  // Speed is reset from monData[4], so any change made by create or setSpeed is lost.
			  SPEEDX = MCanvas.ADT(monData[4]);
			  if( this.id < 21 ) initWalk(CONST.DIR_RIGHT);
			  else 	 initWalk(CONST.DIR_LEFT);
		  }
	  }
	  public void setCurse(boolean f, byte buf) {
		  if( f ) {
			  if( 1 == bufIdx || curseFlag ) return;	// 공포 Lock
			  curseFlag = true;
			  bufIdx = buf;
			  getBufImg = true;
			  // r sets both the length and, for ids below 21, whether the unit stands, walks right
			  // or walks left; for example r of 2 gives a count of 90 that Run counts down until
			  // it drops below 0.
			  int r = MMain.getRandomInt(3);
			  curseCnt = 80+r*5;		// 혼란 지속
			  SPEEDX = MCanvas.ADT(monData[4])+MCanvas.ADT(5);
			  if( this.id < 21 ) {		// 일반사냥몹
				  if( r==0 ) initStand();
				  else if( r==1) initWalk(CONST.DIR_RIGHT);
				  else 		 initWalk(CONST.DIR_LEFT);
			  }
			  // Unlike fear, the curse sound plays for every id.
			  GameCanvas.sndPlayer.playSound(10, false);
		  }
		  else {
			  curseFlag = false;
			  curseCnt = 0;
			  bufIdx = -1;
			  getBufImg = false;
			  SPEEDX = MCanvas.ADT(monData[4]);
			  if( this.id < 21 ) initWalk(CONST.DIR_RIGHT);
			  else 	 initWalk(CONST.DIR_LEFT);
		  }
	  }

	/**
	 * hideFlag stops repeat alpha toggles. A boss is never unhidden here, so Run keeps calling
	 * this with 0 each frame while the boss stays hidden.
	 */
	public void setHiden(boolean f, int cnt) {
		if( f ) {
			if( !hideFlag ) {
				hideFlag = true;
				ani.setAlpha(true);
			}
		}
		else {	
			if( !boss ) {
				hideFlag = false;
				ani.setAlpha(false);
			}
		}
		hideCnt = cnt;
	}
	
	/**
	 * HP is capped at the maximum, and the heal effect starts above the unit only if it is not
	 * already playing.
	 */
	public void addHP(int hp) {
		curHp += hp;
		if( curHp > HP ) curHp = HP;
		if( !eff[1].live ) eff[1].create(getX(), getY()-30 );
	}
	
	public void desHP(int hp) {
		// Only subtracts, with no lower bound and no death check; death is decided in initHit.
		curHp -= hp;
	}

	// 몬스터 생성
	public void create(int tunitX, int tunitY, byte tid) {
		setLive(true);
		setX(tunitX);
		setY(tunitY);
		id 				= tid;
		// The random speed bonus is added only to units that move.
		if( SPEEDX != 0 ) SPEEDX += MMain.getRandomInt(2);
		onHit = false;
		helpFlag = false;
		hitCnt = 0;
		runCnt = 0;
	}
	
	// 미사일 생성
	public void createMsl(Sprite[] missile, byte[] tmslData, int[] mslY, Bitmap[] tBulletImg) {
		// tmslData[2] sets the missile count. Each missile takes the animation CreateAni has just
		// appended, at aniCnt-1, so the two calls must stay in this order.
		totMsl = tmslData[2];
		msl = new Missile[totMsl];
		for(int i=0; i<totMsl; i++) {
			gc.CreateAni(missile, 0, false, true, 0);
			msl[i] = new Missile(gc, gc.ani[gc.aniCnt-1], tmslData, mslY, tBulletImg, ATK);
		}
	}
	
	public void setLive(boolean l) {
		live = l;
		ani.setLive(l);
	}

	public void setDir(byte r) {
		dir = r;
		// Any value other than DIR_RIGHT counts as facing left.
		if( r == CONST.DIR_RIGHT ) dir_right = true;
		else		 dir_right = false;
		ani.setDir(dir_right);
	}

	public void setFrame(int f) {
		ani.frame = f;
	}
	
	public void setX(int x) {
		unitX = x;
		ani.setX(x);
	}
	public void setY(int y) {
		unitY = y;
		ani.setY(y);
	}
	public void moveX(int x) {
		// Moves only the animation; unitX keeps its old value, and getX reads the moved position.
		ani.moveX(x);
	}
	public void moveY(int y) {
		ani.moveY(y);
	}
	public int getX() {
		return ani.getX();
	}
	public int getY() {
		return ani.getY();
	}
	
	public void initStand() {
		state = CONST.MSTATE_STAND;
		frmIdx = 0;
		shadowY = getY()-2;
	}

	/**
	 * walkCnt is set only for the ids listed here, and other ids keep their previous count. For
	 * example, id 42 at warStage 60 walks 80-15=65, and id 46 at warStage 30 walks 15-3=12.
	 */
	public void initWalk(byte tdir) {
		state = CONST.MSTATE_WALK;
		setDir(tdir);
		int rand = MMain.getRandomInt(20);
		if( id == 42 ) {
			walkCnt = 80 - (gc.warStage-55)*3;
		}
		else if( id == 44 ) walkCnt = 30 + rand;
		else if( id == 46 ) walkCnt = 15 - (gc.warStage/10);
		else if( id == 47 ) {
			walkCnt = 80 - (gc.warStage-40)*3;
		}
		else if( id == 45 || id == 75 ) walkCnt = 3+(rand%5);		// 3~7
		else if( id == 67 ) walkCnt = 3;
		else if( id == 65 || id == 66 || id == 58 || id == 59 ) {
			walkCnt = 10+rand;	// 10~29
		}
		frmIdx = 0+(rand%2);
	}

	public void initAttack() {
		state = CONST.MSTATE_ATTACK;
		curAtk = ATK;
		// The same roll gives a starting frame of 0 to 2 and, for a boss, a sound only when it is
		// below 3.
		int rand = MMain.getRandomInt(10);
		frmIdx = 0+(rand%3);
		if( boss && rand < 3 ) {
			if( id == 30 ) GameCanvas.sndPlayer.playSound(35, false);
			else if( id == 35 ) GameCanvas.sndPlayer.playSound(36, false);
			else if( id == 36 || id == 56 ) GameCanvas.sndPlayer.playSound(24, false);
			else if( id == 67 ) GameCanvas.sndPlayer.playSound(25, false);
		}
		// The attack effect sits ADT(50) above the top of the unit; id 13 never shows it.
		if( monData[14] >=0 && id != 13 ) eff[2].create(getX(), getY()-SIZE-MCanvas.ADT(50));
	}
	
	public void initAttack2() {
		state = CONST.MSTATE_ATTACK2;
		frmIdx = 0;
		
		if( id == 64 ) eff[2].create(getX(), getY()-SIZE-MCanvas.ADT(50));

	}
	
	public void initStern() {
		state = CONST.MSTATE_STERN;
		sternCnt = 0;
	}
	
	public void initHit(int dmg, int bloodCnt) {
		onHit = true;
		hitCnt = 0;
		dmgStrX = getX();
		dmgStrY = getY()-SIZE;
		// 명중시 데미지 확정
		int rand = MMain.getRandomInt(3);		// 데미지차등
		// With DEF 4 and dmg 40 the hit deals 10 minus 0..2, never below 0; a DEF of 0 takes the
		// raw damage, so DEF must not be negative or damage would flip sign.
		curDmg = DEF != 0 ? Math.max(dmg/DEF-rand, 0) : dmg;		// 받는 데미지 계산
		// id 46 takes a third of the damage while walking.
		if(id==46 && state==CONST.MSTATE_WALK) {
			curDmg = curDmg/3;
		}
		if( boss ) eff[0].create(getX()-WIDTH/2+(WIDTH/4)*MMain.getRandomInt(5), getY()-SIZE/2-((SIZE/10)*rand));
		else 	   eff[0].create(getX(), getY()-SIZE/2-rand*5);
		
		// A lethal hit kills a normal unit at once. A boss only has curHp pinned at 0 and dieCnt
		// started at 1 if it was 0, and it keeps its state.
		if( curHp-curDmg <= 0 ) {	// Dead
			curHp = 0;
			if( !boss ) {
				createBlood(bloodCnt);
				initDie();
				return;
			}
			else {
				if( dieCnt == 0 ) dieCnt = 1;
			}
		}
		else {			// Hit
			curHp -= curDmg;
			createBlood(bloodCnt);
			
			// helpFlag is set once, when curHp falls below a tenth of HP by integer division; for
			// example HP 95 gives a threshold of 9.
			if( boss && !helpFlag && 
					curHp < (HP/10)*1 ) {
				helpFlag = true;
			}			
		}
		// After taking a hit, these ids step back right for a short walk if they are not already
		// walking and are left of a line measured from enemyTowerX. id 68 tests getX alone,
		// without objRefX.
		if(id==31 || id==34 || id==36) {
			if(state!=CONST.MSTATE_WALK && getX()+gc.objRefX < gc.enemyTowerX-MCanvas.ADT_W/4+40) {
				initWalk(CONST.DIR_RIGHT);
				walkCnt = (MMain.getRandomInt(3))+4;
			}
		}
		else if(id==68) {			// 카하니
			if(state!=CONST.MSTATE_WALK && getX() < gc.enemyTowerX-MCanvas.ADT_W/3) {
				// 회피
				initWalk(CONST.DIR_RIGHT);
				walkCnt = (MMain.getRandomInt(3))+4;
			}
		}
		else if(id==58) {			// 갈루다
			if(state==CONST.MSTATE_STAND) {
				initWalk(CONST.DIR_RIGHT);
			}
		}
		else if(id==59) {	// 카미움
			if(state!=CONST.MSTATE_WALK) {
				int rangeX = gc.enemyTowerX-MCanvas.ADT_W/4;		// 카미움 Range
				int r = (MMain.getRandomInt(3))+5;
				if( getX()+gc.objRefX < rangeX ) {
					initWalk(CONST.DIR_RIGHT);
					walkCnt = r*2;
				}
			}
		}
		else if(id==26||id==27||id==39) {			// 왠델라, 마웰린, 도미니
			if(state!=CONST.MSTATE_WALK) {		// 추적중 다시 추적
				int r = (MMain.getRandomInt(3))+5;
				if( getX()+gc.objRefX < gc.enemyTowerX-MCanvas.ADT_W/4 ) {
					initWalk(CONST.DIR_RIGHT);
					walkCnt = r*2;
				}
			}
		}
	}
	
	public void createBlood(int tot) {
		for( int i=0; i<tot; i++) {
			// Only the first three blood entries are used. A busy slot is skipped, so fewer than
			// tot splashes can appear.
			int slot = MMain.getRandomInt(5)%3;
			if( !blood[slot].live ) {
				blood[slot].create(getX(), getY()-20, (byte)2, (byte)i);
				blood[slot].setIdx((byte)slot);
			}
		}
	}
	
	/**
	 * Fear and curse are cleared directly, without setFear or setCurse, so SPEEDX and the walking
	 * direction are not restored.
	 */
	public void initDie() {
		onHit = false;
		dieCnt = 0;		// 죽는 모션 Delay Cnt
		frmIdx = 0;
		setLive(false);
		createBlood(3);
		getBufImg = false;
		bufIdx = -1;
		fearFlag = false;
		fearCnt = 0;
		curseFlag = false;
		curseCnt = 0;
	}
	

	//////////////////////////////
	public void Run() {
		// Invincible
		frmIdx++;
		if( invin ) {
			invinCnt--;
			if( invinCnt < 0 ) {
				invin = false;
				getBufImg = false;
				ani.setAlpha(false);
			}
		}
		if( fearFlag ) {
			fearCnt++;
			if( fearCnt > 100 ) setFear(false, (byte)-1);
		}
		
		if( curseFlag ) {
			curseCnt--;
			// Curse drains HP through desHP every frame, with no death check.
			desHP((MMain.getPercent(HP, 30, 100))/80);
			if( curseCnt < 0 ) setCurse(false, (byte)-1);
		}
		
		if( hideFlag ) {
			hideCnt--;
			if(hideCnt<=0) setHiden(false, 0);
		}
		//----------------------//
		RunAI();
		
		try {
			if( unitType == CONST.MONTYPE_WORK )		// Basic=0, Flying=1
			{
				// The two facing directions use frame sets two apart; id 0 adds 2 when facing
				// right, and other ids add 2 when facing left.
				if( id == 0 ) {				// King
					if( dir_right ) 	setFrame(ar_frm[state][frmIdx]+2);
					else 				setFrame(ar_frm[state][frmIdx]);
				}
				else {
					if( dir_right ) 	setFrame(ar_frm[state][frmIdx]);
					else 				setFrame(ar_frm[state][frmIdx]+2);
				}
			}
			else setFrame(ar_frm[state][frmIdx]);		// BasicFly
		}
		catch (Exception e) {
			// A frmIdx past the end of ar_frm lands here, and the previous frame stays on screen.
			MMain.LOG("================================================> MONSTER["+id+"] setFrame Exception : "+frmIdx);
		}
		ani.setDir(dir_right);
	}
	
	public void setSpeed(int sp) {
		SPEEDX = sp;
	}
	
	public void RunAI() {
		runCnt++;
		if( onHit ) {
			hitCnt++;
			// The hit flag clears on the eleventh frame after initHit resets hitCnt.
			if( hitCnt > 10 ) {
				onHit = false;
				hitCnt = 0;
			}
		}
		switch( state ) {
		case CONST.MSTATE_WALK:			// Walk
			if( dir == CONST.DIR_RIGHT ) {		// 좌->우
				// Walking right moves only during battle or clear, while walking left moves only
				// during battle.
				if( gc.gameState != CONST.GSTATE_BATTLE && gc.gameState != CONST.GSTATE_CLEAR ) break;
				if( unitType == CONST.MONTYPE_DEF ) {
					// Units of type MONTYPE_DEF move only when frmIdx is 1, once per pass through
					// the frames.
					if(frmIdx==1) moveX(SPEEDX);
				}
				else {
					moveX(SPEEDX);
				}
			}
			else if( dir == CONST.DIR_LEFT ) {		// 우->좌
				if(gc.gameState == CONST.GSTATE_BATTLE) {
					if(unitType == CONST.MONTYPE_DEF) {
						if(frmIdx==1) moveX(-SPEEDX);
					}
					else {
						if((id == 43)) {		// 적 바닥몹
							if(frmIdx==3) moveX(-SPEEDX);
						}
						else {
							if( id == 35 || id == 73 ) {
								// From frame 6 the step shrinks by 10 per frame; with SPEEDX 12,
								// frame 8 moves +8, which is to the right.
								if(frmIdx >= 6) moveX(-SPEEDX+(frmIdx-6)*10);
							}
							else if( id == 32 ) {// 임프 커스텀 XY
								// The bounds keep frmIdx-6 inside mon32mvY, and the shake and
								// sound fire once, at frame length+1.
								if(6<=frmIdx && frmIdx<=GameCanvas.mon32mvY.length+5) {
									moveY(GameCanvas.mon32mvY[frmIdx-6]);
									if(getX() > gc.myTowerX+MCanvas.ADT(200)) moveX(-SPEEDX);
									if(frmIdx==GameCanvas.mon32mvY.length+1) {
										gc.setVib((byte)3);
										GameCanvas.sndPlayer.playSound(8, false);
									}
								}
							}
							else if( id != 58 ) {
								moveX(-SPEEDX);
							}
						}
					}
				}
			}
			break;
			
		case CONST.MSTATE_ATTACK:			// Attack
			if( id == 45 ) {
				moveY(CONST.TOWER_Y/5);
			}
			break;
			
		case CONST.MSTATE_BACK:			// Back Move
			if( dir == CONST.DIR_RIGHT ) {		// 좌->우
				// Moving back runs at twice the walking speed.
				moveX(SPEEDX*2);
			}
			else if( dir == CONST.DIR_LEFT ) {		// 우->좌
				moveX(-SPEEDX*2);
			}
			break;
			
		case CONST.MSTATE_DIE:
			frmIdx = 0;
			break;
			
		case CONST.MSTATE_STERN:			// Stern
			sternCnt++;
			// A stun lasts 100 frames and then the unit drops to standing.
			if( sternCnt > 100 ) {
				initStand();
			}
			break;

		}
	}
	
	public void destroy() {
		// Missile slots are destroyed and nulled, and blood, face and effect bitmaps are recycled;
		// imgShadow and sprite are not touched here.
		eff = null;
		
		if(msl!=null) {
			for(int i=0; i<totMsl; i++) {
				if(msl[i]!=null) msl[i].destroy();
				msl[i] = null;
			}
		}
		if(bloodImg != null) {
			for(int i=0; i<bloodImg.length; i++) {
				if(bloodImg[i]!=null) bloodImg[i].recycle();
				bloodImg[i] = null;
			}
			bloodImg = null;
		}
		
		if(faceImg!=null) faceImg.recycle();
		if(imgEff!=null) imgEff.recycle();
		faceImg = null;
		imgEff = null;
		System.gc();
	}
	
}
