/*
 * Runs one blood particle that follows a per-frame vertical step table chosen at create. Run
 * advances one frame and moves the particle, and draw renders its idx image centred on bloodX,
 * bloodY. Type 0 is rotated and scaled, emits smog from a pool of three effects every fourth
 * frame, falls until it passes CONST.TOWER_Y and then fades. Other types fade evenly and die when
 * their table ends.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Blood
{
	int[] ar_bloodMv;
	static final int ar_bloodY[][] = 
		{
			{-40, -20, -10, 0, 10, 20, 60},
			{-60, -30, -20, -10, 0, 10, 20, 60}, 
			{-48, -24, -12, -6, 0, 10, 20, 30, 40, 60},
			{-40, -30, -20, -10, 0, 10, 20, 30, 60},
			{-50, -30, -20, -10, 0, 10, 20, 30, 40, 60},
			{-60, -40, -20, -10, -4, 0, 4, 10, 30, 40, 60},
			{-70, -50, -30, -20, -12, -8, -4, -2, -2, -1, 0, 4, 10, 20, 30, 40, 60},
			{-140, -80, -40, -16, -8, -4, -2, -2, 0, 0, 1, 2, 2, 4, 8, 20, 40, 80, 160},
			{-200, -100, -60, -40, -30, -20, -10, -5, -4, -2, 0, 1, 2, 4, 10, 20, 30, 40, 60, 100, 180}
		};
	boolean dir_right;
	boolean dir_front;

	byte type;
	byte idx;
	Bitmap img[];
	int rand;
	int bloodX;
	int bloodY;
	int alphaVal;//투명도 설정 변수
	int spdX;
	int frmCnt;
	int totFrm;
	boolean live;

	Effect smog[];

	/**
	 * Only type 0 builds the smog pool, and its three effects share one loaded "ef0" image, so
	 * createSmog must only run for type 0.
	 */
	public Blood(Bitmap img[], byte type)
	{
		this.img = img;
		this.type = type;
		if(this.type==0)
		{
			smog = new Effect[3];
			Bitmap effectimg = MMain.loadImage("ef0");
			for(int i=0; i<smog.length; i++) smog[i] = new Effect(effectimg, (byte)0, CONST.EFF_TYPE_SMOG);
			System.gc();
		}
	}

	public void create(int x, int y, byte Type, byte step)
	{
		rand = MMain.getRandomInt(10);
		live = true;
		frmCnt = 0;
		bloodX = x;
		bloodY = y;
		// The row comes from the field type, not the Type argument: types 1 and 2 use rows 0–2,
		// type 3 uses rows 3–5, and others use rows 6–8. For example, rand 7 with step 1 gives 8 %
		// 3 = 2, which is row 5 for type 3.
		if (type == 2 || type == 1) ar_bloodMv = ar_bloodY[(rand + step) % 3];
		else if (type == 3) ar_bloodMv = ar_bloodY[(rand + step) % 3 + 3];
		else ar_bloodMv = ar_bloodY[(rand + step) % 3 + 6];
		alphaVal = 255;
		totFrm = ar_bloodMv.length;
		// rand's parity fixes the direction and speed: rand 4 moves right by 10 per frame, and
		// rand 7 moves left by 15.
		dir_right = (rand % 2 == 0) ? true : false;
		dir_front = (MMain.getRandomInt(2) % 2 == 0) ? true : false;
		spdX = dir_right ? rand * 2 + 2 : -(rand * 2 + 1);
	}

	public void setIdx(byte tIdx)
	{
		idx = tIdx;
	}

	public void moveXY(int ax, int ay)
	{
		bloodX += MCanvas.ADT(ax);
		bloodY += MCanvas.ADT(ay);
	}

	public void createSmog()
	{
		// Takes the first idle slot, and if all three are live no smog is spawned.
		for (int i = 0; i < smog.length; i++)
		{
			if (!smog[i].live)
			{
				smog[i].create(bloodX, bloodY);
				break;
			}
		}
	}

	public void Run()
	{
		// The increment comes before the table lookup, so the first entry of each row is never
		// used.
		frmCnt++;
		if (type == 0)
		{
			if (frmCnt % 4 == 0) createSmog();
			if (frmCnt >= totFrm-1)
			{
				// While bloodY stays at or above TOWER_Y, the particle keeps moving by the row's
				// last step. Past it, the particle only slides sideways and loses 50 alpha per
				// frame: 255, 205, 155, 105, 55, 5, then -45, which ends it after six frames.
				if (bloodY <= CONST.TOWER_Y)
				{
					moveXY(spdX, ar_bloodMv[totFrm-1]);
				}
				else
				{
					moveXY(spdX, 0);
					alphaVal -= 50;
					if(alphaVal<=0) live = false;
				}
			}
			else moveXY(spdX, ar_bloodMv[frmCnt]);
		}
		else
		{
			if (frmCnt >= totFrm-1)
				live = false;
			else
			{
				// Integer division spreads the fade over the row, so a 7-step row loses 36 alpha
				// per frame.
				alphaVal -= 255 / totFrm;
				moveXY(spdX, ar_bloodMv[frmCnt]);
			}
		}
	}

	public void draw(Canvas g)
	{
		if (type == 0)
		{
			// A front particle grows by 2% per frame, and a back one shrinks by 1% per frame.
			float scale = dir_front ? 1 + frmCnt * 0.02f : 1 - frmCnt * 0.01f;
			MDraw.drawRotate(g, bloodX - img[idx].getWidth() / 2, bloodY - img[idx].getHeight() / 2, frmCnt * 2, scale, alphaVal, img[idx], dir_right);
		}
		else MDraw.drawImage(g, bloodX - img[idx].getWidth() / 2, bloodY - img[idx].getHeight() / 2, img[idx], 0, 0, alphaVal);
	}

}
