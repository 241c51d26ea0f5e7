/*
 * Plays an easy match for five seconds and then presses back three times. Each press must leave
 * exactly one screen; the first must also store the match with the seconds played.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;

import org.junit.Test;

/** Back leaves the match for board selection (saving it), then the main menu, then the app. */
public class BackTest extends GameTestCase {

	@Test
	public void backStepsOutOneScreenAtATime() throws Exception {
		launch();
		openMatch(SudokuDifficultyType.EASY, 1);
		idle(5000);

		pressBack();
		// Read right after the press, before waitFor idles on, and then compared with the database
		// copy of the match.
		int seconds = match().totalSecondsPlayed;
		waitFor(SudokuSubscreenType.SELECT_BOARD);
		assertTrue(seconds >= 5);
		assertEquals(seconds, storedMatch().totalSecondsPlayed);

		pressBack();
		waitFor(SudokuSubscreenType.MAIN_MENU);
		assertFalse(activity.isFinishing());

		pressBack();
		// The third press, on the main menu, finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
