// Stand-in for AndEngine's Font: a typeface and size, measured with an android.graphics.Paint.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private final Paint mPaint = new Paint();
	private final float mSize;
	private boolean mLoaded;

	public Font(Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
		mSize = pSize;
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	public boolean isLoaded() { return mLoaded; }
	public void load() { mLoaded = true; }
	public void prepareLetters(char... pCharacters) {}

	public float measureText(CharSequence pText) {
		return mPaint.measureText(pText, 0, pText.length());
	}

	// Ascent to descent from the Paint's metrics, or the size when those are empty.
	public float getLineHeight() {
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		float height = metrics.descent - metrics.ascent;
		return height > 0 ? height : mSize;
	}
}
