/*
 * Launches the game from the manifest's launcher activity and checks that the main menu, its
 * textures and the boards database are in place. It also checks how resumes add to the stored
 * execution count.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;

import org.junit.Test;

/** The first test is the start command: the game starts from its launcher activity and reaches the main menu. */
public class LaunchTest extends GameTestCase {

	@Test
	public void startsToTheMainMenu() throws Exception {
		launch();

		assertEquals(SudokuSubscreenType.MAIN_MENU, screen());
		assertTrue(activity.mainScene.subscreenMainMenu.isVisible());
		assertNotNull(SudokuTextureManager.subscreenMainMenuBkgTex);
		assertNotNull(activity.gameState.database.getBoard(SudokuDifficultyType.EASY, 1, true));
		// A first launch counts one execution.
		assertEquals(1, activity.gameState.prefs.getNumberOfExecutions());
	}

	@Test
	public void countsAnExecutionPerResumeAtMostEvery30Minutes() throws Exception {
		launch();
		idle(10 * 60 * 1000);
		controller.pause().resume();
		// Ten minutes after launch is inside the 30 minute window, so the resume is not counted.
		assertEquals(1, activity.gameState.prefs.getNumberOfExecutions());

		// 31 minutes have now passed since launch, so this resume counts as the second execution.
		idle(21 * 60 * 1000);
		controller.pause().resume();
		assertEquals(2, activity.gameState.prefs.getNumberOfExecutions());
	}
}
