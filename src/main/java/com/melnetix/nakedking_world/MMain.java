/*
 * Base activity for the game: it keeps the shared game state in static fields and switches between
 * MCanvas screens on a background thread. It also loads PNG assets into Bitmap and Sprite objects,
 * copies 7-byte rows out of the map tables, and does simple touch hit tests. onCreate stores the
 * activity in the static main, reads the display size and locale, calls the subclass init, starts
 * the worker thread and then calls mStartApp. setMode hands a canvas to the worker through the
 * idle, mc and param fields under the activity's lock. The worker's _changeMode tears down the
 * replaced canvas, initializes the new one, posts setContentView to the UI thread and starts it.
 * The static helpers depend on onCreate having set main, mContext, metrics and random first.
 */
package com.melnetix.nakedking_world;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.melnetix.android.googlePlay.BaseGameActivity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;
import java.util.Random;

public abstract class MMain extends BaseGameActivity implements Runnable
{
	/**
	 * When true, onCreate forces ON_LINK and ON_PAID to false after init has run.
	 */
	public static final boolean DEBUG = true;
	public static MyGame mgame;
	public static int BEST_KILL = 0;
	public static int BEST_SCORE = 0;
	public static int BEST_CLEAR = 0;
	public static byte BEST_STAR = 0;
	public static byte BEST_LEVEL = 0;
	public static byte BEST_EVOLVE = 0;
	public static int MAX_SND = 0;
	public static int CASTLE_EXP;
	public static int TOT_HEART;
	
	public static int PHONE_NUM = 0;
	
	public static boolean VRF_LICENCE = false;
	
	public static int GETHEART_TIME;
	public static int GETREWARD_TIME = 0;
	
	public static boolean LANGUAGE_KR = false; // true:한국어, false:영어(기타 언어는 영어로 친다.)
	public static boolean ON_PAID = false; // false : Free
	
	private static final String TAG = "BillingService";
	public static int GAME_VER = 0;
	public static boolean ON_LINK = false;
	
	public static boolean doPrologue = false;
	
	/**	the byte array for 'state' information in this game.	 */
	public static byte[] mapData;
	public final String BP_IP = null;
	public final int BP_Port = 0;
	
	/**
	 * Static reference to the running activity, set in onCreate and cleared by destroyApp. The
	 * worker loop stops once it is null, and setMode, getFileToBytes and loadChar dereference it.
	 */
	private static MMain main;
	/**
	 * Canvas now on screen; only _changeMode reassigns it, on the worker thread.
	 */
	public static MCanvas curr;
	/**
	 * Display metrics from onCreate; createSprites(String[], byte) uses them for density-scaled
	 * sprite offsets.
	 */
	static DisplayMetrics metrics;
	/**
	 * Fixed logical size of 1280x720 set in onCreate, while scrW2 and scrH2 hold the real pixel
	 * size.
	 */
	public static int scrW, scrH;
	public static int scrW2, scrH2;
	/**
	 * Activity context that the asset loaders use to reach the AssetManager.
	 */
	static Context mContext;
	/**
	 * Must be true, with vib non-null, for vibration to do anything.
	 */
	static boolean doVib = true;
	static boolean onVol = true;
	public static boolean SIZE_320 = false;
	
	/**
	 * Stride of ar_mapData and ar_mapData2 and length of each array that getMapData returns.
	 */
	static final byte MAX_LEN = 7;
	public static Vibrator vib; 
	
	// Mode Control Variables
	private boolean idle = true;
	/**
	 * mc is the pending canvas that _setMode hands to the worker; prev is the canvas it replaced,
	 * kept so that a null mode can swap back to it.
	 */
	private MCanvas mc, prev;
	private int param;
	Thread tr;
	/**
	 * Most loaders refresh this before use, but loadImages2 reads it as it stands, so it depends
	 * on onCreate or an earlier loader having set it.
	 */
	static AssetManager assetsmanager;
	
	static Runtime rt;
	
	// # World Map State
	public static byte MAP_MODE = CONST.GMODE_WAR;
	public static byte MAP_NO = 0;
	public static byte LEVEL_MODE = 0;
	
	// # Stage Battle status
	public static int money = 0;
	public static byte BUILD_STEP = 0;
	
	// # Dungeon
	public static byte DUNGEON_STAGE = 0;
	public static byte DUNGEON_CLEAR;
	
