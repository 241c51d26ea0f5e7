package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;

import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;

/** Each main menu button opens board selection for its difficulty at page 0, with its title image. */
public class ChooseDifficultyTest extends GameTestCase {

	@Test
	public void eachDifficultyButtonOpensItsBoardsAtPageZero() throws Exception {
		launch();
		ITextureRegion[] titles = {SudokuTextureManager.mainMenuBtnEasy[0], SudokuTextureManager.mainMenuBtnMedium[0],
				SudokuTextureManager.mainMenuBtnHard[0], SudokuTextureManager.mainMenuBtnChallenging[0], SudokuTextureManager.mainMenuBtnExtreme[0]};
		for (SudokuDifficultyType difficulty : SudokuDifficultyType.values()) {
			tapDifficulty(difficulty);
			waitFor(SudokuSubscreenType.SELECT_BOARD);

			assertEquals(difficulty, activity.gameState.browsingDifficulty);
			assertEquals(0, activity.gameState.browsingPage);
			assertEquals(titles[difficulty.ordinal()], visibleTitle());

			tap(365, 685); // next page, so the next difficulty has to start again at page 0
			pressBack();
			waitFor(SudokuSubscreenType.MAIN_MENU);
		}
	}

	/** The texture of the visible title image at 140,100 of the board selection. */
	private ITextureRegion visibleTitle() {
		ITextureRegion title = null;
		for (Sprite sprite : children(activity.mainScene.subscreenSelectBoard, Sprite.class)) {
			if (sprite.isVisible() && sprite.getX() == 140 && sprite.getY() == 100) {
				assertEquals(null, title);
				title = sprite.getTextureRegion();
			}
		}
		return title;
	}
}
