/*
 * A collectible item that bobs up and back down over thirteen ticks, then disappears and credits
 * itself to the game canvas. create resets the counters, makes the item live, places it and plays
 * a sound. Each later Run call advances the looping animation frame and applies the next offset
 * from movePix. When the offsets run out, Run clears live and calls gc.addItem with an amount that
 * depends on the game mode and item type. draw centres the current frame on itemX, itemY.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Item {
	byte type;
	boolean live;
	boolean dir_right;
	int totFrm;
	int curFrm;
	int id;
	int itemX, itemY;
	int shadowX, shadowY;
	int mvX, mvY;
	int rectX, rectY;
	int rectW, rectH;
	int frmCnt;
	Bitmap[] image = null;
	
	/**
	 * Run applies these per-tick Y offsets. Indices 0 to 12 add up to zero, so the item rises 122
	 * pixels and comes back to where it started. The last 50 is never applied.
	 */
	static final int[] movePix = {-50, -35, -20, -10, -5, -2, 0, 2, 5, 10, 20, 35, 50, 50};
	
	GameCanvas gc;
	
	public Item(GameCanvas mCanvas, Bitmap[] bitmap) {
		gc = mCanvas;
		image = bitmap;
		totFrm = bitmap.length;
		setLive(false);
		frmCnt = 0;
	}
	
	public Item(Bitmap[] bitmap) {
		image = bitmap;
		totFrm = bitmap.length;
		setLive(false);
		frmCnt = 0;
	}
	
	public void create(byte type, int mX, int mY) {
		frmCnt = 0;
		this.type = type;
		curFrm = 0;
		setLive(true);
		setXY(mX, mY);
		GameCanvas.sndPlayer.playSound(13, false);
	}
	
	public void setLive(boolean live) {
		this.live = live;
	}
	
	public void setXY(int x, int y) {
		itemX = x;
		itemY = y;
	}
	
	public void moveXY(int x, int y) {
		itemX += x;
		itemY += y;
	}
	
	public void moveX(int x) {
		itemX += x;
	}
	
	public void moveY(int y) {
		itemY += y;
	}
	
	public void Run() {
		int t_cnt;
		
		// With 4 frames the animation goes 0, 1, 2, 3, 0, and so on.
		curFrm = (curFrm < totFrm-1) ? curFrm+1 : 0;
		
		// Moves happen while frmCnt is 0 to 12. The fourteenth call after create, when frmCnt is
		// 13, ends the item instead.
		if (frmCnt < movePix.length-1)
			moveY(movePix[frmCnt]);
		else {
			setLive(false);
			// Money is worth 2 in survival or replay mode and 5 otherwise. Every other type counts
			// as 1.
			if (gc.gameMode == CONST.GMODE_SURVIVAL || gc.gameMode == CONST.GMODE_REPLAY) {
				if (type == CONST.ITEM_MONEY)
					t_cnt = 2;
				else
					t_cnt = 1;
			} else {
				if (type == CONST.ITEM_MONEY)
					t_cnt = 5;
				else
					t_cnt = 1;
			}
			gc.addItem(type, t_cnt);
		}
		frmCnt++;
	}
	
	public void draw(Canvas g) {
		// Subtracts half the frame's size so the image is centred on the item position.
		MDraw.drawImage(g, itemX-image[curFrm].getWidth()/2,
				itemY-image[curFrm].getHeight()/2,
				image[curFrm]);
	}
	
	public void destroy() {
		if (image != null) {
			for (int i=0; i<image.length; i++) {
				image[i].recycle();
			}
		}
		image = null;
	}
	
	static final byte ST_BANG = 0;
	static final byte ST_AIR = 1;
	static final byte ST_ABSORB = 2;
	int maxAir;
	int maxFrm;
	byte absorbType;
	byte state;
	int rand1, rand2, rand3;
}
