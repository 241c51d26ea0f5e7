// Stand-in for the Amazon Mobile Ads SDK's AdSize: a banner size in dp.
package com.amazon.device.ads;

public final class AdSize {
	final int width, height;

	public AdSize(int widthDp, int heightDp) {
		this.width = widthDp;
		this.height = heightDp;
	}
}
