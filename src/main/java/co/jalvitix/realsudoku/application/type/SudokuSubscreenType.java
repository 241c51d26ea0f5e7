package co.jalvitix.realsudoku.application.type;

/**
 * All different possible sudoku subscreens.
 * 
 * 
 */
public enum SudokuSubscreenType {

	/**
	 * Each subscreen has its own background image in SudokuImage.
	 */
	SPLASH,
	MAIN_MENU,
	MATCH,
	SELECT_BOARD;
	
}
