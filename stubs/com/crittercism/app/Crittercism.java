// Stand-in for the Crittercism crash-reporting SDK: writes to android.util.Log; nothing is sent anywhere.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {
	private static final String TAG = "Crittercism";

	private Crittercism() {}

	public static void initialize(Context context, String appId) {
		Log.i(TAG, "initialize appId=" + appId);
	}

	public static void logHandledException(Throwable t) {
		Log.w(TAG, "handled exception", t);
	}
}