	// 맵 데이터: 한 항목당 MAX_LEN(7)바이트
	public static byte[] ar_mapData =  {
		 /*0*/ 0, 0, 0, 0, 3, 0, -1,
		 /*1*/ 0, 1, 0, 1, -1, 1, -1,
		 /*2*/ 0, 2, 0, 1, -1, 2, -1,
		 /*3*/ 0, 3, 0, 2, 2, 3, -1,
		 /*4*/ 0, 4, 0, 2, -1, 1, 0,
		 /*5*/ 0, 5, 0, 2, -1, 2, 0,
		 /*6*/ 0, 6, 0, 3, -1, 3, 0,
		 /*7*/ 0, 7, 0, 3, 5, 3, 1,
		 /*8*/ 0, 8, 0, 3, -1, 4, 1,
		 /*9*/ 0, 9, 0, 2, -1, 36, -1,
		 /*10*/ 1, 0, 1, 4, -1, 1, 2,
		 /*11*/ 1, 1, 1, 4, -1, 5, 2,
		 /*12*/ 1, 2, 1, 5, -1, 6, 2,
		 /*13*/ 1, 3, 1, 5, 4, 7, 2,
		 /*14*/ 1, 4, 1, 5, -1, 3, 3,
		 /*15*/ 1, 5, 1, 6, -1, 5, 3,
		 /*16*/ 1, 6, 1, 6, -1, 6, 3,
		 /*17*/ 1, 7, 1, 6, -1, 7, 3,
		 /*18*/ 1, 8, 1, 6, -1, 8, 2,
		 /*19*/ 1, 9, 1, 7, 11, 4, 4,
		 /*20*/ 1, 10, 1, 7, -1, 8, 2,
		 /*21*/ 1, 11, 1, 7, -1, 9, 3,
		 /*22*/ 1, 12, 1, 7, -1, 8, 4,
		 /*23*/ 1, 13, 1, 7, -1, 9, 4,
		 /*24*/ 1, 14, 1, 7, -1, 37, 4,
		 /*25*/ 2, 0, 2, 8, -1, 10, 5,
		 /*26*/ 2, 1, 2, 8, -1, 11, 6,
		 /*27*/ 2, 2, 2, 9, 17, 12, 6,
		 /*28*/ 2, 3, 2, 9, -1, 11, 7,
		 /*29*/ 2, 4, 2, 9, -1, 12, 7,
		 /*30*/ 2, 5, 2, 8, -1, 11, 8,
		 /*31*/ 2, 6, 2, 9, -1, 12, 5,
		 /*32*/ 2, 7, 2, 8, -1, 13, 5,
		 /*33*/ 2, 8, 2, 9, -1, 14, 6,
		 /*34*/ 2, 9, 2, 10, -1, 13, 6,
		 /*35*/ 2, 10, 2, 11, -1, 12, 8,
		 /*36*/ 2, 11, 2, 10, 18, 14, 7,
		 /*37*/ 2, 12, 2, 11, -1, 13, 8,
		 /*38*/ 2, 13, 2, 11, -1, 14, 8,
		 /*39*/ 2, 14, 2, 10, -1, 38, 8,
		 /*40*/ 3, 0, 3, 12, -1, 15, 9,
		 /*41*/ 3, 1, 3, 12, -1, 16, 9,
		 /*42*/ 3, 2, 3, 13, -1, 16, 10,
		 /*43*/ 3, 3, 3, 13, -1, 17, 9,
		 /*44*/ 3, 4, 3, 13, -1, 17, 10,
		 /*45*/ 3, 5, 3, 14, -1, 18, 9,
		 /*46*/ 3, 6, 3, 14, 19, 17, 11,
		 /*47*/ 3, 7, 3, 14, -1, 18, 10,
		 /*48*/ 3, 8, 3, 14, -1, 17, 9,
		 /*49*/ 3, 9, 3, 15, -1, 18, 11,
		 /*50*/ 3, 10, 3, 15, -1, 19, 9,
		 /*51*/ 3, 11, 3, 15, -1, 20, 11,
		 /*52*/ 3, 12, 3, 15, -1, 19, 9,
		 /*53*/ 3, 13, 3, 15, -1, 20, 12,
		 /*54*/ 3, 14, 3, 15, -1, 39, 12,
		 /*55*/ 4, 0, 10, 16, -1, 0, 13,
		 /*56*/ 4, 1, 10, 16, -1, 1, 14,
		 /*57*/ 4, 2, 10, 16, -1, 21, 13,
		 /*58*/ 4, 3, 10, 17, -1, 21, 14,
		 /*59*/ 4, 4, 10, 17, -1, 22, 14,
		 /*60*/ 4, 5, 10, 17, -1, 21, 15,
		 /*61*/ 4, 6, 10, 17, -1, 22, 15,
		 /*62*/ 4, 7, 10, 18, -1, 23, 14,
		 /*63*/ 4, 8, 10, 18, -1, 23, 15,
		 /*64*/ 4, 9, 10, 18, -1, 21, 16,
		 /*65*/ 4, 10, 10, 18, -1, 22, 16,
		 /*66*/ 4, 11, 10, 19, -1, 23, 16,
		 /*67*/ 4, 12, 10, 19, -1, 24, 15,
		 /*68*/ 4, 13, 10, 19, -1, 25, 16,
		 /*69*/ 4, 14, 10, 16, -1, 40, -1,
		 /*70*/ 5, 0, 7, 20, -1, 26, 17,
		 /*71*/ 5, 1, 7, 21, -1, 27, 18,
		 /*72*/ 5, 2, 7, 20, -1, 26, 18,
		 /*73*/ 5, 3, 7, 21, -1, 27, 19,
		 /*74*/ 5, 4, 7, 21, -1, 28, 18,
		 /*75*/ 5, 5, 7, 22, -1, 27, 20,
		 /*76*/ 5, 6, 7, 22, -1, 28, 20,
		 /*77*/ 5, 7, 7, 20, -1, 27, 21,
		 /*78*/ 5, 8, 7, 20, -1, 29, 18,
		 /*79*/ 5, 9, 7, 22, -1, 28, 21,
		 /*80*/ 5, 10, 7, 23, -1, 29, 19,
		 /*81*/ 5, 11, 7, 22, -1, 30, 18,
		 /*82*/ 5, 12, 7, 23, -1, 29, 20,
		 /*83*/ 5, 13, 7, 22, -1, 30, 21,
		 /*84*/ 5, 14, 7, 21, -1, 41, 21,
		 /*85*/ 6, 0, 4, 24, -1, 31, 22,
		 /*86*/ 6, 1, 4, 25, -1, 31, 23,
		 /*87*/ 6, 2, 4, 26, -1, 32, 23,
		 /*88*/ 6, 3, 4, 27, -1, 31, 24,
		 /*89*/ 6, 4, 4, 24, -1, 32, 24,
		 /*90*/ 6, 5, 4, 25, -1, 31, 25,
		 /*91*/ 6, 6, 4, 26, -1, 33, 22,
		 /*92*/ 6, 7, 4, 27, -1, 32, 23,
		 /*93*/ 6, 8, 4, 24, -1, 31, 26,
		 /*94*/ 6, 9, 4, 24, -1, 34, 23,
		 /*95*/ 6, 10, 4, 26, -1, 34, 22,
		 /*96*/ 6, 11, 4, 27, -1, 33, 26,
		 /*97*/ 6, 12, 4, 28, -1, 35, 24,
		 /*98*/ 6, 13, 4, 28, -1, 35, 25,
		 /*99*/ 6, 14, 4, 24, -1, 42, 23,
		 /*100*/ 6, 17, 4, 29, -1, 30, 23,
													};

    
    
