package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;

import org.junit.Test;

/** Job 1, and the start command: the game starts from its launcher activity and reaches the main menu. */
public class LaunchTest extends GameTestCase {

	@Test
	public void startsToTheMainMenu() throws Exception {
		launch();

		assertEquals(SudokuSubscreenType.MAIN_MENU, screen());
		assertNotNull(activity.gameState.database.getBoard(SudokuDifficultyType.EASY, 1, true));
		assertEquals(1, activity.gameState.prefs.getNumberOfExecutions());
	}
}
