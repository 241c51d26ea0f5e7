// Stand-in for the AdMob SDK's AdSize: a banner size in dp.
package com.google.android.gms.ads;

public final class AdSize {
	private final int width, height;

	public AdSize(int widthDp, int heightDp) {
		this.width = widthDp;
		this.height = heightDp;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
