/*
 * Builds the single AndEngine scene for the game and switches which full-screen subscreen is shown
 * inside it. buildScene shows the splash at once. After a short delay it loads fonts and textures
 * on the update thread, creates the other subscreens plus a black fade rectangle, and moves to the
 * main menu. Every later switch goes through setCurrentSubscreen, which adjusts the ad banner and
 * runs a fade-to-black, swap, fade-back transition, while an in-progress flag drops further
 * requests.
 */
package co.jalvitix.realsudoku.activity.scene;

import android.os.Handler;
import android.os.Looper;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.application.SudokuStateManager;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.other.subscreens.SudokuSubscreen;
import co.jalvitix.realsudoku.other.subscreens.SudokuSubscreenMainMenu;
import co.jalvitix.realsudoku.other.subscreens.SudokuSubscreenMatch;
import co.jalvitix.realsudoku.other.subscreens.SudokuSubscreenSelectBoard;
import co.jalvitix.realsudoku.other.subscreens.SudokuSubscreenSplash;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.color.ColorUtils;
import org.andengine.util.modifier.IModifier;

public class SudokuMainScene implements IOnSceneTouchListener {

	public final SudokuMainActivity baseActivity;
	public final Scene scene = new Scene();
	
	/**
	 * True from the start of a transition until its fade-out finishes. setCurrentSubscreen ignores
	 * requests while it is set, so those requests are dropped rather than queued.
	 */
	private boolean isChangingScreen = false;
	/**
	 * Becomes the splash when buildScene runs, and is reassigned only at the start of a
	 * transition's fade-out.
	 */
	public SudokuSubscreen currentSubscreen = null;
	/**
	 * Black full-screen rectangle drawn over every subscreen; its alpha is animated to hide the
	 * swap between subscreens. It is null until createSubscreens runs.
	 */
	private Rectangle changeScreenFadeRect;
	
	//Subscreens
	public SudokuSubscreenSplash subscreenSplash;
	public SudokuSubscreenMainMenu subscreenMainMenu;
	public SudokuSubscreenMatch subscreenMatch;
	public SudokuSubscreenSelectBoard subscreenSelectBoard;
	
	public SudokuMainScene(SudokuMainActivity baseActivity) {
		this.baseActivity = baseActivity;
    }
	
	public Scene buildScene() {
		scene.setBackground(new Background(ColorUtils.convertARGBPackedIntToColor(0xFF000000)));

		loadAndDisplaySplash();
		// This returns before the delayed loading happens, so the splash is what the first frames
		// show.
		loadRemainingAssetsDelayed();
		return scene;
	}
	
	
	// ===========================================================
	// Subscreens
	// ===========================================================
	
	private void createSubscreens() {
		subscreenMainMenu = new SudokuSubscreenMainMenu(baseActivity);
		subscreenMatch = new SudokuSubscreenMatch(baseActivity);
		subscreenSelectBoard = new SudokuSubscreenSelectBoard(baseActivity);
	
		// Sized to the activity's inner camera so the fade covers the whole visible area.
		changeScreenFadeRect = new Rectangle(0, 0, baseActivity.innerCameraWidth, baseActivity.innerCameraHeight, baseActivity.getVertexBufferObjectManager());
		changeScreenFadeRect.setAlpha(0f);
		changeScreenFadeRect.setColor(Color.BLACK);
		changeScreenFadeRect.setVisible(false);
		
		subscreenMainMenu.setVisible(true);
		subscreenMatch.setVisible(false);
		subscreenSelectBoard.setVisible(false);
		changeScreenFadeRect.setVisible(false);
		
		scene.attachChild(subscreenMainMenu);
		scene.attachChild(subscreenMatch);
		scene.attachChild(subscreenSelectBoard);
		// Attached last so it draws above all subscreens, including the splash attached earlier.
		scene.attachChild(changeScreenFadeRect);
	}
	
	private void loadAndDisplaySplash() {
		baseActivity.texManager.loadSplashTextures();
		
		subscreenSplash = new SudokuSubscreenSplash(baseActivity);
        subscreenSplash.setVisible(true);
        currentSubscreen = subscreenSplash;
		
        scene.attachChild(subscreenSplash);
	}
	
