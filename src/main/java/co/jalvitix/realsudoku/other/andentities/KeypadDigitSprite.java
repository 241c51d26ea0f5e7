/*
 * One key of the digit keypad: a transparent 47.6 x 47.6 button holding a centred digit. The
 * digit's colour comes from the button type and whether the note pencil is down. digitValue is
 * public so the click handler can read which digit was pressed.
 */
package co.jalvitix.realsudoku.other.andentities;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.SudokuButtonType;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.ColorUtils;

public class KeypadDigitSprite extends RectangleButton {

	public final int digitValue;
	private final CenteredText digitValueElem;
	
	public KeypadDigitSprite(final SudokuMainActivity baseActivity, final float posX, final float posY, final VertexBufferObjectManager vertexBufferObjManager, final int digitValue,
			final SudokuButtonType buttonType, final boolean notePencilIsDown) {
		
		// Empty transparent background
		super(baseActivity, posX, posY, 47.6f, 47.6f, null, buttonType, null);
		this.digitValue = digitValue;
		
		// The y of height/2 - 30, about -6.2 for this size, puts the text's top slightly above the
		// button's top edge.
		digitValueElem = new CenteredText(getWidth()/2f, (getHeight()/2f)-30, SudokuTextureManager.fontKeypadDigit, ""+digitValue, 5, baseActivity.getVertexBufferObjectManager());
	
		// Pencil down gives the same light brown for both types. Pencil up gives dark brown for
		// PENCIL_KEYPAD_DIGIT and white for any other type.
		if(buttonType==SudokuButtonType.PENCIL_KEYPAD_DIGIT) {
			if(notePencilIsDown)
				digitValueElem.setColor(ColorUtils.convertARGBPackedIntToColor(0xff986029));
			else
				digitValueElem.setColor(ColorUtils.convertARGBPackedIntToColor(0xff452200));
		}
		else {
			if(notePencilIsDown)
				digitValueElem.setColor(ColorUtils.convertARGBPackedIntToColor(0xff986029));
			else
				digitValueElem.setColor(ColorUtils.convertARGBPackedIntToColor(0xffffffff));
		}
		
		this.attachChild(digitValueElem);
	}

}
