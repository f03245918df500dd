// Stand-in for the outside AdMob full-screen ad. No network: it never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	String adUnitId;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String id) { adUnitId = id; }
	public void loadAd(AdRequest request) {}
	public boolean isLoaded() { return false; }
	public void show() {}
}
