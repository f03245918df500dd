// Stand-in for the outside Google Play billing helper: the result of one billing call
// (response 0 is success).
package com.melnetix.android.googlePlay;

public class IabResult {
	int mResponse;
	String mMessage;

	/**
	 * Message kept as given; the real helper appends the response description.
	 */
	public IabResult(int response, String message) {
		mResponse = response;
		mMessage  = message;
	}

	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }
}
