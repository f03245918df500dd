// Stand-in for the outside Google Play billing helper: one purchase record (item id and
// developer payload), made only by the stand-in IabHelper.
package com.melnetix.android.googlePlay;

public class Purchase {
	String mSku;
	String mDeveloperPayload;

	/**
	 * Fields are set directly; the real class parses purchase JSON.
	 */
	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getDeveloperPayload() { return mDeveloperPayload; }
}