		/**
		 * Second map table, read by getMapData when type is not 0; its 80 rows of 7 bytes allow
		 * row numbers 0 to 79.
		 */
		public static byte[] ar_mapData2 =  {
			 /*0*/ 0, 0, 5, 30, -1, 43, 26,
			 /*1*/ 0, 1, 5, 31, -1, 43, 27,
			 /*2*/ 0, 2, 5, 32, -1, 44, 28,
			 /*3*/ 0, 3, 5, 32, -1, 45, 27,
			 /*4*/ 0, 4, 5, 32, -1, 45, 28,
			 /*5*/ 0, 5, 5, 32, -1, 44, 28,
			 /*6*/ 0, 6, 5, 30, -1, 45, 26,
			 /*7*/ 0, 7, 5, 31, -1, 45, 27,
			 /*8*/ 0, 8, 5, 32, -1, 46, 28,
			 /*9*/ 0, 9, 5, 32, -1, 46, 28,
			/*10*/ 7, 10, 5, 35, -1, 38, 46,
			/*11*/ 7, 11, 5, 35, -1, 38, 47,
			/*12*/ 7, 12, 5, 35, -1, 38, 46,
			/*13*/ 7, 13, 5, 36, -1, 38, 47,
			/*14*/ 7, 14, 5, 36, -1, 38, 48,
			/*15*/ 7, 15, 5, 36, -1, 38, 48,
			/*16*/ 7, 16, 5, 37, -1, 38, 49,
			/*17*/ 7, 17, 5, 37, -1, 38, 49,
			/*18*/ 7, 18, 5, 37, -1, 38, 50,
			/*19*/ 7, 19, 5, 38, -1, 39, 50,
			/*20*/ 7, 0, 7, 30, -1, 38, 51,
			/*21*/ 7, 1, 7, 30, -1, 38, 52,
			/*22*/ 7, 2, 7, 31, -1, 38, 51,
			/*23*/ 7, 3, 7, 31, -1, 38, 52,
			/*24*/ 7, 4, 7, 32, -1, 38, 53,
			/*25*/ 7, 5, 7, 32, -1, 38, 54,
			/*26*/ 7, 6, 7, 33, -1, 38, 53,
			/*27*/ 7, 7, 7, 33, -1, 38, 54,
			/*28*/ 7, 8, 7, 34, -1, 38, 55,
			/*29*/ 7, 9, 7, 34, -1, 38, 55,
			/*30*/ 7, 10, 7, 35, -1, 38, 56,
			/*31*/ 7, 11, 7, 35, -1, 38, 57,
			/*32*/ 7, 12, 7, 35, -1, 38, 56,
			/*33*/ 7, 13, 7, 36, -1, 38, 57,
			/*34*/ 7, 14, 7, 36, -1, 38, 58,
			/*35*/ 7, 15, 7, 36, -1, 38, 58,
			/*36*/ 7, 16, 7, 37, -1, 38, 59,
			/*37*/ 7, 17, 7, 37, -1, 38, 59,
			/*38*/ 7, 18, 7, 37, -1, 38, 60,
			/*39*/ 7, 19, 7, 38, -1, 39, 60,
			/*40*/ 7, 0, 6, 30, -1, 38, 31,
			/*41*/ 7, 1, 6, 30, -1, 38, 32,
			/*42*/ 7, 2, 6, 31, -1, 38, 31,
			/*43*/ 7, 3, 6, 31, -1, 38, 32,
			/*44*/ 7, 4, 6, 32, -1, 38, 33,
			/*45*/ 7, 5, 6, 32, -1, 38, 34,
			/*46*/ 7, 6, 6, 33, -1, 38, 33,
			/*47*/ 7, 7, 6, 33, -1, 38, 34,
			/*48*/ 7, 8, 6, 34, -1, 38, 35,
			/*49*/ 7, 9, 6, 34, -1, 38, 35,
			/*50*/ 7, 10, 6, 35, -1, 38, 36,
			/*51*/ 7, 11, 6, 35, -1, 38, 37,
			/*52*/ 7, 12, 6, 35, -1, 38, 36,
			/*53*/ 7, 13, 6, 36, -1, 38, 37,
			/*54*/ 7, 14, 6, 36, -1, 38, 38,
			/*55*/ 7, 15, 6, 36, -1, 38, 38,
			/*56*/ 7, 16, 6, 37, -1, 38, 39,
			/*57*/ 7, 17, 6, 37, -1, 38, 39,
			/*58*/ 7, 18, 6, 38, -1, 38, 40,
			/*59*/ 7, 19, 6, 38, -1, 39, 40,
			/*60*/ 7, 0, 5, 30, -1, 38, 61,
			/*61*/ 7, 1, 5, 30, -1, 38, 62,
			/*62*/ 7, 2, 5, 31, -1, 38, 61,
			/*63*/ 7, 3, 5, 31, -1, 38, 62,
			/*64*/ 7, 4, 5, 32, -1, 38, 63,
			/*65*/ 7, 5, 5, 32, -1, 38, 64,
			/*66*/ 7, 6, 5, 33, -1, 38, 63,
			/*67*/ 7, 7, 5, 33, -1, 38, 64,
			/*68*/ 7, 8, 5, 34, -1, 38, 65,
			/*69*/ 7, 9, 5, 34, -1, 38, 65,
			/*70*/ 7, 10, 5, 35, -1, 38, 66,
			/*71*/ 7, 11, 5, 35, -1, 38, 67,
			/*72*/ 7, 12, 5, 35, -1, 38, 66,
			/*73*/ 7, 13, 5, 36, -1, 38, 67,
			/*74*/ 7, 14, 5, 36, -1, 38, 68,
			/*75*/ 7, 15, 5, 36, -1, 38, 68,
			/*76*/ 7, 16, 5, 37, -1, 38, 69,
			/*77*/ 7, 17, 5, 37, -1, 38, 69,
			/*78*/ 7, 18, 5, 37, -1, 38, 70,
			/*79*/ 7, 19, 5, -1, -1, 39, -1,
		};
		
