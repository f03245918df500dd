/*
 * Integer codes for input keys and volume control. MENU and CLR share the value 4, and MENU_ON and
 * CENTER share 82, so code that compares keys cannot tell the two names in either pair apart.
 */
package com.melnetix.nakedking_world;

public interface KEY {
	final static int NOTHING = 0;
	
	final static int LEFT = 21, RIGHT = 22, UP = 19, DOWN = 20, OK = 23;
	int MENU = 4;
	int MENU_ON = 82;
	final static int VOL_UP = 24;
	
	final static int CLR = 4, END = 6;
	
	final static int VOL_DOWN = 25;
	
	final static int VDOWN = (-14);
	final static int VUP = (-13);
	
	final static int NUM0 = 7;
	final static int NUM1 = 8;
	final static int NUM2 = 9;
	final static int NUM3 = 10;
	final static int NUM4 = 11;
	final static int NUM5 = 12;
	final static int NUM6 = 13;
	final static int NUM7 = 14;
	final static int NUM8 = 15;
	final static int NUM9 = 16;
	
	final static int CENTER = 82;
	
	final static int STAR = 17;
	final static int POUND = 18;
	
	/**
	 * Interface fields are implicitly public static final, so mode is a fixed 0.
	 */
	static int mode = 0;
}
