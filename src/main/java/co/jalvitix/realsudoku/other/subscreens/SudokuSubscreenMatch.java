/*
 * Runs the in-match Sudoku screen. It builds a 9x9 grid of square sprites, a pen keypad and a
 * pencil keypad, a pulsing cursor, a difficulty badge, a puzzle title, a clock and two buttons,
 * and keeps them in step with the current match held in the activity's game state. Each frame,
 * onManagedUpdate advances the play clock and animates the cursor toward
 * cursorSquareLine/cursorSquareCol, and board touches go to a scroll detector so the cursor can be
 * dragged onto a square. Pen digits set a square's userValue and pencil digits toggle its drafts;
 * each change may save the match, and a pen change revalidates every block, line and column and
 * checks whether the puzzle is solved. refreshScreen, run from onWillBecomeVisible, reloads the
 * squares and picks the first selectable square before play starts.
 */
package co.jalvitix.realsudoku.other.subscreens;

import android.util.Log;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.SudokuButtonType;
import co.jalvitix.realsudoku.application.type.SudokuSquareValidationStatus;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.application.util.SudokuUtil;
import co.jalvitix.realsudoku.other.andentities.BoardSquareSprite;
import co.jalvitix.realsudoku.other.andentities.CenteredText;
import co.jalvitix.realsudoku.other.andentities.KeypadDigitSprite;
import co.jalvitix.realsudoku.other.andentities.TwoStateImageButton;
import co.jalvitix.realsudoku.other.dao.SudokuDatabase;
import co.jalvitix.realsudoku.other.entity.SudokuBoardSquare;
import co.jalvitix.realsudoku.other.entity.SudokuMatch;
import co.jalvitix.realsudoku.other.entity.SudokuSelectBoardToast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.util.color.ColorUtils;
import org.andengine.util.modifier.IModifier;

/**
 * The class is its own touch area on the main scene and the listener of its own
 * SurfaceScrollDetector, so raw touches and drag callbacks both arrive here and share the
 * lastTouchPos fields.
 */
public class SudokuSubscreenMatch extends SudokuSubscreen implements ScrollDetector.IScrollDetectorListener {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int SQUARES_START_Y = 137;
	/**
	 * Square (line, col) has its top-left corner at (27 + col*47.6, 137 + line*47.6), so the grid
	 * spans x 27 to 455.4 and y 137 to 565.4.
	 */
	private static final int SQUARES_START_X = 27;
	/**
	 * Keypad digits sit in a 3x3 layout with a step of 49 px in each direction.
	 */
	private static final int KEYPAD_DIGIT_WIDTH = 49;
	private static final int KEYPAD_DIGIT_HEIGHT = 49;
	private static final float ROUND_BUTTONS_WIDTH = 70;
	private static final float ROUND_BUTTONS_HEIGHT = 70;

	public static final float SQUARE_WIDTH = 47.6f;
	public static final float SQUARE_HEIGHT = 47.6f;

	/**
	 * Square edits save the match only when more than this many milliseconds have passed since the
	 * last save made by this screen.
	 */
	private static final long TIME_BETWEEN_MATCH_SAVES_MS = 30000; // 30 seconds

	// ===========================================================
	// Fields
	// ===========================================================

	private SurfaceScrollDetector dragDetector;
	
	/**
	 * Starts at 0, so the first edit after the screen is created always saves.
	 */
	private long lastMatchSaveMs;
	
	/**
	 * Holds 81 sprites added line by line, so index line*9+col, although lookups scan the whole
	 * list.
	 */
	private List<BoardSquareSprite> squares = new ArrayList<BoardSquareSprite>();

	/**
	 * Index r holds digit r+1. The Off sprite is normally shown, and the On sprite replaces it for
	 * 0.3 s after a press.
	 */
	private KeypadDigitSprite[] penKeypadDigitOff = new KeypadDigitSprite[9];
	private KeypadDigitSprite[] penKeypadDigitOn = new KeypadDigitSprite[9];
	private KeypadDigitSprite[] pencilKeypadDigitOff = new KeypadDigitSprite[9];
	private KeypadDigitSprite[] pencilKeypadDigitOn = new KeypadDigitSprite[9];
	
	private TwoStateImageButton rubberBtn;
	private TwoStateImageButton restartBtn;

	/**
	 * One move modifier is reused for every cursor animation. reset supplies a new duration and
	 * new endpoints each time.
	 */
	private MoveModifier cursorMoveModifier;
	private IEntityModifier.IEntityModifierListener cursorMoveModifierListener;

	// Screen elements
	private Sprite backgroundSprite;
	private Sprite cursor;
	private CenteredText timerText;

