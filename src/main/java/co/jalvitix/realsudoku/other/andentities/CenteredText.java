/*
 * Text anchored on a fixed horizontal centre: after every change it shifts left by half its new
 * width. The given y stays its top edge.
 */
package co.jalvitix.realsudoku.other.andentities;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class CenteredText extends Text {

	private final float textCenterX, textCenterY;
	
	public CenteredText(float centerX, float centerY, Font font, String initialText,int maxChars, VertexBufferObjectManager vertexBufferObjectManager) {
		// HorizontalAlign.CENTER only aligns lines inside the text block; the block itself is
		// placed by setCenteredText.
		super(centerX, centerY, font, initialText, maxChars, new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		this.textCenterX = centerX;
		this.textCenterY = centerY;
		setCenteredText(initialText);
	}
	
	public void setCenteredText(String text) {
		setText(text);

		// Example: centerX 50 and a new width of 20 place the text at x = 40.
		this.setPosition(textCenterX-this.getWidth()/2f, textCenterY);
	}
}
