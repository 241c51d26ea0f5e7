// Stand-in for the Amazon Mobile Ads SDK's InterstitialAd: every load is filled with a blank ad; a show counts as
// shown and is dismissed at once. Listener callbacks are posted to the main thread. Nothing is fetched or displayed.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd implements Ad {
	private DefaultAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			if (listener != null) listener.onAdLoaded(this, new AdProperties());
		});
		return true;
	}

	public boolean showAd() {
		if (!loaded) return false;
		loaded = false;
		Log.i("AmazonAds", "interstitial shown");
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onAdDismissed(this);
		});
		return true;
	}
}
