/*
 * Turns raw puzzle strings into a playable board and persists it. createNewMatch checks that both
 * strings are 81 characters, then builds nine lines of nine squares from them; on any bad input it
 * logs an analytics event and returns null. Saved progress is applied through
 * updateWithPlayerDataHeader and updateSquarePlayerInfo, which address squares by a 0..80 index.
 * runFullSaveHeavyProcessing inserts the match when matchId is not yet positive, otherwise updates
 * its time, then writes every square. saveSquare writes a single square on the activity's update
 * thread.
 */
package co.jalvitix.realsudoku.other.entity;

import android.util.Log;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.other.dao.SudokuDatabase;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SudokuMatch {

	public int matchId = 0;
	public int totalSecondsPlayed = 0;
	public SudokuBoardRawData boardRawData = null; 
	public List<SudokuBoardLine> boardLines = null;
	
	/**
	 * Returns null instead of throwing on invalid input, so callers must check the result.
	 */
	public static SudokuMatch createNewMatch(SudokuBoardRawData boardRawData) {
		if(boardRawData != null && boardRawData.maskData.length() == 81 && boardRawData.solData.length() == 81){
			List<SudokuBoardLine> lines = new ArrayList<SudokuBoardLine>();
			for(int lineNum=0;lineNum<9;lineNum++){
				List<SudokuBoardSquare> squares = new ArrayList<SudokuBoardSquare>();
				for(int colNum=0;colNum<9;colNum++){
					int strPos = lineNum*9+colNum;
					char maskValueChar = boardRawData.maskData.charAt(strPos);
					char solValueChar = boardRawData.solData.charAt(strPos);
					// mask data 1 or 0 -> stone or not, sol data 1 to 9 num of square value
					int solutionValue = solValueChar-48; // converts the digit char to its numeric value
					// A '0' or any non-digit fails this check, and one bad character abandons the
					// whole board.
					if(solutionValue >= 1 && solutionValue <= 9){
						SudokuBoardSquare sudokuBoardSquare = new SudokuBoardSquare(solutionValue,maskValueChar == '1');
						squares.add(sudokuBoardSquare);
					} else {
						// Analytics errors are caught so they cannot block the null return below.
						try {
							Map<String, String> matchParams = new HashMap<String, String>();
							matchParams.put("Diff", boardRawData.boardDifficulty.difficultyName);
							matchParams.put("Board", boardRawData.boardNum + "");
							matchParams.put("Line", lineNum + "");
							matchParams.put("Col", colNum + "");
							FlurryAgent.logEvent("Invalid_Match_Char", matchParams);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						Log.d(SudokuMatch.class.getName(), "buildMatch - INVALID MATCH STRING! Char: " + solValueChar);
						return null;
					}
					
				}
				lines.add(new SudokuBoardLine(squares));
			}
			
			// matchId is left at 0 and time at zero, so the first runFullSaveHeavyProcessing call
			// takes the create branch.
			return new SudokuMatch(boardRawData, lines,0);
		} else  {
			try {
				FlurryAgent.logEvent("BoardRawData_Null_Or_Invalid");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Log.d(SudokuMatch.class.getName(), "buildMatch - Invalid match raw data");
			return null;
		}
	}
	
	private SudokuMatch(SudokuBoardRawData boardRawData, List<SudokuBoardLine> boardLines, int totalSecondsPlayed) {
		this.boardRawData = boardRawData;
		this.boardLines = boardLines;
		this.totalSecondsPlayed = totalSecondsPlayed;
	}
	
	/**
	 * Both indices must be 0..8; List.get throws otherwise.
	 */
	public SudokuBoardSquare getSquare(int posLine, int posCol) {
		return boardLines.get(posLine).squares.get(posCol);
	}
	
	public void updateWithPlayerDataHeader(int matchId, int timeSeconds) {
		this.matchId = matchId;
		this.totalSecondsPlayed = timeSeconds;
	}
	
	public void updateSquarePlayerInfo(int squareNum, int playerHardValue, boolean[] playerSoftValues) {
		int posLine = squareNum /9; 
		int posCol = squareNum % 9;
		
		SudokuBoardSquare square = getSquare(posLine, posCol);
		square.userValue = playerHardValue;
		// The array is stored by reference, not copied.
		square.drafts = playerSoftValues;
	}
	
	/**
	 * Runs the full save on the calling thread unless the database's isSavingMatch flag is already
	 * set, in which case the call does nothing.
	 */
	public void saveMatch(final SudokuMainActivity baseActivity, boolean saveSynch) {
		// if a match save is already pending, return
		if(baseActivity.gameState.database.isSavingMatch == false) {
			// do heavy-processing saving
			runFullSaveHeavyProcessing(baseActivity);
		}
	}
	
	public void runFullSaveHeavyProcessing(SudokuMainActivity baseActivity) {
		SudokuDatabase database = baseActivity.gameState.database;
		// Set for the length of the save so that saveMatch skips overlapping requests.
		database.isSavingMatch = true;
		
		// save the match
		if(matchId > 0) {
			// existing match: update time played
			Log.d(this.getClass().getName(), "saveMatch - Updating existing match");
			// An existing match only gets its time updated here; its squares are written below.
			database.updatePlayerTimePlayed(boardRawData.boardDifficulty, boardRawData.boardNum, totalSecondsPlayed);
		} else {
			// new match: create it
			Log.d(this.getClass().getName(), "saveMatch - Creating new match");
			// Keeps the id returned for the new row, so later saves take the update branch and
			// saveSquaresOfMatch below can use it.
			matchId = database.createMatch(boardRawData.boardDifficulty, boardRawData.boardNum, totalSecondsPlayed);
		}
		
		// save all values of square
		database.saveSquaresOfMatch(matchId, boardLines);		
		
		// when processing is done
		database.isSavingMatch = false;
	}
	
	public void saveSquare(final SudokuMainActivity baseActivity, final int squareNum, final SudokuBoardSquare square) {
		// Queued on the activity's update thread; matchId and the square's values are read when
		// the runnable runs, not when it is queued.
		baseActivity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				// save a single square of the match
				SudokuDatabase database = baseActivity.gameState.database;
				database.saveSpecificSquare(matchId, squareNum, square.userValue, square.drafts);				
			}
		});
		
	}
}
