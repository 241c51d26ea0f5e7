// Stand-in for the Amazon Mobile Ads SDK's AdLayout: a plain, empty Android view sized as its AdSize; no ads are
// fetched. Every load is filled with a blank ad: onAdLoaded is posted to the main thread. Nothing happens after destroy().
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdLayout extends View implements Ad {
	private final AdSize adSize;
	private DefaultAdListener listener;
	private boolean destroyed;

	public AdLayout(Context context, AdSize adSize) {
		super(context);
		this.adSize = adSize;
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd() {
		if (destroyed) return false;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed && listener != null) listener.onAdLoaded(this, new AdProperties());
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		int w = adSize == null ? 0 : Math.max(0, Math.round(adSize.width * d));
		int h = adSize == null ? 0 : Math.max(0, Math.round(adSize.height * d));
		setMeasuredDimension(w, h);
	}
}
