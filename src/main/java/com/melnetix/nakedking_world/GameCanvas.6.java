package com.melnetix.nakedking_world;
import android.graphics.Bitmap;

public class GameCanvas extends MCanvas {
	static final byte[][][] ar_monFrm;
	static final int[][] ar_refXY;
	static final byte[][] ar_monData;
	static final byte[][] ar_mslData;
	static final int[][] ar_mslMvY;
	static final byte[] ar_sndData;
	static final int[] ar_unitLoc;

	int totHealer;
	
	/*INT*/
	int camX;
	int objRefX;
	
	byte gameMode;
	byte gameState;
	
	public void scrScreen() {
		int scrSpeed = 0;
		if (gameState == 2) {
			scrCnt++;
			// Decelerating scroll: with ADT_W 800 the speed starts at 40-3=37 and drops by 3 per
			// frame until it reaches zero, which ends the scroll.
			scrSpeed = ADT_W / 20 - scrCnt*3;
			if (scrSpeed <= 0) {
				scrDir = -1;
				scrCnt = 0;
			}
		} else if (gameState == 0) {
			scrSpeed = ADT_W / 20;
		}
		int tsz;
		// scrDir 1 moves the camera right and shifts every world object left by the same amount; 0
		// does the reverse; -1 stops scrolling.
		if (scrDir == 1) {
			if (scrSpeed>=0) {
				if (camX<=curObserbX) {
					camX+=scrSpeed;
					myTowerX-=scrSpeed;
					enemyTowerX-=scrSpeed;
					// Towers, reference point, buildings and live animations move opposite to camX
					// so on-screen positions stay consistent with world positions.
					objRefX+=scrSpeed;
					tsz=totBuild;
					for (int i=0;i<tsz;i++) {if (building[i].live) {building[i].moveX(-scrSpeed);}}
					tsz=totAni;
					for (int i=0;i<tsz;i++) {if (ani[i]!=null && ani[i].live) {ani[i].moveX(-scrSpeed);}}
				} else {
					if (gameState == 0) {
						dlgCnt++;
						// The camera waits at the observe point counting dialog frames until the
						// dialog ends, then scrolls back.
						if (dlgEnd) {scrDir = 0;}
					}
				}
			} else {scrDir = -1;}
		} else if (scrDir == 0) {
			if (scrSpeed>=0) {
				// Scrolling back stops once camX falls below MMain.scrW; in gameState 0 that is
				// when unit selection starts.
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
					if (gameState == 0) {initSelectUnit();}
				}
			} else {scrDir = -1;}
		}
	}
	
	
	@Override
	public void setTimer(int type) {//0=START, 1=CAL, 2=STOP, 3=PAUSE
    	// The int cast binds before the division, so the millisecond count is truncated to 32 bits
    	// first and then divided; values are seconds only relative to each other within this
    	// method's arithmetic.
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
    		// Adds the time spent between the last STOP and this call, so CAL subtracts total
    		// paused seconds from elapsed time.
    		pauseTime+=(curTime-stopTime);
    	}
    }
	
	/*BOOL*/
	boolean emergency;
	boolean dlgEnd;
	
	byte selMon;
	int curItemIdx;
	
	Bitmap[] chipImg;
	Bitmap[] chip2Img;
	Bitmap[] bombChipImg;
	Bitmap[] bloodImg;
	Bitmap[] iceChipImg;
	Bitmap[] blood2Img;
	Bitmap[] fireChipImg;
	Bitmap[] purppleChipImg;

	/**
	 * Returns true only when a partner of id i may be spawned: below the unit cap, selected slot
	 * cooled down, enough food, and the miner and healer limits respected.
	 */
	public boolean chkCreate(byte i) {
		boolean statOk = false;
		if (i>=0) {
			if (totLiveUnit>=MAX_CRTPARTNER) {setKingHelp(1);
			}else {
				if (coolCnt[selMon]>0) {
					return statOk;
				} else {
					// Cost is 75 plus 25 per unit of ar_monData[i][8]; for example a value of 2
					// costs 125 food.
					if (totMyFood<75 + ar_monData[i][8]*25) {return statOk;} else {
						// Ids 11 and 13 share one miner slot, so only one may exist while minerId
						// is set.
						if ((i == 11 || i == 13)) {
							if (minerId!=-1) {
								setKingHelp(2); 
								return statOk;
							} else {
								statOk = true;
							}
						} else if (i == 17) {
							// At most three healers (id 17) may be alive at once.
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
	public boolean chkCreate2(byte i) {
		boolean statOk = false;
		// Ids 0, 11 and 13 are refused here and only trigger a help message.
		if (i == 0  || i == 11 || i == 13) {
			setKingHelp(0);
		} else {
			if (setItemIdx[selMon]<0) {statOk = chkCreate(i); 
			} else {statOk = false;}
		}
		return statOk;
	}
	public boolean chkCreate3(byte i) {
		boolean statOk = false;
		if (totLiveUnit<MAX_CRTPARTNER) {
			if (i == 0 || i == 11 || i == 13) {
				setKingHelp(2);
			} else {
				// Allowed only when no item is set on the selected slot and the current item index
				// is not 3.
				if (setItemIdx[selMon]<0 && curItemIdx!=3) {statOk = true;} else {statOk = false;}
			}
		}
		return statOk;
	}
	
	public void sortAni() {
		// Selection-style sort by Y so lower objects come later; dead entries at index i are
		// skipped and stay put.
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
	public void sortUnit() {
		//PARTNER
		for (int j=totPartner-1;j>0;j--) {
			if (partner[j]!=null && partner[j].live && partner[j].monData[10] == 2 && j-1!=minerPartnerId) {
				Partner dump = partner[j]; Ani dump2 = partner[j].ani;
				partner[j] = partner[j-1]; partner[j].ani = partner[j-1].ani;
				partner[j-1] = dump; partner[j-1].ani = dump2;
			}
		}
		//ENEMY
		for (int j=totEnemy-1;j>1;j--) {
			if (enemy[j]!=null && enemy[j].live && enemy[j].monData[10] == 2) {
				Enemy dump = enemy[j]; Ani dump2 = enemy[j].ani;
				enemy[j] = enemy[j-1]; enemy[j].ani = enemy[j-1].ani;
				enemy[j-1] = dump; enemy[j-1].ani = dump2;
			}
		}
	}
///////////////CREATE
	public void createPartner(byte i, byte statRank, int crtX) {
		crtPcnt++;
		byte[] pdata = ar_monData[i];
		// livePartner counts live units per deck slot, matched through partnerId.
		for (int j=0;j<livePartner.length;j++) {if (partnerId[j] == i) {livePartner[j]++;}}
		//reuse a dead unit of the same id first, else create one in an empty slot
		for (int p=0,pZ=totPartner;p<pZ;p++) {
			if (partner[p]!=null&&!partner[p].live&&partner[p].id==i) {
				// Reused units get a spread start: x steps back 12 px and y steps 6 px across five
				// positions so spawns do not overlap.
				partner[p].create(i<21?ar_unitLoc[i] + crtX - totPartner%5*12:crtX, CONST.TOWER_Y+10 + crtPcnt%5*6, i);
				partner[p].setStat(statRank);
				if (i == 11 || i == 13) {
						minerId = i;minerPartnerId = p;
						partner[p].setHiden(true, i == 11?400:500);
						totMine = (i == 11? 3:1);}
				if (i == 17) {totHealer++;}
				return;}
		}
		// The partner array is assumed to hold 100 slots; a fresh unit appends an Ani, so
		// ani[aniCnt-1] is the one just created.
		for (int p=0,pZ=100;p<pZ;p++) {
			if (partner[p]==null) {
				sprite = getMonBufSprite((byte)1, i);
				CreateAni(sprite, 0, false, true, 0);
				partner[p] = new Partner(this, ani[aniCnt-1], ar_monFrm[i], bloodImg, i, pdata, p);
				partner[p].create(i<21?myTowerX + ar_unitLoc[i] - totPartner%5*12:crtX, CONST.TOWER_Y+10 + totPartner%5*6, i);
				partner[p].setStat(statRank);
				partner[p].setEffect();
				if (pdata[2]>=0) {//MSL data
					int mId = pdata[2];byte[] md = ar_mslData[mId];
					sprite = getMslBufSprite((byte)0, mId);
					partner[p].createMsl(sprite, md, ar_mslMvY[mId], getChip(md[4]));
				}
				if (i == 11 || i == 13) {
					minerId = i;minerPartnerId = p;
					partner[p].setHiden(true, i == 11?400:500);
					totMine = (i == 11? 3:1);}
				if (i == 17) {totHealer++;}
				// The shared sprite field is cleared after each use so the local reference does
				// not hold the sprite set.
				sprite = null;System.gc();
				totPartner++;
				break;
			}
		}
		if (i<21) {
			// ar_sndData holds three bytes per partner id: sound at i*3, play chance out of 10 at
			// i*3+2.
			int typ = i * 3; int wan = i * 3 + 2;
			if (typ>=0) {if (MMain.getRandomInt(10)<ar_sndData[wan]) {sndPlayer.playSound(ar_sndData[typ], false);}}
		}
	}
	public void createEnemy(byte i, int setIdx, int crtX, int crtY, byte getItem) {
		crtEcnt++;
		int crY = crtY;
		// Ids 44 and 45 ignore the requested y: 44 spawns at 200, 210 or 220, 45 at adtY.
		if (i == 44) {
			crY = 200 + MMain.getRandomInt(3)*10;
		} else if (i == 45) {
			crY = adtY;
		}
		
		boolean pre = false;//reuse a dead unit of the same id first, else create one in an empty slot
		for (int j=0,jZ=totEnemy;j<jZ;j++) {
			if (enemy[j]!=null&&!enemy[j].live && enemy[j].id==i) {
				enemy[j].create(crtX, crY, i);
				// Resets the cooldown of the slot that spawned this enemy when the index is in
				// range.
				if (setIdx>=0 && setIdx<coolCnt.length)coolCnt[setIdx] = 0;
				pre = true;
				break;}
		}
		if (!pre) {
			for (int j=0,jZ=100;j<jZ;j++) {
				if (enemy[j]==null) {
					byte[] edata = ar_monData[i];
					sprite = getMonBufSprite((byte)2, i);
					CreateAni(sprite, 0, false, true, 0);
					// Id 21 starts unseen in game modes 2 and 4.
					if ((i == 21) && (gameMode == 2 || gameMode == 4)) {
						ani[aniCnt-1].setUnseen(true);}
					enemy[j] = new Enemy(this, ani[aniCnt-1], ar_monFrm[i], getChip(edata[17]), i, edata, j);
					enemy[j].setEffect();
					if (edata[2]>=0) {//MSL data
						int mId = edata[2];byte[] md = ar_mslData[mId];
						sprite = getMslBufSprite((byte)0, mId);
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
	 * The boss always occupies enemy[0] and is placed at curObserbX, shifted a quarter screen left
	 * except id 72.
	 */
	public void createBoss(byte battleMember, int bossLv) {
		byte[] edata = ar_monData[battleMember];
		CreateAni((sprite = MMain.createSprites(RES.idMon_m[battleMember], ar_refXY[battleMember], edata[1])),0, false, true,0);
		bossAniIdx = 0;
		enemy[0] = new Enemy(this, ani[aniCnt-1], ar_monFrm[battleMember], getChip(edata[17]), battleMember, edata,bossLv);
		if (edata[2]>=0) {//MSL data
			int mId = edata[2];byte[] md = ar_mslData[mId];
			sprite = getMslBufSprite((byte)0, mId);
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
		// Only boss levels up to 6 have a dialog index; higher levels keep the previous one.
		if (bossLv<=6)bossDlgIdx = bossLv;
		totEnemy++;
		sprite = null;System.gc();
	}
	public void setPartnerDie(byte i) {totDieUnit++; totLiveUnit--; for (int j=0;j<livePartner.length;j++) {if (partnerId[j] == i) {livePartner[j]--;}}
	}
	public void createItem(int itemIdx, int crtX, int p) {
		// Item cap per battle is 20 in game mode 0 and 5 otherwise; item 4 also shows its money
		// amount.
		int maxItem = gameMode == 0?20:5;
		if (!item[itemIdx].live && totCrtItem < maxItem) {
			if (itemIdx == 4) {
				curGetMoney = p;
				setSmogInt(curGetMoney, crtX, CONST.TOWER_Y);
			}
			item[itemIdx].create((byte)itemIdx, crtX,CONST.TOWER_Y);
			totCrtItem++;
		}
	}
	public void addItem(byte itemIdx, int p) {itemTot[itemIdx]+=p;MMain.itemData[itemIdx] += p;if (itemIdx == 4) {totResultMoney+=p;}}
	
	public Bitmap[] getChip(byte chipType) {
		Bitmap[] img = null;
		switch (chipType) {
		case 0:
			img = chipImg;
			break;
		case 1:
			img = chip2Img;
			break;
		case 2:
			img = bloodImg;
			break;
		case 3:
			img = bombChipImg;
			break;
		case 4:
			img = iceChipImg;
			break;
		case 5:
			img = blood2Img;
			break;
		case 6:
			img = fireChipImg;
			break;
		case 7:
			img = purppleChipImg;
			break;
		}
		return img;
	}
	
	/*INT*/
	byte CRT_STEP;
	byte CRT_MAXSTEP;
	byte BLD_STEP;
	int curTotEnemy;
	int curCrtEnemy;
	int maxTotEnemy;
	int[] buf_crtEnemy;
	/**
	 * Builds a wave of tmin plus a random 0..delM-1 enemies, cycling through the three ids in
	 * idSet from a random starting one.
	 */
	public void setCrtBuffer(byte chStep, byte tmin, byte delM, byte[] idSet) {
		CRT_STEP = chStep;
		BLD_STEP = -1;
		curTotEnemy = 0; curCrtEnemy = 0;
		buf_crtEnemy = null;System.gc();
		int tLen = tmin;
		if (delM>1) {int v = MMain.getRandomInt(delM);tLen+=v;}
		maxTotEnemy = tLen;
		buf_crtEnemy = new int[tLen];
		int scan = MMain.getRandomInt(3);
		for (int i=0;i<buf_crtEnemy.length;i++) {buf_crtEnemy[i] = idSet[(i+scan)%3];}
	}
	public void createWispEff(int tx, int ty, int barW, int cnt) {
		int rcnt = 0;
		for (int i=0;i<16;i++) {
			if (!effWisp[i].live) {
				effWisp[i].create(tx - barW/2 + barW/cnt * rcnt, ty - barW/4 + barW/2*(i%2));
				effWisp[i].setMuv2(6);
				rcnt++;
				if (rcnt>=cnt) {return;}
			}
		}
	}
	
	/**
	 * Spawns from the wave buffer until it is exhausted, then advances CRT_STEP cyclically from 1
	 * to CRT_MAXSTEP and loads the next wave.
	 */
	public void RunEnemyAI() {
		if (maxTotEnemy>curTotEnemy) {
				if (CRT_STEP == 0 && emergency) {
					// In step 0 an emergency marks the whole wave as spawned at once.
					curTotEnemy = maxTotEnemy;}
				else if (initCreate(buf_crtEnemy[curCrtEnemy], 1)) {
					curTotEnemy ++;
					curCrtEnemy = curCrtEnemy==maxTotEnemy-1?0:curCrtEnemy+1;
					} else {curCrtEnemy = curCrtEnemy==maxTotEnemy-1?0:curCrtEnemy+1;}
			} else {
				if (CRT_STEP>=CRT_MAXSTEP) {CRT_STEP = 1;} else {CRT_STEP++;}
				// monCrtData holds 5 bytes per step: minimum count, random extra, three enemy ids.
				int step = (CRT_STEP-1)*5;
				System.gc();
				byte buf[] = new byte[3];
				System.arraycopy(monCrtData, step+2, buf, 0, 3);
				setCrtBuffer(CRT_STEP, monCrtData[step], monCrtData[step+1], buf); 
			}
	}
	
	public boolean initCreate(int iid, int stepCnt) {
		boolean isCreate = false;
		int getMoney, getCoolIdx, getGold;
		getMoney = iid<21?totMyFood:totEnemyFood;
		// Enemy ids from 21 use their own cooldown slots starting at 5, e.g. id 23 uses slot 7.
		getCoolIdx = iid<21?selMon:iid + 5 - 21;
		// Partners cost 75+25*data[8]; every enemy costs a flat 150 food.
		getGold = iid<21?75 + ar_monData[iid][8]*25:150;
		
		if (getMoney>=getGold && coolCnt[getCoolIdx] == 0) {
			coolCnt[getCoolIdx] = stepCnt;
			getMoney-=getGold;
			if (iid<21){totMyFood=getMoney;}else{totEnemyFood=getMoney;}
			if (iid<21)	totLiveUnit ++;
			isCreate = true;
		}
		return isCreate;
	}
	
	//returns the cached missile sprites for this id, loading and caching them on first use
	public Sprite[] getMslBufSprite(byte type, int id) {
		Sprite[] returnSpr = null;
		boolean re = false;
		int cnt = mslBufCnt;
		// Scans one entry past the count, so the next free slot is also compared before a new
		// sprite set is loaded.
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
		Sprite[] returnSpr = null;
		Sprite[][] buf = null;
		byte[] ar = null;
		int cnt = 0;
		boolean re = false;
		if (type == 1) {buf = sprPBuf; ar = arPBuf; cnt = pBufCnt;}
		else if (type == 2) {buf = sprEBuf; ar = arEBuf; cnt = eBufCnt;}
		for (int i=0;i<cnt+1;i++) {
			if (ar[i] == id) {
				returnSpr = buf[i];
				re = true;
				break;
			}
		}
		if (!re) {
			if (type == 1) {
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
	
	public void setEmgTime() {
		// From map 3 on, the emergency threshold is 90 percent of the battle line relative to the
		// enemy tower.
		if (MMain.MAP_NO > 2) {emgTime = MMain.getPercent(90, curBattleX, enemyTowerX);}
	}
	
	/*BYTE*/
	byte vibType;
	int vibCnt;
	public void setVib(byte vibKind) {
		// A new vibration starts only when none is running (vibType -1).
		if (vibType==-1){
			vibType = vibKind; vibCnt = 0;}
	}
	
	int totBuild;
	Building[] building;
	/*INT*/
	int curGetMoney;
	int curBattleX;
	int enemyTowerX;
	int myTowerX;
	int totResultMoney;
	
	int crtPcnt;
	int crtEcnt;
	
	int totEnemyFood;
	int totMyFood;
	
	/*INT*/
	int spendTime, startTime, pauseTime, stopTime;
	byte scrDir;
	int scrCnt;
	int emgTime;
	int dlgCnt;
	
	int curObserbX;
	int bossDlgIdx;
	
	int bossAniIdx;
	
	final byte[] livePartner;
	byte[] partnerId;
	final byte[] setItemIdx;
	int[] itemTot = new int[6];
	
	int minerId;
	int minerPartnerId;
	
	byte[] monCrtData;
	Ani[] ani;
	int totAni;
	int aniCnt;
	int mslBufCnt;
	byte[] arMslBuf;
	Sprite[] sprite;
	Sprite[][] sprMslBuf;
	
	int pBufCnt;
	byte[] arPBuf;
	Sprite[][] sprPBuf;
	int eBufCnt;
	byte[] arEBuf;
	Sprite[][] sprEBuf;
	final int[] coolCnt;
	int MAX_CRTPARTNER;
	/*INT*/
	Partner[] partner;
	Enemy[] enemy;
	Item[] item;
	Effect[] effWisp;
	int totPartner;
	int totEnemy;
	int totDieUnit;
	int totLiveUnit;
	int totMine;
	
	int totCrtItem;
}
