package com.melnetix.nakedking_world;

import android.content.Context;
import android.graphics.Bitmap;

public class GameCanvas extends MCanvas {

	static final int[][] ar_mslMvY;
	static final int[][] ar_groupStat;
	static final int[][] ar_LvUpStat;
	static final byte[][] ar_chipData;
	static final byte[] ar_BOSS_STAGE;
	static final int[] ar_itemData;
	static final byte[][] ar_monData;
	static final byte[][] ar_mslData;
	static final byte[][] ar_buildIdx;
	static final byte[][] ar_buildData;

	int totBuild, camX, objRefX;	
	int resultCnt, totCrtItem, totUseItem, itemTot[] = new int[6];
	int selBoxW, selBoxH, lookUnitX, lookUnitY;
	int pBufCnt, totEnemy, maxMon, vibCnt;
	int totMsl, totAni, aniCnt, monDieCnt;
	int expupCnt, lvupCnt, statupCnt, upgradeCnt;
	
	int angryCnt, clearCnt, spendTime;	
	int 
	 bloodCnt
	,comboCnt, totCombo, totChip, stateCnt, enterCnt
	,lookAniCnt, dlgCnt, gameoverCnt, eBufCnt, mslBufCnt;
	
	int buildExp, enemyTowerId, myTowerId;
	int buildGap, curObserbX, enemyTowerX, myTowerX, totMyFood;
	
	int mineCrtTime, mineTime, minerId;
	
	final byte[] livePartner = {-1,-1,-1,-1,-1};
	
	int curBoxIdx, curSelUnit, lastUnitBox;
	
	byte 	buildIdx[], stageData[]
			,gameMode, gameState, warStage, dungeonStage, vibType
			,selState, itemState, strInfoId, actNo, bgNo, upgradeId
			,stageNo, level_mode, buildStep, alramTower, popupState, pscrYdir
			,arPBuf[], arEBuf[], arMslBuf[];

	Partner partner[];
	Enemy enemy[];

	Building building[];
	Item item[];		
	Ani ani[];

	Sprite sprite[];
	Sprite sprMslBuf[][], sprPBuf[][], sprEBuf[][];
	
	Effect effWisp[];
		
	Bitmap iceChipImg[],blood2Img[],fireChipImg[],bloodImg[],selUiImg[],
	chipImg[],chip2Img[],bombChipImg[], faceImg[], purppleChipImg[], bufImg[], uiImg[], lookUnit, towerImg;

	public static String[] str_unitDlg;
	public static String[] str_Name,str_itemHelp, str_itemName, strBossDlg, strKingsItem, str_unitHelp;
	public static String[] str_tutorial;
	
	char[] charUnitDlg, charBossDlg;
	
	boolean flag_outUnit[] = new boolean[4],	
	battleComplete, expUpStart, lvUpStart, startUpgrade, statUpStart, BOSS_STAGE, dlgEnd,
	battleStart, comboStart;

	byte monCrtData[];
	byte CRT_MAXSTEP;
	
	byte partnerId[] = {0,-1,-1,-1,-1};
	
	int 
			lvupStatIdx[] = {-1,-1,-1,-1}, lvupValIdx[] = new int[4], statCnt[] = new int[3]
			,ar_selAction[] = new int[4];

	int[] ar_grade = {0,0,0,0,0,1,1,1,1,1,1,1,2,2,2,2,2,1,2,2,2,};
	
	int[] ar_gradeColor = {0xFF2997FE, 0xFFFE2929, 0xFFF604FF};
	
	int ar_priceChk[] = new int[5], pdorY, totEnemyFood; 
	int vibX = 0, vibY = 0;
	int curMyFood;
	
	byte scrDir;
	
	boolean logPaint = false, logRun = false;
	
	Enemy curHitEnemy;
	Partner curHitPartner;
	
	final int coolCnt[] = new int[40];
	final int totCrtExp[] = new int[4], unitExp[] = new int[4];
	final byte unitLv[] = new byte[4];
	final byte setItemIdx[] = {-1,-1,-1,-1,-1,-1};
	
	int buf_crtEnemy[] = null;
	boolean bUnit[] = new boolean[9];
	boolean touchTurn = false;
	float dx = 0.0F, ux = 0.0F;
	boolean touchAdb = false;
	
	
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
	
	
	public void setGameMode(byte mode, byte stage) {
		gameMode = mode;
		// Modes 0 and 3 use war stages; all others use dungeon stages, and initEnter reads maps
		// the same way.
		if( gameMode == 0 || gameMode == 3 )
			warStage = stage;
		else 
			dungeonStage = stage;
	}


