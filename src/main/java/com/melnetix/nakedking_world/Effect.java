/*
 * Runs one short-lived visual effect. create places and arms it, Run advances it one frame and
 * clears live once it has faded, shrunk or timed out, and draw paints it through MDraw at the
 * current alpha and scale. The type, an EFF_TYPE code from CONST, chooses the behaviour, while id
 * picks this effect's per-frame alpha decrement and scale step from two 39-entry tables built in
 * the constructor. Run and draw depend on the values create sets, so create comes first; destroy
 * recycles the bitmaps, after which the effect cannot be drawn.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Effect {
    /**
     * img is set by the single-bitmap constructor and imgs by the array constructor; TWINKLE draws
     * from imgs, and every other type draws from img.
     */
    Bitmap img;
    Bitmap[] imgs;
    float scaleV;
    int alphaV;

    // per effect id: alpha decrement and scale step
    int[] ar_alphaV;
    float[] ar_scaleV;

    byte id;
    byte type;
    boolean live;
    int effX;
    int effY;
    int mvX;
    int mvY;
    /**
     * scaleSize and alphaSize are the per-frame scale and alpha steps copied from the tables by
     * id.
     */
    float scaleSize;
    int alphaSize;
    int frmCnt;
    int curFrm;
    Ani ani;
    GameCanvas gc;
    Sprite spr;
    boolean dir_right;
    /**
     * Only TWINKLE reads fireFrm, as the divisor for its alpha fade.
     */
    int fireFrm;

    /**
     * id must be within 0 to 38 or the table lookups throw ArrayIndexOutOfBoundsException. Ids 14,
     * 15, 16 and 32 get an alpha step of 0 and a scale step of 0, because those slots are left at
     * their defaults.
     */
    public Effect(Bitmap img, byte id, byte type) {
        ar_alphaV = new int[39];
        ar_alphaV[0] = 30;
        ar_alphaV[1] = 30;
        ar_alphaV[2] = 30;
        ar_alphaV[3] = 30;
        ar_alphaV[4] = 30;
        ar_alphaV[5] = 60;
        ar_alphaV[6] = 15;
        ar_alphaV[7] = 30;
        ar_alphaV[8] = 10;
        ar_alphaV[9] = 20;
        ar_alphaV[10] = 20;
        ar_alphaV[11] = 20;
        ar_alphaV[12] = 60;
        ar_alphaV[13] = 60;
        ar_alphaV[17] = 20;
        ar_alphaV[18] = 20;
        ar_alphaV[19] = 30;
        ar_alphaV[20] = 10;
        ar_alphaV[21] = 20;
        ar_alphaV[22] = 20;
        ar_alphaV[23] = 20;
        ar_alphaV[24] = 20;
        ar_alphaV[25] = 20;
        ar_alphaV[26] = 20;
        ar_alphaV[27] = 15;
        ar_alphaV[28] = 60;
        ar_alphaV[29] = 20;
        ar_alphaV[30] = 15;
        ar_alphaV[31] = 80;
        ar_alphaV[33] = 30;
        ar_alphaV[34] = 30;
        ar_alphaV[35] = 30;
        ar_alphaV[36] = 30;
        ar_alphaV[37] = 30;
        ar_alphaV[38] = 20;

        ar_scaleV = new float[]{0.05f, 0.01f, 0.01f, 0.01f, 0.01f, 0.1f, 0.05f, 0.005f, 0.01f, 0.1f, 0.1f, 0.002f, 0.2f,
                0.2f, 0.0f, 0.0f, 0.0f, 0.4f, 0.4f, 0.01f, 0.02f, 0.05f, 0.05f, 0.05f, 0.05f, 0.05f, 0.05f, 0.05f, 0.1f,
                0.03f, 0.08f, 0.1f, 0.0f, 0.1f, 0.1f, 0.1f, 0.1f, 0.2f, 0.1f};

        this.img = img;
        this.id = id;
        this.type = type;

        live = false;
        alphaSize = ar_alphaV[id];
        if (ar_scaleV[id] != 0) {
            // When the table entry is zero, scaleSize keeps its field default of 0.0f, which gives
            // the same result.
            scaleSize = ar_scaleV[id];
        }
    }


    /**
     * Builds the same tables as the single-bitmap constructor, but stores a frame array for
     * effects that need imgs.
     */
    public Effect(Bitmap[] imgs, byte id, byte type) {

        ar_alphaV = new int[39];
        ar_alphaV[0] = 30;
        ar_alphaV[1] = 30;
        ar_alphaV[2] = 30;
        ar_alphaV[3] = 30;
        ar_alphaV[4] = 30;
        ar_alphaV[5] = 60;
        ar_alphaV[6] = 15;
        ar_alphaV[7] = 30;
        ar_alphaV[8] = 10;
        ar_alphaV[9] = 20;
        ar_alphaV[10] = 20;
        ar_alphaV[11] = 20;
        ar_alphaV[12] = 60;
        ar_alphaV[13] = 60;
        ar_alphaV[17] = 20;
        ar_alphaV[18] = 20;
        ar_alphaV[19] = 30;
        ar_alphaV[20] = 10;
        ar_alphaV[21] = 20;
        ar_alphaV[22] = 20;
        ar_alphaV[23] = 20;
        ar_alphaV[24] = 20;
        ar_alphaV[25] = 20;
        ar_alphaV[26] = 20;
        ar_alphaV[27] = 15;
        ar_alphaV[28] = 60;
        ar_alphaV[29] = 20;
        ar_alphaV[30] = 15;
        ar_alphaV[31] = 80;
        ar_alphaV[33] = 30;
        ar_alphaV[34] = 30;
        ar_alphaV[35] = 30;
        ar_alphaV[36] = 30;
        ar_alphaV[37] = 30;
        ar_alphaV[38] = 20;

        ar_scaleV = new float[]{0.05f, 0.01f, 0.01f, 0.01f, 0.01f, 0.1f, 0.05f, 0.005f, 0.01f, 0.1f, 0.1f, 0.002f, 0.2f,
                0.2f, 0.0f, 0.0f, 0.0f, 0.4f, 0.4f, 0.01f, 0.02f, 0.05f, 0.05f, 0.05f, 0.05f, 0.05f, 0.05f, 0.05f, 0.1f,
                0.03f, 0.08f, 0.1f, 0.0f, 0.1f, 0.1f, 0.1f, 0.1f, 0.2f, 0.1f};


        this.imgs = imgs;
        this.id = id;
        this.type = type;

        live = false;
        alphaSize = ar_alphaV[id];
        if (ar_scaleV[id] != 0) {
            scaleSize = ar_scaleV[id];
        }
    }


    public void create(int ex, int ey) {
        live = true;
        frmCnt = 0;

        effX = ex;
        // BOOM effects have their y offset by MCanvas.ADT(30), while ani, when it is present, gets
        // the unshifted ey.
        effY = type == CONST.EFF_TYPE_BOOM ? ey + MCanvas.ADT(30) : ey;
        alphaV = 255;
        scaleV = 1;

        if (ani != null) {
            ani.setX(ex);
            ani.setY(ey);
            ani.setLive(true);
        }
    }

    public void create(int ex, int ey, int mx, int my, int frm) {
        live = true;

        effX = ex;
        effY = ey;

        // create(ex, ey) resets the frame count, alpha and scale; the motion fields are set
        // afterwards because that call does not touch them.
        create(ex, ey);

        mvX = mx;
        mvY = my;
        curFrm = frm;
        // For example, frm 2 gives 36. The result can never be 0 for an integer frm, so the
        // division in Run is always defined.
        fireFrm = curFrm * 8 + 20;
        // A mvX of zero counts as not right.
        dir_right = mvX > 0;
    }


    public void setMuv(int sp) {
        frmCnt = MMain.getRandomInt(10) * 3;
        // For example, with sp 3, mvX is -3 plus getRandomInt(7), and mvY is -1 minus
        // getRandomInt(3).
        mvX = -sp + MMain.getRandomInt(sp * 2 + 1);
        mvY = -1 - MMain.getRandomInt(sp);
    }

    public void setMuv2(int sp) {
        frmCnt = MMain.getRandomInt(10) * 3;
        mvX = -sp + MMain.getRandomInt(sp * 2 + 1);
        mvY = -1 - MMain.getRandomInt(sp);
        // A step of 0.05 takes a WISP2 from scale 1 to below zero in about 20 frames.
        scaleSize = 0.05f;
    }

    public void move(int mx, int my) {
        effX += mx;
        effY += my;

        if (ani != null) {
            ani.moveX(mx);
            ani.moveY(my);
        }
    }

    public void Run() {
        frmCnt++;
        if (type == CONST.EFF_TYPE_TWINKLE) {
            // This is integer division: with fireFrm 36, alpha drops by 7 each frame, leaving 45
            // after 30 frames.
            alphaV -= 255 / fireFrm;

            move(mvX, mvY);

            // frmCnt is incremented first, so the effect ends on the 31st call.
            if (frmCnt > 30) {
                live = false;
            }
        } else if (type == CONST.EFF_TYPE_WISP) {
            // Falling one step per frame from 255, it takes 236 calls to drop below 20.
            alphaV--;
            if (alphaV < 20) {
                live = false;
            }
            move(mvX, mvY);

            // setMuv also resets frmCnt, so the direction is picked again each time the counter
            // climbs past 50.
            if (frmCnt > 50) {
                setMuv(3);
            }
        } else if (type == CONST.EFF_TYPE_WISP2) {
            scaleV -= scaleSize;
            if (scaleV < 0.0f) live = false;
            move(mvX, mvY);

        } else if (type == CONST.EFF_TYPE_FEAR) {
            // On frames 1 to 4 the effect grows and rises 5 pixels a frame; after that it fades by
            // alphaSize.
            if (frmCnt < 5) {
                scaleV = 1 + scaleSize * frmCnt;
                move(0, -5);
            } else {
                if (scaleV < 1) scaleV -= 0.03f;
                alphaV -= alphaSize;
                if (alphaV <= 0) live = false;

            }
        } else {
            // For example, with alphaSize 30 alpha goes 255, 225, and so on down to 15, then -15
            // on the 9th call, which ends the effect.
            alphaV -= alphaSize;

            if (alphaV <= 0) live = false;
            else {
                scaleV += scaleSize;
                if (type == CONST.EFF_TYPE_HEAL) move(0, -5);
            }
        }
    }

    public void draw(Canvas g) {
        if (type == CONST.EFF_TYPE_TWINKLE) {
            // The rotation angle follows frmCnt, and the scale shrinks 0.027 per frame, reaching
            // 0.19 at frame 30.
            MDraw.drawRotate(g, effX, effY, frmCnt, 1.0f - frmCnt * 0.027f, alphaV, imgs[curFrm], dir_right);
        } else if (type == CONST.EFF_TYPE_WISP) {
            MDraw.drawImage(g, effX, effY, img, 0, 0, alphaV);
        } else if (type != CONST.EFF_TYPE_BOOM && type != CONST.EFF_TYPE_WISP2) {
            MDraw.drawScaleImage(g, effX, effY, img, scaleV, alphaV);
        } else {
            // (int)(scaleV * 100) / 100 is integer division, so it adds 1 to y for a scale from 1
            // up to just under 2, and 0 for a scale below 1.
            MDraw.drawScaleImageB(g, effX, (int) (scaleV * 100) / 100 + effY, img, scaleV, alphaV);
        }
    }

    public void destroy() {
        if (img != null) {
            img.recycle();
        }
        img = null;

        // Each element of imgs is recycled, so none of them may be null.
        if (imgs != null) {
            for (int i = 0; i < imgs.length; i++) {
                imgs[i].recycle();
            }
        }
        imgs = null;
    }
}
