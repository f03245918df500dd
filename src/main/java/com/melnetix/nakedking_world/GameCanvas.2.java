package com.melnetix.nakedking_world;

import android.graphics.Bitmap;

public class GameCanvas extends MCanvas
{   
	public static String[] str_tutorial;
	public static String[] str_unitHelp;
	public static String[] str_unitStat;
	static final byte[][] ar_monData;
	static final int[] ar_unitLoc;
	byte BLD_STEP;
	boolean BOSS_STAGE;
	int COOLCNT_VAL;
	byte CRT_STEP;
	int MAX_CRTPARTNER;
	int MON_YIELD;
	int MY_YIELD;
	byte actNo;
	Ani[] ani;
	int aniCnt;
	int bestScore;
	byte bgNo;
	int boundY;
	int buildExp;
	byte buildStep;
	int camX;
	char[] charTutorial1;
	char[] charTutorial2;
	char[] charUnitHelp;
	int cntScore;
	int crtEcnt;
	int crtPcnt;
	int curBoxIdx;
	int curGetMoney;
	int curScore;
	int delayCnt;
	byte dungeonStage;
	boolean emergency;
	int emgTime;
	Enemy[] enemy;
	int enemyTowerX;
	Bitmap[] faceImg;
	byte gameMode;
	byte gameState;
	int gameoverCnt;
	Bitmap[] imgBuild;
	Bitmap[] imgInfo;
	Bitmap imgNextTower;
	Bitmap[] imgPauseUi;
	Bitmap lookUnit;
	int lvupStat;
	int lvupVal;
	int menuDropY;
	byte menuState;
	boolean menu_on;
	int myTowerX;
	int newUnitIdx;
	int nextCnt;
	Partner[] partner;
	byte prvState;
	int reCnt;
	boolean readyItemSet;
	int resultCnt;
	Bitmap[] resultImg;
	byte resultState;
	Bitmap resultStrImg;
	byte scrDir;
	byte scrItemDir;
	int scrItemX;
	byte selState;
	Bitmap[] selUiImg;
	int spendTime;
	byte[] stageData;
	Bitmap takeImg;
	int totAni;
	int totDieUnit;
	int totEnemy;
	int totGetStar;
	int totHealer;
	int totKillUnit;
	int totLiveUnit;
	int totPartner;
	int totResultMoney;
	int totRetry;
	int totUseItem;
	int tutorialCnt;
	int tutorialIdx;
	boolean tutorialOpen;
	byte warStage;
	Bitmap[] bgImg = null;
	int[] itemTot = new int[6];
	byte[] partnerId;
	int[] lvupStatIdx;
	int[] lvupValIdx;
	final byte[] livePartner;
	final int[] totCrtExp;
	final int[] unitExp;
	final byte[] unitLv;
	final byte[] setItemIdx;
	boolean touchAdb;

	protected void initBattle()
	{
		gameState=2;
		// Both yields and the partner cap grow linearly with buildStep; at buildStep 2 the yield
		// is 24 and the cap is 22. initMenuTower repeats these formulas, so the two must stay in
		// step.
		MY_YIELD=MON_YIELD=buildStep*2+20;
		MAX_CRTPARTNER=buildStep*4+14;
		
		COOLCNT_VAL=1;
		
		delayCnt=0;
		newUnitIdx=-1;
		
		int i;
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
		for(i=0; i<unitExp.length; i++){
			// partnerId is read from index 1, so slot i of unitExp and unitLv maps to
			// partnerId[i+1]; an id of -1 marks an empty slot and leaves the old value in place.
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
			// loadImages receives a copy of partnerId, so the id array the loader is given is
			// separate from the one kept on this object.
			byte[] val_a=new byte[partnerId.length];
			System.arraycopy(partnerId, 0, val_a, 0, val_a.length);
			faceImg=MMain.loadImages(RES.idMc, val_a);
		}		
		
		//초기화..
		totPartner=0;
		crtPcnt=0; crtEcnt=0;
		totLiveUnit=totDieUnit=totKillUnit=totGetStar=totHealer=0;
		totResultMoney=0; curGetMoney=0;
		// newUnitIdx was set to -1 above and is overwritten with 0 here, so after initBattle it is
		// always 0.
		newUnitIdx=0;
		curScore=0; cntScore=10000;
		CRT_STEP=0; BLD_STEP=-1;
		
		emgTime=0; emergency=false;
		readyItemSet=false;
		for(i=0; i<setItemIdx.length; i++) setItemIdx[i]=-1;
		scrItemDir=-1; scrItemX=0;
		
		createPartner((byte)0, (byte)-1, myTowerX);
		
		byte unit; int val=MMain.getRandomInt(4);
		
		// Outside modes 0 and 3 the unit is 12 to 15. In modes 0 and 3 it climbs one step per ten
		// stages; warStage 45 with a roll of 2 gives 3+2+4 = 9, and stages above 69 use 10 to 13.
		if(gameMode!=0 && gameMode!=3) unit=(byte)(12+val);
		else {
			if(warStage>69) unit=(byte)(10+val);
			else unit=(byte)(3+val+(warStage/10));
		}
		
		setCrtBuffer((byte)0, unit, (byte)0, new byte[]{21,21,21});
		
		// i still holds setItemIdx.length here
		createEnemy((byte)21, 5, enemyTowerX-ar_unitLoc[21], CONST.TOWER_Y+(4*(i%5)), (byte)-1);		
		
		if(gameMode==0){
			if(BOSS_STAGE) {
				takeImg=MMain.loadImage(RES.idKitem[actNo]); boundY=0;
			}
			else{
				int val_1=stageData[4];
				if(val_1>0){ 
					takeImg=MMain.loadImage(RES.idMc[val_1]);
					// str_unitHelp is indexed by unit id minus one, so stageData[4] must be at
					// least 1 here; 0 means the stage gives no unit.
					charUnitHelp=str_unitHelp[val_1-1].toCharArray();
					boundY=0;
				}
			}
		}
	}
	

