package co.jalvitix.realsudoku.application.type;

/**
 * Sudoku square validation status.
 * 
 * 
 */
public enum SudokuSquareValidationStatus {

	/**
	 * Before starting the game, the validation status must be reset
	 */
	RESET,
	
	/**
	 * Self explanatory
	 */
	VALID,
	
	/**
	 * Self explanatory
	 */
	INVALID;
	
}
