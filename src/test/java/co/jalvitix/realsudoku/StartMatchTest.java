/*
 * Opens moderate board 2 and checks the match screen: difficulty, title, medium icon, cursor on
 * the first open square, digits only on stone squares, and the timer. The test then pens a value
 * and drafts another, leaves with back, and reopens the board from its slot. Values, drafts and
 * time must come back.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.other.andentities.BoardSquareSprite;
import co.jalvitix.realsudoku.other.subscreens.SudokuSubscreenMatch;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** A board opens its match, and a saved match comes back with its values, drafts and time. */
public class StartMatchTest extends GameTestCase {

	@Test
	public void boardOpensItsMatchAndASavedOneComesBack() throws Exception {
		launch();
		openMatch(SudokuDifficultyType.MODERATE, 2);
		SudokuSubscreenMatch subscreen = activity.mainScene.subscreenMatch;

		assertEquals(SudokuDifficultyType.MODERATE, match().boardRawData.boardDifficulty);
		assertTrue(visibleTexts(subscreen).contains("Puzzle 2"));
		assertTrue(spriteWith(subscreen, SudokuTextureManager.mainMenuBtnMedium[0]).isVisible());
		int firstOpen = match().boardRawData.maskData.indexOf('0');
		assertEquals(firstOpen / 9, subscreen.cursorSquareLine);
		assertEquals(firstOpen % 9, subscreen.cursorSquareCol);
		for (BoardSquareSprite square : children(subscreen, BoardSquareSprite.class)) {
			// A stone square shows exactly its correct value, and an open square shows nothing.
			assertEquals(square.boardSquare.isStoneValue ? Arrays.asList("" + square.boardSquare.correctValue) : Collections.emptyList(),
					visibleTexts(square));
		}
		idle(3000);
		assertTrue(match().totalSecondsPlayed >= 2);
		// Under ten seconds the timer reads "00:00:0" plus the digit, for example 3 gives
		// "00:00:03".
		assertTrue(visibleTexts(subscreen).contains("00:00:0" + match().totalSecondsPlayed));

		tapPen(4);
		// This is the column of the next '0' after the first one. If firstOpen is 0 and the next
		// '0' is at index 3, then substring(1).indexOf gives 2, and the column is 0 + 1 + 2 = 3.
		tapSquare(firstOpen / 9, firstOpen % 9 + 1 + match().boardRawData.maskData.substring(firstOpen + 1).indexOf('0'));
		tapPencil(7);
		// The cursor now sits on the drafted square, so its position is kept for the check after
		// reopening.
		int line = subscreen.cursorSquareLine, col = subscreen.cursorSquareCol, seconds = match().totalSecondsPlayed;
		pressBack();
		waitFor(SudokuSubscreenType.SELECT_BOARD);
		idle(3000);
		tapBoardSlot(1);
		waitFor(SudokuSubscreenType.MATCH);

		assertEquals(4, match().getSquare(firstOpen / 9, firstOpen % 9).userValue);
		// Drafts are zero-based, so index 6 holds the pencilled 7.
		assertArrayEquals(new boolean[] {false, false, false, false, false, false, true, false, false}, match().getSquare(line, col).drafts);
		assertTrue(match().totalSecondsPlayed >= seconds);
	}
}
