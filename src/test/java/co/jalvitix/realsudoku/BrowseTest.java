/*
 * Seeds the database with one ended match and one open match on hard, opens board selection, and
 * reads the 20 reused board buttons. It then pages forward to the end and back once. A second test
 * drives the paging methods of the state manager directly at both limits.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.SudokuStateManager;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.other.andentities.BoardToastSprite;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** 20 boards a page over 6 pages, each with its number, best time and medal, or "unsolved". */
public class BrowseTest extends GameTestCase {

	@Test
	public void pagesThroughTheBoardsWithTheirState() throws Exception {
		launch();
		// Board 2 ends in 75 seconds, which shows as "00:01:15" with a medal.
		activity.gameState.database.updateToastMatchEnded(SudokuDifficultyType.HARD, 2, 75);
		// Board 3 has a match in progress but no best time, so it shows "unsolved" and no medal.
		activity.gameState.database.createMatch(SudokuDifficultyType.HARD, 3, 40);
		tapDifficulty(SudokuDifficultyType.HARD);
		waitFor(SudokuSubscreenType.SELECT_BOARD);

		// The same 20 buttons are relabelled on every page rather than rebuilt.
		List<BoardToastSprite> buttons = children(activity.mainScene.subscreenSelectBoard, BoardToastSprite.class);
		assertEquals(20, buttons.size());
		assertEquals(Arrays.asList("1"), visibleTexts(buttons.get(0)));
		assertEquals(Arrays.asList("2", "00:01:15"), visibleTexts(buttons.get(1)));
		assertTrue(medalShown(buttons.get(1)));
		assertEquals(Arrays.asList("3", "unsolved"), visibleTexts(buttons.get(2)));
		assertFalse(medalShown(buttons.get(2)));

		// Five taps move through pages 1 to 5, so six pages in all.
		for (int page = 1; page <= 5; page++) {
			tap(365, 685); // next page
			assertEquals(page, activity.gameState.browsingPage);
		}
		// Page 5 starts at board 5 * 20 + 1 = 101.
		assertEquals("101", visibleTexts(buttons.get(0)).get(0));
		assertEquals("120", visibleTexts(buttons.get(19)).get(0));
		// The tap lands where the hidden next button would be, so the page does not change.
		tap(365, 685); // next is hidden on the last page
		assertEquals(5, activity.gameState.browsingPage);

		tap(120, 685); // previous page
		assertEquals(4, activity.gameState.browsingPage);
		// Page 4 starts at board 4 * 20 + 1 = 81.
		assertEquals("81", visibleTexts(buttons.get(0)).get(0));
	}

	@Test
	public void pagingStopsAtBothEnds() throws Exception {
		launch();
		SudokuStateManager state = activity.gameState;
		state.browsingDifficulty = SudokuDifficultyType.EASY;
		state.browsingPage = 0;
		// Page 0 has nothing before it, so decreasing leaves it at 0.
		assertFalse(state.hasLessPages());
		state.decreaseBrowsingPage();
		assertEquals(0, state.browsingPage);

		state.browsingPage = 4;
		assertTrue(state.hasMorePages());
		state.increaseBrowsingPage();
		assertEquals(5, state.browsingPage);
		assertFalse(state.hasMorePages());
		// Page 5 is the last page, so increasing leaves it at 5.
		state.increaseBrowsingPage();
		assertEquals(5, state.browsingPage);
	}

	private static boolean medalShown(BoardToastSprite button) {
		return spriteWith(button, SudokuTextureManager.medalTex).isVisible();
	}
}
