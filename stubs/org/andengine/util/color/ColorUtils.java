// Stand-in for AndEngine's ColorUtils: packed int colours to Color.
package org.andengine.util.color;

public final class ColorUtils {
	private ColorUtils() {}

	// Alpha in the top byte, then red, green, blue.
	public static Color convertARGBPackedIntToColor(int pARGB) {
		return new Color(channel(pARGB, 16), channel(pARGB, 8), channel(pARGB, 0), channel(pARGB, 24));
	}

	// Alpha in the top byte, then blue, green, red.
	public static Color convertABGRPackedIntToColor(int pABGR) {
		return new Color(channel(pABGR, 0), channel(pABGR, 8), channel(pABGR, 16), channel(pABGR, 24));
	}

	private static float channel(int pPacked, int pShift) {
		return ((pPacked >>> pShift) & 0xFF) / 255f;
	}
}
