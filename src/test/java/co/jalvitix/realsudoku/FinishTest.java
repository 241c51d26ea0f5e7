package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.application.util.SudokuUtil;
import co.jalvitix.realsudoku.other.dao.SudokuDatabase;
import co.jalvitix.realsudoku.other.entity.SudokuSelectBoardToast;

import org.junit.Test;

/** The last solution value finishes the match, and the board keeps its best time. */
public class FinishTest extends GameTestCase {

	private static final SudokuDifficultyType EASY = SudokuDifficultyType.EASY;

	@Test
	public void fillingEverySquareFinishesTheMatch() throws Exception {
		launch();
		openMatch(EASY, 1);
		penSolutionLeaving(0);
		waitFor(SudokuSubscreenType.SELECT_BOARD);

		SudokuDatabase database = activity.gameState.database;
		SudokuSelectBoardToast toast = database.getToast(EASY, 1);
		// The match clock runs on through the 0.4 s fade out, so the stored time may be a second short.
		assertEquals(match().totalSecondsPlayed, toast.bestTimeSeconds, 1);
		assertTrue(toast.bestTimeSeconds > 5);
		assertFalse(toast.isPlaying);
		assertEquals(0, storedMatch().matchId);
		assertTrue(visibleTexts(activity.mainScene.subscreenSelectBoard).contains(SudokuUtil.formatTime(toast.bestTimeSeconds)));
		idle(4000); // the medal animation, then 2 s: no rating prompt, so an interstitial shows
		assertEquals(1, interstitialShows().size());
	}

	@Test
	public void theLowerBestTimeIsKept() throws Exception {
		launch();
		SudokuDatabase database = activity.gameState.database;
		database.updateToastMatchEnded(EASY, 1, 5);
		database.updateToastMatchEnded(EASY, 2, 5000);

		openMatch(EASY, 1);
		penSolutionLeaving(0);
		waitFor(SudokuSubscreenType.SELECT_BOARD);
		assertTrue(match().totalSecondsPlayed > 5);
		assertEquals(5, database.getToast(EASY, 1).bestTimeSeconds);

		tapBoardSlot(1);
		waitFor(SudokuSubscreenType.MATCH);
		penSolutionLeaving(0);
		waitFor(SudokuSubscreenType.SELECT_BOARD);
		assertEquals(match().totalSecondsPlayed, database.getToast(EASY, 2).bestTimeSeconds, 1);
	}
}