	private void loadRemainingAssetsDelayed() {
		// Waits 200 ms on the main looper, then hands the work to the engine's update thread,
		// where texture loading and scene changes run alongside rendering.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
		    @Override
		    public void run() {
		        baseActivity.runOnUpdateThread(new Runnable() {
		            @Override
		            public void run() {
		        		// Fonts and textures are loaded before createSubscreens builds the
		        		// subscreens below.
		        		baseActivity.texManager.createFonts();
		        		baseActivity.texManager.loadAllTextures();
		        		
		        		SudokuMainScene.this.scene.setOnSceneTouchListener(SudokuMainScene.this);
		        		// Binds a touch area to the pointer on ACTION_DOWN, so later move and up
		        		// events of that touch go to the same area.
		        		SudokuMainScene.this.scene.setTouchAreaBindingOnActionDownEnabled(true);
		        		
		               	SudokuMainScene.this.createSubscreens();
		        		// The transition hides the splash, the current subscreen until now.
		        		SudokuMainScene.this.setCurrentSubscreen(SudokuSubscreenType.MAIN_MENU);
		            }
		        });
		    }
		}, 200L);
	}
	
	// ===========================================================
	// Scene Touch
	// ===========================================================
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Returning false leaves every scene-level touch unconsumed, so this listener reacts to
		// nothing.
		return false;
	}
	
	
	// ===========================================================
	// Subscreen Management
	// ===========================================================
	
	public void setCurrentSubscreen(SudokuSubscreenType newSubscreenType) {
		//Skip if already on this screen (MATCH may be reloaded) or already changing screen
		if(this.currentSubscreen==null || this.currentSubscreen.type != newSubscreenType || newSubscreenType==SudokuSubscreenType.MATCH) {
			// Requires createSubscreens to have run, since the transition animates
			// changeScreenFadeRect. A request made while another transition runs is discarded, not
			// deferred.
			if(!isChangingScreen) {
				isChangingScreen = true;

				//SHOW/HIDE ADS
				if(this.baseActivity.adsManager.adMobView!=null) {
					// Banner rule: hidden whenever ads were removed, shown on the match screen,
					// hidden on every other screen. The whole step is skipped if no ad view
					// exists.
					if(getStateManager().isAdsRemoved()) {
						this.baseActivity.adsManager.hideBanner();
					} else if(newSubscreenType==SudokuSubscreenType.MATCH) {
						this.baseActivity.adsManager.showBanner();
					} else {
						this.baseActivity.adsManager.hideBanner();
					}
				}
				
				SudokuSubscreen newSubscreen = null;
				switch(newSubscreenType) {
					case SPLASH:
						newSubscreen = subscreenSplash;
						break;
					case MAIN_MENU:
						newSubscreen = subscreenMainMenu;
						break;
					case MATCH:
						newSubscreen = subscreenMatch;
						break;
					case SELECT_BOARD:
						newSubscreen = subscreenSelectBoard;
						break;
				}
				
				// Passes the old subscreen, which is null only before any subscreen was set, so
				// transitionScreen can hide it.
				transitionScreen(this.currentSubscreen, newSubscreen);
			}
		}
	}
	
	/**
	 * Runs in two 0.4 s steps, 0.8 s in total. The rectangle fades in to black and the old
	 * subscreen is hidden under it. At the start of the fade-out the new subscreen becomes current
	 * and visible. When the fade-out ends, the rectangle is hidden and isChangingScreen is
	 * cleared.
	 */
	private void transitionScreen(final SudokuSubscreen fromSubscreen, final SudokuSubscreen toSubscreen) {
		changeScreenFadeRect.registerEntityModifier(
				new SequenceEntityModifier(
						new FadeInModifier(0.4f, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								pItem.setVisible(true);
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								if(fromSubscreen!=null) {
									fromSubscreen.setVisible(false);
								}
							}
						}),
						new FadeOutModifier(0.4f, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								currentSubscreen = toSubscreen;
								// Called before setVisible, so the subscreen can refresh itself,
								// for example a reloaded MATCH, while it is still covered by the
								// black rectangle.
								currentSubscreen.onWillBecomeVisible();
								currentSubscreen.setVisible(true);
							}
							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								// Hiding the rectangle keeps it from drawing between transitions.
								// Clearing the flag here is what lets the next setCurrentSubscreen
								// proceed.
								pItem.setVisible(false);
								isChangingScreen = false;
							}
						})
						));
	}
	
	public SudokuStateManager getStateManager() {
		return this.baseActivity.gameState;
	}
	
}
