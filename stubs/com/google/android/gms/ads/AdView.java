// Stand-in for the AdMob SDK's AdView: a plain, empty Android view sized as its AdSize; no ads are fetched.
// Every load is filled with a blank ad: onAdLoaded is posted to the main thread. Nothing happens after destroy().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (destroyed) return;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed && listener != null) listener.onAdLoaded();
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		int w = adSize == null ? 0 : Math.max(0, Math.round(adSize.getWidth() * d));
		int h = adSize == null ? 0 : Math.max(0, Math.round(adSize.getHeight() * d));
		setMeasuredDimension(w, h);
	}
}
