// Stand-in for the outside Google Play billing helper. No network, callbacks are delivered
// synchronously. It answers unpaid: setup succeeds, the inventory has no purchases, every
// purchase flow ends with "user cancelled" and nothing can be consumed. Only a test's own
// call to setPaidForTest(true) makes purchases (and their consumption) succeed.
package com.melnetix.android.googlePlay;

import android.app.Activity;
import android.content.Context;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	static boolean paid = false;

	public static void setPaidForTest(boolean on) { paid = on; }

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The key is ignored; the real helper uses it to verify purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
	}

	// The purchase record is handed over in both cases; only the result says whether it was paid.
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result = paid ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
		                        : new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
		listener.onIabPurchaseFinished(result, new Purchase(sku, extraData));
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		IabResult result = paid ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume")
		                        : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned.");
		listener.onConsumeFinished(purchase, result);
	}
}
