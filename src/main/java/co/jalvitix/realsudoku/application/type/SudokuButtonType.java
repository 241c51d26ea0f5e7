package co.jalvitix.realsudoku.application.type;

/**
 * All different possible button types.
 * 
 * 
 */
public enum SudokuButtonType {

	// ======================================================================
	// button types on samesubscreen
	// ======================================================================
	START_MATCH,
	RESTART_MATCH,
	
	// ======================================================================
	// button types on main menu
	// ======================================================================
	MAINMENU_EASY,
	/**
	 * MEDIUM and EXTREME go with the MODERATE and TOURNAMENT difficulties; their images load the
	 * moderate and tournament button files.
	 */
	MAINMENU_MEDIUM,
	MAINMENU_HARD,
	MAINMENU_CHALLENGING,
	MAINMENU_EXTREME,
	TOGGLE_SOUND,
	
	// ======================================================================
	// button types on select board menu
	// ======================================================================
	BOARDS_PREVIOUS_PAGE,
	BOARDS_NEXT_PAGE,
	
	// ======================================================================
	// button types on match menu
	// ======================================================================
	BOARD_SQUARE_CLICKED,
	PEN_KEYPAD_DIGIT,
	PENCIL_KEYPAD_DIGIT,
	SELECT_RUBBER,
	
	
	/**
	 * Not in any group above; it has its own REMOVEADS_OFF and REMOVEADS_ON images.
	 */
	MAINMENU_REMOVEADS,
	
}