	/**
	 * Jagged table whose rows hold one to nine entries, so a reader must use each row's own
	 * length.
	 */
	public static byte[][] ar_spcMon = {
					{63},	{63,63},	{46},	{46,46,46},	{46,46,46,46},
					{69,69,43},	{69,69,69,43},	{69,69,69,69,43},	{69,69,43,69,43,69},
					{45,45,47},	{47,45,47,45,45},	{45,47,47,45,47,45,45},	{47,45,47,45,47,45,45,45,45},
					{60},	{42,60,60},		{42,60,60,42},		{42,42,60,60,42,60},
					{45,45,45,40},	{45,63,45,45},	{45,45,60,45,60,60},	{45,45,60,40,60,40,45},
					{45,45,40,60,60,45,40,60},	{44,44,44,36},	{44,44,60,44,44},	{44,60,44,44,60,44},
					{60,60,44,60,44,60,60,44},	{58,58},		{58,58,58},		{58,58,58,58,58},	{58,58,58,58,58},
			
					{46,53}, 			{47,40},		{47,47,53},		{47,47,47},		{47,47,47,47},
					{42},				{42,42},		{42,42,42},		{46,46,42,53},	{46,46,46,46,53},
					{40},				{44,44},		{44,42,42},		{46,46,44,44},	{42,40,46,40},
					{44,44,44,44,53}, 	{45,45,40},		{45,54,45},		{45,45,54,53},
					{46,46,45,40},		{45,46,45,40},	{46,45,46,40},	{46,46,46,46},
	};
	
