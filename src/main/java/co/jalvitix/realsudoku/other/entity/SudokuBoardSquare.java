/*
 * One board cell: the fixed solution digit and whether the cell is given, plus the player's
 * mutable entry and nine pencil-mark flags.
 */
package co.jalvitix.realsudoku.other.entity;

public class SudokuBoardSquare {

	public final int correctValue;
	public final boolean isStoneValue;
	
	/**
	 * Starts at 0, which is outside the 1..9 range that correctValue takes.
	 */
	public int userValue = 0;
	/**
	 * The second constructor stores the caller's array reference as is, so later changes to that
	 * array show here.
	 */
	public boolean[] drafts = new boolean[9];
	
	public SudokuBoardSquare(int correctValue, boolean isStone) {
		this.correctValue = correctValue;
		this.isStoneValue = isStone;
	}
	
	public SudokuBoardSquare(int correctValue, boolean isStone, int userValue, boolean[] drafts) {
		this.correctValue = correctValue;
		this.isStoneValue = isStone;
		
		this.userValue = userValue;
		this.drafts = drafts;
	}
}
