// Stand-in for the outside Google Play billing helper: the owned-items list.
// Nothing is ever paid for, so it holds no purchases.
package com.melnetix.android.googlePlay;

public class Inventory {
	/**
	 * Always null here; the real helper returns owned purchases.
	 */
	public Purchase getPurchase(String sku) {
		return null;
	}
}