	/**
	 * Each row is 5, 10 or 15 bytes long, laid out as consecutive groups of five.
	 */
	static final byte[][] ar_monCrtData = {
		/*0*/{10, 0, 22, 22, 22},
		/*1*/{10, 0, 23, 22, 23},
		/*2*/{3, 0, 37, 22, 23, 2, 0, 23, 37, 22},
		/*3*/{3, 0, 22, 23, 37, 2, 0, 22, 23, 23},
		/*4*/{10, 0, 23, 51, 23},
		/*5*/{3, 2, 51, 51, 41, 2, 2, 23, 51, 23},
		/*6*/{3, 2, 23, 23, 51, 3, 2, 23, 37, 51, 2, 2, 37, 41, 23},
		/*7*/{3, 2, 51, 23, 37, 3, 2, 37, 37, 23, 2, 2, 41, 23, 51},
		/*8*/{2, 2, 26, 25, 37, 2, 1, 26, 43, 43},
		/*9*/{3, 2, 25, 26, 37, 2, 2, 38, 38, 43},
		/*10*/{3, 2, 26, 33, 25, 3, 2, 33, 38, 25, 2, 1, 43, 26, 25},
		/*11*/{4, 2, 25, 26, 26, 2, 2, 33, 38, 43, 2, 1, 25, 26, 33},
		/*12*/{3, 2, 49, 38, 26, 2, 2, 33, 49, 38},
		/*13*/{3, 2, 33, 49, 25, 3, 2, 26, 49, 26},
		/*14*/{4, 2, 49, 33, 38, 2, 2, 25, 26, 45},
		/*15*/{4, 2, 49, 25, 38, 2, 2, 33, 26, 49, 2, 2, 33, 25, 45},
		/*16*/{3, 2, 29, 27, 24},
		/*17*/{3, 2, 24, 29, 27, 2, 2, 29, 27, 38},
		/*18*/{3, 2, 29, 25, 25, 2, 2, 29, 24, 27, 2, 2, 27, 24, 31},
		/*19*/{4, 2, 27, 27, 24, 3, 2, 29, 29, 38, 2, 2, 25, 27, 31},
		/*20*/{3, 2, 28, 49, 45, 3, 2, 24, 27, 27},
		/*21*/{3, 2, 45, 28, 24, 3, 2, 24, 49, 45},
		/*22*/{3, 2, 53, 24, 49, 3, 2, 27, 24, 24, 2, 2, 27, 45, 45},
		/*23*/{4, 3, 28, 29, 49, 2, 2, 28, 29, 24, 2, 2, 45, 53, 24},
		/*24*/{3, 2, 50, 27, 27, 3, 2, 24, 27, 29},
		/*25*/{3, 2, 27, 28, 28, 3, 2, 50, 50, 28, 3, 1, 27, 53, 53},
		/*26*/{3, 2, 50, 24, 24, 2, 2, 50, 24, 36},
		/*27*/{3, 2, 29, 29, 50, 3, 2, 24, 24, 50, 1, 0, 53, 36, 53},
		/*28*/{5, 2, 50, 28, 29, 5, 3, 27, 27, 24, 1, 0, 53, 50, 36},
		/*29*/{5, 2, 50, 50, 50, 5, 3, 24, 28, 29, 2, 1, 53, 36, 36},
		/*30*/{3, 0, 39, 39, 39, 3, 0, 39, 39, 39},
		/*31*/{3, 0, 48, 39, 39, 3, 0, 39, 39, 39},
		/*32*/{3, 2, 39, 39, 52, 3, 3, 39, 39, 52, 2, 0, 52, 52, 48},
  };
    
	public static byte[] ar_getUnit = {1,0,0,0,0,0,0,0,0};
	public static byte[] ar_menuUnitLoc = {1,3,2,5,4,11,17,18,19};
	public static int[] itemData = new int[6];
	/**
	 * Rows 0 to 8 are 2, 4 or 6 bytes long and use -1 as filler.
	 */
	public static byte[][] ar_unitTree = {
			/*0*/{9,7,17,16, -1,-1},
			/*1*/{7,9,15,15, -1,-1},
			/*2*/{6,8,-1,-1},
			/*3*/{7,6,14,12, -1,-1},
			/*4*/{8,10,14,14, -1,-1},
			/*5*/{7,13,-1,-1},
			/*6*/{-1,-1},
			/*7*/{5,20,-1,-1},
			/*8*/{-1,-1},
	};
	
	public static byte[] unitLv = new byte[10];
	/**
	 * Holds one more slot than unitLv.
	 */
	public static int[] unitExp = new int[10+1];
	
	public static byte[] stageClear = new byte[7];
	public static byte[] stageStar = new byte[100];
	
	public static byte[] tutorialFlag = new byte[10];
	
	/**
	 * 24 bytes, sized as 8 groups of 3.
	 */
	public static byte[] achivementData = new byte[8*3];
	
	/**
	 * idle starts true so the worker waits for the first setMode, and prev starts null so the
	 * first change has nothing to destroy.
	 */
	public MMain()
	{
		idle = true;
		prev = null;
	}

	/**
	 * Called last in onCreate, after the worker thread has started.
	 */
	public abstract void mStartApp();
	/**
	 * Called from onCreate before scrW, scrH, scrW2, scrH2 and MCanvas.midX/midY are set and
	 * before random exists, so it cannot use them.
	 */
	public abstract void init();
	/**
	 * Runs first in destroyApp, while main and random are still set.
	 */
	public abstract void mDestroyApp();
	public void pauseApp() {}
	public void resumeApp() {}
	public static void pause(int time) {}

	/**
	 * The order matters: main, mContext and assetsmanager must be set before init and the loaders
	 * run, and random must exist before the worker and mStartApp can use getRandomInt.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		WindowManager wManger =(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dmm = new DisplayMetrics();
		wManger.getDefaultDisplay().getMetrics(dmm);
		metrics = dmm;
		
		vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		mContext = this;
		main = this;
		assetsmanager = mContext.getAssets();
		
		Locale lc = getResources().getConfiguration().locale;
		// Compares the default locale string without regard to case, so "ko_KR" sets the flag,
		// while "ko" alone or "en_US" leaves it false.
		if (Locale.getDefault().toString().equalsIgnoreCase("ko_KR")) LANGUAGE_KR = true;
		
		init();
		System.gc();

		DisplayMetrics disp = getApplicationContext().getResources().getDisplayMetrics();
		scrW2 = disp.widthPixels;
		scrH2 = disp.heightPixels;
		// Drawing uses a fixed 1280x720 logical size, but midX and midY come from the real pixels;
		// a 1920x1080 screen gives 960 and 540.
		scrW = 1280;
		scrH = 720;
		
		MCanvas.midX = scrW2/2;
		MCanvas.midY = scrH2/2;
		
	if (DEBUG) { ON_LINK = false; ON_PAID = false; }// = Free
		
		MCanvas.classLoad	();

		random = new Random();
		// If setMode runs before the worker first waits, idle is already false, so the worker
		// skips the wait and the request is not lost.
		new Thread(this).start();
		mStartApp();
	}
	
	/**
	 * Clears main before notifying so the waiting worker sees null and leaves its loop. Afterwards
	 * setMode throws NullPointerException, and so does getRandomInt, because random is null.
	 */
	public void destroyApp(boolean unconditional)
	{
		mDestroyApp();
		random = null;
		main = null;
		synchronized(this) { notify(); }
		MCanvas.ma = null;
		System.gc();
	}

