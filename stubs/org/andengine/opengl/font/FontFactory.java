// Stand-in for AndEngine's FontFactory: makes Fonts.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class FontFactory {
	public static Font create(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight,
			TextureOptions pTextureOptions, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		// Manager, texture size and options are ignored here, unlike AndEngine.
		return new Font(pTypeface, pSize, pAntiAlias, pColor);
	}
}
