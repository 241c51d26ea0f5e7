/*
 * Board picker panel for one difficulty and one page: a grid of 20 board tiles, a difficulty
 * title, a sound toggle, page arrows and a medal used for an end-of-match effect. Everything is
 * built once. refreshScreen runs each time the panel is about to show and reads the state
 * manager's difficulty, page and sound preference to choose which sprites are visible and to
 * renumber the tiles. If matchEndedAnimationPending is set, it clears the flag and shrinks a medal
 * over the finished board's tile. After that it either shows a rating prompt or, two seconds
 * later, offers an interstitial.
 */
package co.jalvitix.realsudoku.other.subscreens;

import android.graphics.PointF;
import android.os.Handler;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.SudokuStateManager;
import co.jalvitix.realsudoku.application.type.SudokuButtonType;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.other.andentities.BoardToastSprite;
import co.jalvitix.realsudoku.other.andentities.RectangleButton;
import co.jalvitix.realsudoku.other.andentities.TwoStateImageButton;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class SudokuSubscreenSelectBoard extends SudokuSubscreen {

	/**
	 * The column step in getButtonPos equals this width, so tiles in a row touch; rows step 95
	 * against a height of 90, which leaves a 5-unit gap.
	 */
	public static final float BUTTON_WIDTH = 91;
	public static final float BUTTON_HEIGHT = 90;
	
	private List<BoardToastSprite> buttonSprites = new ArrayList<BoardToastSprite>();

	private Sprite backgroundSprite;
	private Sprite difficultySpriteEasy;
	private Sprite difficultySpriteMedium;
	private Sprite difficultySpriteHard;
	private Sprite difficultySpriteChallenging;
	private Sprite difficultySpriteExtreme;
	private RectangleButton soundBtnOn;
	private RectangleButton soundBtnOff;
	private RectangleButton prevPageBtnOff;
	private RectangleButton nextPageBtnOff;
	private Sprite medalEndOfMatch;
	
	public SudokuSubscreenSelectBoard(SudokuMainActivity baseActivity) {
		super(baseActivity, SudokuSubscreenType.SELECT_BOARD);
		
		buildSubscreen();
	}

	private void buildSubscreen() {
		backgroundSprite = new Sprite(0,0,baseActivity.innerCameraWidth,baseActivity.innerCameraHeight,SudokuTextureManager.subscreenSelectBoardBkgTex,baseActivity.getVertexBufferObjectManager());
		// All five title sprites sit at the same spot, and refreshScreen shows at most one of
		// them.
		difficultySpriteEasy = new Sprite(140,100,200,50, SudokuTextureManager.mainMenuBtnEasy[0],baseActivity.getVertexBufferObjectManager());
		difficultySpriteMedium = new Sprite(140,100,200,50, SudokuTextureManager.mainMenuBtnMedium[0],baseActivity.getVertexBufferObjectManager());
		difficultySpriteHard = new Sprite(140,100,200,50, SudokuTextureManager.mainMenuBtnHard[0],baseActivity.getVertexBufferObjectManager());
		difficultySpriteChallenging = new Sprite(140,100,200,50, SudokuTextureManager.mainMenuBtnChallenging[0],baseActivity.getVertexBufferObjectManager());
		difficultySpriteExtreme = new Sprite(140,100,200,50, SudokuTextureManager.mainMenuBtnExtreme[0],baseActivity.getVertexBufferObjectManager());
		
		// The on and off sound buttons overlap at the same spot; refreshScreen shows exactly one
		// of them, based on the preference.
		soundBtnOn = new RectangleButton(baseActivity, 370,105,40,40,SudokuTextureManager.soundOnBtnTex,SudokuButtonType.TOGGLE_SOUND,null);
		soundBtnOff = new RectangleButton(baseActivity, 370,105,40,40,SudokuTextureManager.soundOffBtnTex,SudokuButtonType.TOGGLE_SOUND,null);
		
		prevPageBtnOff = new TwoStateImageButton(baseActivity, 90,665,60,40, SudokuButtonType.BOARDS_PREVIOUS_PAGE,SudokuTextureManager.prevPageTex,this, null);
		nextPageBtnOff = new TwoStateImageButton(baseActivity, 335,665,60,40,SudokuButtonType.BOARDS_NEXT_PAGE, SudokuTextureManager.nextPageTex,this, null);
		
		// starts invisible
		soundBtnOn.setVisible(false);
		
		attachChild(backgroundSprite);
		attachChild(difficultySpriteEasy);
		attachChild(difficultySpriteMedium);
		attachChild(difficultySpriteHard);
		attachChild(difficultySpriteChallenging);
		attachChild(difficultySpriteExtreme);
		attachChild(soundBtnOn);
		attachChild(soundBtnOff);
		attachChild(prevPageBtnOff);
		attachChild(nextPageBtnOff);
		
		PointF pos = new PointF();
		// Runs 20 times, and 20 - i - 1 counts slot 0 up to 19, so buttonSprites.get(k) sits at
		// slot k; refreshScreen relies on this order for board numbers.
		for(int i=19;i>=0;i--){
			getButtonPos(pos, 20 - i - 1);
			BoardToastSprite boardButton = new BoardToastSprite(baseActivity,pos.x, pos.y, BUTTON_WIDTH, BUTTON_HEIGHT,0, null,this);
			buttonSprites.add(boardButton);
			attachChild(boardButton);
		}
		
		// The medal fills the screen inset by 120 units on each side and 220 at the top and
		// bottom; refreshScreen hides it and endOfMatchAnimation moves it onto a tile.
		medalEndOfMatch = new Sprite(120, 220, getWidth()-240, getHeight()-440, SudokuTextureManager.medalHdTex, baseActivity.getVertexBufferObjectManager());
		attachChild(medalEndOfMatch);
	}
	
	/**
	 * Four tiles per row from x = 65 and rows 95 apart from y = 175; e.g. slot 6 is row 1, column
	 * 2, giving x = 65 + 2*91 = 247 and y = 270.
	 */
	public static void getButtonPos(PointF pos, int buttonNum) {
		int line = buttonNum / 4;
		pos.set(65 + (buttonNum % 4)*BUTTON_WIDTH , 175+line*95);
	}

	@Override
	public void onWillBecomeVisible() {
		refreshScreen();	
	}

	public void refreshScreen() {
		SudokuStateManager stateManager = baseActivity.gameState;
		
		// state
		soundBtnOn.setVisible(stateManager.prefs.isSoundEffectsOn());
		soundBtnOff.setVisible(!stateManager.prefs.isSoundEffectsOn());
		medalEndOfMatch.setVisible(false);
		
		difficultySpriteEasy.setVisible(false);
		difficultySpriteMedium.setVisible(false);
		difficultySpriteHard.setVisible(false);
		difficultySpriteChallenging.setVisible(false);
		difficultySpriteExtreme.setVisible(false);
		
		// subtitle with current difficulty
		switch(stateManager.browsingDifficulty) {
		case EASY:
			difficultySpriteEasy.setVisible(true);
			break;
		case MODERATE:
			difficultySpriteMedium.setVisible(true);
			break;
		case HARD:
			difficultySpriteHard.setVisible(true);
			break;
		case CHALLENGING:
			difficultySpriteChallenging.setVisible(true);
			break;
		case TOURNAMENT:
			difficultySpriteExtreme.setVisible(true);
			break;
		default:
			break;
		}
		
		// board buttons
		for(int i=0;i<buttonSprites.size();i++) {
			// Board numbers are 1-based and offset by page: tile i on page p shows board
			// i+1+p*BOARDS_PER_PAGE, so tile 0 on page 0 is board 1.
			int boardNum = i+1 + stateManager.browsingPage*SudokuStateManager.BOARDS_PER_PAGE;
			buttonSprites.get(i).updateElement(boardNum, stateManager.browsingDifficulty);
		}
		
		// next prev pages
		prevPageBtnOff.setVisible(false);
		// Both arrows are hidden first and shown only where the state manager reports pages in
		// that direction.
		nextPageBtnOff.setVisible(false);
		
		if(stateManager.hasMorePages())
			nextPageBtnOff.setVisible(true);
		if(stateManager.hasLessPages())
			prevPageBtnOff.setVisible(true);
		
		// end match block
		if(baseActivity.gameState.matchEndedAnimationPending) {
			// Because endOfMatchAnimation clears the pending flag, the effect plays once for each
			// ended match.
			endOfMatchAnimation();
		}
	}
	
	private void endOfMatchAnimation() {
		// Cleared before the animation starts, so a refresh during it does not start it again.
		baseActivity.gameState.matchEndedAnimationPending = false;
		
		// calculating correct y and x position for medal over button just completed
		PointF buttonPos = new PointF();
		// The slot is the board's 0-based position within its page, e.g. board 25 at 20 boards per
		// page gives (25-1)%20 = 4.
		SudokuSubscreenSelectBoard.getButtonPos(buttonPos, (baseActivity.gameState.currentMatch.boardRawData.boardNum - 1) % SudokuStateManager.BOARDS_PER_PAGE);
		// Subtracting half the medal's size centers it 17 units in from the tile's right edge and
		// 12 units below the tile's top.
		medalEndOfMatch.setPosition(buttonPos.x + BUTTON_WIDTH - 17 - medalEndOfMatch.getWidth()/2,
									buttonPos.y - medalEndOfMatch.getHeight()/2 + 12);
		
		// Scale is reset because a previous run leaves the medal at 0.2.
		medalEndOfMatch.setScale(1f);
		medalEndOfMatch.setVisible(true);
		// Shrinks the medal from full size to 0.2 over 1.5 seconds.
		medalEndOfMatch.registerEntityModifier(new ScaleModifier(1.5f, 1f, 0.2f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
				medalEndOfMatch.setVisible(false);
				
				// When a rating prompt was just shown, the interstitial step is skipped for this
				// match end.
				boolean recentlyShownRate = baseActivity.askForRatingIfApplicable();
				if(recentlyShownRate == false) {
					// The handler on the main looper runs the interstitial check 2000 ms later;
					// the null checks cover an ads manager or interstitial manager that is not
					// set.
					Handler h = new Handler(baseActivity.getMainLooper());
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(baseActivity.adsManager != null && baseActivity.adsManager.interstitialManager != null)
								baseActivity.adsManager.interstitialManager.onPointThatCanShowInterstitial();		
						}
					}, 2000);		
				}
			}

		}));
	}
}
