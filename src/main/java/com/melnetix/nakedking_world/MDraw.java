/*
 * Static drawing helpers draw bitmaps, sprites, digit images, bars, popups and text onto an
 * Android Canvas. Image helpers position a bitmap from an anchor pair, and may scale it around the
 * anchor point, fade it, gray it or mirror it. Number, timer, popup and stat helpers build on
 * those calls and read images, strings and counters from MCanvas and MMain. All methods share the
 * static Paint objects defaultPaint, paint and fpaint, the static Matrix and rClip. Any setting a
 * method leaves on them carries into the next call that does not reset them, so calls must run one
 * after another on the drawing thread.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class MDraw {
	/**
	 * Used for plain draws, rectangles and circles; setColor writes here and drawRoundRect,
	 * drawSpeakingRect and selectRect reset it afterwards.
	 */
	private static Paint defaultPaint = new Paint();
	
	/**
	 * Horizontal and vertical anchors share codes: 0 centers, 1 is left/top, 2 is right/bottom, so
	 * one constant can be passed for either axis.
	 */
	static final private int ANCHOR_HCENTER = 0;
    static final private int ANCHOR_LEFT = 1;
    static final private int ANCHOR_RIGHT = 2;
    static final private int ANCHOR_VCENTER = 0;
    static final private int ANCHOR_TOP = 1;
    static final private int ANCHOR_BOTTOM = 2;

    static final int[] NO_SIZE = {10, 12, 7, 8};
	
    /**
     * Packs channels without an alpha byte, so RGB(255, 128, 0) gives 0xFF8000, whose alpha is 0
     * as an Android color.
     */
    public static int RGB(int r, int g, int b) {
    	return (r << 16) | (g << 8) | b;
    }

    public static final int   RED            = 0xFFFF0000;
	public static final int   GREEN          = 0xFF00FF00;
	public static final int   BLUE           = 0xFF0000FF;
	public static final int   WHITE          = 0xFFFFFFFF;
	public static final int   BLACK          = 0xFF000000;
	public static final int   YELLOW         = 0xFFFFFF00;
	public static final int   CYAN           = 0xFF00FFFF;
	public static final int   DARK_GRAY      = 0xFF555555;
	public static final int   LIGHT_GRAY     = 0xFFAAAAAA;
	public static final int   SKYBLUE		 = 0xFFCAFEFF;
	public static final int   TRANSPARENT    = 0xFFFFFFFF;
    
    /**
     * Calling this only triggers class initialization, which creates the shared Paint, Matrix and
     * Typeface objects before the first draw.
     */
    public static void classLoad() {    		
	}
    
	//paint방식
	private static void setColor(Canvas g, int rgb) {
		// The canvas argument is unused; only the shared defaultPaint color changes, and later
		// defaultPaint draws keep that color.
		defaultPaint.setColor(rgb);
	}

	public static void drawImage(Canvas g, int x, int y, Bitmap image) {
    	if (image != null && !image.isRecycled()) 
    		g.drawBitmap(image, x, y, defaultPaint);
    }
	/**
	 * Resetting first drops any filter or alpha left by an earlier call; the paint is not reset
	 * afterwards, so this alpha stays until the next reset.
	 */
	public static void drawImage(Canvas g, int x, int y, Bitmap image, int alpha) {
		paint.reset();
		paint.setDither(true);
		paint.setAlpha(alpha);
		if (image != null && !image.isRecycled()) 
			g.drawBitmap(image, x, y, paint);
	}
	/**
	 * Offsets are taken from the canvas-density width and height: for a 40-pixel image with ancH 0
	 * at x 100, the left edge lands at 80; with ancH 2 it lands at 60.
	 */
	public static void drawImage(Canvas g, int x, int y, Bitmap image, int ancH, int ancV) {
		try {
			if (image != null && !image.isRecycled()) {
				int rx = x;
				int ry = y;
				if (ancH == ANCHOR_HCENTER) rx = x - image.getScaledWidth(g) / 2;
				else if (ancH == ANCHOR_RIGHT) rx = x - image.getScaledWidth(g);
				if (ancV == ANCHOR_VCENTER) ry = y - image.getScaledHeight(g) / 2;
				else if (ancV == ANCHOR_BOTTOM) ry = y - image.getScaledHeight(g);
				g.drawBitmap(image, rx, ry, defaultPaint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the shared paint without resetting it first, then resets it after drawing; an alpha of
	 * 0 or below draws nothing.
	 */
	public static void drawImage(Canvas g, int x, int y, Bitmap image, int ancH, int ancV, int alpha) {
    	if (image != null && !image.isRecycled()) {
    		g.save();
    		paint.setDither(true);
    		paint.setAlpha(alpha);
    		int rx = x;
    	 	int ry = y;
    	 	if (ancH == ANCHOR_HCENTER) rx = x - image.getScaledWidth(g) / 2;
    	 	else if (ancH == ANCHOR_RIGHT) rx = x - image.getScaledWidth(g);
    	 	if (ancV == ANCHOR_VCENTER) ry = y - image.getScaledHeight(g) / 2;
    	 	else if (ancV == ANCHOR_BOTTOM) ry = y - image.getScaledHeight(g);
    	 	if (alpha > 0) g.drawBitmap(image, rx, ry, paint);
    	 	paint.reset();
    	 	g.restore();	
    	}
    }
	
	/**
	 * Creates its own Paint, so the shared paints are not touched.
	 */
	public static void drawFilterImage(Canvas g, int x, int y, Bitmap image, int color, float ratio, int ancH, int ancV ) {
    	if (image != null && !image.isRecycled()) {
    		g.save();
    		// Scaling pivots on (x, y), so the anchor offsets below, computed in unscaled units,
    		// keep the anchor point fixed on screen while the image grows or shrinks around it.
    		g.scale(ratio, ratio, x, y);
    		Paint paint = new Paint();
    		paint.setAntiAlias(true);
    		paint.setFilterBitmap(true);
    		// The same color is both multiplier and addition, so each channel becomes in * c / 255
    		// + c, clamped: with color 0xFF800000, red 0 becomes 128, red 255 clamps to 255, and
    		// green and blue become 0.
    		paint.setColorFilter(new LightingColorFilter(color, color));
    		
    		int rx = x;
    	 	int ry = y;
    	 	if (ancH == ANCHOR_HCENTER) rx = x - image.getScaledWidth(g) / 2;
    	 	else if (ancH == ANCHOR_RIGHT) rx = x - image.getScaledWidth(g);
    	 	if (ancV == ANCHOR_VCENTER) ry = y - image.getScaledHeight(g) / 2;
    	 	else if (ancV == ANCHOR_BOTTOM) ry = y - image.getScaledHeight(g);
    	 	g.drawBitmap(image, rx, ry, paint);
    	 	paint.reset();
    	 	g.restore();
    	}
    }
	//흑백이미지
	public static void drawSatuImage(Canvas g, int x, int y, Bitmap image, int ancH, int ancV) {
		// Saturation 0 turns the image to grayscale; the filter is set on the shared paint and
		// cleared by the reset after drawing.
		ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        paint.setAlpha(255);
        int rx = x;
	 	int ry = y;
	 	if (ancH == ANCHOR_HCENTER) rx = x - image.getScaledWidth(g) / 2;
	 	else if (ancH == ANCHOR_RIGHT) rx = x - image.getScaledWidth(g);
	 	if (ancV == ANCHOR_VCENTER) ry = y - image.getScaledHeight(g) / 2;
	 	else if (ancV == ANCHOR_BOTTOM) ry = y - image.getScaledHeight(g);
	 	g.drawBitmap(image, rx, ry, paint);
	 	paint.reset();
	}
	
	public static void drawScaleSatuImage(Canvas g, int x, int y, Bitmap image, float ratio) {
		ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
		g.save();
		g.scale(ratio, ratio, x, y);
		paint.setDither(true);
		// Centers horizontally by the density-scaled width but vertically by the raw pixel height.
		g.drawBitmap(image, x - image.getScaledWidth(g) / 2, y - image.getHeight() / 2, paint);
		paint.reset();
		g.restore();
	}
	//cnt에 따라 커졌다가 다시 작아짐
	public static void drawScale(Canvas g, int x, int y, Bitmap image, int cnt) {
		// Grows then shrinks with cnt: 0 gives 1.0, 1 gives 1.1, 2 gives 1.2, 3 gives 1.13, 4
		// gives 1.06, 5 gives 0.99, and 6 or more stays at 1.0; negative counts act as 0.
		float scale = 1.0f;
		if (cnt < 0) cnt = 0;
		if (cnt < 3) scale = 1.0f + 0.1f * cnt;
		else if (cnt < 6) scale = 1.2f - 0.07f * (cnt - 2);
		drawScaleImage(g, x, y, image, scale);
	}
	
	/**
	 * Draws with whatever the shared paint holds at the time, such as an alpha drawInt set, then
	 * resets it.
	 */
	public static void drawScaleImage(Canvas g, int x, int y, Bitmap image, float ratio) {
		if (image != null) {
			g.save();
			g.scale(ratio, ratio, x, y);
			g.drawBitmap(image, x - image.getScaledWidth(g) / 2, y - image.getHeight() / 2, paint);
			paint.reset();
			g.restore();
		}
	}
	
	/**
	 * Same anchor arithmetic as drawImage, applied after scaling around (x, y).
	 */
	public static void drawScaleImage(Canvas g, int x, int y, Bitmap image, float ratio, int ancH, int ancV) {
		if (image != null) {
			g.save();
			g.scale(ratio, ratio, x, y);
			int rx = x;
	    	 int ry = y;
	    	 if (ancH == ANCHOR_HCENTER) rx = x - image.getScaledWidth(g) / 2;
	    	 else if (ancH == ANCHOR_RIGHT) rx = x - image.getScaledWidth(g);
	    	 if (ancV == ANCHOR_VCENTER) ry = y - image.getScaledHeight(g) / 2;
	    	 else if (ancV == ANCHOR_BOTTOM) ry = y - image.getScaledHeight(g);
	    	 g.drawBitmap(image, rx, ry, paint);
	    	 paint.reset();
			g.restore();
		}
	}
	/**
	 * Centers the image on (x, y) with the given alpha.
	 */
	public static void drawScaleImage(Canvas g, int x, int y, Bitmap image, float ratio, int alpha) {
		if (image != null) {
			g.save();
			g.scale(ratio, ratio, x, y);
			paint.setDither(true);
			paint.setAlpha(alpha);
			g.drawBitmap(image, x - image.getScaledWidth(g) / 2, y - image.getHeight() / 2, paint);
			paint.reset();
			g.restore();
		}
	}
	
	/**
	 * Same as drawScaleImage with alpha, but the image sits above y, so (x, y) is its bottom
	 * center.
	 */
	public static void drawScaleImageB(Canvas g, int x, int y, Bitmap image, float ratio, int alpha) {
		if (image != null) {
			g.save();
			g.scale(ratio, ratio, x, y);
			paint.setDither(true);
			paint.setAlpha(alpha);
			g.drawBitmap(image, x - image.getScaledWidth(g) / 2, y - image.getScaledHeight(g), paint);
			paint.reset();
			g.restore();	
		}
	}
	
	/**
	 * cnt steps a pop animation chosen by dir; any dir other than 0, 1 or 2 applies no scale at
	 * all, not even ratio.
	 */
	public static void drawPopImage(Canvas g, int x, int y, Bitmap image, float ratio, int alpha, int cnt, byte align, byte dir) {
		if (image != null) {
			g.save();
			float rat = ratio;
			// dir 0 starts small and overshoots: cnt 1 to 4 give 0.6, 0.7, 1.1 and 0.9 times
			// ratio; other counts use ratio.
			if(dir ==0) {
				if (cnt == 1) rat = ratio / 10 * 6;
				else if (cnt == 2) rat = ratio / 10 * 7;
				else if (cnt == 3) rat = ratio / 10 * 11;
				else if (cnt == 4) rat = ratio / 10 * 9;
				g.scale(rat, rat, x, y);
			}else if(dir ==1) {
				// dir 1 starts large and settles: 1.3, 1.2, 1.1, then 0.9 times ratio.
				if (cnt == 1) rat = ratio / 10 * 13;
				else if (cnt == 2) rat = ratio / 10 * 12;
				else if (cnt == 3) rat = ratio / 10 * 11;
				else if (cnt == 4) rat = ratio / 10 * 9;
				g.scale(rat, rat, x, y);
			}else if(dir ==2) {
				// dir 2 squashes and stretches in steps of ratio / 50: with ratio 1 and cnt 5, x
				// scales 0.9 and y 1.1; at cnt 8, x is 1.12 and y 0.94; from cnt 11 both are plain
				// ratio.
				float offY = 0;
				float offX = 0;
				float step = ratio / 50;
				if (cnt < 8) {offY = cnt * step; offX = -cnt * step;}
				else if (cnt < 11) { offY = -(cnt - 5) * step; offX = (cnt - 2) * step;}
				g.scale(ratio + offX, ratio + offY, x, y);
			}
			paint.setDither(true);
			paint.setAlpha(alpha);
			// align 2 puts (x, y) at the bottom center and align 0 at the center; align 1 draws
			// nothing.
			if (align == ANCHOR_BOTTOM) g.drawBitmap(image, x - image.getScaledWidth(g) / 2, y - image.getHeight(), paint);
			else if (align == ANCHOR_VCENTER) g.drawBitmap(image, x - image.getScaledWidth(g) / 2, y - image.getHeight() / 2, paint);
			paint.reset();
			g.restore();
		}
	}

	/**
	 * Same squash-and-stretch as drawPopImage dir 2, with step ratio2 and thresholds 10 and 13: at
	 * cnt 12 x grows by 7 * ratio2 and y shrinks by 2 * ratio2; the image stands on (x, y) as its
	 * bottom center.
	 */
	public static void drawStandImage(Canvas g, int x, int y, Bitmap image, float ratio, float ratio2, int alpha, int cnt) {
		if (image != null) {
			g.save();
			float offY = 0;
			float offX = 0;
			if (cnt < 10) {offY = cnt * ratio2; offX = -cnt * ratio2;}
			else if (cnt < 13) { offY = -(cnt - 10) * ratio2; offX = (cnt - 5) * ratio2;}
			g.scale(ratio + offX, ratio + offY, x, y);
			paint.setDither(true);
			paint.setAlpha(alpha);
			g.drawBitmap(image, x - image.getScaledWidth(g) / 2, y - image.getHeight(), paint);
			paint.reset();
			g.restore();
		}
	}
	
	public static void drawMirrorImage(Canvas g, int x, int y, Bitmap image) {
    	if (image != null && !image.isRecycled()) {
	    	 int w = image.getWidth();
	    	 int h = image.getHeight();
	    	 g.save();
	    	 matrix.reset();
	    	 // Scale -1 flips the image onto x from -w to 0; translating by w + x moves it back to
	    	 // x to x + w, the same rectangle drawImage would cover.
	    	 matrix.setScale(-1, 1);
	    	 matrix.postTranslate(w + x, y);
	    	 // filterBitmap stays set on defaultPaint until a later reset.
	    	 defaultPaint.setFilterBitmap(true);
	    	 g.drawBitmap(image, matrix, defaultPaint);
	    	 g.restore();
    	}
    }

    /**
     * Draws through the shared paint carrying alpha and does not reset it afterwards.
     */
    public static void drawMirrorImage(Canvas g, int x, int y, Bitmap image, int alpha) {
    	if (image != null && !image.isRecycled()) {
	    	 int w = image.getWidth();
	    	 int h = image.getHeight();
	    	 g.save();
	    	 paint.reset();
	    	 paint.setDither(true);
	    	 paint.setAlpha(alpha);
	    	 matrix.reset();
	    	 matrix.setScale(-1, 1);
	    	 matrix.postTranslate(w + x, y);
	    	 defaultPaint.setFilterBitmap(true);
	    	 g.drawBitmap(image, matrix, paint);
	    	 g.restore();
    	}
    }

    public static void drawSprite(Canvas g, int x, int y, Sprite sprite) {
    	// refX and refY shift the bitmap from the sprite's reference point to its top-left corner.
    	if (sprite != null) if (sprite.img != null && !sprite.img.isRecycled()) drawImage(g, x + sprite.refX, y + sprite.refY, sprite.img);
    }

    public static void drawSprite(Canvas g, int x, int y, Sprite sprite, int alpha) {
    	if (sprite != null) if (sprite.img != null && !sprite.img.isRecycled()) drawImage(g, x + sprite.refX, y + sprite.refY, sprite.img, alpha);
    }

    public static void drawMirrorSprite(Canvas g, int x, int y, Sprite sprite) {
    	if (sprite != null) {
    		if (sprite.img != null && !sprite.img.isRecycled()) {
		    	 int w = sprite.img.getWidth();
		    	 int h = sprite.img.getHeight();
		    	 g.save();
		    	 matrix.reset();
		    	 matrix.setScale(-1, 1);
		    	 matrix.postTranslate(w + x, y);
		    	 matrix.setScale(-1, 1);
		    	 // setScale replaces the matrix, so only this flip and translation count; the
		    	 // bitmap covers x - refX - w to x - refX, the mirror across x of the unflipped
		    	 // span. With refX -10 and w 40, the normal span x - 10 to x + 30 becomes x - 30
		    	 // to x + 10.
		    	 matrix.postTranslate(x + w - (sprite.refX + w), y + sprite.refY);
		    	 Paint paint = new Paint();
		    	 paint.setAntiAlias(true);
		    	 paint.setFilterBitmap(true);
		    	 g.drawBitmap(sprite.img, matrix, paint);
		    	 g.restore();
    		}
    	}
    }

    public static void drawMirrorSprite(Canvas g, int x, int y, Sprite sprite, int alpha) {
    	if (sprite != null) {
    		if (sprite.img != null && !sprite.img.isRecycled()) {
		    	 int w = sprite.img.getWidth();
		    	 int h = sprite.img.getHeight();
		    	 g.save();
		    	 g.save();
		    	 matrix.reset();
		    	 matrix.setScale(-1, 1);
		    	 matrix.postTranslate(w + x, y);
		    	 matrix.setScale(-1, 1);
		    	 matrix.postTranslate(x + w - (sprite.refX + w), y + sprite.refY);
		    	 Paint paint = new Paint();
		    	 paint.setAlpha(alpha);
		    	 paint.setAntiAlias(true);
		    	 paint.setFilterBitmap(true);
		    	 g.drawBitmap(sprite.img, matrix, paint);
		    	 g.restore();
		    	 g.restore();
    		}
    	}
    }
    
    /**
     * clipX and clipY are the window's width and height; drawing at x - imgX makes source pixel
     * (imgX, imgY) land at (x, y). With clipX 32 and imgX 64, pixels 64 to 95 of a frame strip
     * show.
     */
    public static void drawClipImage(Canvas g, Bitmap image, int x, int y, int clipX, int clipY, int imgX, int imgY) {
    	int sx = g.getClipBounds().left;
    	int sy = g.getClipBounds().top;
    	int sw = g.getClipBounds().right - sx;
    	int sh = g.getClipBounds().bottom - sy;
    	g.save();
    	setClip(g, x, y, clipX, clipY);
    	if (image != null) g.drawBitmap(image, x - imgX, y - imgY, defaultPaint);
    	setClip(g, sx, sy, sw, sh);
    	// clipRect only narrows the clip, so restore is what brings the earlier clip back.
    	g.restore();
    }
    
    /**
     * Same window drawing without reading the previous clip bounds; restore alone ends the clip.
     */
    public static void drawClipImage2(Canvas g, Bitmap image, int x, int y, int clipX, int clipY, int imgX, int imgY) {
    	g.save();
		setClip(g, x, y, clipX, clipY);
		if (image != null) g.drawBitmap(image, x - imgX, y - imgY, defaultPaint);
		g.restore();
    }

    /**
     * t is split into t / 60 and t % 60 and drawn as digit images of style 0 with globalImg[38]
     * between them; t = 125 draws 2, the separator, then 0 and 5.
     */
    public static void drawTimer(Canvas g, int posX, int posY, int t, float ratio) {
    	int gap = 0;
    	int h = ( t / 60 );
    	drawInt(g, posX, posY, h, 0, ratio, (byte) ANCHOR_LEFT);
    	// A two-digit first part needs twice the advance before the separator.
    	if (h > 9) gap += MCanvas.ADT((int) (80 * ratio));
    	else gap += MCanvas.ADT((int) (40 * ratio));
    	drawScaleImage(g, posX + gap, posY, MCanvas.globalImg[38], ratio + 0.2f);
    	gap += MCanvas.ADT((int) (40 * ratio));
    	// The second part always shows two digits, padding with a leading zero image below 10.
    	if (t % 60 == 0) {
    		drawInt(g, posX + gap, posY, 0, 0, ratio, (byte) ANCHOR_LEFT);
    		gap += MCanvas.ADT((int) (40 * ratio));
    		drawInt(g, posX + gap, posY, 0, 0, ratio, (byte) ANCHOR_LEFT);
    	} else if (t % 60 < 10) {
    		drawInt(g, posX + gap, posY, 0, 0, ratio, (byte) ANCHOR_LEFT);
    		gap += MCanvas.ADT((int) (40 * ratio));
    		drawInt(g, posX + gap, posY, t % 60, 0, ratio, (byte) ANCHOR_LEFT);
    	} else {
    		drawInt(g, posX + gap, posY, t % 60, 0, ratio, (byte) ANCHOR_LEFT);
    	}
    }
    
    /**
     * Draws a bar, then only a width-by-ratio slice of the stat image over it, so width sets how
     * much of the stat shows; width 50 at ratio 2 reveals 100 pixels.
     */
    public static void drawStat(Canvas g, int posX, int posY, Bitmap bar, Bitmap stat, int width, float ratio, boolean left) {
    	
    	if (bar != null) drawScaleImage(g, posX, posY, bar, ratio, ANCHOR_LEFT, ANCHOR_VCENTER);
    	if (stat == null) return;
    	g.save();
    	// Sizes are multiplied by ratio because drawScaleImage scales around the anchor, and the
    	// clip is in unscaled canvas units.
    	int imgW = (int) (stat.getScaledWidth(g) * ratio);
    	int imgH = (int) (stat.getScaledHeight(g) * ratio);
    	int clipW = (int) (width * ratio);
    	// With left true the slice is taken from the right end of the image, so the fill shrinks
    	// toward the right; otherwise it runs from the left edge.
    	if (left) setClip(g, (int) (MCanvas.ADT(4) * ratio) + posX + (imgW - clipW), posY - imgH / 2, clipW, imgH);
    	else setClip(g, (int) (MCanvas.ADT(4) * ratio) + posX, posY - imgH / 2, clipW, imgH);
    	if (stat != null) drawScaleImage(g, posX + (int) (MCanvas.ADT(4) * ratio), posY, stat, ratio, ANCHOR_LEFT, ANCHOR_VCENTER);
    	g.restore();
    	// After restore, clips to the screen rectangle 0, 0, scrW, scrH.
    	setClip(g, 0, 0, MMain.scrW, MMain.scrH);
    }
    
    /**
     * Unscaled variant: the bar is left-top anchored half a bar width left of posX, and the stat
     * is clipped to width pixels wide and getAdtVal(6) high.
     */
    public static void drawStat2(Canvas g, int posX, int posY, Bitmap bar, Bitmap stat, int width) {
    	
    	int barW;
    	// The bar width is 32 when MMain.SIZE_320 is set, otherwise 48.
    	if (MMain.SIZE_320) barW = 32;
    	else barW = 48;
    	if (bar != null) drawImage(g, posX - barW / 2, posY, bar, ANCHOR_LEFT, ANCHOR_TOP);
    	g.save();
    	int clipW = width;
    	setClip(g, posX - barW / 2 + MCanvas.getAdtVal(12), posY + MCanvas.getAdtVal(3), clipW, MCanvas.getAdtVal(6));
    	if (stat != null) drawImage(g, posX - barW / 2 + MCanvas.getAdtVal(12), posY + MCanvas.getAdtVal(3), stat, ANCHOR_LEFT, ANCHOR_TOP);
    	g.restore();
    	setClip(g, 0, 0, MMain.scrW, MMain.scrH);
    }

    public static void drawPopup(Canvas g) {
    	if (MCanvas.globalImg != null) {
	    	// Dims the whole ADT_W by ADT_H area with black at alpha 180 before the box is drawn.
	    	fillRect(g, 0, 0, MCanvas.ADT_W, MCanvas.ADT_H, BLACK, 180);
	    	int w = 600;
	    	int h = 420;
	    	// popCnt advances once per call and stops at 10, so the first call sees 1: sizes run
	    	// 500x340, 520x360, 660x460 with sound 41, 612x430, then 600x420 from the fifth call
	    	// on.
	    	if (MCanvas.popCnt < 10) MCanvas.popCnt++;
	    	if (MCanvas.popCnt == 1) {w = 500; h = 340;}
	    	else if (MCanvas.popCnt == 2) {w = 520; h = 360;}
	    	else if (MCanvas.popCnt == 3) {w = 660; h = 460;MCanvas.sndPlayer.playSound(41, false);}
	    	else if (MCanvas.popCnt == 4) {w = 612; h = 430;}
	    	final int lineGray = 0xff828181;
	    	final int boxGray = 0xffcfcece;
	    	
	    	// Layers are drawn largest first, each inset further, so they leave a black, white,
	    	// gray and light gray border around a white text panel.
	    	drawRoundRect(g, MCanvas.midX - w / 2 - 9, MCanvas.midY - h / 2 - 9, w + 18, h + 18, 0xff000000);
	    	drawRoundRect(g, MCanvas.midX - w / 2 - 5, MCanvas.midY - h / 2 - 5, w + 10, h + 10, WHITE);
	    	drawRoundRect(g, MCanvas.midX - w / 2, MCanvas.midY - h / 2, w, h, lineGray);
	    	drawRoundRect(g, MCanvas.midX - w / 2 + 5, MCanvas.midY - h / 2 + 5, w - 10, h - 10, boxGray);
	    	// The panel takes the top part of the box, leaving the lower third plus 40 pixels for
	    	// buttons.
	    	drawRoundRect(g, MCanvas.midX - w / 2 + 10, MCanvas.midY - h / 2 + 20, w - 20, h - h / 3 - 40, WHITE);
	    	if (MCanvas.popCnt > 2) {
	    		// Font size and type stay on fpaint after this method returns.
	    		setFontSize(32);
				setFontType(CONST.FONTTYPE_ITALIC);
				// Shows two lines per popup, strPopup[popupId * 2] and the next one, 55 pixels
				// apart; text and buttons appear from the third frame on.
				for (int i = 0; i < 2; i++) drawString(g, MCanvas.midX, MCanvas.midY - h / 2 + 100 + i * 55, MCanvas.strPopup[MCanvas.popupId * 2 + i], 0xff858585, ANCHOR_HCENTER);
				// Popup 4 gets two buttons, globalImg[28] and [29], a quarter width either side of
				// center; every other popup gets one button, globalImg[28], centered.
				if (MCanvas.popupId == 4) {
					drawImage(g, MCanvas.midX - w / 4, MCanvas.midY + h / 2 - MCanvas.getAdtVal(30), MCanvas.globalImg[28], ANCHOR_HCENTER, ANCHOR_BOTTOM);
					drawImage(g, MCanvas.midX + w / 4, MCanvas.midY + h / 2 - MCanvas.getAdtVal(30), MCanvas.globalImg[29], ANCHOR_HCENTER, ANCHOR_BOTTOM);
				} else drawImage(g, MCanvas.midX, MCanvas.midY + h / 2 - MCanvas.getAdtVal(30), MCanvas.globalImg[28], ANCHOR_HCENTER, ANCHOR_BOTTOM);
	    	}
    	}
    }
    
    public static void drawKingHelp(Canvas g, int x, int y) {
    	if (MCanvas.strHelp != null) {
	    	int alpha = 255;
	    	// Fades in over onHelpCnt 0 to 9 in steps of 25, holds 255 until 75, then drops 9 per
	    	// step: 76 gives 246 and 103 gives 3.
	    	if (MCanvas.onHelpCnt < 10) alpha = MCanvas.onHelpCnt * 25;
	    	else if (MCanvas.onHelpCnt > 75) alpha = 255 - (MCanvas.onHelpCnt - 75) * 9;
	    	drawAlphaString(g, x, y, MCanvas.strHelp, MCanvas.ADT(28), 0xffe7e7e7, alpha);
    	}
    }

    public static void drawRotate(Canvas g, int x, int y, int cnt, float ratio, int alpha, Bitmap img, boolean dir) {
    	g.save();
    	matrix.reset();
    	// Maps x and y from scrW by scrH into scrW2 by scrH2 units; the integer multiply and
    	// divide run before the float conversion.
    	float tx = MMain.scrW2 * x / MMain.scrW;
    	float ty = MMain.scrH2 * y / MMain.scrH;
    	// Each count turns 5 degrees around the mapped point, clockwise on screen when dir is
    	// true; cnt 18 turns 90 degrees.
    	if (dir) matrix.postRotate(cnt * 5, tx, ty);
    	else matrix.postRotate(cnt * -5, tx, ty);
    	// setMatrix replaces any transform already on the canvas; the restore below puts it back.
    	g.setMatrix(matrix);
    	drawScaleImage(g, (int)tx, (int)ty, img, ratio, alpha);
    	g.restore();
    }

    /**
     * Full opacity shortcut for the alpha overload.
     */
    public static void drawInt(Canvas g, int x, int y, int num, int type, float ratio, byte align) {
    	drawInt(g, x, y, num, type, align, 255, ratio);
    }
    
    public static void drawInt(Canvas g, int x, int y, int num, int type, byte align, int alpha, float ratio) {
    	// Counts digits by trying divisors from 1,000,000 down: for 345 the loop stops at 100 with
    	// i = 3. At most 7 digits are drawn, and a negative num leaves i at 0, so nothing is
    	// drawn.
    	int k = 10000000;
    	paint.reset();
		int i = 7;
    	while (i > 0) {
    		k /= 10;
    		if (num / k > 0) break;
    		i--;
    	}
    	// Equals 50 * ratio - 5: ratio 1 gives 45 pixels per digit, ratio 0.5 gives 20.
    	int gap = (int) (45 - (10 - 10 * ratio) * 5);
    	k = 10;
    	if (num == 0) {
    		int a = x;
    		if (align == ANCHOR_LEFT) a = x;
    		else if (align == ANCHOR_RIGHT) a = x - gap;
    		else a = x + gap / 2;
    		// Styles 2 to 4 borrow the digits of styles 1 and 0, as in the loop below.
    		int z = type == 2 ? 10 : type > 2 ? 0 : type * 10;
    		if (MCanvas.globalImg != null) drawScaleImage(g, a, y, MCanvas.globalImg[z], ratio, alpha);
    	} else {
	    	for (int j = 0; j < i; j++) {
	    		// j counts from the last digit: k = 10 picks the ones digit, k = 100 the tens.
	    		int n = ( num % k / ( k / 10 ) );
	    		k *= 10;
	    		int pos = x;
	    		// Left alignment puts the first digit at x: 345 at ratio 1 draws 3 at x, 4 at x +
	    		// 45 and 5 at x + 90. Right alignment ends the last digit one gap left of x;
	    		// center spreads them around x.
	    		if (align == ANCHOR_LEFT) pos = x + i * gap - j * gap - gap;
	    		else if (align == ANCHOR_RIGHT) pos = x - gap - j * gap;
	    		else pos = x + i * gap / 2 - j * gap - gap;
	    		// An alpha of -1 leaves the paint as it is.
	    		if (alpha != -1) {
	    			paint.setDither(true);
		    		paint.setAlpha(alpha);
	    		}
	    		if (MCanvas.globalImg != null) {
		    		int w = gap;
		    		// Style 2 uses images 10 to 19 and puts globalImg[20] beside every third digit
		    		// from the thousands on; style 3 does the same with images 0 to 9 and
		    		// globalImg[37]. These draws reset the shared paint, so only the first digit
		    		// gets the alpha.
		    		if (type == 2) {
		    			drawScaleImage(g, pos, y, MCanvas.globalImg[n + 10], ratio);
		    			if (j > 0 && j % 3 == 0) drawScaleImage(g, pos + w / 2, y + w / 3 + 5, MCanvas.globalImg[20], ratio);
		    		} else if (type == 3) {
		    			drawScaleImage(g, pos, y, MCanvas.globalImg[n], ratio);
		    			if (j > 0 && j % 3 == 0) drawScaleImage(g, pos + w / 2, y + w / 3 + 5, MCanvas.globalImg[37], ratio);
		    		} else if (type == 4) {
		    			drawScaleImage(g, pos, y, MCanvas.globalImg[n], ratio);
		    			// Style 4 marks only the second digit from the right, always at scale 0.4.
		    			if (j == 1) drawScaleImage(g, pos + w / 2, y + w / 3 + 5, MCanvas.globalImg[37], 0.4f);
		    		} else {
		    			// Other styles pick images type * 10 + n and pass alpha on.
		    			drawScaleImage(g, pos, y, MCanvas.globalImg[type * 10 + n], ratio, alpha);
		    		}
	    		}
	    	}
    	}
    	if (alpha != -1) paint.reset();
    }

    /**
     * Sets the size used by later drawString and drawBoldString calls.
     */
    public static void setFontSize(int size) {
    	fpaint.setTextSize(size);
    }

    /**
     * Any other type leaves the current typeface on fpaint.
     */
    public static void setFontType(byte type) {
    	switch (type) {
    	case CONST.FONTTYPE_BOLD:
    		fpaint.setTypeface(typeBOLD);
    		break;
    	case CONST.FONTTYPE_MONO:
    		fpaint.setTypeface(typeMONO);
    		break;
    	case CONST.FONTTYPE_ITALIC:
    		fpaint.setTypeface(typeITALIC);
    		break;
    	}
    }

    /**
     * Draws only the first count characters, so a growing count types the text out.
     */
    public static void drawChar(Canvas g, char[] str, int count, int x, int y, int width, int hh, int color) {
    	try {
	    	Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(color);
			paint.setTypeface(typeITALIC);
			// Text height is four fifths of the line height hh.
			int textSize = hh * 4 / 5;
			paint.setTextSize(textSize);
			
			if(str != null){
				float cWidth[] = new float[str.length];
				paint.getTextWidths(str, 0, str.length, cWidth);
				
				int cX=0;
				int cY=0;
				int h=hh;
				int w = width;
				int idx =0;
				for(int i=0;i < str.length;i++)
				{
					idx = i;
					if(count > i)
					{
						cX=0;
						cY=0;
						// Each visible character's position is rebuilt by summing the widths of
						// all earlier ones.
						for(int j=0;j < idx;j++)
						{
							cX+=cWidth[j];
							// Once the running width reaches the line width, the next character
							// starts a new line: with width 100 and 30-pixel glyphs, characters at
							// 0, 30, 60 and 90 share a line and the fifth starts the next.
							if(cX >= w)
							{
								cX =0;
								cY+=h;
							}
						}
					
						g.drawText(""+str[i], x + cX, y + cY, paint);
					
					}
				}
			}
    	}catch (NullPointerException e) {
			e.printStackTrace();
			if(str == null) System.out.println("drawChar null");
		}
    	
    }

    /**
     * Text paint shared by the string helpers; its size, typeface, alignment and alpha persist
     * between calls.
     */
    static Paint fpaint = new Paint();
    static Matrix matrix = new Matrix();
	/**
	 * Bold sans-serif, monospace, and bold-italic serif faces, picked through setFontType.
	 */
	static Typeface typeBOLD = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
	static Typeface typeMONO = Typeface.create(Typeface.MONOSPACE, 0);
	static Typeface typeITALIC = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
    /**
     * Shared paint for alpha, dither and filter draws; most users reset it after drawing.
     */
    static Paint paint = new Paint();
    
	/**
	 * Added to y by drawString and drawBoldString; it starts at 0 and is not assigned in this
	 * class.
	 */
	public static int FONT_OFFSET;
    
    public static void drawString(Canvas g, int x, int y, String str, int anchor){
    	drawString(g, x, y, str, BLACK ,anchor);
    }
    public static void drawString(Canvas g, int x, int y, String str, int fgcolor, int anchor){
    	g.save();
    	
    	fpaint.setAntiAlias(true);
		// Anchor 0 centers, 1 and 2 align left and right; any other value keeps the alignment left
		// on fpaint.
		switch (anchor) {
		case ANCHOR_LEFT:
			fpaint.setTextAlign(Paint.Align.LEFT);
			break;
		case ANCHOR_RIGHT:
			fpaint.setTextAlign(Paint.Align.RIGHT);
			break;
		case ANCHOR_HCENTER:
			fpaint.setTextAlign(Paint.Align.CENTER);
			break;
		}
		fpaint.setColor(fgcolor);
		if(str != null) g.drawText(str, x, y + FONT_OFFSET, fpaint);
		
		g.restore();
    }
    //검은 그림자 있는 문자 출력
    public static void drawBoldString(Canvas g, int x, int y, String str, int color, int anchor){
    	// Draws the text in black 3 pixels down and right first, then in color on top, so the
    	// black copy shows as a shadow.
    	g.save();
    	
    	fpaint.setAntiAlias(true);
		switch (anchor) {
		case ANCHOR_LEFT:
			fpaint.setTextAlign(Paint.Align.LEFT);
			break;
		case ANCHOR_RIGHT:
			fpaint.setTextAlign(Paint.Align.RIGHT);
			break;
		case ANCHOR_HCENTER:
			fpaint.setTextAlign(Paint.Align.CENTER);
			break;
		}
		fpaint.setColor(0xff000000);
		if(str != null) g.drawText(str, x+3, y+3 + FONT_OFFSET, fpaint);
		fpaint.setColor(color);
		if(str != null) g.drawText(str, x, y + FONT_OFFSET, fpaint);
		
		g.restore();
    }
    
    /**
     * Leaves center alignment, this size and this alpha on fpaint, so a later drawString changes
     * alignment but keeps the alpha unless its color resets it.
     */
    public static void drawAlphaString(Canvas g, int x, int y, String str, int size, int color, int alpha) {
    	fpaint.setTextSize(size);
		fpaint.setTextAlign(Paint.Align.CENTER);
		fpaint.setColor(color);
		fpaint.setAlpha(alpha);
		g.drawText(str, x, y, fpaint);
    }
    
    public static void drawLoadString(Canvas g, int x, int y, int cnt) {
    	String str = null;
    	// The dot count cycles every 10 counts: 0 to 9 show one dot, 10 to 19 two, 20 to 29 three,
    	// then back to one.
    	if (cnt / 10 % 3 ==0) str = ".";
    	else if (cnt / 10 % 3 == 1) str = "..";
    	else if (cnt / 10 % 3 == 2) str = "...";
    	drawString(g, MCanvas.midX, MMain.scrH - 50, "Loading " + str, WHITE, ANCHOR_RIGHT);
    }

    /**
     * Rectangle reused by setClip and fillRect.
     */
    static RectF rClip = new RectF();
	
	public static void drawCircle(Canvas g, int x, int y, int r, int color) {
		setColor(g, color);
		g.drawCircle(x, y, r, defaultPaint);
	}

	public static void drawRect(Canvas g, int x, int y, int w, int h, int color) {
		setColor(g, color);
    	// The right and bottom edges sit at x + w - 1 and y + h - 1.
    	g.drawRect(new RectF(x, y, x + w - 1, y + h - 1), defaultPaint);
    }
	
	public static void drawRoundRect(Canvas g, int x, int y, int w, int h, int color) {
		setColor(g, color);
		// Corner radius is (w + h) / 40 in integer math: a 600 by 420 box gets 25.
		g.drawRoundRect(new RectF(x, y, x + w - 1, y + h - 1), (w + h) / 40, (w + h) / 40, defaultPaint);
		defaultPaint.reset();
	}
	
	public static void drawSpeakingRect(Canvas g, int x, int y, int speakW, int speakH, char[] text, int cnt) {
		setColor(g, BLACK);
		// A black rounded box with a white box inset 5 pixels at top and left and 10 at right and
		// bottom.
		g.drawRoundRect(new RectF(x, y, x + speakW, y + speakH), (speakW + speakH) / 20, (speakW + speakH) / 20, defaultPaint);
		setColor(g, WHITE);
		g.drawRoundRect(new RectF(x + 5, y + 5, x + speakW - 10, y + speakH - 10), (speakW + speakH - 10) / 20, (speakW + speakH - 10) / 20, defaultPaint);
		defaultPaint.reset();
		// Text starts ADT(30) and ADT(50) inside the box, wraps at speakW - ADT(80), and uses
		// lines ADT(speakH / 5) high.
		drawChar(g, text, cnt, x + MCanvas.ADT(30),y + MCanvas.ADT(50), speakW - MCanvas.ADT(80), MCanvas.ADT(speakH / 5), BLACK);
	}

	public static void setClip(Canvas g, int x, int y, int w, int h) {
		rClip.set(x, y, x + w, y + h);
		// clipRect intersects with the current clip, so calls only narrow it until a restore.
		g.clipRect(rClip);
	}
	//save, restore
	public static void fillRect(Canvas g, int x, int y, int w, int h, int color) {
		fillRect(g, x, y, w, h, color, 255);
	}
	
	/**
	 * The color sets the alpha too, then the alpha argument replaces it: BLACK with alpha 180
	 * fills with 0xB4000000.
	 */
	public static void fillRect(Canvas g, int x, int y, int w, int h, int color, int alpha) {
		g.save();
		paint.setDither(true);
		paint.setColor(color);
		paint.setAlpha(alpha);
		rClip.set(x, y, x + w, y + h);
		g.drawRect(rClip, paint);
		g.restore();
		paint.reset();
	}

	public static void selectRect(Canvas g, int x, int y, int w, int h) {
		// Blinks every 5 frames between dark and light gray on stateCount.
		if (MCanvas.stateCount % 10 < 5) setColor(g, 0xff585858);
		else setColor(g, 0xffa4a4a4);
		// Each later, smaller box fills over the earlier one, leaving 3-pixel bands of blink gray,
		// white and dark gray around the area.
		g.drawRoundRect(new RectF(x - 7, y - 7, x + w + 7, y + h + 7), (w + h) / 40, (w + h) / 40, defaultPaint);
		setColor(g, WHITE);
		g.drawRoundRect(new RectF(x - 4, y - 4, x + w + 4, y + h + 4), (w + h) / 40, (w + h) / 40, defaultPaint);
		setColor(g, 0xff585858);
		g.drawRoundRect(new RectF(x - 1, y - 1, x + w + 1, y + h + 1), (w + h) / 40, (w + h) / 40, defaultPaint);
		defaultPaint.reset();
	}
}
