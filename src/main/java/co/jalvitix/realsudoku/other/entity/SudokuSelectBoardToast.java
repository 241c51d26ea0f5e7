/*
 * Mutable holder for what a board tile shows: its board number, its difficulty, its best time in
 * seconds and an isPlaying flag.
 */
package co.jalvitix.realsudoku.other.entity;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;

public class SudokuSelectBoardToast {

	public int boardNum;
	public SudokuDifficultyType boardDifficulty;
	public int bestTimeSeconds = 0;
	public boolean isPlaying;

	public SudokuSelectBoardToast(int boardNum, SudokuDifficultyType boardDifficulty, int bestTimeSeconds, boolean isPlaying ){ 
		this.boardNum = boardNum;
		this.boardDifficulty = boardDifficulty;
		this.bestTimeSeconds = bestTimeSeconds;
		this.isPlaying = isPlaying;
	}
}
