/*
 * Holds one row of the board as a list of squares, indexed by column in SudokuMatch.getSquare.
 */
package co.jalvitix.realsudoku.other.entity;

import java.util.List;

public class SudokuBoardLine {

	public final List<SudokuBoardSquare> squares;
	
	public SudokuBoardLine(List<SudokuBoardSquare> squares) {
		this.squares = squares;
	}
}
