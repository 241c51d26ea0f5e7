// Stand-in for the Google Analytics SDK's Tracker: writes each hit, with the current screen name, to android.util.Log; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private static final String TAG = "GoogleAnalytics";
	private volatile String screenName;

	Tracker() {}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Log.i(TAG, "hit screen=" + screenName + " " + params);
	}
}
