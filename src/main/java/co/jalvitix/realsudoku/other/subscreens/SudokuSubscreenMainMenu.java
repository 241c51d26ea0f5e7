/*
 * Main menu panel with a background, five difficulty buttons and a remove-ads button, all built
 * once in the constructor and attached as children. Each button is a TwoStateImageButton that
 * carries a SudokuButtonType and receives this subscreen as an argument. onWillBecomeVisible
 * finishes one-time activity setup, decides whether the remove-ads button shows and reports a
 * screen view. adRemovedAnimation slides that button off to the right and then hides it.
 */
package co.jalvitix.realsudoku.other.subscreens;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.application.type.AppStoreType;
import co.jalvitix.realsudoku.application.type.SudokuButtonType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.other.andentities.TwoStateImageButton;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class SudokuSubscreenMainMenu extends SudokuSubscreen {

	private Sprite backgroundSprite;
	private TwoStateImageButton easyRect;
	private TwoStateImageButton mediumRect;
	private TwoStateImageButton hardRect;
	private TwoStateImageButton challengingRect;
	private TwoStateImageButton extremeRect;
	private TwoStateImageButton removeAds;
	
	public SudokuSubscreenMainMenu(SudokuMainActivity baseActivity) {
		super(baseActivity, SudokuSubscreenType.MAIN_MENU);
		
		buildSubscreen();
	}

	private void buildSubscreen() {
		
		// The background is attached first so that the buttons added later draw on top of it.
		backgroundSprite = new Sprite(0,0,baseActivity.innerCameraWidth,baseActivity.innerCameraHeight,SudokuTextureManager.subscreenMainMenuBkgTex,baseActivity.getVertexBufferObjectManager());
		attachChild(backgroundSprite);
		
		// select board rectangles for user buttons
		easyRect = new TwoStateImageButton(baseActivity, 139f, 301f, 200f, 50f, SudokuButtonType.MAINMENU_EASY, SudokuTextureManager.mainMenuBtnEasy,this, null);
		// The difficulty buttons share x = 139 and step down from y = 301 by 68 units each; the
		// last gap, from 505 to 574, is 69.
		mediumRect = new TwoStateImageButton(baseActivity, 139f, 369f, 200f, 50f, SudokuButtonType.MAINMENU_MEDIUM, SudokuTextureManager.mainMenuBtnMedium,this, null);
		hardRect = new TwoStateImageButton(baseActivity, 139f, 437f, 200f, 50f,SudokuButtonType.MAINMENU_HARD, SudokuTextureManager.mainMenuBtnHard,this, null);
		
		challengingRect = new TwoStateImageButton(baseActivity, 139f, 505f, 200f, 50f,SudokuButtonType.MAINMENU_CHALLENGING , SudokuTextureManager.mainMenuBtnChallenging,this, null);
		extremeRect = new TwoStateImageButton(baseActivity, 139f, 574f, 200f, 50f,SudokuButtonType.MAINMENU_EXTREME, SudokuTextureManager.mainMenuBtnExtreme,this, null);
		
		// remove ads button
		removeAds = new TwoStateImageButton(baseActivity, 280, 708, 200, 50, SudokuButtonType.MAINMENU_REMOVEADS, SudokuTextureManager.removeAdsBtn,this, null);
		// onWillBecomeVisible sets this again each time the menu is shown.
		removeAds.setVisible(true);
		
		attachChild(easyRect);
		attachChild(mediumRect);
		attachChild(hardRect);
		attachChild(challengingRect);
		attachChild(extremeRect);
		
		attachChild(removeAds);
	}
	
	@Override
	public void onWillBecomeVisible() {
		// Interstitials are initialized only on the first appearance, because the flag stays true
		// afterwards.
		if(baseActivity.gameFullyInitialized == false)
			baseActivity.adsManager.initializeInterstitials();
		baseActivity.gameFullyInitialized = true;
		
		// showing remove ads
		removeAds.setVisible(true);
		// Shown by default, then hidden once ads are removed or when the store is not Google Play.
		if(baseActivity.gameState.isAdsRemoved() || baseActivity.gameState.getAppStoreType() != AppStoreType.STORE_GOOGLE_PLAY)
			removeAds.setVisible(false); // starts invisible but might come becoming visible from slide animation
		
		// All five difficulty buttons are made visible again on every showing.
		easyRect.setVisible(true);
		mediumRect.setVisible(true);
		hardRect.setVisible(true);
		challengingRect.setVisible(true);
		extremeRect.setVisible(true);
		
		// Reports the screen view under a fixed screen name.
		baseActivity.sendAnalyticsScreenView("SudokuAndroid_MainMenu");
	}

	/**
	 * Makes the button visible, then moves it over 4 seconds from its current x to 100 units past
	 * the panel's right edge and hides it at the end. Because isAdsRemoved is checked in
	 * onWillBecomeVisible, the button stays hidden on later showings.
	 */
	public void adRemovedAnimation() {
		removeAds.setVisible(true);
		removeAds.registerEntityModifier(new MoveXModifier(4.0f, removeAds.getX(), getWidth()+100,new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
				removeAds.setVisible(false);
			}
		}));
	}
}
