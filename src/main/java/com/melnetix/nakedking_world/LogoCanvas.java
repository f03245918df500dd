/*
 * Splash screen shown at start-up. init picks the purchase notice by locale, loads the option data
 * and loads the logo images. Each mRun tick counts up and requests a repaint, and after 60 ticks
 * it hands control to the menu canvas. mPaint fills the screen with white, fades in five logo
 * images one after another, and slides a sixth image to the right. The volume keys step the sound
 * volume through 0 to 3. A touch is routed through mKeyPressed as MENU_ON, which matches neither
 * volume branch.
 */
package com.melnetix.nakedking_world;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Locale;

public class LogoCanvas extends MCanvas {
	static final byte STATE_LOGO = 0;
	static final byte STATE_GRADE = 1;
	static final byte STATE_PART = 2;
	
	Ani ani;
	Sprite[] sprite = null;
	Monster mon;
	
	Paint sPaint = new Paint();
	Paint tPaint = new Paint();
	
	Bitmap logoImg[];
	Bitmap gradeImg[];
	
	boolean flag;
	byte state;
	int errorId;
	int runCnt;
	int brCnt, brVal;
	boolean StrBr;
	char[] charMsg;
	
	byte drm_state;
	int drmCode;
	byte dokdoStep;
	static final byte DRMS_OFF = 0;
	static final byte DRMS_CON = 1;
	static final byte DRMS_VRF = 2;
	static final byte DRMS_FAIL = 3;

	/**
	 * Row 0 is chosen for the Korean locale and row 1 for every other language.
	 */
	static final String[][] ar_strPart =	{
		{
			"본 상품은 상품 내에서 아이템 및 추가 결제 등의 기능이 포함되어 ",
			"있으며, 해당 기능 선택 시 유료 과금이 발생할 수 있습니다."
		},{
			"This version includes inApp"
		}	
	};	
	
	String[] strPart;
	String strVender = "Copyright(c)2014.Example Studio. All rights reserved.";
	
	private Context mContext;
	
    public Locale locale;
    public String lancode;
	
	public LogoCanvas(Context context) {
		super(context);
		mContext = context;
		 
        locale = getContext().getResources().getConfiguration().locale;
        lancode = locale.getLanguage();
	}
	
	public void init(int from) {
		// lancode is read from the device locale when the canvas is constructed.
		if(lancode.equals("ko"))
		{
			strPart = ar_strPart[0];
		}else{
			strPart = ar_strPart[1];
		}
		
		initLogo();
	}
	
	public void initLogo() {
		MCanvas.loadOptData();
		
		state = STATE_LOGO;
		
		logoImg = MMain.loadImages(RES.idLogo);
	}
	
	public void mKeyPressed(int key) {
		if(key == KEY.VOL_UP)
		{
			// Volume cycles 0..3 both ways.
			curVolume += 1;
			if(curVolume > 3)
				curVolume = 0;
			
			sndPlayer.setVolume(curVolume);
			
		}else if(key == KEY.VOL_DOWN)
		{
			// Stepping down from 0 wraps around to 3.
			curVolume -=1;
			if(curVolume < 0)
				curVolume = 3;
			
			sndPlayer.setVolume(curVolume);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes the touch without acting while notPainted is set.
		if(notPainted == true)
			return true;
		
		mKeyPressed(KEY.MENU_ON);
		return super.onTouchEvent(event);
	}
	
	public void mPaint(Canvas g) {
		int alpha;
		if (state == STATE_LOGO) {
			MDraw.fillRect(g, 0, 0, MMain.scrW, MMain.scrH, 0xffffffff);
			
			if (runCnt > 10) {
				for (int i=0; i<5; i++) {
					// Image i starts to appear at runCnt 11+2i and gains 5 alpha per tick. For
					// example, at runCnt 30 image 2 has (30-10-4)*5 = 80. The value is clamped to
					// 0 to 255.
					alpha = (runCnt-10-i*2) * 5;
					if (alpha > 255)
						alpha = 255;
					else if (alpha < 0)
						alpha = 0;
					MDraw.drawImage(g, midX-200+i*100, midY-50, logoImg[i],0, 1,alpha);
				}
			}
			// The sixth image starts at adtX and moves 30 pixels to the right every tick.
			MDraw.drawImage(g, adtX+runCnt*30, midY-50, logoImg[5], 0, 1);
		}
	}
	
	public void mRun() {
		runCnt++;
		// The check runs after the increment, so the switch to the menu happens on the 61st tick.
		if (state == STATE_LOGO && runCnt > 60)
		{
			MMain.setMode(ma.menuCanvas, CONST.MMODE_MAIN);
		}
		
		setRepaint(this);
	}
	
	public void destroy() {
		if (logoImg != null) {
			// Clears each slot after recycling so the bitmaps can be collected.
			for (int i=0; i<logoImg.length; i++) {
				if (logoImg[i] != null)
					logoImg[i].recycle();
				logoImg[i] = null;
			}
		}
		System.gc();
	}
}
