/*
 * Keeps the game's SQLite store: puzzle boards loaded from asset files, saved matches with one row
 * per square, and per-board rows in board_toasts holding a best time and a playing flag. Most
 * reads and writes go through one lazily opened writable handle. A match is created with
 * createMatch, its squares written with saveSquaresOfMatch or saveSpecificSquare, resumed through
 * createMatchStaticDataAndLoadPlayerData, and deleted with removeMatch. createMatch and
 * updatePlayerTimePlayed rewrite the board's toast row as playing, and updateToastMatchEnded
 * rewrites it as not playing with the given best time. getBoard finds nothing until
 * populateAllBoardsOfDiff has loaded that difficulty.
 */
package co.jalvitix.realsudoku.other.dao;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import co.jalvitix.realsudoku.application.SudokuGameApplication;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.other.entity.SudokuBoardLine;
import co.jalvitix.realsudoku.other.entity.SudokuBoardRawData;
import co.jalvitix.realsudoku.other.entity.SudokuBoardSquare;
import co.jalvitix.realsudoku.other.entity.SudokuMatch;
import co.jalvitix.realsudoku.other.entity.SudokuSelectBoardToast;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate when the database file is new and onUpgrade when the version
 * stored in the file is below DATABASE_VERSION.
 */
public class SudokuDatabase extends SQLiteOpenHelper{

	private static final int DATABASE_VERSION = 7;
	private static final String DATABASE_NAME = "RealSudoku";
	/**
	 * Handle opened once by getDatabaseObj and reused by later calls; this class never closes it.
	 */
	private SQLiteDatabase databaseObj = null;
	private SudokuGameApplication gameApp;
	public boolean isSavingMatch = false;
	

	/**
	 * The application is kept as the context whose assets populateAllBoardsOfDiff reads.
	 */
	public SudokuDatabase(SudokuGameApplication gameApp) {
		super(gameApp, DATABASE_NAME, null, DATABASE_VERSION);
		this.gameApp = gameApp;
	}

	/**
	 * Builds all four tables for a fresh database; the boards table starts empty and is filled
	 * only by populateAllBoardsOfDiff.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create boards table
		createBoardsTable(db);
		
		// Create matches table
		String createMatchesTable = "CREATE TABLE matches (_id INTEGER PRIMARY KEY, difficulty INTEGER, board_num INTEGER, time_seconds INTEGER)";
		db.execSQL(createMatchesTable);
		
		// Create matches_squares table
		String createMatchesSquaresTable = "CREATE TABLE matches_squares (_id INTEGER PRIMARY KEY, match_id INTEGER, square_num INTEGER, hard_num INTEGER, soft_num TEXT)";
		db.execSQL(createMatchesSquaresTable);
		
		// Create board_toasts table
		createToastsTable(db);
	}
	
	/* 
	 * Gets the DB object.
	 * Will create a new one or return the already created one
	 * */
	private SQLiteDatabase getDatabaseObj(){
		// The first call opens the database, and that is when onCreate or onUpgrade runs, so table
		// creation or rebuilding happens inside whichever method touches the database first.
		if (databaseObj == null)
			databaseObj = getWritableDatabase();
		
		return databaseObj;
	}
	
	/*
	 * Creates the board_toasts table
	 * */
	private void createToastsTable(SQLiteDatabase db) {
		String createToastsTable = "CREATE TABLE board_toasts (_id INTEGER PRIMARY KEY, difficulty INTEGER, board_num INTEGER, best_time INTEGER, is_playing INTEGER)";
		db.execSQL(createToastsTable);
	}

