package co.jalvitix.realsudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSquareValidationStatus;
import co.jalvitix.realsudoku.other.andentities.BoardSquareSprite;
import co.jalvitix.realsudoku.other.subscreens.SudokuSubscreenMatch;

import java.util.Arrays;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;

/**
 * On easy board 1, whose first row is ". . 5 1 . . 8 . 4": the cursor follows taps and drags, pen digits
 * set the square and repeats turn red, pencil digits toggle drafts, the rubber clears.
 */
public class PlayTest extends GameTestCase {

	@Test
	public void cursorPenPencilAndRubber() throws Exception {
		launch();
		openMatch(SudokuDifficultyType.EASY, 1);
		SudokuSubscreenMatch subscreen = activity.mainScene.subscreenMatch;

		tapSquare(0, 4);
		assertCursor(0, 4);
		tapSquare(0, 2); // a given: the cursor stays
		assertCursor(0, 4);

		touch(MotionEvent.ACTION_DOWN, 51 + 4 * 47.6f, 161);
		touch(MotionEvent.ACTION_MOVE, 200, 300);
		assertEquals(200 - 23.8f, cursorSprite().getX(), 0.01f);
		touch(MotionEvent.ACTION_UP, 200, 300);
		idle(500);
		assertCursor(3, 3);
		assertEquals(27 + 3 * 47.6f, cursorSprite().getX(), 0.01f);

		tapPen(4); // the solution of square 3,3
		tapSquare(0, 0);
		tapPen(8); // repeats the 8 of row 0
		idle(1500);
		assertEquals(SudokuSquareValidationStatus.INVALID, square(0, 0).validationStatus);
		assertEquals(SudokuSquareValidationStatus.INVALID, square(0, 6).validationStatus);
		assertEquals(1f, hardNumber(square(0, 0)).getColor().getRed(), 0f);
		assertEquals(0f, hardNumber(square(0, 0)).getColor().getGreen(), 0f);

		tapPencil(2); // a square holding a pen value blinks instead of taking drafts
		assertArrayEquals(new boolean[9], match().getSquare(0, 0).drafts);
		tap(240, 655); // rubber
		assertEquals(0, match().getSquare(0, 0).userValue);
		assertEquals(SudokuSquareValidationStatus.VALID, square(0, 6).validationStatus);

		tapPencil(2);
		tapPencil(5);
		tapPencil(2);
		assertArrayEquals(new boolean[] {false, false, false, false, true, false, false, false, false}, match().getSquare(0, 0).drafts);
		assertEquals(Arrays.asList("5"), visibleTexts(square(0, 0)));
		tap(240, 655); // rubber on an empty square clears its drafts
		assertArrayEquals(new boolean[9], match().getSquare(0, 0).drafts);
		assertEquals(4, match().getSquare(3, 3).userValue);
	}

	private void assertCursor(int line, int col) {
		assertEquals(line, activity.mainScene.subscreenMatch.cursorSquareLine);
		assertEquals(col, activity.mainScene.subscreenMatch.cursorSquareCol);
	}

	private Sprite cursorSprite() {
		return spriteWith(activity.mainScene.subscreenMatch, SudokuTextureManager.cursorWhiteSquareTex);
	}

	private static Text hardNumber(BoardSquareSprite square) {
		return (Text) square.getChildByIndex(0);
	}
}
