/*
 * Holds a sprite-frame animation with a position, a second image layer with its own frame and
 * offset, and visibility and fade state. Callers move it and set frames, and draw renders the
 * current frame through one of several MDraw calls depending on getMirror, dirR, isAlpha and
 * alphaV.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Ani
{
	int frame2;
	boolean getMirror;
	boolean unSeen;
	int img2Y;
	int alphaV;
	boolean isAlpha;
	int tAlpha;
	int rectW;//Rect 관련 변수 
	int rectH;
	int aniX;//애니메이션의 x좌표 
	int aniY;//"       "          y좌표 
	int img2X;
	int frame;//애니메이션 프레임 
	int id;
	boolean live;
	byte owner;
	Sprite spr[] = null;
	Bitmap img2[];
	final int ALPHA = 100;
	int aniWidth, aniHeight;
	boolean dirR;

	public static void classLoad()
	{

	}

	public void setAlpha(boolean _isAlpha)
	{
		isAlpha = _isAlpha;
	}

	public Ani(Sprite spr[], boolean dir)
	{
		isAlpha = false;
		tAlpha = 255;
		this.spr = spr;
		live = true;
		getMirror = true;
		dirR = dir;
	}

	/**
	 * spr must have at least one element, because its width and height set aniWidth and aniHeight;
	 * rectW widens that width by add, while rectH is fixed at 20.
	 */
	public Ani(Sprite spr[], int add, boolean live, int kind, boolean mirror, int alphaV)
	{
		isAlpha = false;
		tAlpha = 255;
		this.spr = spr;
		this.setLive(live);
		id = kind;
		getMirror = mirror;
		frame = 0;
		aniWidth = spr[0].img.getWidth(); //스프라이트의 너비 가져오기 
		aniHeight = spr[0].img.getHeight();//스프라이트의 높이 가져오기 

		rectW = aniWidth + add;
		rectH = 20;
		this.alphaV = alphaV;
		tAlpha = 255;
	}

	public void setDir(boolean dir)
	{
		dirR = dir;
	}

	/**
	 * Reviving or killing also restarts the fade, so an alphaV fade begins again from full
	 * opacity.
	 */
	public void setLive(boolean _live)
	{
		live = _live;
		tAlpha = 255;
	}

	public void setUnseen(boolean _unSeen)
	{
		unSeen = _unSeen;
		MMain.LOG("ANI SET--------------->" + _unSeen);
	}

	public void setFrame(int _frame)
	{
		frame = _frame;
	}

	public void setFrame2(int _frame)
	{
		frame2 = _frame;
	}

	public Bitmap getCurImg2()
	{
		return img2[frame2];
	}

	public void setXY2(int _x, int _y)
	{
		img2X = _x;
		img2Y = _y;
	}

	public void moveX2(int _x)
	{
		img2X += _x;
	}

	public void moveY2(int _y)
	{
		img2Y += _y;
	}

	public void setX(int _x)
	{
		aniX = _x;
	}

	public void setY(int _y)
	{
		aniY = _y;
	}

	public void moveX(int _x)
	{
		aniX += _x;
	}

	public void moveY(int _y)
	{
		aniY += _y;
	}

	public int getY()
	{
		return aniY;
	}

	public int getX()
	{
		return aniX;
	}

	public void draw(Canvas g)
	{
		// Nothing is drawn for an out-of-range frame, a dead animation or an unseen one.
		if (spr.length > frame && live && !unSeen)
		{
			if(getMirror){
				if(dirR)
				{
					// In mirror mode, isAlpha uses the fixed ALPHA of 100 rather than the fading
					// tAlpha.
					if(isAlpha) MDraw.drawSprite(g, aniX, aniY, spr[frame], ALPHA);
					else MDraw.drawSprite(g, aniX, aniY, spr[frame]);
				} else {
					if(isAlpha) MDraw.drawMirrorSprite(g, aniX, aniY, spr[frame], ALPHA);
					else MDraw.drawMirrorSprite(g, aniX, aniY, spr[frame]);
				}
			}
			else {
				if(alphaV==0)
				{
					MDraw.drawSprite(g, aniX, aniY, spr[frame]);
				}
				else if(alphaV>0)
				{
					// The fade advances once per draw call, so with alphaV 15 tAlpha goes 240, 225
					// … 15 over 16 drawn frames and reaches 0 on the 17th, after which nothing
					// shows; a negative alphaV draws nothing.
					tAlpha -= alphaV;
					if(tAlpha>0)
					MDraw.drawSprite(g, aniX, aniY, spr[frame],tAlpha);
					
				}
			}
		}
	}
}