	public void exit()
	{
		destroyApp(true);
	}

	public void run()
	{
		// Worker loop for mode changes. It sleeps until _setMode clears idle, then swaps the
		// canvas under the lock and calls curr.run2() outside it. destroyApp clears main and
		// wakes it, which ends the loop.
		for(;main != null;)
		{
			synchronized(this)
			{
				// Both conditions are tested again after every wake-up, so only a cleared idle
				// flag or a cleared main ends the wait.
				try{ while(idle && main != null)wait(); }catch(Exception e){}
				if(main == null) break;
				_changeMode(mc, param);
				// Reset while still holding the lock, so a setMode that arrives while run2 runs
				// sets idle to false again and is handled on the next pass.
				idle = true;
			}
			
			// Runs outside the lock, so _setMode can take the lock and record the next mode while
			// this canvas is running.
			curr.run2();
		}
	}

	/**
	 * A null mode means going back to the previous canvas; see _changeMode. This needs onCreate to
	 * have set main.
	 */
	public static void setMode(MCanvas mode, int newParam)
	{
		main._setMode(mode, newParam);
	}

	/**
	 * Stops the current canvas at once on the caller's thread. If two requests arrive before the
	 * worker wakes, only the later mc and param are kept.
	 */
	synchronized private void _setMode(MCanvas mode, int newParam)
	{
		if(curr != null) curr.stop();
		mc = mode;
		param = newParam;
		idle = false;
		notify();
	}

