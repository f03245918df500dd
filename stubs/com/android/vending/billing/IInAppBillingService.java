// Stand-in for the outside Google Play in-app billing service. No network, no real binder:
// Stub.asInterface always gives a local stand-in whose getBuyIntent hands back a harmless
// purchase screen intent; whether anything is paid is decided by the stand-in IabHelper.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	public static abstract class Stub implements IInAppBillingService {
		/**
		 * Even a null binder gives a service here; AIDL's Stub returns null.
		 */
		public static IInAppBillingService asInterface(IBinder obj) {
			return new Stub() {
				@Override
				public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
					Intent intent = new Intent("com.android.vending.billing.PURCHASE");
					intent.setPackage(packageName);
					Bundle b = new Bundle();
					b.putInt("RESPONSE_CODE", 0);
					b.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, intent, PendingIntent.FLAG_IMMUTABLE));
					return b;
				}
			};
		}
	}
}
