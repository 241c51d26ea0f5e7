/*
 * Checks restart. A match is filled except for 40 squares, and a draft is added in the last open
 * one. Confirming the restart dialog then clears values and drafts in both the live and the stored
 * match, while the played seconds are not reset.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.other.entity.SudokuBoardSquare;
import co.jalvitix.realsudoku.other.entity.SudokuMatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The restart button asks first, then clears the squares and keeps the time. */
public class RestartTest extends GameTestCase {

	@Test
	public void restartClearsTheSquaresAndKeepsTheTime() throws Exception {
		launch();
		openMatch(SudokuDifficultyType.EASY, 1);
		penSolutionLeaving(40);
		tapSquare(8, 7); // the last open square, for a draft
		tapPencil(4);
		// Drafts are zero-based, so index 3 holds the pencilled 4.
		assertTrue(match().getSquare(8, 7).drafts[3]);
		idle(5000);
		int seconds = match().totalSecondsPlayed;
		assertTrue(seconds >= 5);

		// Position of the restart button. It only opens the confirm dialog.
		tap(240, 735);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Really Restart Match?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(SudokuSubscreenType.MATCH);

		SudokuMatch saved = storedMatch();
		// Both the live match and the saved copy are checked. Stone squares keep their given
		// digit, so only the others must read 0.
		for (SudokuMatch m : new SudokuMatch[] {match(), saved}) {
			for (int i = 0; i < 81; i++) {
				SudokuBoardSquare square = m.getSquare(i / 9, i % 9);
				if (!square.isStoneValue) assertEquals(0, square.userValue);
				for (boolean draft : square.drafts) assertFalse(draft);
			}
		}
		// Checked with >=, not ==, since the clock keeps running after the restart.
		assertTrue(match().totalSecondsPlayed >= seconds);
		assertTrue(saved.totalSecondsPlayed >= seconds);
	}
}
