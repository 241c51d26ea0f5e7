/*
 * Base for full-screen panels: each is a rectangle at 0,0, sized to the activity's inner camera
 * area, that keeps the activity and its subscreen type. Subclasses implement onWillBecomeVisible
 * to refresh their contents before they are shown.
 */
package co.jalvitix.realsudoku.other.subscreens;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;

import org.andengine.entity.primitive.Rectangle;

public abstract class SudokuSubscreen extends Rectangle {

	public final SudokuMainActivity baseActivity;
	public final SudokuSubscreenType type;
	
	public SudokuSubscreen(SudokuMainActivity baseActivity, SudokuSubscreenType type) {
		super(0,0, baseActivity.innerCameraWidth, baseActivity.innerCameraHeight, baseActivity.getVertexBufferObjectManager());
		
		this.baseActivity = baseActivity;
		this.type = type;
	}

	public abstract void onWillBecomeVisible();
}
