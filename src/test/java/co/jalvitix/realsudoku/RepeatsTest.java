package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSquareValidationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The repeat rule on easy board 1 (first rows ". . 5 1 . . 8 . 4" / ". 9 1 . 3 8 . 2 ." / "3 . . . 6 4 . 9 5", first
 * column givens 3, 7, 1, 9): a digit repeated in a row, column or block marks both squares, and only those.
 */
public class RepeatsTest extends GameTestCase {

	@Test
	public void repeatsInARowAColumnOrABlockAreInvalid() throws Exception {
		launch();
		openMatch(SudokuDifficultyType.EASY, 1);

		assertEquals(Arrays.asList("0,0", "0,6"), invalidAfterPen(0, 0, 8)); // row
		assertEquals(Arrays.asList(), invalidAfterPen(0, 0, 6));
		assertEquals(Arrays.asList("0,0", "5,0"), invalidAfterPen(0, 0, 7)); // column
		assertEquals(Arrays.asList(), invalidAfterPen(0, 0, 6));
		assertEquals(Arrays.asList("0,1", "2,0"), invalidAfterPen(0, 1, 3)); // block
		assertEquals(Arrays.asList(), invalidAfterPen(0, 1, 0));
		invalidAfterPen(0, 0, 0);
		invalidAfterPen(0, 1, 6);
		assertEquals(Arrays.asList("0,1", "1,0"), invalidAfterPen(1, 0, 6)); // block, not 0,0 whose solution is 6
	}

	private List<String> invalidAfterPen(int line, int col, int digit) {
		activity.mainScene.subscreenMatch.setSquareHardValue(line, col, digit);
		List<String> invalid = new ArrayList<String>();
		for (int l = 0; l < 9; l++) {
			for (int c = 0; c < 9; c++) {
				if (square(l, c).validationStatus == SudokuSquareValidationStatus.INVALID) invalid.add(l + "," + c);
			}
		}
		return invalid;
	}
}
