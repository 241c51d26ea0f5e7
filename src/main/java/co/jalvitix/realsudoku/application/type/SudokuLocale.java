/*
 * Maps each supported language to a short code, such as "pt" for PORTUGUESE_BR.
 */
package co.jalvitix.realsudoku.application.type;

public enum SudokuLocale {

	ENGLISH_DEFAULT("en"),
	PORTUGUESE_BR("pt"),
	SPANISH("es"),
	RUSSIAN("ru"),
	SWEDISH("sv"),
	GERMAN("de"),
	;
	
	public final String code;
	
	private SudokuLocale(final String code) {
		this.code = code;
	}
	
}
