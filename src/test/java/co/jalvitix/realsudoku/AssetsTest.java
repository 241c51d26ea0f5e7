/*
 * Checks the loaded assets end to end: texture sets for two screen configurations and six
 * languages, and every stored board of every difficulty. Each board's givens go through a
 * backtracking solver: solutions fills the first open cell with each digit that fits passes,
 * recurses, and stops once the limit is reached. The tests also check that the average number of
 * givens falls from one difficulty to the next.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.other.entity.SudokuBoardRawData;
import co.jalvitix.realsudoku.other.entity.SudokuMatch;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The textures by screen size and device language, and the boards of every difficulty. */
public class AssetsTest extends GameTestCase {

	@Test
	public void loadsTheTexturesOfEachLanguageInSdAndHd() throws Exception {
		launch();
		// The first qualifier set is a small mdpi screen and the second a large xhdpi one, so both
		// texture resolutions get loaded.
		for (String qualifiers : new String[] {"w320dp-h470dp-mdpi", "w480dp-h800dp-xhdpi"}) {
			RuntimeEnvironment.setQualifiers(qualifiers);
			boolean hd = activity.gameState.isHDMode();
			for (String language : new String[] {"en", "pt", "es", "ru", "sv", "de"}) {
				// The country is the same for every language, so the language code must come from
				// the language alone.
				Locale.setDefault(new Locale(language, "BR"));
				assertEquals(language, activity.getLanguageCode());
				activity.texManager.loadSplashTextures();
				activity.texManager.loadAllTextures();
				// The match background is 240 wide in the small set and 480 in the large one.
				assertEquals(hd ? 480 : 240, (int) SudokuTextureManager.subscreenMatchBkgTex.getWidth());
				assertNotNull(SudokuTextureManager.removeAdsBtn[1]);
			}
		}
		// A language without its own textures falls back to English.
		Locale.setDefault(Locale.FRENCH);
		assertEquals("en", activity.getLanguageCode());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void everyBoardIsAValidPuzzleWithOneSolution() throws Exception {
		launch();
		// 82 is above the 81 cells of any board, so the first difficulty always passes the
		// fewer-givens check.
		int lastGivens = 82;
		for (SudokuDifficultyType difficulty : SudokuDifficultyType.values()) {
			int givens = 0;
			for (int boardNum = 1; boardNum <= difficulty.numBoards; boardNum++) {
				SudokuBoardRawData raw = activity.gameState.loadBoardRawData(boardNum, difficulty);
				SudokuMatch match = SudokuMatch.createNewMatch(raw);
				int[] grid = new int[81];
				for (int i = 0; i < 81; i++) {
					if (match.getSquare(i / 9, i % 9).isStoneValue) grid[i] = match.getSquare(i / 9, i % 9).correctValue;
				}
				givens += 81 - count(grid, 0);
				int[] solved = grid.clone();
				// A limit of 2 lets the search stop at a second solution; exactly 1 means the
				// puzzle is unique.
				assertEquals(difficulty + " " + boardNum, 1, solutions(solved, 0, 2));
				for (int i = 0; i < 81; i++) assertEquals(raw.solData.charAt(i) - '0', match.getSquare(i / 9, i % 9).correctValue);
			}
			// Compares totals, so with 40 boards and a previous average of 30 the total must stay
			// under 1200. The integer average then sets the bar for the next difficulty.
			assertTrue(difficulty + " has fewer givens", givens < lastGivens * difficulty.numBoards);
			lastGivens = givens / difficulty.numBoards;
		}
	}

	private static int count(int[] grid, int value) {
		int n = 0;
		for (int v : grid) if (v == value) n++;
		return n;
	}

	/** Counts the solutions of a grid (0 = open), up to a limit. */
	private static int solutions(int[] grid, int from, int limit) {
		int pos = from;
		while (pos < 81 && grid[pos] != 0) pos++;
		if (pos == 81) return 1;
		int found = 0;
		for (int digit = 1; digit <= 9 && found < limit; digit++) {
			if (fits(grid, pos, digit)) {
				grid[pos] = digit;
				// Passes on the remaining budget, so the total found never goes past the limit.
				found += solutions(grid, pos + 1, limit - found);
				// Clears the cell again so the next digit, and the caller, see the grid as it was.
				grid[pos] = 0;
			}
		}
		return found;
	}

	private static boolean fits(int[] grid, int pos, int digit) {
		int line = pos / 9, col = pos % 9, block = (line / 3) * 27 + (col / 3) * 3;
		for (int i = 0; i < 9; i++) {
			// For i from 0 to 8, (i / 3) * 9 + i % 3 walks the box row by row: offsets 0, 1, 2, 9,
			// 10, 11, 18, 19, 20.
			if (grid[line * 9 + i] == digit || grid[i * 9 + col] == digit || grid[block + (i / 3) * 9 + i % 3] == digit) return false;
		}
		return true;
	}
}
