// Stand-in for AndEngine's Text: keeps its string; its size is measured with the font's Paint.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final Font mFont;
	private CharSequence mText;

	/**
	 * pCharactersMaximum is ignored, so longer text never throws as AndEngine's
	 * OutOfCharactersException would.
	 */
	public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		mFont = pFont;
		setText(pText);
	}

	public CharSequence getText() { return mText; }

	public void setText(CharSequence pText) {
		mText = pText;
		mWidth = mFont == null ? 0 : mFont.measureText(pText);
		mHeight = mFont == null ? 0 : mFont.getLineHeight();
	}
}
