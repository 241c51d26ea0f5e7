/*
 * One board tile in a board picker: a two-state image button that sends START_MATCH and shows the
 * board number, a medal, and either the best time or "unsolved". buildElement creates the child
 * texts and medal once, and updateElement fills them from the toast that
 * baseActivity.gameState.getToast returns. The tile hides itself when there is no difficulty or no
 * toast, so the same tile can be refilled for another board.
 */
package co.jalvitix.realsudoku.other.andentities;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.SudokuButtonType;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.util.SudokuUtil;
import co.jalvitix.realsudoku.other.entity.SudokuSelectBoardToast;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.ColorUtils;

public class BoardToastSprite extends TwoStateImageButton {

	private CenteredText boardNumText, currentStatusText;
	private Sprite medalSprite;
	public SudokuSelectBoardToast toastInfo;

	public BoardToastSprite(SudokuMainActivity baseActivity, float posX, float posY, final float width, final float height, final int boardNum, final SudokuDifficultyType boardDifficulty, Entity parent) {
		// parent becomes parentEntity, whose visibility gates the one-second auto-release in
		// TwoStateImageButton.
		super(baseActivity, posX, posY, width, height, SudokuButtonType.START_MATCH, SudokuTextureManager.boardButtonTex, parent, null);

		// Must run before updateElement, which writes into the texts it creates.
		buildElement();
		updateElement(boardNum, boardDifficulty);
	}

	private void buildElement() {
		medalSprite = new Sprite(getWidth()-46, -11, 52, 60, SudokuTextureManager.medalTex, baseActivity.getVertexBufferObjectManager());
		boardNumText = new CenteredText(getWidth()/2f-14, 2, SudokuTextureManager.fontBoardToastNumber, "", 20, baseActivity.getVertexBufferObjectManager()); 
		boardNumText.setColor(ColorUtils.convertARGBPackedIntToColor(0xfff4dd75));
		currentStatusText = new CenteredText(getWidth()/2f-4, getHeight()-37, SudokuTextureManager.fontBoardToastBestTime, "", 50, baseActivity.getVertexBufferObjectManager()); 
		currentStatusText.setColor(ColorUtils.convertARGBPackedIntToColor(0xfff4dd75));

		attachChild(boardNumText);
		attachChild(currentStatusText);
		// Attached last, so the medal draws over the two texts.
		attachChild(medalSprite);
	}

	public void updateElement(int boardNum, SudokuDifficultyType boardDifficulty) {
		// No initial difficulty, we hide the board.
		if(boardDifficulty==null) {
			// toastInfo is left untouched here and keeps whatever the previous call stored.
			setVisible(false); return;
		}

		toastInfo = baseActivity.gameState.getToast(boardNum, boardDifficulty);
		if(toastInfo==null) {
			setVisible(false); return;
		}

		// The board is visible and we fill up the information with the toast
		setVisible(true);
		boardNumText.setCenteredText(""+toastInfo.boardNum);
		medalSprite.setVisible(false);
		// A best time takes precedence over isPlaying. For example, 95 seconds shows the medal and
		// SudokuUtil.formatTime(95), and 0 with isPlaying shows "unsolved".
		if(toastInfo.bestTimeSeconds > 0) {
			medalSprite.setVisible(true);
			currentStatusText.setCenteredText(SudokuUtil.formatTime(toastInfo.bestTimeSeconds));
		}
		else if(toastInfo.isPlaying)
			currentStatusText.setCenteredText("unsolved");
		else currentStatusText.setCenteredText("");
	}
}
