/*
 * Holds a bitmap together with its reference point refX and refY, all set by the constructor.
 */
package com.melnetix.nakedking_world;

import android.graphics.Bitmap;

public class Sprite
{
    public Bitmap img;
    public int refX, refY;

    public static void classLoad()
    {

    }

    public Sprite(Bitmap _img, int _refX, int _refY)
    {
        this.img = _img;
        this.refX = _refX;
        this.refY = _refY;
    }
}
