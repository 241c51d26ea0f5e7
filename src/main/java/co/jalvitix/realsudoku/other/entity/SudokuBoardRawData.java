/*
 * Immutable record of one stored puzzle: its number, its difficulty, and two strings that
 * SudokuMatch.createNewMatch expands into squares.
 */
package co.jalvitix.realsudoku.other.entity;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;

public class SudokuBoardRawData {

	public final int boardNum;
	public final SudokuDifficultyType boardDifficulty;
	/**
	 * One character per square in row-major order; '1' marks a given (stone) square.
	 */
	public final String maskData;
	/**
	 * Digits '1' to '9' per square in row-major order; any other character makes createNewMatch
	 * return null.
	 */
	public final String solData;
	
	public SudokuBoardRawData(int boardNum, SudokuDifficultyType boardDifficulty, String maskData, String solData) {
		this.boardNum = boardNum;
		this.boardDifficulty = boardDifficulty;
		this.maskData = maskData;
		this.solData = solData;
	}
}
