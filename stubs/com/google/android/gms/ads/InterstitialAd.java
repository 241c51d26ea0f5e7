// Stand-in for the AdMob SDK's InterstitialAd: every load is filled with a blank ad; a show counts as shown and is
// closed at once. Listener callbacks are posted to the main thread. Nothing is fetched or displayed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			if (listener != null) listener.onAdLoaded();
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		Log.i("AdMob", "interstitial shown");
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onAdClosed();
		});
	}
}
