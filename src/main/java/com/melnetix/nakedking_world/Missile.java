/*
 * A projectile built from a byte record. Entry 0 is the type, 1 the horizontal speed, 3 and 8 the
 * smog and fire effect ids, 5 and 6 the spawn offsets, 7 the owner and 9 the sound. The
 * constructor sets up the effect and blood pools in advance. create places the missile and fires
 * it. Each Run tick branches on type to move it vertically and to test hits through gc.rectChk,
 * spawning chips, effects, vibration and sound. After that it moves the missile sideways and emits
 * smog. The position is kept both in mslX/mslY and in ani; MuvX and MuvY move both together, and
 * getX and getY read from ani.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;

public class Missile {
	byte type;
	byte own;
	byte dir;
	
	boolean live;
	boolean dir_right;
	
	int power;
	
	int mslX;
	int mslY;
	int speedX;
	int speedY;
	int totFrm;
	int curFrm;
	int[] ar_mvY;
	int frmCnt;
	
	int rectX;
	int rectY;
	int rectW;
	int rectH;
	
	int disRange;
	
	int bombCnt;
	int hitCnt;
	int id;
	
	int sndIdx;
	
	byte effSmog;
	byte effFire;
	
	Bitmap effImg;
	Effect[] eff = null;
	Blood[] blood;
	
	int totEff;
	int effCrtTime;
	int effSmogHeight;
	
	Ani ani;
	Sprite[] sprite;
	GameCanvas gc;
	byte[] data;
	
	/**
	 * movYIdx is the table of vertical speeds. A null bloodImg turns chips off. atk sets the
	 * damage.
	 */
	public Missile(GameCanvas mCanvas, Ani img, byte[] datas, int[] movYIdx, Bitmap[] bloodImg, int atk) {
		gc = mCanvas;
		ani = img;
		
		data = datas;
		totFrm = 1;
		type = data[0];
		speedX = MCanvas.ADT(data[1]);
	
		mslX = MCanvas.ADT(data[5]);
		mslY = MCanvas.ADT(data[6]);
		own = data[7];
		sndIdx = data[9];
		
		effSmog = data[3];
		effFire = data[8];
		
		ar_mvY = movYIdx;
		
		// speedY is taken from the first table entry only when that entry is positive; otherwise
		// it stays 0 unless setDis2 sets it.
		if (ar_mvY[0] > 0)
			speedY = MCanvas.ADT(ar_mvY[0]);
		
		// SET EFFECT
		if (atk > 0) {
			if (type == CONST.MSLTYPE_MAGIC)
				power = atk/2;
			else
				power = atk;
		}
		// The eff array uses slots 0 to 2 for smog and the last slot for fire. Smog alone gives 3
		// slots, fire alone gives 1 (slot 0), and both give 4 (fire in slot 3). A negative id
		// turns that effect off.
		totEff = 0;
		if (effSmog >= 0) totEff = 3;
		if (effFire >= 0) totEff++;
		if (totEff > 0) eff = new Effect[totEff];
		
		if (effSmog >= 0) {
			Bitmap ba = MMain.loadImage("ef"+Integer.toString(effSmog));
			for (int i=0; i<3; i++) {
				eff[i] = new Effect(ba, effSmog, CONST.EFF_TYPE_SMOG);
			}
			
			// effCrtTime is the number of ticks between smog puffs; Run tests it with frmCnt %
			// effCrtTime.
			if (type == CONST.MSLTYPE_FEAR || type == CONST.MSLTYPE_FEAR2)
				effCrtTime = 8;
			else if (type == CONST.MSLTYPE_NUCLEAR)
				effCrtTime = 20;
			else {
				if (type == CONST.MSLTYPE_SHOT)
					effCrtTime = 2;
				else
					effCrtTime = 3;
			}		
		
			effSmogHeight = ba.getHeight();
			ba = null;
			System.gc();
		}
		
		if (effFire >= 0) {
			Bitmap ba = MMain.loadImage("ef"+Integer.toString(effFire));
			eff[totEff-1] = new Effect(ba, effFire, CONST.EFF_TYPE_BOOM);
		}
		
		blood = null;
		if (bloodImg != null) {
			blood = new Blood[3];
			for (int i=0; i<3; i++)
				blood[i] = new Blood(bloodImg, (byte)3);
		}
		
		System.gc();
	}
	
	public void create(int x, int y, boolean dir) {
		setLive(true);
		frmCnt = 0;
		curFrm = 0;
		hitCnt = 0;
		bombCnt = 0;
		// The missile spawns data[5] to the side of x and twice data[6] above y.
		mslX = MCanvas.ADT(data[5]) + x ;
		mslY = y - MCanvas.ADT(data[6]*2);
		ani.setX(mslX);
		ani.setY(mslY);
		ani.setFrame(0);
		dir_right = dir;
		// Meteors play no sound here; their sound plays later, as they pass y 0 to 10.
		if (sndIdx >= 0 && type != CONST.MSLTYPE_METEOR) GameCanvas.sndPlayer.playSound(sndIdx, false);
	}
	
	public void createEff(int type) {
		// Type 0 uses the first smog slot that is not live; if all three are live, no puff
		// appears. Any other type uses the fire slot.
		if (type == 0) {
			for (int i=0; i<3; i++) {
				if (eff[i].live == false) {
					eff[i].create(getX(), getY()-MCanvas.ADT(effSmogHeight)/2);
					break;
				}
			}
		} else {
			eff[totEff-1].create(getX(), getY());
		}
	}
	
	public void setLive(boolean live) {
		ani.live = live;
		this.live = live;
	}
	
	public void MuvX(int dist) {
		mslX += dist;
		ani.moveX(dist);
	}
	
	public void MuvY(int dist) {
		mslY += dist;
		ani.moveY(dist);
	}
	
	public int getX() {
		return ani.getX();
	}
	
	public int getY() {
		return ani.getY();
	}
	
	public void setDis(int dist) {
		// Sets the speed so the distance is covered in one pass through the table. For example,
		// 300 / 10 entries gives 30 per tick.
		speedX = dist/ar_mvY.length;
	}
	
	public void setDis2(int dist, int height) {
		// Spreads the drop of data[6]*2+height over dist/speedX ticks. For example, dist 300 at
		// speed 30 gives 10 ticks, and with data[6] 20 and height 100 the result is 140 / 10 = 14.
		speedY = (data[6]*2 + height)/(dist/speedX);
	}
	
	public void createChip(int max) {
		for (int i=0; i<max; i++) {
			// Picks one of the three blood slots at random and skips it if it is already live, so
			// fewer than max chips can appear. The loop index is passed on as the chip's index.
			int idx = MMain.getRandomInt(5)%3;
			if (blood[idx].live == false) {
				blood[idx].create(ani.getX(), ani.getY(), (byte)3, (byte)i);
				blood[idx].setIdx((byte)idx);
			}
		}
	}
	
	public void Run() {
		// For bombs and eggs, frmCnt stops at the last table index so ar_mvY[frmCnt] stays in
		// bounds and keeps the final speed.
		if (type == CONST.MSLTYPE_BOMB || type == CONST.MSLTYPE_EGG) {
			if (frmCnt < ar_mvY.length-1)
				frmCnt++;
		} else {
			frmCnt++;
		}

		ani.setFrame(curFrm);
		ani.setDir(dir_right);
		
		// Only the magic branch uses the current partner.
		Partner p = gc.curHitPartner;

		if (type == CONST.MSLTYPE_SHOT || type == CONST.MSLTYPE_FEAR || type == CONST.MSLTYPE_FEAR2 || type == CONST.MSLTYPE_METEOR2) {
			if (gc.rectChk(null, this, 30, 100, own, power)) {
				setLive(false);
				if (blood != null)
					createChip(3);
				if (effFire >= 0)
					createEff(1);
			} 
		} else if (type == CONST.MSLTYPE_SHOT2) {
			// SHOT2 falls and does a wide damage check when it reaches ground level, or a narrow
			// one while still in flight.
			MuvY(speedY);
			if (getY() >= CONST.TOWER_Y + MCanvas.ADT(50)) {
				gc.rectChk(null, this, 20, 70, own, power);
				if (blood != null)
					createChip(3);
				if (effFire >= 0)
					createEff(1);
				setLive(false);
			} else if (gc.rectChk(null, this, 10, 20, own, power)) {
				if (blood != null)
					createChip(3);
				setLive(false);
			}
		} else if (type == CONST.MSLTYPE_SHOT3) {
			if (gc.rectChk(null, this, 15, 100, own, power)) {
				createChip(3);
				createEff(1);
				GameCanvas.sndPlayer.playSound(23, false);
				setLive(false);
			}
		} else if (type == CONST.MSLTYPE_MUTANT) {
			if (gc.rectChk(null, this, -20, 100, own, power)) {
				createEff(1);
				setLive(false);
			}
		} else if (type == CONST.MSLTYPE_MAGIC) {
			if (gc.rectChk(null, this, 10, 100, own, power)) {
				if (blood != null)
					createChip(1);
				hitCnt++;
				// Magic missiles pass through targets and end after 5 hits. For owner 3, hitting a
				// defence-type partner sets the count to 5 at once. A magic missile also ends once
				// it passes either tower.
				if (own == 3 && p != null && p.unitType == CONST.MONTYPE_DEF) hitCnt = 5;
				GameCanvas.sndPlayer.playSound(23, false);
			}
			if (hitCnt >= 5) {
				setLive(false);
			} else {
				if (getX() > gc.enemyTowerX)
					setLive(false);
				else if (getX() < gc.myTowerX)
					setLive(false);
			}
		} else if (type == CONST.MSLTYPE_MINE) {
			if (bombCnt == 0) {
				// A mine is armed by a proximity check with power 0, so that check deals no
				// damage.
				if (gc.rectChk(null, this, MCanvas.ADT(40), MCanvas.ADT(50), own, 0)) {
					bombCnt = 1;
				}
			} else {
				// shake sideways until the bomb explodes
				MuvX(bombCnt%2*2-1);
				bombCnt++;
				if (bombCnt >= 20) {
					gc.rectChk(null, this, MCanvas.ADT(150), MCanvas.ADT(50), own, power);
					createChip(3);
					createEff(1);
					// Vibration strength is power/20, capped at 3. For example, power 50 gives 2.
					int t_vib = (power/20 > 3) ? 3 : power/20;
					gc.setVib((byte)(t_vib));
					MMain.vibration(150);
					setLive(false);
					GameCanvas.sndPlayer.playSound(23, false);
					bombCnt = 0;
				}
			}
		} else if (type == CONST.MSLTYPE_BOMB || type == CONST.MSLTYPE_EGG) {
			speedY = MCanvas.ADT(ar_mvY[frmCnt]);
			MuvY(speedY);
			// A bomb or egg lands only while moving downward near the ground. A bomb deals area
			// damage; an egg spawns enemy type 58 where it lands.
			if (speedY > 0 && getY() >= CONST.TOWER_Y-MCanvas.ADT(30)) {
				createChip(3);
				if (effFire >= 0)
					createEff(1);
				int t_vib = (power/20 > 3) ? 3 : power/20;
				gc.setVib((byte)1);
				setLive(false);
				if (type == CONST.MSLTYPE_BOMB) {
					gc.rectChk(null, this, 80, 100, own, power);
					GameCanvas.sndPlayer.playSound(23, false);
				} else if (type == CONST.MSLTYPE_EGG) {
					gc.createEnemy((byte)58, -1, getX(), CONST.TOWER_Y+MCanvas.ADT(20), (byte)-1);
				}
			}
		} else if (type == CONST.MSLTYPE_BOMB2) {
			// Falls at the fixed speedY until it reaches TOWER_Y plus 30 scaled pixels, then deals
			// damage over an area.
			if (getY() >= CONST.TOWER_Y + MCanvas.ADT(30)) {
				gc.rectChk(null, this, 80, 70, own, power);
				if (blood != null)
					createChip(3);
				if (effFire >= 0)
					createEff(1);
				setLive(false);
			} else {
				MuvY(speedY);
			}
		} else if (type == CONST.MSLTYPE_NUCLEAR) {
			// Falls 10 scaled pixels per tick, then hits a very wide area and gives the strongest
			// vibration.
			if (getY() >= CONST.TOWER_Y) {
				gc.rectChk(null, this, MCanvas.ADT(300), MCanvas.ADT(800), own, power);
				createChip(3);
				createEff(1);
				gc.setVib((byte)3);
				MMain.vibration(300);
				setLive(false);
				GameCanvas.sndPlayer.playSound(31, false);
			} else {
				MuvY(MCanvas.ADT(10));
			}
		} else if (type == CONST.MSLTYPE_METEOR) {
			if (getY() > CONST.TOWER_Y) {
				gc.rectChk(null, this, MCanvas.ADT(60), MCanvas.ADT(50), own, power);
				createChip(3);
				gc.setVib((byte)2);
				setLive(false);
				GameCanvas.sndPlayer.playSound(23, false);
			} else {
				MuvY(speedY);
				// The falling sound plays while the meteor passes y 0 to 10. A zero-width check
				// can also stop it in flight.
				if (getY() >= 0 && getY() <= 10) {
					GameCanvas.sndPlayer.playSound(20, false);
				}
				if (gc.rectChk(null, this, 0, MCanvas.ADT(50), own, power)) {
					createChip(3);
					setLive(false);
				}
			}
		}
		
		// Sideways movement runs after the type branch, even on the tick the missile ended.
		if(dir_right)
			MuvX(speedX);
		else
			MuvX(-speedX);
		
		if (eff != null) {
			// effCrtTime stays 0 when there is no smog; this guard also prevents a modulo by zero.
			if (effCrtTime > 0) {
				if (frmCnt%effCrtTime == 0) {
					createEff(0);
				}
			}
		}
	}
	
	public void destroy() {
		if (eff != null) {
			eff = null;
		}
		if (blood != null) {
			blood = null;
		}
		System.gc();
	}
}
