// Stand-in for the outside AdMob ad service: an empty ad request. No network.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() { return new AdRequest(); }
	}
}