	/*
	 * Creates the boards table
	 * */
	private void createBoardsTable(SQLiteDatabase db) {
		String createBoardsTable = "CREATE TABLE boards (_id INTEGER PRIMARY KEY, difficulty INTEGER, board_num INTEGER, mask_data TEXT, sol_data TEXT)";
		db.execSQL(createBoardsTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		
		// Tables are rebuilt on a move from version 5 or lower to 6 or later; an upgrade from
		// version 6 on leaves existing tables and rows as they are.
		if (oldVersion <= 5 && newVersion >= 6){
			// Every table is dropped before being recreated, so saved matches, square inputs and
			// toasts are lost along with the boards, and the boards must be loaded again.
			String dropTable = "DROP TABLE boards ";
			db.execSQL(dropTable);
			dropTable = "DROP TABLE matches ";
			db.execSQL(dropTable);
			dropTable = "DROP TABLE matches_squares ";
			db.execSQL(dropTable);
			dropTable = "DROP TABLE board_toasts ";
			db.execSQL(dropTable);
			
			// Create matches table
			String createMatchesTable = "CREATE TABLE matches (_id INTEGER PRIMARY KEY, difficulty INTEGER, board_num INTEGER, time_seconds INTEGER)";
			db.execSQL(createMatchesTable);
			
			// Create matches_squares table
			String createMatchesSquaresTable = "CREATE TABLE matches_squares (_id INTEGER PRIMARY KEY, match_id INTEGER, square_num INTEGER, hard_num INTEGER, soft_num TEXT)";
			db.execSQL(createMatchesSquaresTable);
			
			// Create board_toasts table
			String createToastsTable = "CREATE TABLE board_toasts (_id INTEGER PRIMARY KEY, difficulty INTEGER, board_num INTEGER, best_time INTEGER, is_playing INTEGER)";
			db.execSQL(createToastsTable);
			
			// Create boards table
			String createBoardsTable = "CREATE TABLE boards (_id INTEGER PRIMARY KEY, difficulty INTEGER, board_num INTEGER, mask_data TEXT, sol_data TEXT)";
			db.execSQL(createBoardsTable);
		}
		
	}	
	
	/*
	 * Loads all boards of a difficulty and inserts them into the BD
	 * diff = The difficulty of the boards to load
	 * */
	public void populateAllBoardsOfDiff(SudokuDifficultyType diff){
		// Counts only inserted boards, which can be fewer than the lines read.
		int successLoads = 0;
		
		try {
			// Boards are numbered from 1 by line position, incremented before the length check, so
			// a skipped line still uses up its number.
			int boardNum = 0;
			AssetManager am = gameApp.getAssets();
			// Two parallel asset files are read, one for masks and one for solutions; line N of
			// each belongs to board N.
			InputStream maskIs = am.open("boards/" +  diff.getFilename(true));
			InputStreamReader maskInputStreamReader = new InputStreamReader(maskIs);
			BufferedReader maskFile = new BufferedReader(maskInputStreamReader);
			String maskLine = maskFile.readLine();
			InputStream solIs = am.open("boards/" +  diff.getFilename(false));
			InputStreamReader solInputStreamReader = new InputStreamReader(solIs);
			BufferedReader solFile = new BufferedReader(solInputStreamReader);
			String solLine = solFile.readLine();
			
			SQLiteDatabase db = getDatabaseObj();
			// The old boards of this difficulty are deleted first so that a reload replaces them
			// rather than adding duplicates, which getBoard would otherwise report. The delete
			// runs outside the transaction.
			db.execSQL("DELETE FROM boards WHERE difficulty = " + diff.difficultyNumber);
			// All inserts share one transaction, so they are committed together instead of once
			// per row.
			db.beginTransaction();
	        
			// Stops at the end of the shorter file, so extra lines in the longer one are ignored.
			while (maskLine != null && solLine != null) {
				boardNum++;
				
				// Lines of up to 2 characters, such as blank trailing lines, are skipped without a
				// log; longer lines of any length other than 81 are logged as invalid and skipped
				// as well.
				if (solLine.length() > 2 && solLine.length() != 81)
					Log.d(getClass().getName(),"populateBoardsByDiff - BOARD LINHA INVALIDA!!!! Diff: " + diff + " BoardNum: "+boardNum);
				
				// 81 characters is one per cell of a 9x9 grid; only the solution line is
				// length-checked, and the mask line is stored as read.
				if (solLine.length() == 81){
					addBoard(diff, boardNum, maskLine, solLine, db);
					successLoads++;
				}
				
				maskLine = maskFile.readLine();
				solLine = solFile.readLine();
			}
			
			db.setTransactionSuccessful();
	        db.endTransaction();
	        
			solFile.close();
			maskFile.close();
			solInputStreamReader.close();
			maskInputStreamReader.close();	
		} catch (IOException ioex){
			Log.d(getClass().getName(),"Failed to read boards!! Diff: " + diff);
		}
		
		Log.d(getClass().getName(),"populateBoardsByDiff - Loaded Boards. Diff: " + diff + " NumLoaded: " + successLoads);
	}

	/*
	 * Adds a sudoku board to the DB
	 * */
	public void addBoard(SudokuDifficultyType difficulty, int boardNum, String maskData, String solData,
			SQLiteDatabase db) {
	    ContentValues values = new ContentValues();
	    
	    values.put("difficulty", difficulty.difficultyNumber);
	    values.put("board_num", boardNum); 
	    values.put("mask_data", maskData);
	    values.put("sol_data", solData);
	 
	    db.insert("boards", null, values);
	}

	/*
	 * Gets a board from the DB
	 * boardDifficulty = difficulty of board
	 * boardNum = the instance number between all boards of that difficulty
	 * returnNullOnDuplicate = if true, will return null if found a duplicated board and no choice will be made which one to return
	 * */
	public SudokuBoardRawData getBoard(SudokuDifficultyType boardDifficulty, int boardNum, boolean returnNullOnDuplicate) {
		SQLiteDatabase db = getDatabaseObj();
		 
		Cursor cursor = db.query("boards", new String[] { "mask_data", "sol_data" },
		                        "difficulty = ? AND board_num = ?", new String[] { String.valueOf(boardDifficulty.difficultyNumber),
		                        String.valueOf(boardNum) }, null, null, null, null);
		
		// On an empty cursor moveToFirst simply returns false, and the count check below handles
		// that case.
		cursor.moveToFirst();
		
		if (cursor.getCount() <= 0){
			cursor.close();
			return null;
		} else if (cursor.getCount() > 1){
			Log.d(getClass().getName(),"getBoard - Found duplicated board!! Diff: " + boardDifficulty + " Num: " + boardNum);
			if (returnNullOnDuplicate){
				cursor.close();
				return null;
			}
			
		}

		// When there are duplicates and returnNullOnDuplicate is false, the first row returned is
		// used; the query has no ORDER BY, so SQLite decides which one that is.
		String maskData = cursor.getString(0);
		String solutionData = cursor.getString(1);  
		cursor.close();
		
		return new SudokuBoardRawData(boardNum, boardDifficulty, maskData, solutionData);
	}

	/*
	 * Get the toast data of a board
	 * */
	public SudokuSelectBoardToast getToast(SudokuDifficultyType boardDifficulty, int boardNum) {
		SQLiteDatabase db = getDatabaseObj();
		 
		Cursor cursor = db.query("board_toasts", new String[] { "best_time", "is_playing" },
		                        "difficulty = ? AND board_num = ?", new String[] { String.valueOf(boardDifficulty.difficultyNumber),
		                        String.valueOf(boardNum) }, null, null, null, null);
		
		cursor.moveToFirst();
		
		if (cursor.getCount() <= 0){
			cursor.close();
			// A board from 1 to the difficulty's board count with no stored toast gets a default:
			// best time 0, not playing. Outside that range the result is null.
			if (boardNum >= 1 && boardNum <= boardDifficulty.numBoards)
				return new SudokuSelectBoardToast(boardNum, boardDifficulty, 0, false);
			else 
				return null;
		} else if (cursor.getCount() > 1){
			// Duplicates give null here, whereas getBoard can fall back to the first row.
			cursor.close();
			Log.d(getClass().getName(),"getToast - Found duplicated toast!! Diff: " + boardDifficulty + " Num: " + boardNum);
			return null;
		}

		int bestTimeSeconds = cursor.getInt(0);
		// insertNewToast writes 1 or 0; any positive value reads as playing.
		boolean isPlaying = (cursor.getInt(1) > 0);
		cursor.close();
		
		return new SudokuSelectBoardToast(boardNum, boardDifficulty, bestTimeSeconds, isPlaying);
	}

	/*
	 * Gets ID and time spent playing of an ongoing game
	 * null if no match
	 * */
	private int[] getOngoingMatchIdAndTime(SudokuDifficultyType boardDifficulty, int boardNum) {
		SQLiteDatabase db = getDatabaseObj();
		 
		// A saved match is found by difficulty and board number rather than by id, so one row per
		// board is expected; two or more rows give null, as if no match existed.
		Cursor cursor = db.query("matches", new String[] { "_id", "time_seconds" },
		                        "difficulty = ? AND board_num = ?", new String[] { String.valueOf(boardDifficulty.difficultyNumber),
		                        String.valueOf(boardNum) }, null, null, null, null);
		
		cursor.moveToFirst();
		
		if (cursor.getCount() <= 0){
			cursor.close();
			return null;
		} else if (cursor.getCount() > 1){
			cursor.close();
			Log.d(getClass().getName(),"getBoard - Found duplicated match!! Diff: " + boardDifficulty + " Num: " + boardNum);
			return null;
		}

		int matchId = cursor.getInt(0);
		int timeSeconds = cursor.getInt(1);
		cursor.close();
		
		// Packed as {id, seconds}; createMatchStaticDataAndLoadPlayerData reads it by index.
		return new int[] {matchId, timeSeconds};
	}
	
	/*
	 * Builds a match and loads ongoing match player inputted values
	 * */
	public SudokuMatch createMatchStaticDataAndLoadPlayerData(SudokuDifficultyType boardDifficulty, int boardNum, SudokuBoardRawData boardRawData){
		// A fresh match is always built from the raw board. Only when a saved match row exists are
		// its id, time and squares laid over it.
		int[] matchIdAndTime = getOngoingMatchIdAndTime(boardDifficulty, boardNum); 
		SudokuMatch matchStaticInfo = SudokuMatch.createNewMatch(boardRawData);
		
		if (matchIdAndTime != null){
			matchStaticInfo.updateWithPlayerDataHeader(matchIdAndTime[0], matchIdAndTime[1]);
			// If the squares fail to load, the match keeps the saved id and time, but its squares
			// stay as built from the board. The failure is only logged and sent as an analytics
			// event.
			if (!loadMatchPlayerInputedSquares(matchStaticInfo)){
				try {
					// Exceptions from the analytics call are caught, so the match is still
					// returned.
					FlurryAgent.logEvent("Failed_Load_Player_Inputted");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d(getClass().getName(), "Failed to load player inputted values");
			}
		}
		
		
		return matchStaticInfo;
	}
	
	/*
	 * Load player input data from squares to match
	 * */
	private boolean loadMatchPlayerInputedSquares(SudokuMatch matchStaticInfo) {
		SQLiteDatabase db = getDatabaseObj();
		 
		Cursor cursor = db.query("matches_squares", new String[] { "square_num", "hard_num", "soft_num" },
		                        "match_id = ?", new String[] {String.valueOf(matchStaticInfo.matchId)}, null, null, null, null);
		
		cursor.moveToFirst();
		int cursorCount = cursor.getCount();
		
		// Exactly 81 rows are required; any other count, including 0, leaves every square
		// untouched and returns false.
		if (cursorCount == 81) {
			for (int i = 0; i < 81; i++){
				// Each row is applied by its stored square_num, not by its cursor position, so row
				// order does not matter.
				int squareNum = cursor.getInt(0);
				int playerHardValue = cursor.getInt(1);
				String softValuesText = cursor.getString(2);
				
				boolean[] playerSoftValues = new boolean [9];
				// Drafts are stored as a string of digits 1-9. For example, "139" sets indexes 0,
				// 2 and 8, and an empty string means no drafts.
				for (int charNum = 0; charNum < softValuesText.length(); charNum++){
					char c = softValuesText.charAt(charNum);
					int value = c - '0';
					// At the first character outside 1-9 the rest of the string is dropped, but
					// digits already read stay set: "13x5" keeps 1 and 3.
					if (value < 1 || value > 9){
						Log.d(getClass().getName(),"updateMatchSquares - INVALID DRAFT STRING!! Will ignore/lose the drafts... String: " + softValuesText);
						break;
					}	
					
					playerSoftValues[(value - 1)] = true;
				}
				
				matchStaticInfo.updateSquarePlayerInfo(squareNum, playerHardValue, playerSoftValues);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
			Log.d(getClass().getName(),"loadMatchSquares - Bugged match, squares != 81. Sq: " + cursorCount + " MatchId: " + matchStaticInfo.matchId);
			return false;
		}
		
		return true;
	}
	
	/*
	 * Will update the time spent playing this match
	 * Will also update toast to playing
	 * */
	public void updatePlayerTimePlayed(SudokuDifficultyType boardDifficulty, int boardNum, int newTimeSeconds){
		SQLiteDatabase db = getDatabaseObj();
		
		ContentValues args = new ContentValues();
		args.put("time_seconds", newTimeSeconds);
		// The row is chosen by difficulty and board, not by id. If no match row exists, nothing is
		// updated, yet the next line still marks the toast as playing.
		db.update("matches", args, "difficulty=" + boardDifficulty.difficultyNumber + " AND board_num=" + boardNum, null);
		insertOrUpdateToastIsPlaying(boardDifficulty, boardNum, true);
	}
	
	/*
	 * Sets the toast as playing, keeping its best time
	 * */
	private void insertOrUpdateToastIsPlaying(SudokuDifficultyType boardDifficulty, int boardNum, boolean isPlaying) {
		// Get old toast
		SQLiteDatabase db = getDatabaseObj();
		// The best time is read before the delete so that it survives the rewrite, and it starts
		// at 0 when there is no earlier toast. If several rows exist, the first one's time is kept
		// and all of them are deleted.
		Cursor cursor = db.query("board_toasts", new String[] { "best_time" },
                "difficulty = ? AND board_num = ?", new String[] { String.valueOf(boardDifficulty.difficultyNumber),
                String.valueOf(boardNum) }, null, null, null, null);
		
		int bestTime = 0;
		if (cursor.moveToFirst())
				bestTime = cursor.getInt(0);
		cursor.close();
		
		// Delete the old toast
		db.execSQL("DELETE FROM board_toasts WHERE difficulty = " + boardDifficulty.difficultyNumber + " AND board_num = " + boardNum + " ; " );
		
		// Insert new toast
		insertNewToast(boardDifficulty, boardNum, true, bestTime);
	}

	/*
	 * Set isPlaying in toast = false
	 * Will also update toast best time
	 * */
	public void updateToastMatchEnded(SudokuDifficultyType boardDifficulty, int boardNum, int bestTime){
		// The bestTime argument is stored as given, with no comparison against the previous best,
		// so the caller must pass the value to keep.
		SQLiteDatabase db = getDatabaseObj();
		
		// Delete the old toast
		db.execSQL("DELETE FROM board_toasts WHERE difficulty = " + boardDifficulty.difficultyNumber + " AND board_num = " + boardNum + " ; " );
		
		// Insert new toast
		insertNewToast(boardDifficulty, boardNum, false, bestTime);
	}
	
	/*
	 * Create a new toast record in the DB
	 * */
	private void insertNewToast(SudokuDifficultyType boardDifficulty, int boardNum, boolean isPlaying, int bestTime) {
		
		SQLiteDatabase db = getDatabaseObj();
		
		ContentValues values = new ContentValues();
	    
	    values.put("difficulty", boardDifficulty.difficultyNumber);
	    values.put("board_num", boardNum); 
	    values.put("is_playing", (isPlaying?1:0));
	    values.put("best_time", bestTime);
	 
	    db.insert("board_toasts", null, values);	
	}

	/*
	 * Inserts a new match in the DB with no square data
	 * Will also update toast isPlaying
	 * */
	public int createMatch(SudokuDifficultyType boardDifficulty, int boardNum, int totalSecondsPlayed) {
		SQLiteDatabase db = getDatabaseObj();
		
		ContentValues values = new ContentValues();
	    values.put("difficulty", boardDifficulty.difficultyNumber);
	    values.put("board_num", boardNum); 
	    values.put("time_seconds", totalSecondsPlayed);
	 
	    // insert returns the new row id, or -1 on error. The value is cast to int and becomes the
	    // match id used by saveSquaresOfMatch, saveSpecificSquare and removeMatch.
	    long id = db.insert("matches", null, values);
	    insertOrUpdateToastIsPlaying(boardDifficulty, boardNum, true);
	    
	    return (int)id;
	}

	/*
	 * Inserts all squares of a match into the DB
	 * */
	public void saveSquaresOfMatch(int matchId, List<SudokuBoardLine> boardLines) {
		// square_num follows iteration order across the lines, so a full 9x9 board gives 0 to 80,
		// the 81 rows loadMatchPlayerInputedSquares requires.
		int squareNum = 0;
		
		try {
			SQLiteDatabase db = getDatabaseObj();
			// This delete runs before and outside the transaction, so it stays done if the inserts
			// are not committed. The loader would then find fewer than 81 rows and keep the
			// board's own squares.
			db.execSQL("DELETE FROM matches_squares WHERE match_id = " + matchId);
			ContentValues values = new ContentValues();
			db.beginTransaction();
			
			for (SudokuBoardLine line : boardLines){
				for (SudokuBoardSquare square : line.squares){
					
					// Set draft flags become digits. For example, flags true at indexes 0 and 4
					// give "15", the format the loader parses.
					String softValuesString = "";
					for (int i = 0; i < square.drafts.length; i++)
						if (square.drafts[i])
							softValuesString += (i + 1);
					
					// One ContentValues is reused for every square, and clearing it stops keys
					// from the previous square carrying over.
					values.clear();
				    values.put("match_id", matchId);
				    values.put("square_num", squareNum); 
				    values.put("hard_num", square.userValue); 
				    values.put("soft_num", softValuesString);
				 
				    db.insert("matches_squares", null, values);
				    
					squareNum++;
				}
			}
			
			db.setTransactionSuccessful();
			db.endTransaction();		
		} catch (Exception e){
			Log.d(getClass().getName(),"saveSquaresOfMatch - Failed saving, ignoring...");
		}
		
		// The logged count is the number of squares reached, so after a failure it shows how far
		// saving got.
		Log.d(getClass().getName(),"saveSquaresOfMatch - Saved Squares: " + squareNum);
	}

	/*
	 * Completely removes a match and all of it's squares from the DB
	 * */
	public void removeMatch(int matchId) {
		SQLiteDatabase db = getDatabaseObj();
		// Squares are deleted before the match row, and the board's toast row is left as it is.
		db.execSQL("DELETE FROM matches_squares WHERE match_id = " + matchId);
		db.execSQL("DELETE FROM matches WHERE _id = " + matchId);
	}

	/*
	 * Updates a specific square of a match in the DB
	 * */
	public void saveSpecificSquare(int matchId, int squareNum, int userValue, boolean[] drafts) {	
			SQLiteDatabase db = getDatabaseObj();
			// Deleting and then inserting replaces this square's row. After each call exactly one
			// row exists for the square, whether or not one existed before.
			db.execSQL("DELETE FROM matches_squares WHERE match_id = " + matchId + " AND square_num = " + squareNum);

			// Uses the same digit encoding as saveSquaresOfMatch; for example, drafts true only at
			// indexes 1 and 2 give "23".
			String softValuesString = "";
			for (int i = 0; i < drafts.length; i++)
				if (drafts[i])
					softValuesString += (i + 1);
			
			ContentValues values = new ContentValues();
		    values.put("match_id", matchId);
		    values.put("square_num", squareNum); 
		    values.put("hard_num", userValue); 
		    values.put("soft_num", softValuesString);
		    db.insert("matches_squares", null, values);
	}
	
}
