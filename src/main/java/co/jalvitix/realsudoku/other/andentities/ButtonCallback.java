package co.jalvitix.realsudoku.other.andentities;

import co.jalvitix.realsudoku.application.type.SudokuButtonType;

/**
 * A ButtonCallback can be implemented to have a common way of handling button events.
 */
public interface ButtonCallback {
	/**
	 * Receives the button type and the instance that raised the event.
	 */
	public void buttonClicked(SudokuButtonType buttonClicked, RectangleButton buttonInstance);
}
