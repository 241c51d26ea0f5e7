/*
 * Splash subscreen: it draws a background that fills the camera and, when it is about to become
 * visible, loads easy board data and then switches to the main menu.
 */
package co.jalvitix.realsudoku.other.subscreens;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;

import org.andengine.entity.sprite.Sprite;

public class SudokuSubscreenSplash extends SudokuSubscreen {
	
	private Sprite backgroundSprite;
	
	public SudokuSubscreenSplash(SudokuMainActivity baseActivity) {
		super(baseActivity, SudokuSubscreenType.SPLASH);
		this.buildSubscreen();
	}

	
	private void buildSubscreen() {
		// The sprite is placed at the origin and sized to the inner camera, so the splash texture
		// fills the whole view.
		this.backgroundSprite = new Sprite(0.0f, 0.0f, this.baseActivity.innerCameraWidth, this.baseActivity.innerCameraHeight, SudokuTextureManager.subscreenSplashBkgTex, this.baseActivity.getVertexBufferObjectManager());
		this.attachChild(this.backgroundSprite);
	}

	
	@Override
	public void onWillBecomeVisible() {
		// Loading comes before the switch, so the board data is ready when the main menu appears.
		this.loadEasyBoardsIfNeeded();
		this.baseActivity.mainScene.setCurrentSubscreen(SudokuSubscreenType.MAIN_MENU);
	}
	
	
	private void loadEasyBoardsIfNeeded() {
		this.baseActivity.gameState.loadBoardRawData(1, SudokuDifficultyType.EASY);
	}
}
