// Stand-in for the outside Chartboost video ad service. No network: the lifecycle calls do
// nothing, no ad is ever shown and back presses are never taken by it.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
	public static void startWithAppId(Activity activity, String appId, String appSignature) {}
	public static void onCreate(Activity activity) {}
	public static void onStart(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}
	public static void onDestroy(Activity activity) {}
	public static boolean onBackPressed() { return false; }
	public static void showInterstitial(String location) {}
}
