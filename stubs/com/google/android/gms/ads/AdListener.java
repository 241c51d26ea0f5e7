// Stand-in for the AdMob SDK's AdListener: ad event callbacks, all no-ops.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}

	public void onAdFailedToLoad(int errorCode) {}

	public void onAdClosed() {}
}
