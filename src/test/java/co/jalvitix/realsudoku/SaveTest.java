/*
 * Checks saving. The first input is written at once, and later inputs are saved no more often than
 * every 30 s. A pause stores the played time. saveMatch and createMatchStaticDataAndLoadPlayerData
 * are also checked as a round trip, and an older version 5 database is replaced at launch.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.other.dao.SudokuDatabase;
import co.jalvitix.realsudoku.other.entity.SudokuBoardRawData;
import co.jalvitix.realsudoku.other.entity.SudokuMatch;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The match is saved at most every 30 s of input, and on pause with its time. */
public class SaveTest extends GameTestCase {

	@Test
	public void savesAtMostEvery30SecondsOfInputAndOnPause() throws Exception {
		launch();
		openMatch(SudokuDifficultyType.EASY, 1);

		tapPen(6); // the cursor starts on square 0,0
		// The first input is stored at once.
		assertEquals(6, storedMatch().getSquare(0, 0).userValue);
		idle(10000);
		tapSquare(0, 1);
		tapPen(2);
		// Only 10 s later, the second input is not stored yet.
		assertEquals(0, storedMatch().getSquare(0, 1).userValue);
		idle(21000);
		tapSquare(0, 4);
		tapPen(7);
		// 10 + 21 = 31 s after the first save, the next input stores both the pending 2 and the
		// new 7.
		assertEquals(2, storedMatch().getSquare(0, 1).userValue);
		assertEquals(7, storedMatch().getSquare(0, 4).userValue);

		idle(5000);
		controller.pause();
		// The pause writes the time exactly as the live match has it.
		assertEquals(match().totalSecondsPlayed, storedMatch().totalSecondsPlayed);
	}

	@Test
	public void savedMatchLoadsWithDraftsAndTime() throws Exception {
		launch();
		SudokuDatabase database = activity.gameState.database;
		SudokuBoardRawData raw = activity.gameState.loadBoardRawData(7, SudokuDifficultyType.HARD);
		// A hard board 7 match is built and saved without going through the UI.
		SudokuMatch match = SudokuMatch.createNewMatch(raw);
		match.totalSecondsPlayed = 125;
		match.getSquare(4, 4).userValue = 3;
		// Drafts for digits 1, 5 and 9, at indices 0, 4 and 8.
		match.getSquare(8, 8).drafts = new boolean[] {true, false, false, false, true, false, false, false, true};
		match.saveMatch(activity, false);

		SudokuMatch loaded = database.createMatchStaticDataAndLoadPlayerData(SudokuDifficultyType.HARD, 7, raw);
		assertEquals(match.matchId, loaded.matchId);
		assertEquals(125, loaded.totalSecondsPlayed);
		assertEquals(3, loaded.getSquare(4, 4).userValue);
		assertArrayEquals(match.getSquare(8, 8).drafts, loaded.getSquare(8, 8).drafts);

		// A second save overwrites the first. An all-false draft array must replace the earlier
		// drafts.
		match.totalSecondsPlayed = 200;
		match.getSquare(8, 8).drafts = new boolean[9];
		match.saveMatch(activity, false);
		loaded = database.createMatchStaticDataAndLoadPlayerData(SudokuDifficultyType.HARD, 7, raw);
		assertEquals(200, loaded.totalSecondsPlayed);
		assertArrayEquals(new boolean[9], loaded.getSquare(8, 8).drafts);

		// A match missing a square's row keeps its time over a plain board.
		database.getWritableDatabase().delete("matches_squares", "match_id = ? AND square_num = ?", new String[] {"" + match.matchId, "40"});
		loaded = database.createMatchStaticDataAndLoadPlayerData(SudokuDifficultyType.HARD, 7, raw);
		assertEquals(200, loaded.totalSecondsPlayed);
		assertEquals(0, loaded.getSquare(4, 4).userValue);
	}

	@Test
	public void databaseOfVersion5IsRebuilt() throws Exception {
		// An older database whose matches table has no time column.
		SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("RealSudoku", 0, null);
		old.execSQL("CREATE TABLE boards (_id INTEGER PRIMARY KEY, difficulty INTEGER, board_num INTEGER, mask_data TEXT, sol_data TEXT)");
		old.execSQL("CREATE TABLE matches (_id INTEGER PRIMARY KEY, difficulty INTEGER, board_num INTEGER)");
		old.execSQL("CREATE TABLE matches_squares (_id INTEGER PRIMARY KEY, match_id INTEGER, square_num INTEGER, hard_num INTEGER, soft_num TEXT)");
		old.execSQL("CREATE TABLE board_toasts (_id INTEGER PRIMARY KEY, difficulty INTEGER, board_num INTEGER, best_time INTEGER, is_playing INTEGER)");
		// This user version marks the file as version 5 when the game opens its database.
		old.setVersion(5);
		// The database is closed so the game opens the file itself at launch.
		old.close();

		launch();
		openMatch(SudokuDifficultyType.EASY, 1);
		tapPen(6);
		// A value can be saved and read back, so the replaced tables work.
		assertEquals(6, storedMatch().getSquare(0, 0).userValue);
	}
}