	/**
	 * Example: with A shown, setMode(B, 5) destroys A and calls B.init(5). A later setMode(null,
	 * x) makes A current and B previous, destroys B, and because A's inited flag is false, calls
	 * A.init(-1).
	 */
	private void _changeMode(MCanvas mode, int initParam)
	{
		if(mode == null)
		{
			MCanvas t = curr;
			curr = prev;
			prev = t;
			initParam = -1;
		}
		else
		{
			prev = curr;
			curr = mode;
		}

		// The replaced canvas is destroyed on every change, so only curr stays initialized.
		if(prev != null)
		{
			// Under the canvas lock, so a frame being drawn on the UI thread is finished first.
			synchronized(prev) {
			prev.inited = false;
			prev.stop();
			prev.destroy();
			}
			System.gc();
		}
		
		// Skips init when the canvas is still marked inited.
		if(!curr.inited)
		{
			curr.init(initParam);
			curr.inited = true;
		}
		
		// setContentView has to run on the UI thread, so it is posted through runOnUiThread from a
		// short-lived thread. curr.start() below can therefore run before the view is attached.
		Thread tr = new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {						
						main.setContentView(curr);
					}
				});	
			}
		});
		tr.start();
		
		if (curr != null) curr.start();
	}

	/**
	 * Calls setContentView directly, so the caller must already be on the UI thread.
	 */
	public static void resetView(){ main.setContentView(curr); }

	//Mapdata를 가져오는 함수
	public static byte[] getMapData(byte st, int type) 
	{	
		// Each call puts a fresh 7-byte array in the shared mapData field, so arrays returned
		// earlier are never overwritten.
		mapData = null; System.gc();
			mapData = new byte[MAX_LEN];
		
		// Type 0 reads ar_mapData and any other type reads ar_mapData2. Row st starts at st*7, so
		// st=3 copies bytes 21 to 27. A negative st, or one past the last row (100 for the first
		// table, 79 for the second), throws an IndexOutOfBoundsException.
		if (type == 0)
			System.arraycopy(ar_mapData, st * MAX_LEN, mapData, 0, MAX_LEN);
		else
			System.arraycopy(ar_mapData2, st * MAX_LEN, mapData, 0, MAX_LEN);
		
		return mapData;
	}
	
	private static Random random;
	
	/**
	 * rn must not be 0, or the modulo throws ArithmeticException. Example: nextInt() gives 17 and
	 * rn is 6, so the result is 17 % 6 = 5.
	 */
	public static int getRandomInt(int rn)
	{
		return Math.abs(random.nextInt())%rn;
	}
	
	/** load single Bitmap */
	public static Bitmap loadImage(String file)
	{
		assetsmanager = mContext.getResources().getAssets();
		Bitmap bitmap = null;
		try{
			InputStream is=assetsmanager.open(file+".png");
			bitmap=BitmapFactory.decodeStream(is);
			is.close();
		}catch(Exception e){}
		return bitmap;
	}
	
	/** load Bitmap arrays*/
	public static Bitmap[] loadImages(String[] file)
	{
		int tot = file.length;
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[] image = new Bitmap[tot];
		try{
			for(int i=0; i<tot; i++)
			{
				InputStream is = assetsmanager.open(file[i]+".png");
				image[i] = BitmapFactory.decodeStream(is);
				is.close();
			}
		}catch(Exception e){ System.out.println("loadImages(int[] file) excep 8888888888888888888888888888888888888888!!!"+e);image = null;}
		return image;
	}
	
	// 옵션별로 이미지 차등 입력을 받기 위해 file파일 이외 인덱스 파일이 입력받음
	public static Bitmap[] loadImages(String[] file, byte[] ar)
	{
		// The output has ar.length slots, and ar[i] picks the file name. For file={"a","b"} and
		// ar={1,-1,0} the result is b.png, null, a.png.
		int tot = ar.length;
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[] image = new Bitmap[tot];
		try{
			for(int i=0; i<tot; i++)
			{					
				if (ar[i] >=0)
				{
					InputStream is = assetsmanager.open(file[ar[i]]+".png");
					image[i] = BitmapFactory.decodeStream(is);
					is.close();
				}
				else image[i] = null;
			}
		}catch(Exception e){ System.out.println("loadImages(int[] file, byte[] ar) excep !!!");image = null;}
		return image;
	}
	
	/**
	 * Loads cnt consecutive names starting at file[no]; no=4 and cnt=3 load file[4], file[5] and
	 * file[6].
	 */
	public static Bitmap[] loadImages(String[] file, int no, int cnt)
	{
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[] image = new Bitmap[cnt];
		try{
			for(int i=0; i<cnt; i++)
			{
				InputStream is = assetsmanager.open(file[no+i]+".png");
				image[i] = BitmapFactory.decodeStream(is);
				is.close();
			}
		}catch(Exception e){ System.out.println("loadImages excep !!!"); image = null; }
		return image;
	}
	
	/**
	 * Uses only the first column of each row of file, picked by ar[i]; a negative ar[i] leaves a
	 * null slot.
	 */
	public static Bitmap[] loadImages2(String[][] file, byte[] ar)
	{
		int tot = ar.length;
		Bitmap[] image = new Bitmap[tot];		
		try{
			for(int i=0; i<tot; i++)
			{					
				if (ar[i] >=0)
				{
					InputStream is = assetsmanager.open(file[ar[i]][0]+".png");
					image[i] = BitmapFactory.decodeStream(is);
					is.close();
				}
				else image[i] = null;
			}
		}catch(Exception e){ System.out.println("loadImages2(int[][] file, byte ar[]) excep 2 !!!");image = null;}
		return image;
	}
	
	/**create single sprite */
	public static Sprite createSprite(String file)
	{
		assetsmanager = mContext.getResources().getAssets();
		Sprite spr = null;
		try{
			InputStream is = assetsmanager.open(file+".png");
			Bitmap image = BitmapFactory.decodeStream(is);
			is.close();
			spr = new Sprite(image, -(image.getWidth()/2) ,  -(image.getHeight()/2) );
		}catch(Exception e){ System.out.println("createSprites(int file, byte cnt) excep !!!"+file); }
		return spr;		
	}
	
	/**
	 * ar_ref holds x,y pairs, 2*cnt ints, and sprite i uses the negated ar_ref[2i] and
	 * ar_ref[2i+1]. On failure the array is still returned, with null in every slot from the
	 * failed one on.
	 */
	public static Sprite[] createSprites(String[] file, int[] ar_ref, int cnt)
	{
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[] image = new Bitmap[cnt];
		Sprite[] spr = new Sprite[cnt];
		try{
			for(int i=0; i<cnt; i++)
			{
				InputStream is = assetsmanager.open(file[i]+".png");
				image[i] = BitmapFactory.decodeStream(is);
				is.close();
				spr[i] = new Sprite(image[i], -ar_ref[i*2], -ar_ref[i*2+1] );
			}
		}catch(Exception e){ System.out.println("createSprites(MONSTER) excep !!!----> "+ar_ref[0]); }
		return spr;
	}
	
	/**
	 * Offsets come from density-scaled sizes. Horizontally the sprite is always centered; v=0
	 * centers it vertically, v=2 anchors the bottom edge, and any other v anchors the top.
	 */
	public static Sprite[] createSprites(String[] file, byte v)
	{
		assetsmanager = mContext.getResources().getAssets();
		int cnt = file.length;
		Bitmap[] image = new Bitmap[cnt];
		Sprite[] spr = new Sprite[cnt];
		try{
			for(int i=0; i<cnt; i++)
			{
				InputStream is = assetsmanager.open(file[i]+".png");
				image[i] = BitmapFactory.decodeStream(is);
				is.close();
				
				int rx = image[i].getScaledWidth(metrics)/2;
				int ry = 0;
				if (v == 0) ry = image[i].getScaledHeight(metrics)/2;
				else if (v == 2) ry = image[i].getScaledHeight(metrics);
				spr[i] = new Sprite(image[i], -rx, -ry );					
			}
		}catch(Exception e){ System.out.println("createSprites(FIRE EFFECT) excep !!!----> "); }
		return spr;
	}
	
	/**
	 * file is read from index start, but ar_ref is read from its first pair no matter what start
	 * is.
	 */
	public static Sprite[] createSprites(String[] file, int[] ar_ref, int start, int cnt)
	{
		assetsmanager = mContext.getResources().getAssets();
		Bitmap[] image = new Bitmap[cnt];
		Sprite[] spr = new Sprite[cnt];
		try{
			for(int i=0; i<cnt; i++)
			{
				InputStream is = assetsmanager.open(file[i+start]+".png");
				image[i] = BitmapFactory.decodeStream(is);
				is.close();
				spr[i] = new Sprite(image[i], -ar_ref[i*2], -ar_ref[i*2+1] );
			}
		}catch(Exception e){			
			System.out.println("createSprites(MONSTER) excep !!!----> "+ar_ref[0]); 
		}
		return spr;
	}
	
	/** align  0:중앙, 1:위, 2:아래 */
	public static Sprite[] createSprite2(String file, byte align)
	{
		assetsmanager = mContext.getResources().getAssets();
		// Always returns a one-element array; on failure that element stays null. Offsets use
		// unscaled pixel sizes, unlike the byte-v overload of createSprites.
		Sprite[] spr = new Sprite[1];
		try{
			InputStream is = assetsmanager.open(file+".png");
			Bitmap image = BitmapFactory.decodeStream(is);
			is.close();
			if (align == 1) spr[0] = new Sprite(image, -(image.getWidth()/2) , 0  );
			else if (align == 2) spr[0] = new Sprite(image, -(image.getWidth()/2) , -(image.getHeight())  );
			else spr[0] = new Sprite(image, -(image.getWidth()/2) ,  -(image.getHeight()/2) );
		}catch(Exception e){ System.out.println("createSprites(int file, byte cnt) excep !!!"+file); }
		return spr;		
	}
	
	public static void vibration(int time)
	{
		// Cancels any vibration in progress, then vibrates for a quarter of time in milliseconds,
		// so 200 gives 50 ms.
		if (doVib && vib != null) { vib.cancel(); vib.vibrate( time/4 ); }
	}

	
	/**
	 * Reads a classpath resource rather than an asset. The buffer starts at available()+1 bytes
	 * and grows by 4096 each time it fills. The buffer itself is returned, so its length exceeds
	 * the data and the tail is zero. Example: 10 bytes available gives an 11-byte array.
	 */
	public static byte[] getFileToBytes(String filename)
	{
		byte[] data=null;
		int growth=0x1000;
		try
		{
			InputStream in = main.getClass().getResourceAsStream(filename);
			int n = in.available();
			data = new byte[n+1];
			int total = 0;
			for (;;)
			{
				n = in.read(data, total, data.length - total);
				if (n == -1) break;
				total += n;
				if (total == data.length)
				{
					byte[] grown = new byte[data.length + growth];
					System.arraycopy(data, 0, grown, 0, total);
					data = grown;
				}
			}
			in.close();
		}catch(Exception e){ System.out.println(e); }
		return data;
	}
	
	/**
	 * Decodes with the platform default charset into a fixed 500-char buffer; a longer file stops
	 * at 500 chars when the exception is caught, and unused slots stay '\0'.
	 */
	public static char[] loadChar(String filename)
	{
		System.gc();
		char[] c = new char[500];
		try
		{
			InputStream in = main.getClass().getResourceAsStream(filename);
			Reader reader = new InputStreamReader(in);

			int i, cnt = 0;
			for (;;)
			{
				i = reader.read();
				if (i == -1) break;
				c[cnt++] = (char) i;
			}
			reader.close();
		}catch(Exception e){}
		return c;
	}
	
	/**
	 * One scratch rectangle reused by both hit tests, so no rectangle is allocated per call.
	 */
	static RectF rTou = new RectF();

	/**
	 * position is {x, y, width, height} measured from the screen center. With midX 640, x=-50 and
	 * width 100 give a left edge of 590 and a right edge of 690; RectF.contains includes the left
	 * and top edges and excludes the right and bottom ones.
	 */
	public static boolean isTouch(int[] position, float x, float y)
	{
		int _x = MCanvas.midX + position[0];
		int _y = MCanvas.midY + position[1];
		int _r = _x + position[2];
		int _b = _y + position[3];
		rTou.set(_x, _y, _r, _b);
		return rTou.contains(x, y);
	}
	
	/**
	 * Same test with position in absolute screen coordinates.
	 */
	public static boolean isTouchNoAdt(int[] position, float x, float y)
	{
		int _x = position[0];
		int _y = position[1];
		int _r = _x + position[2];
		int _b = _y + position[3];
		rTou.set(_x, _y, _r, _b);
		return rTou.contains(x, y);
	}
	
	/**
	 * Multiplies before dividing to keep precision in integer math: (7, 100, 8) gives 87. A b of 0
	 * throws ArithmeticException, and a large s*c can overflow int.
	 */
	public static int getPercent(int s, int c, int b)
	{
		return (s * c / b);
	}
	
	/**
	 * Draws free and total heap bytes from the Runtime captured in the static block.
	 */
	public static void printMemory(Canvas g)
	{
		MDraw.drawString(g, 100, 0, rt.freeMemory()+"/"+rt.totalMemory(), -16777216, 0);
	}
	public static void LOG(int n) {  System.out.println("LOG CHECK ["+n+"]");}
	public static void LOG(String str) {  System.out.println(str);}	

	/**
	 * Only requests a garbage collection; title is not used.
	 */
	public static void	printMemory(String title)
	{
		System.gc();
	}
	
	static
	{
		rt = Runtime.getRuntime();
	}
	
	/**
	 * Toast.makeText needs a thread with a Looper, such as the UI thread.
	 */
	public void ShowToast(Context context, String str)
	{
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Stores the game in the shared static mgame for the other classes to use.
	 */
	public static void setMyGame(MyGame m)
	{
		mgame = m;
	}
}