	@Override
	public void init(int p) {
		
		stateCnt = 0;
		curBoxIdx = 0;
		lastUnitBox=0;
		
		
		int monId;
		byte goroup,step;
		
		for(int s=0;s<MMain.ar_getUnit.length;s++){
			monId = MMain.ar_getUnit[s];
			goroup = ar_monData[monId][15];
			step = ar_monData[monId][12]; 
			
					// A negative group means the unit has no upgrade tree. The first owned unit
					// whose group level has reached its next tree entry becomes the opening box;
					// lastUnitBox counts owned units seen before it.
					if(goroup >= 0){
						byte compareIdx = MMain.ar_unitTree[goroup][step*2];
						if( monId > 0 && (compareIdx != -1 && MMain.unitLv[goroup]>=compareIdx)) {
							curBoxIdx = s;
						break;
						}
					}
					if( monId > 0 ) lastUnitBox++; 
		}
		
		if( gameMode == 0 ) 
			level_mode = 1;
		else
			level_mode = 2;
		
		buildStep = MMain.BUILD_STEP;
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

		bufImg = MMain.loadImages(RES.idBuf, 0, 6);
		uiImg = MMain.loadImages(RES.idUi_ui);


		item = new Item[5];
		// each item entry takes three values; the first is its frame count
		for (int i = 0; i < item.length; i++)
			item[i] = new Item( this , MMain.loadImages(RES.idItem[i], 0, ar_itemData[i*3]) );

		//wisp
		Bitmap [] img = MMain.loadImages(RES.idEf,26,3);
		effWisp = new Effect[16];
		
		for (int i = 0; i < effWisp.length; i++) {
			// Sixteen wisps share three frames in turn.
			effWisp[i]= new Effect( img[i%3] , (byte) 26, (byte) 10  ); 
			}
		
		System.gc();
		
		setSprBuf();
		
		initEnter();
	}

	public void setSprBuf(){
		mslBufCnt = 0;
		pBufCnt = 0;
		eBufCnt = 0;
		sprMslBuf = new Sprite[15][];
		// Each slot table has one entry per sprite buffer, and -1 marks a free slot.
		arMslBuf = new byte[ sprMslBuf.length ];
		for( int i=0 ; i<arMslBuf.length ; i++) arMslBuf[i] = -1;
		
		sprPBuf = new Sprite[6][];
		arPBuf =  new byte[ sprPBuf.length ];
		for( int i=0 ; i<arPBuf.length ; i++) arPBuf[i] = -1;

		sprEBuf = new Sprite[20][];
		arEBuf = new byte[ sprEBuf.length ];
		for( int i=0 ; i<arEBuf.length ; i++) arEBuf[i] = -1;
		
	}
	
