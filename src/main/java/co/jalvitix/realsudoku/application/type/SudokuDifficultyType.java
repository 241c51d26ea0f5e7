/*
 * Lists the five difficulty levels, each with a number, a board count, a display name and a base
 * file name from which mask and solution file names are built.
 */
package co.jalvitix.realsudoku.application.type;

/**
 * Enum with all possible sudoku game difficulties.
 * 
 * 
 */
public enum SudokuDifficultyType {

	EASY(1, 120, "Easy", "easy"),
	MODERATE(2, 120, "Moderate", "moderate"),
	HARD(3, 120, "Hard", "hard"),
	CHALLENGING(4, 120, "Challenging", "challenging"),
	TOURNAMENT(5, 120, "Tournament", "tournment");
	
	public final int difficultyNumber;
	public final int numBoards;
	public final String difficultyName;
	private final String filename;
	
	private SudokuDifficultyType(final int difficultyNumber, final int numBoards, final String difficultyName, final String filename) {
		this.difficultyNumber = difficultyNumber;
		this.numBoards = numBoards;
		this.difficultyName = difficultyName;
		this.filename = filename;
	}
	
	/**
	 * Appends "_mask.txt" when mask is true, else "_solution.txt"; for EASY, true gives
	 * easy_mask.txt.
	 */
	public String getFilename(final boolean mask) {
		return mask ? filename + "_mask.txt" : filename + "_solution.txt";
	}
	
}