	private Sprite matchDiffImageEasy;
	private Sprite matchDiffImageModerate;
	private Sprite matchDiffImageHard;
	private Sprite matchDiffImageChallenging;
	private Sprite matchDiffImageTournament;
	private CenteredText matchPuzzleNumTitle;
	
	/**
	 * A value of -1 means no square is selected. refreshScreen sets both fields back to -1 before
	 * it searches for a square.
	 */
	public int cursorSquareCol = -1;
	public int cursorSquareLine = -1;

	// To handle drag events
	private boolean isDraggingCursor = false;
	/**
	 * True while cursorMoveModifier runs, so onManagedUpdate does not restart the animation on
	 * every frame.
	 */
	private boolean isAnimateMovingCursor = false;
	/**
	 * Set by onAreaTouched before the scroll detector sees the event, so the scroll callbacks
	 * place the cursor at the finger.
	 */
	private float lastTouchPosX = 0f;
	private float lastTouchPosY = 0f;

	/**
	 * Starts at 0, so the first updateClock call sees a delta far over a second and adds nothing
	 * to the clock.
	 */
	private long lastClockUpdateMs = 0;
	public long lastBannerUpdateCheckMs = 0;
	/**
	 * Milliseconds of play not yet added to totalSecondsPlayed. Only whole seconds are moved into
	 * the match, and the remainder stays here.
	 */
	private long deltaAccumulatedClockMs = 0;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public SudokuSubscreenMatch(SudokuMainActivity baseActivity) {
		super(baseActivity, SudokuSubscreenType.MATCH);

		// Without this registration onAreaTouched never gets touches and the cursor cannot be
		// dragged.
		baseActivity.mainScene.scene.registerTouchArea(this);
		dragDetector = new SurfaceScrollDetector(this);
		dragDetector.setEnabled(true);

		// The move modifier must exist before the first frame, because onManagedUpdate resets and
		// registers it.
		this.createModifiers();
		this.buildSubscreen();
	}

	// ===========================================================
	// Initialization
	// ===========================================================