	protected void initEnter(){
		gameState = 0;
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
		
		// Both sides start every battle with 350 food.
		curMyFood = totMyFood = 350; 

		totEnemyFood = 350;
		totEnemy = 0;

		curHitPartner = null;
		curHitEnemy = null;
		
		for(int i=0;i<coolCnt.length;i++) coolCnt[i] = 0;

		vibType = -1;
		if( gameMode != 2 && gameMode != 4 )
			stageData = MMain.getMapData( warStage , 0 );
		else
			stageData = MMain.getMapData( dungeonStage , 1 );
			actNo = stageData[ 0 ];		
			stageNo = stageData[ 1 ];
			bgNo = stageData[ 2 ];

		monCrtData = null;
		System.gc();
		
		if( stageData[ 3 ] != -1 ){			
			monCrtData = MMain.ar_monCrtData[stageData[ 3 ] ];
			// Each spawn step takes four bytes, so a 40-byte table gives 10 steps.
			CRT_MAXSTEP = (byte)(monCrtData.length/4);
		}
		
		totAni = 800;
		ani = new Ani[totAni];
		
		
		// Room for 100 enemies and 100 partners per battle.
		enemy = new Enemy[500/5];
		partner = new Partner[500/5];
		
		LoadBg();
		
		buildIdx = ar_buildIdx[stageData[5] ];
		
		totBuild = 0;
		for(int i=0;i<buildIdx.length;i++){
			if( buildIdx[i] != -1 ) totBuild++;			
		}
		building = new Building[totBuild];
		myTowerId = 0;
		// The enemy tower is taken to be the last stored building, the one at index totBuild-1.
		enemyTowerId = totBuild-1;
		
		
		// totBuild was only used to size building[]; it restarts at zero here and counts up again
		// as each Building is stored.
		totBuild = 0;
		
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
				// Entry type 5 picks its image by act: 5 + actNo, capped at 9. Example: actNo 2
				// gives image 7; actNo 6 gives 9.
				if( b[ 3 ] == 5 ) {
					if(b[ 3 ]+actNo > 9)  index = 9;
					else
						index = b[ 3 ] + actNo;
				}
				
				towerImg = MMain.loadImage(  RES.idBld[index] );
			
				if( b[0] == 0 ) {					
					if(  b[1] == 1 ) {//my
						xx = buildGap * i + 150;
						myTowerX = xx;
					}else 
						if(  b[1] == 2 ) {//enemy
							curObserbX = buildGap * i;
							xx = buildGap * i - 150;
							enemyTowerX = xx;
							// enemy tower look depends on the map number
							if( MMain.MAP_NO/15 > 9 ) bldId = 9;
							else bldId = MMain.MAP_NO/15;
						}
					
				}else if( b[0] == 5 ) {
						curObserbX = buildGap * i;
						xx = buildGap * i - 150;
						enemyTowerX = xx;
				}else                     xx = i*buildGap;  
				
				building[totBuild++] = new Building(this, towerImg, b, xx, chipImg, (byte) bldId);
				towerImg = null;
				int ttId = b[4];
				
				if( ttId >= 0 ){
					sprite = getMslBufSprite((byte) 0, ttId);
					building[totBuild-1].createMsl(sprite, ar_mslData[ttId], ar_mslMvY[ttId], getChip(ar_mslData[ttId][4]));
				}
				
			}
				xx++; 
		}
		
		camX = MMain.scrW;
		scrDir = -1;
		BOSS_STAGE = false;
		
		dlgEnd = true;
		
		if(gameMode != 2 && gameMode != 4){ 
			// War boss stages are 9, 24, 39 and so on, every 15 from 9. The observer point moves
			// back by a third of the screen so the boss intro is in view.
			if( (warStage - 9) % 15 == 0 ){
				BOSS_STAGE = true;

				curObserbX -= ADT_W / 3;
				charBossDlg = strBossDlg[ actNo ].toCharArray();
				createBoss( (byte) ar_BOSS_STAGE[ actNo*2 + 1 ], actNo);
			}
			
		}else if( (dungeonStage+1) % 5 == 0 ){
				BOSS_STAGE = true;
				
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
			// Special monsters are spaced evenly between the two towers. Example: towers at 150
			// and 1050 with 2 monsters give a gap of 300.
			int cnt = spcMData.length, gap = (enemyTowerX - myTowerX) / (cnt+1);
			
		
			for(int i=0;i<cnt;i++){
				byte md = spcMData[i];
				
				if( md == 45){
					createEnemy(md,md+5-21, enemyTowerX +  gap * (i+1) + MMain.getRandomInt(5) * 10, adtY, (byte)-1);
				}else if( md == 40){
					int buildY = CONST.TOWER_Y;
					
					// Type 40 is placed beyond the enemy tower, three screen widths apart per
					// index, with a random pull-back of 0 to 40 in steps of 10.
					createEnemy(md,md+5-21,   enemyTowerX  + ADT_W*3 * (i+1) - MMain.getRandomInt(5) * 10,  buildY + i%5 * 3,  (byte)-1);
					
				}else {
					int buildY = CONST.TOWER_Y;
					createEnemy(md , md+5-21,   myTowerX  +  gap * (i+1) + MMain.getRandomInt(5) * 10,  buildY + i%5 * 3,  (byte)-1);
				}
			}

		}	
		
		
		sprite = null;
		System.gc();
	}
	
	protected void initSelectUnit(){
		gameState = 1;
		
		selState = 0;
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
		for(int i=0;i<itemTot.length;i++)  itemTot[i] = MMain.itemData[i];
		for(int i=0;i<4;i++){ 
			flag_outUnit[i] = false;
		}
		expUpStart = false;
		for(int i=0;i<totCrtExp.length;i++){
			if( totCrtExp[i] > 0 ){
				expUpStart = true;
				break;
			}
		}
		lookUnit();
		
		// enough castle experience for the next build step
		if(  buildExp >=  buildStep * 100 + 150  ) {
			// The step-0 tutorial is shown only while its flag is still zero.
			if( buildStep == 0 &&  MMain.tutorialFlag[ 7 ] == 0) {
				setTutorial(7);
			}
			alramTower = 1;
			sndPlayer.playSound(28,false);
			
		}
		
		
	}
	
	public int getBaseStat(int mId, int stat){
		// Base stat is the group value plus twice the level-up value times the unit's step.
		// Example: group 20, level-up 3, step 2 gives 32.
		return ar_groupStat[  ar_monData[mId][15]  ][stat] + getLvupStat(mId, stat)*2*ar_monData[mId][12];
	}
	
	public int getLvupStat(int mId, int stat){
		return ar_LvUpStat[  ar_monData[mId][15]   ][stat];
	}
	
	public void lookUnit() {
		dlgCnt = 0;
		byte id = MMain.ar_getUnit[curBoxIdx];
		
		curSelUnit = id;
		
		upgradeId = -1;
		
		for(int i=0;i<statCnt.length;i++) statCnt[i] = 0;
		
		lookUnit = null;
		System.gc();
		// Ids above zero are owned units and use their own face and dialogue entry id-1. Otherwise
		// the menu face for this box is shown with one of dialogue lines 20 to 22 at random.
		if( id > 0 ){
			lookUnit = faceImg[id];
			charUnitDlg = str_unitDlg[id-1].toCharArray();
			
			
		}else{		
			lookUnit = faceImg[MMain.ar_menuUnitLoc[curBoxIdx]];
			charUnitDlg = str_unitDlg[ MMain.getRandomInt( 3 ) + 20 ].toCharArray();
		}
	}
	
}