	//3:끝내기 4:결과 6,8:게임오버
	protected void initState(byte val)
	{
		// Re-entering the current state does nothing, which keeps the ads, sounds and saves below
		// from running twice.
		if(gameState!=val) gameState=val;
		else return;
		
		if(gameState==5){
			final boolean VIDEO_RUN=MMain.ON_PAID;
			
			// The warStage remainder mod 5 picks the ad: 1 shows ad type 0, 4 shows a video, and
			// any other value shows ad type 1.
			if(warStage%5==1) ma.showAdb((byte)0);
			else if(warStage%5==4) ma.showVideo();
			else ma.showAdb((byte)1);
			
			nextCnt=1; totRetry=0;
			
		}
		else if(gameState==7)
		{
			reCnt=1; touchAdb=false;
			if(totRetry<10) totRetry++;
			saveGameResult((byte)7);
			onHelp=false; onHelpCnt=0;
			
			sndPlayer.playSound(8, false);
			return;
		}
		else if(gameState==3)
		{
			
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
		else if(gameState==6||gameState==8)
		{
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
		else if(gameState==4)
		{
			resultState=1;
			
			resultCnt=1;
			boundY=0;
			
			int stg;
			if(gameMode!=0 && gameMode!=3) stg=((actNo+7)*dungeonStage)+100;
			else stg=warStage;

			// Kill score is capped at 50000 before time, item and stage terms are added. For stage
			// 10, 20 kills, 5 deaths, 100 seconds and no items: 10500, then +10000 gives 20500,
			// then +3000 gives 23500, then the 0 to 90 random bonus.
			curScore=(totKillUnit-totDieUnit)*700;
			if(curScore>50000) curScore=50000;
			curScore+=((stg*5)+150-spendTime)*100;
			curScore-=(totUseItem)*1000;
			if(curScore<0) curScore=0;
			curScore+=(stg)*300;
			if(curScore<10000) curScore=10000;
			curScore+=MMain.getRandomInt(10)*10;
			
			bestScore=MMain.BEST_SCORE;
			if(totKillUnit>MMain.BEST_KILL){
				MMain.BEST_KILL=totKillUnit;
				chkBoardTarget(0, totKillUnit);
			}
			if(curScore>MMain.BEST_SCORE){
				MMain.BEST_SCORE=curScore;
				chkBoardTarget(1, curScore);
			}
			
			int tmpVal=0;
			
			// With no deaths the loss rate counts as 0, which gives three stars and avoids a ratio
			// with zero deaths.
			if(totDieUnit==0) tmpVal=0;
			else tmpVal=MMain.getPercent(100, totDieUnit, totKillUnit);
			
			if(tmpVal>35) totGetStar=1;
			else if(tmpVal>20) totGetStar=2;
			else totGetStar=3;
		
			if(gameMode==0 || gameMode==2) addItem((byte)4,totGetStar*20);
			
			if(gameMode==0)
			{
				if(stageData[4]>0) {
					resultState=0;
					resultCnt=1;
					
					// The new unit goes into the first free (zero) slot of ar_getUnit; if there is
					// no free slot it is not recorded and newUnitIdx keeps its value.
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
	
	public void saveGameResult(byte state)
	{
		for(int i=0; i<itemTot.length; i++) MMain.itemData[i]=itemTot[i];		
		
		{			
			if(buildStep<4)
			{	
				if(state==3) buildExp+=MMain.getRandomInt(3)+10;
				else buildExp+=MMain.getRandomInt(3)+3;
				
				// Castle experience is capped at buildStep*100+150, for example 350 at step 2, and
				// only grows below step 4.
				if(buildExp>=(buildStep*100)+150) buildExp=(buildStep*100)+150;
			}
			
		}
		
		for(int i=1; i<partnerId.length; i++)
		{
			int id=partnerId[i];
			if(id==-1) continue;
			
			byte uid=ar_monData[id][15];
			// A loss grants half of the battle experience. Levelling stops once the stored level
			// reaches 29.
			if(totCrtExp[i-1]>0 && MMain.unitLv[uid]<29)
			{
				if(state==3) unitExp[i-1]+=totCrtExp[i-1];
				else unitExp[i-1]+=totCrtExp[i-1]/2;
				
				lvupValIdx[i-1]=0;
				
				if(unitExp[i-1]>=(MMain.unitLv[uid]*10)+50)
				{
					unitExp[i-1]=0;
					unitLv[i-1]++;
					chkBoardTarget(3, unitLv[i-1]);
					
					// The stat raised cycles with the stored level before the increment: level 1
					// gives stat 0, level 2 gives stat 1, level 3 gives stat 2.
					if(((MMain.unitLv[uid]+2)%3)==0) lvupStat=0;
					else if(((MMain.unitLv[uid]+1)%3)==0) lvupStat=1;
					else lvupStat=2;
					
					lvupStatIdx[i-1]=lvupStat;
					
					// Stat 1 is granted at a tenth of what getLvupStat returns.
					if(lvupStat==1) lvupVal=getLvupStat(id, lvupStat)/10;
					else lvupVal=getLvupStat(id, lvupStat);
					lvupValIdx[i-1]=lvupVal;
					
					for(int j=0; j<MMain.ar_getUnit.length; j++){
						if(id==MMain.ar_getUnit[j]) {
							curBoxIdx=j;
							break;
						}
					}
				}
			}
			
			// The per-slot level and experience are written back for every filled slot, even when
			// nothing changed.
			MMain.unitLv[uid]=unitLv[i-1];
			MMain.unitExp[uid]=unitExp[i-1];
		}
		
		if(state==3)
		{
			if(gameMode==0){
				MMain.MAP_NO=warStage;
				if(BOSS_STAGE) MMain.stageClear[actNo]=1;
			}
		}
		
		
		MMain.BUILD_STEP=buildStep;
		MMain.CASTLE_EXP=buildExp;
		
		saveGameData();
	}
	
	
	
	protected void LoadBg()
	{
		if(bgImg==null) bgImg=new Bitmap[2];
		for(int i=0; i<2; i++){
			bgImg[i]=MMain.loadImage(RES.idBg_map[bgNo][i]);
		}
	}
	
	public void CreateAni(Sprite[] spr, int add, boolean l, boolean mir, int alpha)
	{
		// Once totAni animations exist, further requests are dropped without any notice.
		if(aniCnt<totAni)
		{
			ani[aniCnt]=new Ani(spr, add, l, aniCnt, mir, alpha);
			aniCnt++;
		}
	}
	
	public void initMenuMain(int sel)
	{
		menu_on=true;
		menuState=0;
		prvState=gameState;
		if(MMain.LANGUAGE_KR) imgPauseUi=MMain.loadImages(RES.idPauseKr);
		else  imgPauseUi=MMain.loadImages(RES.idPauseEn);
		sndPlayer.playSound(26, false);
	}
	
	public void initMenuPotion()
	{
		selState=1;
	}
	
	public void initMenuTower()
	{
		selState=2;
		imgBuild=MMain.loadImages(RES.idUi_bld);
		imgNextTower=null;
		System.gc();
		
		MY_YIELD=MON_YIELD=buildStep*2+20;
		MAX_CRTPARTNER=buildStep*4+14;
		
		if(buildStep<4) imgNextTower=MMain.loadImage(RES.idBld[buildStep+1]);
	}
	
	public void initMenuShop()
	{
		selState=3;
		shopImg=MMain.loadImages(RES.idUi_shop);
	}
	
	public void initMenuInfo()
	{
		selState=4;
		menuDropY=720;
		imgInfo=MMain.loadImages(RES.idUi_info);
		charUnitHelp=str_unitHelp[MMain.ar_getUnit[curBoxIdx]-1].toCharArray();
		str_unitStat=getResources().getStringArray(R.array.strUnitStat);
		
		sndPlayer.playSound(9, false);
	}
	
	public void setTutorial(int val)
	{
		tutorialCnt=1;
		tutorialIdx=val;
		// Each tutorial step takes two consecutive strings, so str_tutorial needs at least 2*val+2
		// entries.
		charTutorial1=str_tutorial[val*2].toCharArray();
		charTutorial2=str_tutorial[val*2+1].toCharArray();
		tutorialOpen=true;
	}
}