	/**
	 * Creates the Modifiers
	 */
	private void createModifiers() {
		
		// Keeps isAnimateMovingCursor equal to whether the cursor move is running.
		cursorMoveModifierListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				isAnimateMovingCursor = true;
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				isAnimateMovingCursor = false;
			}
		};

		// The 0.4 s duration and zero endpoints are replaced by each reset call.
		// Auto-unregistering lets the same modifier be registered again for the next move.
		cursorMoveModifier = new MoveModifier(0.4f,0,0,0,0,cursorMoveModifierListener);
		cursorMoveModifier.setAutoUnregisterWhenFinished(true);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		final SudokuMatch currentMatch = getCurrentMatch();

		// Nothing advances while the screen is hidden or no match is loaded.
		if (this.isVisible() && currentMatch != null) {
			
			baseActivity.adsManager.onUpdateTick();
			this.updateClock();
			
			// While the finger drags the cursor, the automatic move back to the selected square is
			// held off.
			if (!isDraggingCursor && this.cursor != null) {

				if (!isAnimateMovingCursor) {
					// With no selection (-1, -1), the target is (-20.6, 89.4), just above and left
					// of the grid.
					final float destCursorPosX = SQUARES_START_X + (cursorSquareCol * SQUARE_WIDTH);
					final float destCursorPosY = SQUARES_START_Y + (cursorSquareLine * SQUARE_HEIGHT);

					// Truncating to int counts differences below one pixel as arrived, so no new
					// animation starts.
					int deltaX = (int) (cursor.getX() - destCursorPosX);
					int deltaY = (int) (cursor.getY() - destCursorPosY);

					if (deltaX != 0 || deltaY != 0) {

						float delay = 0.2f;
						// For example, a cursor 100 px to the right of and 50 px below its target
						// gives 150 < 200, so it moves in 0.1 s instead of 0.2 s.
						if ((Math.abs(deltaX) + Math.abs(deltaY)) < 200) { // If the delta between both is too small, make the update faster.
							delay = delay / 2f;
						}

						// Parameter order is duration, fromX, toX, fromY, toY. The move starts
						// from wherever the cursor is now.
						cursorMoveModifier.reset(delay,cursor.getX(),destCursorPosX,cursor.getY(),destCursorPosY);
						cursor.registerEntityModifier(cursorMoveModifier);
					}
				}
			}
		}
	}

	private void updateClock() {

		final long currentTimeMillis = System.currentTimeMillis();
		
		// The clock is updated at most once every 300 ms.
		if (lastClockUpdateMs + 300 <= currentTimeMillis) {
			
			final long deltaMsSinceLastUpdate = currentTimeMillis - lastClockUpdateMs;
			
			// A gap of a second or more means updates stopped, for example during a pause, and it
			// is not counted. For example, a 350 ms gap is added, but a 5 s gap is skipped. A gap
			// is also skipped while a resume is pending and the screen is locked.
			if (deltaMsSinceLastUpdate < 1000 && (!baseActivity.pendingResume || !baseActivity.isScreenLocked())) {
				
				// Check the elapsed ms since the last update. If the application was paused, will be more than one second.
				// If the game was just paused, will be a few milliseconds.
				deltaAccumulatedClockMs += deltaMsSinceLastUpdate;
			}
			
			// Updated even when the gap was skipped, so the next interval is measured from now.
			lastClockUpdateMs = currentTimeMillis;
			
			// For example, 2350 accumulated ms adds 2 seconds to the match and leaves 350 ms for
			// later.
			final int deltaAccumulatedClockSeconds = (int)(deltaAccumulatedClockMs / 1000);
			
			if (deltaAccumulatedClockSeconds > 0) {
				
				final SudokuMatch currentMatch = getCurrentMatch();
				currentMatch.totalSecondsPlayed += deltaAccumulatedClockSeconds;
				deltaAccumulatedClockMs -= (deltaAccumulatedClockSeconds * 1000);
			}
			
			// Redrawn on each 300 ms tick, even when no whole second was added.
			timerText.setCenteredText(SudokuUtil.formatTime(getCurrentMatch().totalSecondsPlayed));
		}
	}
	
	private void buildSubscreen() {

		backgroundSprite = new Sprite(0, 0, baseActivity.innerCameraWidth, baseActivity.innerCameraHeight, SudokuTextureManager.subscreenMatchBkgTex, baseActivity.getVertexBufferObjectManager());
		attachChild(backgroundSprite);

		// The starting position does not matter, because refreshScreen and onManagedUpdate move
		// the cursor onto a square.
		cursor = new Sprite(250, 250, SQUARE_WIDTH, SQUARE_HEIGHT, SudokuTextureManager.cursorWhiteSquareTex, baseActivity.getVertexBufferObjectManager());

		// The cursor pulses without end: it grows from 1 to 1.2 over 1.2 s, then shrinks back over
		// 0.7 s.
		final IEntityModifier pulseSquareModifier = new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(1.2f, 1f, 1.2f), 
				new ScaleModifier(0.7f, 1.2f, 1f)));
		cursor.registerEntityModifier(pulseSquareModifier);
		attachChild(cursor);

		// Create the board entities
		for (int line = 0; line < 9; line++) {
			for (int col = 0; col < 9; col++) {

				// Each sprite stores its line and column, and all lookups and validation rely on
				// these.
				BoardSquareSprite boardSquare = new BoardSquareSprite(baseActivity, 
						SQUARES_START_X + (col * SQUARE_WIDTH),
						SQUARES_START_Y + (line * SQUARE_HEIGHT),
						SQUARE_WIDTH, 
						SQUARE_HEIGHT, 
						baseActivity.getVertexBufferObjectManager(), line, col);

				squares.add(boardSquare);
				attachChild(boardSquare);
			}
		}

		// Difficulty images and puzzle title
		matchDiffImageEasy = new Sprite(20, 54, 160, 35, SudokuTextureManager.mainMenuBtnEasy[0], baseActivity.getVertexBufferObjectManager());
		attachChild(matchDiffImageEasy);
		
		matchDiffImageModerate = new Sprite(20, 54, 160, 35, SudokuTextureManager.mainMenuBtnMedium[0], baseActivity.getVertexBufferObjectManager());
		attachChild(matchDiffImageModerate);

		matchDiffImageHard = new Sprite(20, 54, 160, 35, SudokuTextureManager.mainMenuBtnHard[0], baseActivity.getVertexBufferObjectManager());
		attachChild(matchDiffImageHard);
		
		matchDiffImageChallenging = new Sprite(20, 54, 160, 35, SudokuTextureManager.mainMenuBtnChallenging[0], baseActivity.getVertexBufferObjectManager());
		attachChild(matchDiffImageChallenging);
		
		matchDiffImageTournament = new Sprite(20, 54, 160, 35, SudokuTextureManager.mainMenuBtnExtreme[0], baseActivity.getVertexBufferObjectManager());
		attachChild(matchDiffImageTournament);
		
		matchPuzzleNumTitle = new CenteredText(384, 48, SudokuTextureManager.fontMatchTitle, "Puzzle 1", 24, baseActivity.getVertexBufferObjectManager());
		attachChild(matchPuzzleNumTitle);
		
		// All five badges share one position. Only the one for the match difficulty is shown
		// later, in refreshScreen.
		matchDiffImageEasy.setVisible(false);
		matchDiffImageModerate.setVisible(false);
		matchDiffImageHard.setVisible(false);
		matchDiffImageChallenging.setVisible(false);
		matchDiffImageTournament.setVisible(false);
		matchPuzzleNumTitle.setColor(ColorUtils.convertARGBPackedIntToColor(0xFF452200));

		// Builds the keypads - PEN DIGITS
		for (int r = 0; r < 9; r++) {

			// Pen keys lie in columns at x 47, 96, 145 and rows at y 605, 654, 703. For example, r
			// = 4 (digit 5) lands at (96, 654).
			float posX = 47 + ((r % 3) * KEYPAD_DIGIT_WIDTH);
			float posY = 605 + ((r / 3) * KEYPAD_DIGIT_HEIGHT);

			// Both states of a key are stacked at the same spot, and the press feedback swaps
			// which one is visible.
			final KeypadDigitSprite keypadDigitOff = new KeypadDigitSprite(baseActivity, posX, posY, baseActivity.getVertexBufferObjectManager(), r+1, SudokuButtonType.PEN_KEYPAD_DIGIT, false);
			final KeypadDigitSprite keypadDigitOn = new KeypadDigitSprite(baseActivity, posX, posY, baseActivity.getVertexBufferObjectManager(), r+1, SudokuButtonType.PEN_KEYPAD_DIGIT, true);
			
			penKeypadDigitOff[r] = keypadDigitOff;
			penKeypadDigitOn[r] = keypadDigitOn;

			keypadDigitOn.setVisible(false);
			
			attachChild(keypadDigitOff);
			attachChild(keypadDigitOn);
		}

		// Builds the keypads - PENCIL DIGITS
		for (int r = 0; r < 9; r++) {

			// The pencil keypad repeats the pen layout shifted to x 281, 330, 379.
			float posX = 281 + ((r % 3) * KEYPAD_DIGIT_WIDTH);
			float posY = 605 + ((r / 3) * KEYPAD_DIGIT_HEIGHT);

			final KeypadDigitSprite keypadDigitOff = new KeypadDigitSprite(baseActivity, posX, posY, baseActivity.getVertexBufferObjectManager(), r+1, SudokuButtonType.PENCIL_KEYPAD_DIGIT, false);			
			final KeypadDigitSprite keypadDigitOn = new KeypadDigitSprite(baseActivity, posX, posY, baseActivity.getVertexBufferObjectManager(), r+1, SudokuButtonType.PENCIL_KEYPAD_DIGIT, true);

			pencilKeypadDigitOff[r] = keypadDigitOff;
			pencilKeypadDigitOn[r] = keypadDigitOn;
			
			keypadDigitOn.setVisible(false);
			
			attachChild(keypadDigitOff);
			attachChild(keypadDigitOn);			
		}

		// Centered horizontally on the subscreen width.
		this.timerText = new CenteredText(getWidth()/2, 55.0f, SudokuTextureManager.fontClockTimer, "00:00:00", 18, baseActivity.getVertexBufferObjectManager());
		attachChild(timerText);
		
		// Buttons
		this.rubberBtn = new TwoStateImageButton(baseActivity, 205, 620, ROUND_BUTTONS_WIDTH, ROUND_BUTTONS_HEIGHT, SudokuButtonType.SELECT_RUBBER, SudokuTextureManager.rubberBtnTex, this, null);
		attachChild(rubberBtn);
	
		// The restart button is made visible again on every refresh.
		this.restartBtn = new TwoStateImageButton(baseActivity, 220, 715, 40, 40, SudokuButtonType.RESTART_MATCH, SudokuTextureManager.restartBtnTex, this, null);
		attachChild(restartBtn);
	}
	
	@Override
	public void onWillBecomeVisible() {
		// Reloads the board whenever the screen appears and zeroes the ads manager's
		// lastBannersRefreshMs.
		this.refreshScreen();
		baseActivity.adsManager.lastBannersRefreshMs = 0;
	}
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================

	private SudokuMatch getCurrentMatch() {
		// May be null. onManagedUpdate and the digit handlers check for this, while refreshScreen
		// and setSquareHardValue read the match directly.
		return baseActivity.gameState.currentMatch;
	}
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	/**
	 * Force refresh info displayed on the screen
	 */
	public void refreshScreen() {

		// Clearing the selection lets the loop below choose the first selectable square for this
		// match.
		this.cursorSquareLine = -1;
		this.cursorSquareCol = -1;
		
		final SudokuMatch currentMatch = getCurrentMatch();

		// Squares are in reading order, so the cursor goes to the first square, top-left first,
		// that has a positive correctValue and is not given. If there is none, the selection stays
		// at -1.
		for (BoardSquareSprite sqSprite : squares) {

			final SudokuBoardSquare squareData = currentMatch.getSquare(sqSprite.posLine, sqSprite.posCol);
			sqSprite.updateSquare(squareData);
			
			// Move cursor to first valid square
			if (squareData != null) {
				if (cursorSquareCol < 0) {
					if (squareData.correctValue > 0 && !squareData.isStoneValue) {
						// Placed at once, without animation, so opening a match does not show the
						// cursor sliding in.
						this.setCursorPos(sqSprite.posLine, sqSprite.posCol, true);
					}
				}
			}
		}

		final String puzzleTitle = "Puzzle " + currentMatch.boardRawData.boardNum;
		
		matchDiffImageEasy.setVisible(false);
		matchDiffImageModerate.setVisible(false);
		matchDiffImageHard.setVisible(false);
		matchDiffImageChallenging.setVisible(false);
		matchDiffImageTournament.setVisible(false);
		
		// Badges were all hidden above, so a difficulty with no case leaves none visible.
		switch (currentMatch.boardRawData.boardDifficulty) {
		
		case EASY: matchDiffImageEasy.setVisible(true);
			break;
			
		case MODERATE: matchDiffImageModerate.setVisible(true);
			break;
		
		case HARD: matchDiffImageHard.setVisible(true);
			break;
		
		case CHALLENGING: matchDiffImageChallenging.setVisible(true);
			break;
			
		case TOURNAMENT: matchDiffImageTournament.setVisible(true);
			break;
		}
		
		matchPuzzleNumTitle.setCenteredText(puzzleTitle);
		
		restartBtn.setVisible(true);
		
		// Validation colours are recomputed from the reloaded squares.
		this.updateInvalidStatusOfAllSquares();
	}

	/**
	 * With instantaneous false, only the fields change, and onManagedUpdate animates the cursor
	 * there on a later frame.
	 */
	public void setCursorPos(int posLine, int posCol, boolean instantaneous) {
		
		this.cursorSquareLine = posLine;
		this.cursorSquareCol = posCol;
		
		if (instantaneous) {
			final float destCursorPosX = SQUARES_START_X + (cursorSquareCol * SQUARE_WIDTH);
			final float destCursorPosY = SQUARES_START_Y + (cursorSquareLine * SQUARE_HEIGHT);
			cursor.setPosition(destCursorPosX, destCursorPosY);
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (!isVisible()) {
			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		// Stored before anything else so the scroll callbacks triggered below read this touch's
		// position.
		lastTouchPosX = pTouchAreaLocalX;
		lastTouchPosY = pTouchAreaLocalY;

		// A 5 px margin inside the grid's top and bottom edges counts as outside. For example, y =
		// 140 is below 142 and ends any drag.
		if (lastTouchPosY < SQUARES_START_Y + 5 || lastTouchPosY > (SQUARES_START_Y + (9 * SQUARE_HEIGHT)) - 5) {

			if (isDraggingCursor) {
				
				// Check over which square we let it go
				BoardSquareSprite newPosSquare = getSquareSpriteByScreenCoords(lastTouchPosX, lastTouchPosY);
				if (newPosSquare != null) {
					
					// Dropping here needs only a positive correctValue on the square under the
					// finger.
					if (newPosSquare.boardSquare.correctValue > 0) { // Only valid squares
						this.setCursorPos(newPosSquare.posLine, newPosSquare.posCol, false);
					}
				}
			}

			isDraggingCursor = false;
			
		} else if ((lastTouchPosX < SQUARES_START_X + 5 || lastTouchPosX > (SQUARES_START_X + (9 * SQUARE_WIDTH)) - 5)) {

			if (isDraggingCursor) {
				
				// Check over which square we let it go
				BoardSquareSprite newPosSquare = getSquareSpriteByScreenCoords(lastTouchPosX, lastTouchPosY);
				if (newPosSquare != null) {
					
					if (newPosSquare.boardSquare.correctValue > 0) { // Only valid squares
						this.setCursorPos(newPosSquare.posLine, newPosSquare.posCol, false);
					}
				}
			}
			
			isDraggingCursor = false;
			
		} else {
			
			// Only touches well inside the grid reach the detector, which calls onScrollStarted,
			// onScroll or onScrollFinished.
			this.dragDetector.onTouchEvent(pSceneTouchEvent); // Pass the event to check if the user is dragging the cursor.
			
			if (isDraggingCursor) {
				// Returning true consumes the touch during a drag. Otherwise false reports it as
				// unhandled.
				return true;
			}
		}

		return false;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {

		// Any running cursor animation is stopped so it does not fight the finger.
		isDraggingCursor = true;

		if (isAnimateMovingCursor) {
			isAnimateMovingCursor = false;
			cursorMoveModifier.reset();
			cursor.unregisterEntityModifier(cursorMoveModifier);
		}

		// Centers the cursor under the finger by offsetting half a square, 23.8 px.
		cursor.setPosition(lastTouchPosX - (SQUARE_WIDTH / 2), lastTouchPosY - (SQUARE_HEIGHT / 2));
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		
		if (isDraggingCursor) {
			
			cursor.setPosition(lastTouchPosX - (SQUARE_WIDTH / 2), lastTouchPosY - (SQUARE_HEIGHT / 2));
			
			// Leaving the grid ends the drag without changing the selection. The next frame
			// animates the cursor back to the selected square.
			if (lastTouchPosY < SQUARES_START_Y || lastTouchPosY > (SQUARES_START_Y + (9 * SQUARE_HEIGHT))) {
				isDraggingCursor = false;
			} else if ((lastTouchPosX < SQUARES_START_X + 5 || lastTouchPosX > (SQUARES_START_X + (9 * SQUARE_WIDTH)) - 5)) {
				isDraggingCursor = false;
			}
		}
	}

	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {

		if (isDraggingCursor) {
			cursor.setPosition(lastTouchPosX - (SQUARE_WIDTH / 2), lastTouchPosY - (SQUARE_HEIGHT / 2));
			isDraggingCursor = false;
		
			// Check over which square we let it go
			BoardSquareSprite newPosSquare = getSquareSpriteByScreenCoords(lastTouchPosX, lastTouchPosY);
			
			if (newPosSquare != null) {
				// A drop moves the selection only onto a square with a positive correctValue that
				// is not a given value.
				if (newPosSquare.boardSquare.correctValue > 0 && !newPosSquare.boardSquare.isStoneValue) {
					this.setCursorPos(newPosSquare.posLine, newPosSquare.posCol, false);
				}
			}
		}
	}

	/**
	 * Linear scan of the 81 sprites. Returns null when the point is on no square.
	 */
	private BoardSquareSprite getSquareSpriteByScreenCoords(float posX, float posY) {
		
		for (BoardSquareSprite s : squares) {
		
			if (s.contains(posX, posY)) {
				return s;
			}
		}
		
		return null;
	}
	
	/**
	 * Linear scan. Returns null for a position outside 0..8, for example the -1 used when nothing
	 * is selected.
	 */
	private BoardSquareSprite getSquareSpriteByBoardPos(int posLine, int posCol) {
		
		for (BoardSquareSprite s : squares) {
		
			if (s.posLine == posLine && s.posCol == posCol) {
				return s;
			}
		}
		
		return null;
	}

	/**
	 * The specified digit was pressed
	 * @param digitValue
	 */
	public void penDigitPressed(final int digitValue) {
		
		// digitValue must be 1..9, because it indexes the keypad arrays as digitValue-1.
		penKeypadDigitOn[digitValue - 1].setVisible(true);
		penKeypadDigitOff[digitValue - 1].setVisible(false);
		
		// After 0.3 s the key returns to its Off look. The delay runs on the Off sprite, which
		// stays attached while hidden.
		penKeypadDigitOff[digitValue - 1].registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				penKeypadDigitOn[digitValue - 1].setVisible(false);
				penKeypadDigitOff[digitValue - 1].setVisible(true);
			}
		}));
		
		SudokuMatch currentMatch = this.getCurrentMatch();
		
		if (currentMatch != null) {
			
			SudokuBoardSquare currentSquare = currentMatch.getSquare(cursorSquareLine, cursorSquareCol);
			
			// Only squares with a positive correctValue accept pen input. Anything else is just
			// logged.
			if (currentSquare != null && currentSquare.correctValue > 0) {
				this.setSquareHardValue(cursorSquareLine, cursorSquareCol, digitValue);
			} else {
				Log.d(this.getClass().getName(), "digitPressed - Invalid square!! " + cursorSquareLine + " / " + cursorSquareCol);
			}
		}
	}
	
	public void pencilDigitPressed(final int digitValue) {
		
		pencilKeypadDigitOn[digitValue - 1].setVisible(true);
		pencilKeypadDigitOff[digitValue - 1].setVisible(false);
		
		pencilKeypadDigitOff[digitValue - 1].registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pencilKeypadDigitOn[digitValue - 1].setVisible(false);
				pencilKeypadDigitOff[digitValue - 1].setVisible(true);
			}
		}));
		
		final SudokuMatch currentMatch = this.getCurrentMatch();
		
		if (currentMatch != null) {
			
			final SudokuBoardSquare currentSquare = currentMatch.getSquare(cursorSquareLine, cursorSquareCol);
			
			if (currentSquare != null && currentSquare.correctValue > 0) {
				
				// A square that already holds a pen value does not take pencil marks. It blinks
				// red instead.
				int currentHardUserValue = currentSquare.userValue;

				if (currentHardUserValue > 0) {
					blinkRedSquareHardValue(cursorSquareLine, cursorSquareCol);
				} else {
					toggleSquareSoftValue(cursorSquareLine, cursorSquareCol, digitValue);
				}
				
			} else {
				Log.d(this.getClass().getName(), "digitPressed - Invalid square!! " + cursorSquareLine + " / " + cursorSquareCol);
			}
		}
	}
	
	/**
	 * A hardValue of 0 erases. Erasing an already empty square also clears all its pencil drafts,
	 * while writing over a value keeps them.
	 */
	public void setSquareHardValue(int posLine, int posCol, int hardValue) {

		final SudokuBoardSquare square = this.getCurrentMatch().getSquare(posLine, posCol);
		
		if (square.userValue == 0 && hardValue == 0) { // Delete all the drafts!!
			for (int i = 0; i < square.drafts.length; i++) {
				square.drafts[i] = false;
			}
		}
		
		square.userValue = hardValue;
		
		// Check match save
		if (lastMatchSaveMs + TIME_BETWEEN_MATCH_SAVES_MS < System.currentTimeMillis()) {
			
			// Throttled save. For example, an edit 20 s after the last save does not save, but one
			// 31 s after does.
			this.getCurrentMatch().saveMatch(baseActivity, true);
			
			lastMatchSaveMs = System.currentTimeMillis();
		}
		
		BoardSquareSprite squareSprite = this.getSquareSpriteByBoardPos(posLine, posCol);
		// Only this square is redrawn here. The revalidation below then recolours the whole board.
		squareSprite.refreshHard(square);

		this.updateInvalidStatusOfAllSquares();
		// Validation runs before the end check so the board is up to date if the match does not
		// end.
		this.checkIfMatchEnded();
	}

	private void checkIfMatchEnded() {
		
		SudokuMatch currentMatch = getCurrentMatch();
		
		for (int line = 0; line < 9; line++) {
			for (int col = 0; col < 9; col++) {
			
				SudokuBoardSquare square = currentMatch.getSquare(line, col);
				
				// The match is unfinished as soon as any non-given square with a positive
				// correctValue differs from the user's value. Given squares are not checked.
				if (square.correctValue > 0 && !square.isStoneValue && square.correctValue != square.userValue) {
					return;
				}
			}
		}
		
		// An analytics failure is caught and printed, so the match still ends.
		try {

			Map<String, String> matchParams = new HashMap<String, String>();
			matchParams.put("Diff", currentMatch.boardRawData.boardDifficulty.difficultyName);
			matchParams.put("Board", "" + currentMatch.boardRawData.boardNum);
			matchParams.put("Match_Id", "" + currentMatch.matchId);
			
			FlurryAgent.logEvent("Match_Finished", matchParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		final SudokuDatabase database = baseActivity.gameState.database;

		// Keeps the smaller of this play time and a stored positive best. For example, stored 300
		// and played 420 keeps 300, and stored 0 and played 420 stores 420.
		int bestTime = currentMatch.totalSecondsPlayed;
		
		SudokuSelectBoardToast currentToast = database.getToast(currentMatch.boardRawData.boardDifficulty, currentMatch.boardRawData.boardNum);
		if (currentToast != null
				&& currentToast.bestTimeSeconds > 0
				&& currentToast.bestTimeSeconds < bestTime) {
			bestTime = currentToast.bestTimeSeconds;
		}
		
		database.updateToastMatchEnded(currentMatch.boardRawData.boardDifficulty, currentMatch.boardRawData.boardNum, bestTime);
		// The finished match is deleted from the database once the result is recorded.
		database.removeMatch(currentMatch.matchId);
		
		// The flag is set before switching so the select-board screen sees it when it opens.
		baseActivity.gameState.matchEndedAnimationPending = true;
		baseActivity.mainScene.setCurrentSubscreen(SudokuSubscreenType.SELECT_BOARD);
	}
	
	/**
	 * Every square is reset, then any value repeated in a block, line or column marks all squares
	 * in that unit holding it as INVALID. Squares still RESET at the end become VALID. Given
	 * squares count by correctValue, other squares by userValue.
	 */
	private void updateInvalidStatusOfAllSquares() {
		
		// Reset status
		for (BoardSquareSprite s : squares) {
			s.resetValidationStatus();
		}
		
		// Check by blocks
		for (int blockNum = 0; blockNum < 9; blockNum++) {
			
			List<Integer> containedValues = new ArrayList<Integer>();

			for (int line = ((blockNum / 3) * 3); line < (((blockNum / 3) * 3) + 3); line++) {
				for (int col = ((blockNum % 3) * 3); col < (((blockNum % 3) * 3) + 3); col++) {
					
					BoardSquareSprite square = this.getSquareSpriteByBoardPos(line, col);
					int uniqueValue = square.boardSquare.userValue;
					
					if (square.boardSquare.isStoneValue) {
						uniqueValue = square.boardSquare.correctValue;
					}
					
					if (uniqueValue > 0) {

						// The second occurrence marks every holder in the block. A third
						// occurrence marks the same squares again.
						if (containedValues.contains(uniqueValue)) {
							this.setSquareInvalidInsideBlock(uniqueValue, blockNum);
						} else {
							containedValues.add(uniqueValue);
						}
					}
				}
			}
		}
		
		// Check by Lines
		for (int line = 0; line < 9; line++) {
			
			List<Integer> containedValues = new ArrayList<Integer>();

			for (int col = 0; col < 9; col++) {

				BoardSquareSprite square = this.getSquareSpriteByBoardPos(line, col);
				int uniqueValue = square.boardSquare.userValue;
				
				if (square.boardSquare.isStoneValue) {
					uniqueValue = square.boardSquare.correctValue;
				}
				
				if (uniqueValue > 0) {

					if (containedValues.contains(uniqueValue)) {
						this.setSquareInvalidLineOrCol(uniqueValue, true, line);
					} else {
						containedValues.add(uniqueValue);
					}
				}
			}
		}
		
		// Check by columns
		for (int col = 0; col < 9; col++) {

			List<Integer> containedValues = new ArrayList<Integer>();
			
			for (int line = 0; line < 9; line++) {
			
				BoardSquareSprite square = this.getSquareSpriteByBoardPos(line, col);
				int uniqueValue = square.boardSquare.userValue;
				
				if (square.boardSquare.isStoneValue) {
					uniqueValue = square.boardSquare.correctValue;
				}
				
				if (uniqueValue > 0) {

					if (containedValues.contains(uniqueValue)) {
						this.setSquareInvalidLineOrCol(uniqueValue, false, col);
					} else {
						containedValues.add(uniqueValue);
					}
				}
			}
		}
		
		// Sets valid all other squares with reseted status.
		for (BoardSquareSprite s : squares) {
			
			// A square marked INVALID by any block, line or column keeps that status.
			if (s.validationStatus == SudokuSquareValidationStatus.RESET) {
				s.changeValidationStatus(SudokuSquareValidationStatus.VALID);
			}
		}
	}

	private void setSquareInvalidInsideBlock(int userValue, int blockNum) {
		
		for (int line = ((blockNum / 3) * 3); line < (((blockNum / 3) * 3) + 3); line++) {
			for (int col = ((blockNum % 3) * 3); col < (((blockNum % 3) * 3) + 3); col++) {
				
				final BoardSquareSprite square = this.getSquareSpriteByBoardPos(line, col);
				// As in a line or column, a correct value counts only for given squares.
				if (square.boardSquare.userValue == userValue || (square.boardSquare.isStoneValue && square.boardSquare.correctValue == userValue)) {
					square.changeValidationStatus(SudokuSquareValidationStatus.INVALID);
				}
			}
		}
	}
	
	private void setSquareInvalidLineOrCol(int userValue, boolean isLine, int position) {

		for (int i = 0; i < 9; i++) {
			
			BoardSquareSprite square;
			
			if (isLine) {
				square = this.getSquareSpriteByBoardPos(position, i);
			} else { // is Column
				square = this.getSquareSpriteByBoardPos(i, position);
			}
			
			// Uses the same match rule as the block version, along line "position" when isLine is
			// true, otherwise along that column.
			if (square.boardSquare.userValue == userValue || (square.boardSquare.isStoneValue && square.boardSquare.correctValue == userValue)) {
				square.changeValidationStatus(SudokuSquareValidationStatus.INVALID);
			}
		}
	}
	
	private void toggleSquareSoftValue(int posLine, int posCol,	int softValue) {

		final SudokuBoardSquare square = this.getCurrentMatch().getSquare(posLine, posCol);
		
		// softValue must be 1..9, because it indexes drafts as softValue-1. Each call flips that
		// mark.
		square.drafts[softValue-1] = !square.drafts[softValue-1];

		BoardSquareSprite squareSprite = this.getSquareSpriteByBoardPos(posLine, posCol);
		
		// Adding a mark draws just that digit. Removing one redraws the whole square from its
		// data.
		if (square.drafts[softValue-1]) {
			squareSprite.refreshDraft(softValue);
		} else {
			squareSprite.updateSquare(square);
		}
		
		// Check match save
		if (lastMatchSaveMs + TIME_BETWEEN_MATCH_SAVES_MS < System.currentTimeMillis()) {
			
			this.getCurrentMatch().saveMatch(baseActivity, true);
			
			lastMatchSaveMs = System.currentTimeMillis();
		}
	}
	
	private void blinkRedSquareHardValue(int posLine, int posCol) {

		BoardSquareSprite squareSprite = this.getSquareSpriteByBoardPos(posLine, posCol);
		// A missing sprite, for a position off the board, is ignored.
		if (squareSprite != null) {
			squareSprite.blinkRed();
		}
	}
}
