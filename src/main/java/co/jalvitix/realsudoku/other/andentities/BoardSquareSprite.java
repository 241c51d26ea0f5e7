/*
 * Draws one Sudoku board square as a touch area that shows either one large value or a 3x3 grid of
 * draft digits, and flashes the value red when validation marks it wrong. The constructor builds
 * the large text and the nine draft texts once. updateSquare then picks what is visible from the
 * SudokuBoardSquare it holds, and both refresh methods simply rerun it. changeValidationStatus and
 * blinkRed share validationStatus: the blink's finish handler reads it to choose the final colour,
 * and once INVALID the status sticks until resetValidationStatus.
 */
package co.jalvitix.realsudoku.other.andentities;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.SudokuButtonType;
import co.jalvitix.realsudoku.application.type.SudokuSquareValidationStatus;
import co.jalvitix.realsudoku.other.entity.SudokuBoardSquare;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.ColorUtils;
import org.andengine.util.modifier.IModifier;

public class BoardSquareSprite extends RectangleButton {
	public SudokuBoardSquare boardSquare = null;
	/**
	 * Index i holds digit i+1 and is shown or hidden from boardSquare.drafts[i].
	 */
	private final CenteredText softNumbers[] = new CenteredText[9];
	private final CenteredText hardNumber;
	private Sprite currentActiveBkg = null;
	public SudokuSquareValidationStatus validationStatus = SudokuSquareValidationStatus.RESET;
	public final int posLine, posCol;

	public BoardSquareSprite(SudokuMainActivity baseActivity, final float posX, final float posY, final float width, final float height, final VertexBufferObjectManager vertexBufferObjManager, int posLine, int posCol) {
		// The callback is null, so a press reaches the game only through
		// baseActivity.onButtonTouched with BOARD_SQUARE_CLICKED.
		super(baseActivity, posX, posY, width, height, null, SudokuButtonType.BOARD_SQUARE_CLICKED, null);
		
		this.posLine = posLine;
		this.posCol = posCol;
		
		// Touches on a square are not consumed, they are passed on to the entities below.
		forceTouchLeak();

		hardNumber = new CenteredText(getWidth()/2f, -10, SudokuTextureManager.fontSquareHardValue, "", 5, baseActivity.getVertexBufferObjectManager());
		hardNumber.setColor(0xff8c6500);
		this.attachChild(hardNumber);

		// The draft numbers are laid out in a 3x3 grid inside the square.
		for(int i=0; i<softNumbers.length; i++) {
			// Column is i%3 and row is i/3. For example, i=4 lands at column 1, row 1: x = 8 +
			// (width/3 - 1) and y = -4 + (height/3 - 1).
			softNumbers[i] = new CenteredText(8+((i%3)*((getWidth()/3f)-1)), -4+((i/3)*((getHeight()/3f)-1)), SudokuTextureManager.fontSquareSoftValue, ""+(i+1), 5,  baseActivity.getVertexBufferObjectManager());
			softNumbers[i].setColor(ColorUtils.convertABGRPackedIntToColor(0xff6b6563));
			this.attachChild(softNumbers[i]);
		}
	}

	public void updateSquare(SudokuBoardSquare newSquare) {
		// A null argument keeps the current square, so the first call must pass a non-null square
		// or the reads below throw.
		if(newSquare!=null)
			this.boardSquare = newSquare;

		// A square with isStoneValue gets the darker brown, and any other square gets the lighter
		// one. This resets any red left by an earlier blink.
		if(boardSquare.isStoneValue)
			hardNumber.setColor(ColorUtils.convertARGBPackedIntToColor(0xff614213));
		else
			hardNumber.setColor(ColorUtils.convertARGBPackedIntToColor(0xff8c6500));

		// userValue wins over everything else. With userValue 0, a square with isStoneValue shows
		// correctValue, and any other square falls back to its drafts.
		if(boardSquare.userValue>0)
			setHardValueVisible(boardSquare.userValue);
		else if(boardSquare.isStoneValue)
			setHardValueVisible(boardSquare.correctValue);
		else
			setSoftValuesVisible();
	}

	private void setSoftValuesVisible() {
		hardNumber.setCenteredText("");
		for(int i=0; i<softNumbers.length;i++) {
			if(boardSquare.drafts[i]) 
				softNumbers[i].setVisible(true);	
			else
				softNumbers[i].setVisible(false);
		}
	}

	private void setHardValueVisible(int valueToShow) {
		hardNumber.setCenteredText(""+valueToShow);
		for(int i=0; i<softNumbers.length;i++)
			softNumbers[i].setVisible(false);

	}

	public void blinkRed() {
		SequenceEntityModifier blinkRed = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Reads validationStatus when the 1.2 s sequence (0.1 + 0.3 + 0.8) ends rather
				// than when it starts, so a reset followed by VALID during the animation ends on
				// the normal colour.
				if(validationStatus == SudokuSquareValidationStatus.VALID) {
					if(boardSquare.isStoneValue)
						hardNumber.setColor(ColorUtils.convertARGBPackedIntToColor(0xff614213));
					else
						hardNumber.setColor(ColorUtils.convertARGBPackedIntToColor(0xff8c6500));
				}
				else
					hardNumber.setColor(ColorUtils.convertARGBPackedIntToColor(0xffff0000));
			}


		},
		new ColorModifier(0.1f, ColorUtils.convertARGBPackedIntToColor(0xff8c6500), ColorUtils.convertARGBPackedIntToColor(0xffff0000)),
		new ScaleModifier(0.3f, 1.0f, 1.3f),
		new ScaleModifier(0.8f, 1.3f, 1.0f));

		hardNumber.registerEntityModifier(blinkRed);
	}
	
	/**
	 * softValue is not used; the whole view is rebuilt from the held square.
	 */
	public void refreshDraft(int softValue) {
		updateSquare(boardSquare);
	}
	
	/**
	 * The square argument is not used; the held boardSquare is redrawn instead.
	 */
	public void refreshHard(SudokuBoardSquare square) {
		updateSquare(boardSquare);
	}
	
	public void resetValidationStatus() {
		validationStatus = SudokuSquareValidationStatus.RESET;
	}
	
	// Once a square is invalid its status only changes through resetValidationStatus.
	public void changeValidationStatus(SudokuSquareValidationStatus newStatus) {
		// INVALID absorbs every later status, including VALID.
		if(validationStatus == SudokuSquareValidationStatus.INVALID) return;
		
		validationStatus = newStatus;
		
		if(validationStatus==SudokuSquareValidationStatus.VALID) {
			if(boardSquare.isStoneValue)
				hardNumber.setColor(ColorUtils.convertARGBPackedIntToColor(0xff614213));
			else
				hardNumber.setColor(ColorUtils.convertARGBPackedIntToColor(0xff8c6500));
		} else {	
			// Any status other than VALID, including RESET, triggers the red blink.
			blinkRed();
		}
	}
	
}
