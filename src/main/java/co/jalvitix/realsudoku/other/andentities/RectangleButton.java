/*
 * Turns a RectangleTouch into a button: on touch-up it passes its button code, itself and its
 * optional callback to baseActivity.onButtonTouched, and drops repeats that come within 150 ms.
 */
package co.jalvitix.realsudoku.other.andentities;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.application.type.SudokuButtonType;

import org.andengine.opengl.texture.region.ITextureRegion;

public class RectangleButton extends RectangleTouch {

	private final SudokuButtonType buttonCode;
	/**
	 * May be null; it is forwarded as is for the activity to handle.
	 */
	private ButtonCallback callback;

	public RectangleButton(SudokuMainActivity baseActivity, float posX, float posY, final float width, final float height, final ITextureRegion backgroundRegion, SudokuButtonType buttonCode, ButtonCallback callback) {
		super(baseActivity, posX, posY, width, height, backgroundRegion, baseActivity.getVertexBufferObjectManager());
		this.buttonCode = buttonCode;
		this.callback  = callback;
	}
	
//	This is used to debounce the double click on the button.
	private long debounceLastPressMs = 0;
	@Override
	public void touchedUp(float x, float y) {
		// Starting from 0 lets the first press through. Then a press at 1000 ms is accepted, one
		// at 1100 ms is dropped, and one at 1150 ms is accepted again.
		if(debounceLastPressMs + 150 <= System.currentTimeMillis()) {
			debounceLastPressMs = System.currentTimeMillis();
			baseActivity.onButtonTouched(buttonCode, this, callback);
		}
	}
}
