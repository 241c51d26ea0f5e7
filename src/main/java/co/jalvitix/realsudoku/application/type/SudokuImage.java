package co.jalvitix.realsudoku.application.type;

/**
 * This enum has all the possible images used on the game.
 * 
 * 
 */
public enum SudokuImage {

	// ======================================
	// Backrgounds
	// ======================================
	MAINMENU_BACKGROUND("bkg_mainmenu.jpg", "bkg_mainmenu_hd.jpg", false),
	MATCH_BACKGROUND("bkg_match.jpg", "bkg_match_hd.jpg", false),
	SELBOARD_BACKGROUND("bkg_selectboard.jpg", "bkg_selectboard_hd.jpg", false),
	SPLASH_BACKGROUND("bkg_splash.jpg", "bkg_splash_hd.jpg", false),
	
	MEDAL("medal.png", "medal_hd.png", false),
	
	WHITE_SQUARE_CURSOR("square.png", "square_hd.png", false),
	
	// ======================================
	// Red Buttons
	// ======================================
	BOARD_BUTTON_OFF("board_button.png", "board_button_hd.png", false),
	BOARD_BUTTON_ON("board_button_on.png", "board_button_on_hd.png", false),
	
	RETURN_BUTTON_OFF("return_btn.png", "return_btn_hd.png", false),
	RETURN_BUTTON_ON("return_btn_on.png", "return_btn_on_hd.png", false),
	
	SOUND_BUTTON_OFF("togglesound_btn_off.png", "togglesound_btn_off_hd.png", false),
	SOUND_BUTTON_ON("togglesound_btn_on.png", "togglesound_btn_on_hd.png", false),
	
	PREVPAGE_BUTTON_OFF("prevpage_btn.png", "prevpage_btn_hd.png", false),
	PREVPAGE_BUTTON_ON("prevpage_btn_on.png", "prevpage_btn_on_hd.png", false),
	
	NEXTPAGE_BUTTON_OFF("nextpage_btn.png", "nextpage_btn_hd.png", false),
	NEXTPAGE_BUTTON_ON("nextpage_btn_on.png", "nextpage_btn_on_hd.png", false),
	
	/**
	 * Localized images use the same file for SD and HD, so isHD changes nothing for them; only the
	 * language folder varies.
	 */
	MAINMENU_BTN_EASY("btn_easy_s0.png", "btn_easy_s0.png", true),
	MAINMENU_BTN_MEDIUM("btn_moderate_s0.png", "btn_moderate_s0.png", true),
	MAINMENU_BTN_HARD("btn_hard_s0.png", "btn_hard_s0.png", true),
	MAINMENU_BTN_CHALLENGING("btn_challenging_s0.png", "btn_challenging_s0.png", true),
	MAINMENU_BTN_EXTREME("btn_tournament_s0.png", "btn_tournament_s0.png", true),
	MAINMENU_BTN_EASY_ON("btn_easy_s1.png", "btn_easy_s1.png", true),
	MAINMENU_BTN_MEDIUM_ON("btn_moderate_s1.png", "btn_moderate_s1.png", true),
	MAINMENU_BTN_HARD_ON("btn_hard_s1.png", "btn_hard_s1.png", true),
	MAINMENU_BTN_CHALLENGING_ON("btn_challenging_s1.png", "btn_challenging_s1.png", true),
	MAINMENU_BTN_EXTREME_ON("btn_tournament_s1.png", "btn_tournament_s1.png", true),
	
	REMOVEADS_OFF("btn_removeads_s0.png", "btn_removeads_s0.png", true),
	REMOVEADS_ON("btn_removeads_s1.png", "btn_removeads_s1.png", true),
	
	RUBBER_OFF("menu_clear_off.png", "menu_clear_off_hd.png", false),
	RUBBER_ON("menu_clear_on.png", "menu_clear_on_hd.png", false),
	
	RESTART_BUTTON_OFF("restart_btn_off.png", "restart_btn_off_hd.png", false),
	RESTART_BUTTON_ON("restart_btn_on.png", "restart_btn_on_hd.png", false)
	;
	
	private final String filename;
	
	private final String filenameHD;
	
	/**
	 * Only the main menu difficulty buttons and the remove-ads buttons are localized.
	 */
	private final boolean isLocalized;
	
	private SudokuImage(final String filename, final String filenameHD, final boolean isLocalized) {
		this.filename = filename;
		this.filenameHD = filenameHD;
		this.isLocalized = isLocalized;
	}
	
	/**
	 * Returns the file name for this image. <br>
	 * If this image is HD, the HD file name is returned instead of the standard one.
	 * Localized images are prefixed with the language code folder.
	 * @param isHD <code>true</code> if it's hd
	 * @param languageCode the language code used for localized images
	 * @return the file name of this image
	 */
	public String getFilename(final boolean isHD, final String languageCode) {
		// Non-localized images get no folder prefix at all.
		String prefix = "";
		
		if(isLocalized) {
			// languageCode is used exactly as given, e.g. MAINMENU_BTN_EASY with "pt" gives
			// "pt/btn_easy_s0.png"; a null code becomes "null/btn_easy_s0.png" by Java string
			// concatenation.
			prefix = languageCode + "/";
		}
	
		// e.g. RUBBER_OFF with isHD true gives "menu_clear_off_hd.png" whatever the language code.
		return isHD ? prefix + filenameHD : prefix + filename;
	}
	
}
