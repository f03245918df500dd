package com.melnetix.nakedking_world;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class MCanvas extends View { 
	private static final int MAX_KEY_BUFFER = 4;
	public static final boolean JAVA_STD_REPAINT = true;
	private static final int KEY_PRESSED = 0;
	private static final int KEY_RELEASED = 1;
	
	private static final boolean KEY_SYNCH = true;
	
	public static MyGame ma;
	public static byte NAVER_STATE = 0;
	
	protected static int[] keyBuffer = new int[MAX_KEY_BUFFER];
	protected static volatile int keyBufferStart;
	protected static volatile int keyBufferEnd;
	protected static int state;
	public static int stateCount;   
	public static int offGKind = 0;
		
	Paint p = new Paint();
	protected boolean runThread = true;
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// 광고 관련 변수 
	public static int ADT_H;
	public static int ADT_W;
	public static int adtX;
	public static int adtY;
	//////////////////////////////////////////////////////////////////////////////////////////////

	public static int midX;
	public static int midY;

	int fadeInCnt; 
	public byte shopType;
	public boolean inited = false; 
	public boolean disabled = true;
	public boolean notPainted = true;
	private volatile boolean repaintComplete = true;
	private boolean needRepaint = false;  
	private int paintX1;
	private int paintY1;
	private int paintX2;
	private int paintY2;
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	public static Bitmap[] globalImg;
	public static Bitmap[] shopImg;
	///////////////////////////////////////////////////////////////////////////////////////////// 
	
	// 이펙트 관련 변수 들
	public static Effect[] effTwinkle;
	
	// 이펙트 영역
	public static int refX;
	public static int refY;
	public static int stdX;
	public static int stdY;
	public static int rotX;
	public static int rotY;
	
	// 도움말 팝업
	public static String[] strPopup;
	public static String[] strKingHelp;
	public static String strHelp;
	public static boolean onPopup;
	public static boolean onHelp;
	public static int popupId;
	public static int helpId;
	public static int popCnt;
	public static int onHelpCnt;
	
	public static boolean onSmogStr;
	public static boolean onBright;
	public static String strSmog; 
	public static int strSmogX;
	public static int strSmogY;
	public static int onSmogStrCnt;
	public static int intSmogVal;
	public static int intSmogX;
	public static int intSmogY;
	public static int onSmogIntCnt;  
	public static Bitmap brightImg;
	public static int onBrightCnt;
	
	public static String sndName;
	
	public static final int TIMER_SLEEP = 60;
	public static int exitCnt; 
	
	public MCanvas(Context context) {
		super(context);
		if (sndPlayer == null) 
			sndPlayer = new SndPlayer(context);
		
		strPopup = getResources().getStringArray(R.array.popup_messages);
		strKingHelp = getResources().getStringArray(R.array.king_help);
	}
	
	public static void classLoad() {  
		globalImg = MMain.loadImages(RES.idResGlobalImg);  
		// 이펙트 초기화
		effTwinkle = new Effect[CONST.TOT_TWINKLE];
		for (int i=0; i<CONST.TOT_TWINKLE; i++)  effTwinkle[i] = new Effect(MMain.loadImages(RES.idTwinkle), (byte) 0, CONST.EFF_TYPE_TWINKLE);
	}

	public void init(int stageNo) {} 
	public void destroy() {}  
	public void initiate() {
		sndPlayer.setVolume(curVolume);
	}
	
	/**
	 * Marks the whole screen dirty: the inclusive corners cover every pixel from (0,0) to (scrW-1,
	 * scrH-1), so a later union with any smaller rectangle changes nothing.
	 */
	protected synchronized void setRepaint(View v) {
		paintX1 = 0;
		paintY1 = 0;
		paintX2 = MMain.scrW-1;
		paintY2 = MMain.scrH-1;
		
		needRepaint = true;
		v.postInvalidate();
	}
	
	/**
	 * Grows the pending dirty rectangle to also cover this one, keeping inclusive corners; for
	 * example x=10, y=20, w=30, h=40 after a reset gives paintX1=10, paintY1=20, paintX2=39,
	 * paintY2=59.
	 */
	protected synchronized void setRepaint(View v, int x, int y, int w, int h) { 
		paintX1 = Math.min(x, paintX1);
		paintY1 = Math.min(y, paintY1); 
		paintX2 = Math.max((x + w)-1, paintX2);
		paintY2 = Math.max((y + h)-1, paintY2);
		
		needRepaint = true;
		v.postInvalidate();
	}
	
	/**
	 * Converts a sprite drawn at (x, y) into its on-screen box by subtracting the sprite's
	 * reference point, then adds that box to the dirty rectangle.
	 */
	protected void setRepaint(View v, int x, int y, Sprite sp) {
		setRepaint(v, x - sp.refX, y - sp.refY, sp.img.getWidth(), sp.img.getHeight());
	}
	
	/**
	 * Posts the invalidate for the area gathered so far, then sets the corners to an inverted
	 * empty box (x1=scrW, y1=scrH, x2=0, y2=0) so the next min/max union starts from nothing.
	 * Clearing repaintComplete first lets run2 wait until onDraw has finished.
	 */
	protected synchronized void beginRepaint(View v) {
		needRepaint = false;
		repaintComplete = false;
		setRepaint(v, paintX1, paintY1, paintX2-paintX1+1, paintY2-paintY1+1);
		paintX1 = MMain.scrW;
		paintY1 = MMain.scrH;
		paintY2 = 0;
		paintX2 = 0;
	}
	/**
	 * Drains the ring buffer filled by onKeyDown/onKeyUp on the timer thread. Releases were stored
	 * as keyCode + 1000, so any entry of 800 or more is treated as a release and has 1000 taken
	 * off. start == end means empty, so if the buffer wraps fully before a drain, the queued keys
	 * are lost.
	 */
	private void keyProcess() {
		while (keyBufferStart != keyBufferEnd) {
			int currentKey = keyBuffer[keyBufferStart];
			keyBufferStart = (keyBufferStart + 1) % keyBuffer.length;
			if (currentKey >= 800) mKeyReleased(currentKey - 1000);
			else mKeyPressed(currentKey);
		}
	}
	 
	@Override
	protected void onDraw(Canvas g) {
		float scaleX = (float) MMain.scrW2 / MMain.scrW;
		float scaleY = (float) MMain.scrH2 / MMain.scrH;
		g.scale(scaleX, scaleY);
		g.save();
		// MMain._changeMode destroys a canvas on its worker thread under the same lock.
		synchronized (this) { realPaint(g); }
		// Set outside the lock; this releases the spin in run2 that waits after beginRepaint.
		repaintComplete = true;
	}
	
	/**
	 * Until inited is set, only a black screen is drawn and notPainted stays true, which keeps
	 * run2 blocked at its start.
	 */
	private void realPaint(Canvas g) { 
		if (!inited) {
			p.setColor(Color.rgb(0, 0, 0));
			g.drawRect(new RectF(0, 0, MMain.scrW,MMain.scrH), p);
		} else {
			mPaint(g);
			// A fade runs only once some code sets fadeInCnt above zero; each paint raises it and
			// the overlay alpha is 255 - cnt*4 (cnt 10 gives 215, cnt 60 gives 15), and at 61 it
			// returns to 0.
			if (fadeInCnt > 0) {
				fadeInCnt++; 
				if (fadeInCnt > 60) fadeInCnt = 0;  
				else MDraw.fillRect(g, adtX, adtY, ADT_W, ADT_H, 0xff000000, 255 - fadeInCnt*4);  
			}	 
			notPainted = false;
		}
	}

	protected void  initBackBuf(int kind) {}

	protected void mPaint(Canvas g) {} 

	static long stime;
	/**
	 * One frame of the game loop, run on the Timer thread after mRun. It blocks until the first
	 * real paint, runs mRun0, handles queued keys, waits for a pending repaint to finish drawing,
	 * then sleeps so frames start about timerDelay ms apart.
	 */
	public void run2() {
		// Remembers the Timer's worker thread the first time a frame runs.
		if (myThread == null) myThread = Thread.currentThread();
		try {
			while(notPainted) Thread.sleep(10);
		} catch (Exception e) {} 
		disabled = false;  
		
		mRun0();
		stime = System.currentTimeMillis();
		if (KEY_SYNCH) keyProcess();
		if (JAVA_STD_REPAINT) {
			if (needRepaint) {
				needRepaint = false;
				beginRepaint(this);
				while(!repaintComplete) Thread.yield();		
			}
		}
		
		long ctime = System.currentTimeMillis();
		// Time left in this frame; with stime=1000, timerDelay=50 and ctime=1020, dtime is 30, the
		// thread sleeps 30 ms and stime becomes 1050. A late frame (dtime <= 0) only yields.
		long dtime = stime + timerDelay -ctime; 
		try {
			if(dtime>0) {
				stime  = ctime + dtime;
				Thread.sleep(dtime);
			} else {
				stime = ctime;
				Thread.yield();
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		stateCount++;
	} 
 
    public void mRun0() {} 
	public void mRun() {} 
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("mCanvas onKeyDown "+disabled,""+keyCode);
		
		if (!disabled) {
			if (!KEY_SYNCH) mKeyPressed(keyCode);
			else{
				keyBuffer[keyBufferEnd] = keyCode;
				keyBufferEnd = (keyBufferEnd + 1) % keyBuffer.length;
			}
		}
		return true;
	}
	 
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("mCanvas onKeyUp "+disabled,""+keyCode);
		if (!disabled) {
			if (!KEY_SYNCH) mKeyReleased(keyCode);
			else{
				keyBuffer[keyBufferEnd] = keyCode + 1000;
				keyBufferEnd = (keyBufferEnd + 1) % keyBuffer.length;
			}
		}
		return true;
	}
	
    protected void mKeyPressed(int keyCode) {} 
	protected void mKeyReleased(int keyCode) {}
	
	/**
	 * Replaces any running timer with a new one, since a cancelled Timer cannot take new tasks.
	 * With fixed-delay scheduling, each run waits until the previous mRun/run2 pass, sleep
	 * included, has returned.
	 */
	public void start() {
		runThread = true;
		stateCount = 0;
		
		if (myTask != null) { 
			myTask.cancel();
			myTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		try {
			timer = new Timer();
			myTask = new TimerTask() {
				@Override
				public void run() {
					mRun(); 
					run2();
				}
			}; 
			timer.schedule(myTask, 0, TIMER_SLEEP);
			
		} catch (NullPointerException e) {
			e.printStackTrace();
			System.out.println("timer::" + timer);
			System.out.println("myTask::" + myTask);
		}
	}
	
	/**
	 * initState runs before the state field changes, so inside it the field still holds the
	 * previous state and the argument holds the new one.
	 */
	protected void setState(int s) {
		initState(s);
		stateCount = 0;
		state = s;
	}
	 
	protected void initState(int state) {}
	 
	Timer timer;
	TimerTask myTask;
	public static Thread myThread=null;
	public static boolean curLoop = false;
	
	///////////////////////////////////////////////////////////////////////////////////////////    
	// 볼륨 처리 부분
	public static SndPlayer sndPlayer; // 음악 플레이어
	public static int maxVolume = 5;
	public static int curVolume = 2; 
	
	/**
	 * Records the name and loop flag even when the volume is 0; playback is only started when the
	 * volume is nonzero, and failures while starting are ignored.
	 */
	public static void PlaySound(String name, boolean loop) {
		sndName = name;
		curLoop = loop;
		
		if (curVolume != 0) {
			if (sndPlayer != null) sndPlayer.stop();
			try {
				sndPlayer.play(null, loop); 
			} catch (Exception e) {
			}
		}
	} 
	
	public static int getVol() {
		return sndPlayer.getVolume();
	}
	
	public static void StopSound() {
		if (sndPlayer != null) sndPlayer.pause();
	}
	
	public static void restartSound() {
		if (sndPlayer != null) sndPlayer.restart();
	}
	 
	public static int timerDelay = 50;
	
	public static void saveOptData() {
		saveOptData(true);
	}
	
	public static void saveOptData(boolean update) { 
	} 
	
	public static void loadOptData() {
	} 
	 
	/**
	 * Writes one fixed 200-byte record: stageStar, tutorialFlag and achivementData bytes in that
	 * order, then BEST_LEVEL, BEST_EVOLVE and BEST_STAR as bytes, then BEST_KILL, BEST_SCORE and
	 * GETREWARD_TIME as 4-byte ints. If the arrays outgrow 200 bytes the write throws, is logged,
	 * and nothing is stored. loadEtcData must read in this same order.
	 */
	public static void saveEtcData(boolean update) {
		// 최고 레벨, 스테이지 클리어 정보, 보드 업적 정보, 최대 킬 수, 별 수 총합 
		int tot = 200;  
		byte[] rsData = null;
		
		try {
			int off = 0;
			int loop;
			loop = 0;
			// Each path through the body ends in break, so the body runs once.
			while (loop != -1) { 
				try {
					if (loop == 0) rsData = new byte[tot]; 
						
					byte cnt = 0;
					
					for (int i=0; i<MMain.stageStar.length; i++) {
						rsData[off++] = MMain.stageStar[i];
						
						// 별 3개 클리어 수 체크 부분
						if (MMain.stageStar[i] == 3) { 
							cnt++;
						}
					}
					
					// BEST_STAR only rises: it becomes the count of stages with exactly 3 stars
					// when that count is higher.
					if (cnt > MMain.BEST_STAR) { 
						MMain.BEST_STAR = cnt;
					}
					
					for (int i=0; i<MMain.tutorialFlag.length; i++) {
						rsData[off++] = MMain.tutorialFlag[i];
					} 
					
					for (int i=0; i<MMain.achivementData.length; i++) {
						rsData[off++] = MMain.achivementData[i];
					}
					 
					rsData[off++] = MMain.BEST_LEVEL;
					rsData[off++] = MMain.BEST_EVOLVE;
					rsData[off++] = MMain.BEST_STAR;   
					int2byte(rsData, off, MMain.BEST_KILL); off += 4; 
					int2byte(rsData, off, MMain.BEST_SCORE); off += 4; 
					int2byte(rsData, off, MMain.GETREWARD_TIME); off += 4; 
					
					// 데이터 저장 부분 
					if (update) MyGame.updateDB(MyGame.DBMODE_ETC, rsData, (byte) 0);
					else MyGame.createDB(MyGame.DBMODE_ETC, rsData, (byte) 0);
					break;
				} catch (Exception e) {
					MMain.LOG("SAVE ETCDATA EXCEPTION=======================================" + e);
					break;
				}
			}
		} finally {
			if (MyGame.db != null) MyGame.db.close();
		}
	} 
	
	/**
	 * Fills the same fields in the order saveEtcData writes them. Any failure, such as a missing
	 * record or a short array, sets GETREWARD_TIME to -1 and creates a new record from whatever
	 * values are in memory.
	 */
	public static void loadEtcData() {
		try {
			byte[] rsData; 
			
			try {
				int off = 0;
				rsData = MyGame.selectDB(MyGame.DBMODE_ETC, (byte) 0); 
				
				for (int i=0; i<MMain.stageStar.length; i++) {
					MMain.stageStar[i] = rsData[off++];
				}
				
				for (int i=0; i<MMain.tutorialFlag.length; i++) {
					MMain.tutorialFlag[i] = rsData[off++];
				}
				
				for (int i=0; i<MMain.achivementData.length; i++) {
					MMain.achivementData[i] = rsData[off++];
				}
				
				MMain.BEST_LEVEL = rsData[off++];
				MMain.BEST_EVOLVE = rsData[off++];
				MMain.BEST_STAR = rsData[off++];
				
				MMain.BEST_KILL = byte2int(rsData, off); off += 4;
				MMain.BEST_SCORE = byte2int(rsData, off); off += 4;
				MMain.GETREWARD_TIME = byte2int(rsData, off); off += 4;
			} catch (Exception e) {
				MMain.LOG("LOAD ETCDATA EXCEPTION=======================================");
				MMain.GETREWARD_TIME = -1;
				saveEtcData(false);
			}
		} finally {
			if (MyGame.db != null) MyGame.db.close();
		}
	} 
	
	// 게임에 관련된 대부분의 데이터가 저장되어 있음
	public static void saveGameData() {
		saveGameData(true); 
	}
		
	/**
	 * The record size is 4 single bytes plus 3 ints (12 bytes), plus one byte per ar_getUnit,
	 * stageClear and unitLv entry, plus 4 bytes per itemData and unitExp entry; the write order
	 * below must match loadGameData.
	 */
	public static void saveGameData(boolean update) {
		// MAP_NO, BUILD_STEP, DUNGEON_STAGE, DUNGEON_CLEAR : 1 byte each
		// BEST_SCORE, CASTLE_EXP, GETHEART_TIME : 4 bytes each
		int tot = 4 + 12;
		tot += MMain.ar_getUnit.length; 
		tot += MMain.stageClear.length;
		tot += MMain.unitLv.length;
		tot += MMain.itemData.length * 4;
		tot += MMain.unitExp.length * 4;
		
		int off = 0; 
		
		try {
			int loop = 0; 
			byte[] rsData = null;
			
			try {
				if (loop == 0) rsData = new byte[tot];
				 
				rsData[off++] = MMain.MAP_NO;
				rsData[off++] = MMain.BUILD_STEP; 
				rsData[off++] = MMain.DUNGEON_STAGE; 
				rsData[off++] = MMain.DUNGEON_CLEAR; 
				 
				// BEST_SCORE 저장 부분
				int2byte(rsData, off, MMain.BEST_SCORE); off += 4;
				 
				// CASTLE_EXP 저장 부분 
				int2byte(rsData, off, MMain.CASTLE_EXP); off += 4;
				 
				// GETHEART_TIME 저장 부분 
				int2byte(rsData, off, MMain.GETHEART_TIME); off += 4; 
				 
				for (int i=0; i<MMain.ar_getUnit.length; i++) {
					rsData[off++] = MMain.ar_getUnit[i];
				}
				
				for (int i=0; i<MMain.stageClear.length; i++) {
					rsData[off++] = MMain.stageClear[i];
				}
				
				for (int i=0; i<MMain.unitLv.length; i++) {
					rsData[off++] = MMain.unitLv[i];
				}
				
				for (int i=0; i<MMain.itemData.length; i++) {
					int2byte(rsData, off, MMain.itemData[i]); off += 4;
				}
				 
				// TOT_HEART is kept equal to itemData[5] on both save and load.
				MMain.TOT_HEART = MMain.itemData[5];
				
				for (int i=0; i<MMain.unitExp.length; i++) {
					int2byte(rsData, off, MMain.unitExp[i]); off += 4;
				}
				
				// 데이터 저장 부분
				if (update) MyGame.updateDB(MyGame.DBMODE_DATA, rsData, (byte) 0);
				else MyGame.createDB(MyGame.DBMODE_DATA, rsData, (byte) 0);  
			} catch (Exception e) {
				MMain.LOG("SAVE DATA EXCEPTION..." + e);
			}
		} finally {
			if (MyGame.db != null) MyGame.db.close();
		}
	} 
	
	
	/**
	 * Reads the layout written by saveGameData and also derives BEST_CLEAR as the number of stages
	 * with clear value 1, and raises BEST_LEVEL to the highest unit level found.
	 */
	public static void loadGameData() {
		int curTime;
		try {
			byte[] rsData;
			
			try {
				int off = 0; 
				rsData = MyGame.selectDB(MyGame.DBMODE_DATA, (byte) 0);
													
				MMain.MAP_NO = rsData[off++];
				MMain.BUILD_STEP = rsData[off++];
				MMain.DUNGEON_STAGE = rsData[off++];
				MMain.DUNGEON_CLEAR = rsData[off++];
				
				MMain.BEST_SCORE = byte2int(rsData, off); off += 4;
				MMain.CASTLE_EXP = byte2int(rsData, off); off += 4;
				MMain.GETHEART_TIME = byte2int(rsData, off); off += 4; 
				
				for (int i=0; i<MMain.ar_getUnit.length; i++) {
					MMain.ar_getUnit[i] = rsData[off++];
				}
				
				MMain.BEST_CLEAR = 0;
				for (int i=0; i<MMain.stageClear.length; i++) {
					MMain.stageClear[i] = rsData[off++];
					
					if (MMain.stageClear[i] == 1) MMain.BEST_CLEAR++;
				}
				
				for (int i=0; i<MMain.unitLv.length; i++) {
					MMain.unitLv[i] = rsData[off++];
					
					if (MMain.BEST_LEVEL < MMain.unitLv[i]) {
						MMain.BEST_LEVEL = MMain.unitLv[i];
					}
				}
				
				for (int i=0; i<MMain.itemData.length; i++) {
					MMain.itemData[i] = byte2int(rsData, off); off += 4;
				}
				MMain.TOT_HEART = MMain.itemData[5];

				for (int i=0; i<MMain.unitExp.length; i++) {
					MMain.unitExp[i] = byte2int(rsData, off); off += 4;
				}
			} catch (Exception e) {
				MMain.LOG("LOAD DATA EXCEPTION.......: " + e);
			
				// First-run defaults when no record can be read: items 0 to 3 get 2 each, item 4
				// gets 6000 or 500 depending on ON_PAID, item 5 gets 5, the first unit is owned,
				// and GETHEART_TIME is the current time in seconds.
				for (int i=0; i<4; i++) MMain.itemData[i] = 2;
				if (MMain.ON_PAID) MMain.itemData[4] = 6000;
				else MMain.itemData[4] = 500;
				MMain.itemData[5] = 5;
					
				MMain.ar_getUnit[0] = 1;
					
				curTime = (int) (System.currentTimeMillis()/1000);
				MMain.GETHEART_TIME = curTime;
				
				saveGameData(false);
			}
		} finally {
			if (MyGame.db != null) MyGame.db.close();
		}
		 
	}
 
	/**
	 * Stores value big-endian in four bytes; 0x01020304 becomes 01 02 03 04 starting at off.
	 */
	public static void int2byte(byte[] ar_data, int off, int value) {
		ar_data[off + 0] = (byte) (((value >> 24) & 0xff));
		ar_data[off + 1] = (byte) (((value >> 16) & 0xff));
		ar_data[off + 2] = (byte) (((value >> 8) & 0xff));
		ar_data[off + 3] = (byte) (((value) & 0xff));    
	} 
	 
	/**
	 * Masks each byte with 0xff before shifting so a stored 0xff counts as 255, not -1; reversing
	 * int2byte returns the original int, negatives included.
	 */
	public static int byte2int(byte[] ar_data, int off) {
		return ((ar_data[off + 0] & 0xff) << 24) | ((ar_data[off + 1] & 0xff) << 16)
			| ((ar_data[off + 2] & 0xff) << 8) | ((ar_data[off + 3] & 0xff));
	}
	
	public static int getAdtVal(int n) {
		return n;
	}
	
	public static int ADT(int n) {
		return n;
	}

	// 각 스테이지 도움말 셋팅 
	public static void setPopup(int n) {
		onPopup = true;
		popupId = n;
		popCnt = 0;
	}

	// 킹의 도움말 셋팅
	public static void setKingHelp(int n) {
		onHelp = true;
		onHelpCnt = 0;
		helpId = n;
		
		strHelp = null;
		System.gc();
		strHelp = strKingHelp[n];
	}

	/**
	 * Starts the number display at count 1 with its value and position.
	 */
	public static void setSmogInt(int val, int x, int y) {
		onSmogIntCnt = 1;
		intSmogVal = val;
		intSmogX = x;
		intSmogY = y;
	}

	/**
	 * Starts the text display at count 1 with its string and position.
	 */
	public static void setSmogString(String value, int x, int y) {
		onSmogStrCnt = 1;
		strSmog = value;
		strSmogX = x;
		strSmogY = y;
	}
	 
	/**
	 * Starts up to idx+1 twinkle effects around (posX, posY), using free slots of effTwinkle,
	 * which classLoad must have filled. The slot counter cnt picks a direction: 0 up, 4 down, 1
	 * and 3 right diagonals, 2 right, 6 left, 5 and 7 left diagonals; each effect gets a start
	 * offset (cx, cy), a move target (mx, my) 3 further out and a frame index r % 5.
	 */
	public void createTwinkleEff(int posX, int posY, int idx) { 
		int cnt = 0;
		
		int cx = 0;
		int cy = 0;
		int mx = 0;
		int my = 0; 
		int r = 0;
		
		sndPlayer.playSound(29, false);
		
		for (int i=0; i<CONST.TOT_TWINKLE; i++) {
			// A random value is drawn for every slot, including live slots that are skipped.
			r = MMain.getRandomInt(10);
			
			if (effTwinkle[i].live) continue;
			if (cnt == 0 || cnt == 4) {
				// Example: r=7 at cnt 0 gives cx=0, cy=-4, mx=0, my=-7 and frame 2.
				cx = r % 3 - 1;
				cy = (cnt == 0) ? -(r % 5 + 2) : r % 5 + 2;
				mx = cx;
				my = (cnt == 0) ? cy - 3 : cy + 3;
			} else if (cnt == 1 || cnt == 3) {
				cx = r % 5 + 1;
				cy = (cnt == 1) ? -(r % 5 + 1) : r % 5 + 1;
				mx = cx + 3;
				my = (cnt == 1) ? cy - 3 : cy + 3;
			} else if (cnt == 2 || cnt == 6) {
				cx = (cnt == 2) ? r % 5 + 2 : -(r % 5 + 2);
				cy = r % 5 - 2;
			 
				mx = (cnt == 6) ? cx - 3 : cx + 3;
				my = cy;
			} else if (cnt == 5 || cnt == 7) {
				cx = -(r % 5 + 1);
				cy = (cnt == 7) ? -(r % 5 + 1) : r % 5 + 1;
				
				mx = cx - 3; 
				my = (cnt == 7) ? cy - 3 : cy + 3;
			}
			
			effTwinkle[i].create(posX+cx, posY+cy, mx, my, r % 5);
			
			if (++cnt > idx) break;
		} 
	} 
	
	// type : 잡은 돌 정보
	// mount : 가지고 있는 돌 수 
	public void chkBoardTarget(int type, int mount) {
		// ar_boardData holds triples; only the type (i*3) and threshold (i*3+1) are read here.
		// Example: type 0 with mount 65 matches row 0 (threshold 30) and, if that one is already
		// set, row 6 (threshold 60).
		for (int i=0; i<CONST.TOT_ACHIVEMENT; i++) {
			if (ar_boardData[i*3] == type && ar_boardData[i*3 + 1] <= mount) {
				if (MMain.achivementData[i] == 0) {
					MMain.achivementData[i] = 1;
					// Boss achievements are set in memory only; the others are saved and reloaded
					// at once, which also refreshes BEST_STAR.
					if (type != CONST.ACM_BOSS) {  
						saveEtcData(true);  
						loadEtcData();
					}
					// The break only runs after a new achievement is set, so each call sets at
					// most one.
					break;
				}
			}
		}
	}
	
	public void setTimer(int delay) { 
		timerDelay = delay;
	}
	
	public static int[] ar_boardData = {
												 0, 30, 100,
												 1, 20000, 100,
												 2, 1, 200,
												 3, 6, 100,
												 4, 1, 100,
												 5, 10, 300,
												 0, 60, 150,
												 1, 50000, 200,
												 2, 3, 300,
												 3, 14, 200,
												 4, 4, 200,
												 5, 30, 600,
												 0, 100, 200,
												 1, 70000, 300,
												 2, 5, 400,
												 3, 21, 300,
												 4, 8, 300,
												 5, 60, 1500,
												 0, 150, 300,
												 1, 100000, 500,
												 2, 7, 500,
												 3, 29, 400,
												 4, 12, 400,
												 5, 100, 5000,
										};

	/**
	 * Cancels the frame timer and stops the music. disabled drops key events, and notPainted makes
	 * the next run2 wait again until a frame has been painted.
	 */
	public void stop() {
		disabled = true;
		notPainted = true;
		runThread = false;
		if (myTask != null) { 
			myTask.cancel();
			myTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		sndPlayer.stop();
		
	}
	 
	public Path mPath = new Path();
}
