/*
 * Runs the Sudoku game on AndEngine: it sizes a camera so a fixed 480x800 play area fills any
 * portrait screen, then creates the engine, sounds and the SudokuMainScene, and puts the render
 * surface under two top banners unless ads are removed. Scene sprites report touches through
 * onButtonTouched, which updates the SudokuStateManager in gameState and switches subscreens of
 * mainScene. Lifecycle hooks save the current match on pause and destroy the ad views and
 * references on exit. Resume work is deferred through pendingResume until the screen is unlocked.
 * The class also drives rating prompts, store links, thread-safe toasts, the language code and
 * analytics screen views.
 */
package co.jalvitix.realsudoku.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import co.jalvitix.realsudoku.R;
import co.jalvitix.realsudoku.activity.managers.SudokuAdsManager;
import co.jalvitix.realsudoku.activity.managers.SudokuSoundManager;
import co.jalvitix.realsudoku.activity.managers.SudokuTextureManager;
import co.jalvitix.realsudoku.activity.scene.SudokuMainScene;
import co.jalvitix.realsudoku.application.SudokuGameApplication;
import co.jalvitix.realsudoku.application.SudokuStateManager;
import co.jalvitix.realsudoku.application.type.SudokuButtonType;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuLocale;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.application.util.SudokuConfig;
import co.jalvitix.realsudoku.other.andentities.BoardSquareSprite;
import co.jalvitix.realsudoku.other.andentities.BoardToastSprite;
import co.jalvitix.realsudoku.other.andentities.ButtonCallback;
import co.jalvitix.realsudoku.other.andentities.KeypadDigitSprite;
import co.jalvitix.realsudoku.other.andentities.RectangleButton;
import co.jalvitix.realsudoku.other.entity.SudokuMatch;

import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class SudokuMainActivity extends SimpleBaseGameActivity {
	
	// Data
	private long lastBackPressedMs; // Ignores repeated back presses within a short time frame
	/**
	 * Time of the last accepted START_MATCH press; starting at 0 lets the first press through.
	 */
	private long lastStartMatchMs;
	
	// Camera
    public Camera gameCamera;
    public boolean gameFullyInitialized;
    /**
     * Outer size is the full visible camera area in game units, enlarged on one axis by
     * calculateBestCameraRatio so it matches the device aspect ratio.
     */
    public float outerCameraWidth;
    public float outerCameraHeight;
    /**
     * Inner size is the fixed area the game lays out in; it stays 480x800 on every device.
     */
    public float innerCameraWidth;
    public float innerCameraHeight;
    
   // States
   public SudokuStateManager gameState;
   public SudokuMainScene mainScene;
   
   // Screen Lock
   private BroadcastReceiver unlockScreenReceiver;
   /**
    * Set by onResume and cleared by doOnResumeActions, so resume work runs once per resume whether
    * it fires at once or later on unlock.
    */
   public boolean pendingResume;
   
   
   // Managers
   public SudokuSoundManager soundManager;
   public SudokuAdsManager adsManager;
   public SudokuTextureManager texManager;
   
   // Tracker
   private Tracker appTracker;
   
   /**
    * These values are defaults until onCreateEngineOptions recalculates the camera.
    * lastBackPressedMs starts at now, so back presses in the first 1.5 s after creation are
    * ignored.
    */
   public SudokuMainActivity() {
		lastBackPressedMs = System.currentTimeMillis();
		lastStartMatchMs = 0;
		gameFullyInitialized = false;
		innerCameraWidth = 480;
		innerCameraHeight = 800;
		outerCameraWidth = 480;
		outerCameraHeight = 800;
		unlockScreenReceiver = null;
		pendingResume = false;
		
		// Managers
		soundManager = new SudokuSoundManager(this);
		adsManager = new SudokuAdsManager(this);
		texManager = new SudokuTextureManager(this);
   }

	// Engine & Camera 
	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		// Caps the engine at 16 frames per second.
		return new LimitedFPSEngine(pEngineOptions, 16);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		
		// Registers this activity on the application before the state manager is built, since it
		// receives both; onSetContentView later reads gameState, so this must happen first.
		getGameApplication().baseActivity = this;
		gameState = new SudokuStateManager(this, getGameApplication());
		
		// Must run before the Camera is created, because it sets the outer sizes the camera uses.
		calculateBestCameraRatio();
		registerUnlockScreenHandler();
		
		this.gameCamera = new Camera(0, 0, this.outerCameraWidth, this.outerCameraHeight);
		
		// Centralize Camera Center
		float surplusY = (this.outerCameraHeight - this.innerCameraHeight);
		float surplusX = (this.outerCameraWidth - this.innerCameraWidth);
		float cameraCenterX = (this.outerCameraWidth / 2) - (surplusX / 2);
		// Both centers work out so the inner 480x800 area spans x 0..480 and y 0..800, with the
		// extra width split evenly left and right and all extra height placed above y 0. For
		// 720x1280, outerHeight is about 853.3, so centerY = 426.7 - 53.3 = 373.3 and the camera
		// covers y -53.3..800.
		float cameraCenterY =  (this.outerCameraHeight / 2) - surplusY;
		this.gameCamera.setCenter(cameraCenterX, cameraCenterY);

		// The camera already has the device's aspect ratio, so filling the whole surface does not
		// distort the board.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), this.gameCamera);
		engineOptions.getAudioOptions().setNeedsSound(true);

		return engineOptions;
	}
	
	private void registerUnlockScreenHandler() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        // Listens for screen on, off and user present, but acts only on user present, which
        // arrives once the keyguard is dismissed.
        this.unlockScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                   doOnResumeActions();
                }
            }
        };
        
        registerReceiver(unlockScreenReceiver, filter); 
	}
	
	/**
	 * Work that must wait until the user can see the game; the pendingResume check makes a second
	 * call, from the receiver or onResume, do nothing.
	 */
	private void doOnResumeActions() {
		
		if (this.pendingResume) {
			this.pendingResume = false;
			
	 	   // Count the executions
	 	   if ((gameState != null) && (gameState.prefs != null)) gameState.prefs.incrementExecutions();
	 	   
	 	   // Try to display interstitials
	 	   adsManager.interstitialManager.onPointThatCanShowInterstitial();
	 	   
	 	   // Set Banners to update
	 	   if ((mainScene!=null) && (mainScene.subscreenMatch!=null)) mainScene.subscreenMatch.lastBannerUpdateCheckMs=0;
		}
	}
	
	
	/**
	 * min and max make the result portrait even if the metrics come in landscape. Example
	 * 720x1280: ratio 1.778 > 1.667, so outer height becomes 800 * 1.778 / 1.667 = 853.3 and width
	 * stays 480. Example 600x800: ratio 1.333 < 1.667, so outer width becomes 480 * 1.667 / 1.333
	 * = 600 and height stays 800.
	 */
	private void calculateBestCameraRatio() {
		DisplayMetrics metrics = new DisplayMetrics();    
	    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    float cameraWidth;
	    float cameraHeight;
	    
		cameraWidth = Math.min(metrics.heightPixels, metrics.widthPixels);
		cameraHeight = Math.max(metrics.heightPixels, metrics.widthPixels);
		float ratioDeviceInv = cameraHeight / cameraWidth;
		
		// Default Sizes
		this.outerCameraWidth = 480;
		this.outerCameraHeight = 800;
		
		// The inner size is constant, and we'll enlarge the outer, according to the device
		this.innerCameraWidth = this.outerCameraWidth;
		this.innerCameraHeight = this.outerCameraHeight;
		
		// The ratio in our planned game - a bigger number signifies a taller, narrower screen
		// For instance: 480x800 gives 800/480 = 1.66 / 720x1280 gives 1280/720 = 1.77
		float ratioGame = outerCameraHeight / outerCameraWidth;
		
		if (ratioDeviceInv > ratioGame) {
			this.outerCameraHeight *= (ratioDeviceInv / ratioGame);
		} else {
			this.outerCameraWidth *= (ratioGame / ratioDeviceInv);
		}
	}
	
	// Resources
	@Override
	protected void onCreateResources() {
		// Base paths are set before initializeSound so any assets it loads resolve under these
		// folders.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("sfx/");
		soundManager.initializeSound();
	}
		
	// Base Accessors
	public SudokuGameApplication getGameApplication() {
		return (SudokuGameApplication)getApplication();
	}
	
	// Scene
	@Override
	protected Scene onCreateScene() {
		// Create & Build MainScene
		mainScene = new SudokuMainScene(this);
		// The scene is kept in mainScene because button, back and lifecycle handlers all reach
		// subscreens through it.
		return mainScene.buildScene();
	}
	
	// Button Listener
	public void onButtonTouched(SudokuButtonType buttonCode, RectangleButton spriteButton, ButtonCallback callback) {
		
		// Click noise
		if ((gameState.prefs.isSoundEffectsOn()) && (buttonCode!=SudokuButtonType.BOARD_SQUARE_CLICKED)) {
			soundManager.soundClickButton.play();
		}
		
		// Handle Input
		switch (buttonCode) {
			case START_MATCH: 
				// Presses within 3 s of the last accepted start return here, which also skips the
				// callback. For example, a press at 10000 ms is accepted and one at 12000 ms is
				// dropped.
				if ((lastStartMatchMs+3000)>System.currentTimeMillis()) return;
				lastStartMatchMs = System.currentTimeMillis();
				// START_MATCH is handled here as coming from a BoardToastSprite, whose toastInfo
				// gives the board number and difficulty; the last argument false marks a fresh
				// start, unlike the restart dialog.
				BoardToastSprite clickedBtn = (BoardToastSprite)spriteButton;								
				gameState.startMatch(clickedBtn.toastInfo.boardNum, clickedBtn.toastInfo.boardDifficulty, false);
				break;
				
			case RESTART_MATCH:
				// Check "Really Restart?"
				requestConfirmationToRestartMatch();
				break;
				
			// Each difficulty button resets browsing to page 0 before opening the board list.
			case MAINMENU_EASY:
				// Easy
				gameState.browsingPage = 0;
				gameState.browsingDifficulty = SudokuDifficultyType.EASY;
				mainScene.setCurrentSubscreen(SudokuSubscreenType.SELECT_BOARD);
				break;
				
			case MAINMENU_MEDIUM:
				// Medium
				gameState.browsingPage = 0;
				gameState.browsingDifficulty = SudokuDifficultyType.MODERATE;
				mainScene.setCurrentSubscreen(SudokuSubscreenType.SELECT_BOARD);
				break;
				
			case MAINMENU_HARD:
				// Hard
				gameState.browsingPage = 0;
				gameState.browsingDifficulty = SudokuDifficultyType.HARD;
				mainScene.setCurrentSubscreen(SudokuSubscreenType.SELECT_BOARD);
				break;
				
			case MAINMENU_CHALLENGING:
				// Challenging
				gameState.browsingPage = 0;
				gameState.browsingDifficulty = SudokuDifficultyType.CHALLENGING;
				mainScene.setCurrentSubscreen(SudokuSubscreenType.SELECT_BOARD);
				break;
				
			case MAINMENU_EXTREME:
				// Extreme
				gameState.browsingPage = 0;
				// The extreme button browses TOURNAMENT difficulty boards.
				gameState.browsingDifficulty = SudokuDifficultyType.TOURNAMENT;
				mainScene.setCurrentSubscreen(SudokuSubscreenType.SELECT_BOARD);	
				break;
				
			case TOGGLE_SOUND:
				gameState.toggleSoundEnabled();
				// The board list is refreshed after each toggle or page change so it shows the new
				// state.
				mainScene.subscreenSelectBoard.refreshScreen();
				break;
				
			case BOARDS_PREVIOUS_PAGE:
				gameState.decreaseBrowsingPage();
				mainScene.subscreenSelectBoard.refreshScreen();
				break;
				
			case BOARDS_NEXT_PAGE:
				gameState.increaseBrowsingPage();
				mainScene.subscreenSelectBoard.refreshScreen();
				break;
				
			case BOARD_SQUARE_CLICKED:
				BoardSquareSprite clickedSquare = (BoardSquareSprite)spriteButton;
				// The cursor moves only to squares that have a positive correct value and are not
				// stone values, so other squares ignore taps.
				if ((clickedSquare.boardSquare.correctValue>0) && (clickedSquare.boardSquare.isStoneValue==false)) {
				   mainScene.subscreenMatch.setCursorPos(clickedSquare.posLine, clickedSquare.posCol, false);		
				}
				break;	
				
			case PEN_KEYPAD_DIGIT:
				KeypadDigitSprite clickedDigit = (KeypadDigitSprite)spriteButton;
				mainScene.subscreenMatch.penDigitPressed(clickedDigit.digitValue);
				break;
				
			case PENCIL_KEYPAD_DIGIT:
				clickedDigit = (KeypadDigitSprite)spriteButton;
				mainScene.subscreenMatch.pencilDigitPressed(clickedDigit.digitValue);
				break;
				
			case SELECT_RUBBER:
				// The rubber writes 0 into the square under the cursor.
				mainScene.subscreenMatch.setSquareHardValue(mainScene.subscreenMatch.cursorSquareLine, mainScene.subscreenMatch.cursorSquareCol, 0);
				break;
				
			case MAINMENU_REMOVEADS:
				gameState.removeAds();
				break;
					
		}
		
		// Run the callback?
		if (callback!=null) callback.buttonClicked(buttonCode, spriteButton);
	}
	
	/**
	 * The dialog is built on the UI thread because touches may arrive from another thread.
	 * Confirming restarts the same board with the restart flag true and shows the MATCH subscreen;
	 * Cancel leaves everything as it is.
	 */
	private void requestConfirmationToRestartMatch() {
	
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(SudokuMainActivity.this)
			    .setTitle("Really Restart Match?")
			    .setMessage("All squares will be cleared, but the time progress WILL NOT be reset.")
			    .setPositiveButton("Yes, Restart", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			        	
			        	// Yes, restart match!			        	
			        	SudokuMatch currentMatch = gameState.currentMatch;
			        	gameState.startMatch(currentMatch.boardRawData.boardNum, currentMatch.boardRawData.boardDifficulty, true);
			        	mainScene.setCurrentSubscreen(SudokuSubscreenType.MATCH);
			            
			        }
			    })
			    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			            // do nothing
			        }
			    })
			    .show();
				
			}
		});
		
	}
	
	/* Toast */
	public void showToast(String toastText) {
		// On the main thread the toast is shown at once; from any other thread it is posted to the
		// UI thread, where showToast runs again and takes this branch.
		if ((Looper.getMainLooper().equals(Looper.myLooper()))) {
		  Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
		} else {
			showToastOnUiThread(toastText);
		}
	}
	
	private void showToastOnUiThread(final String toastText) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(toastText);
			}
		});
	}
	
	/* AndEngine Config */
	@Override
	protected void onSetContentView() {
		
		// Ads Removed? Use Engine Default
		if (gameState.isAdsRemoved()) {
			// With ads removed, the engine's default layout holds only the render surface.
			super.onSetContentView();
		} else {
			// 1. Our Layout (parentView) holds the gameView and the banner views
	        adsManager.parentLayout = new FrameLayout(this);
	        // FILL_PARENT makes the frame cover the whole window; banners use WRAP_CONTENT
	        // centered at the top, so they overlay the game view.
	        FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	        FrameLayout.LayoutParams bannerViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
	        
	        // 2. Lets prepare our high level view: gameView at the bottom ----------------------
	        mRenderSurfaceView = new RenderSurfaceView(this);
	        mRenderSurfaceView.setRenderer(mEngine, this);
	        
	        // Height & Width for our Banners
	        DisplayMetrics metrics = new DisplayMetrics();    
	        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        // Banner height is 12% of the longer screen side and width is the full screen width,
	        // e.g. 153 px by 720 px on a 720x1280 screen.
	        int bannerHeight = (int)(Math.max(metrics.heightPixels, metrics.widthPixels) * 0.12f);
			int bannerWidth = metrics.widthPixels;
	        
	        // 3. Create Banners
	        adsManager.buildAmazonBanner(bannerWidth, bannerHeight, metrics.density);
	        adsManager.buildAdmobBanner(bannerWidth, bannerHeight, metrics.density);
	        
	        // 4. Render Adviews & GameView on the Parent -------------------
	        FrameLayout.LayoutParams surfaceViewLayoutParams = SimpleBaseGameActivity.createSurfaceViewLayoutParams();
	        // Children are stacked in order, so the surface is added first and the two banners are
	        // drawn above it.
	        adsManager.parentLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
	        adsManager.parentLayout.addView(adsManager.adMobView, bannerViewLayoutParams);
	        adsManager.parentLayout.addView(adsManager.amazonAdView, bannerViewLayoutParams);	        
	        setContentView(adsManager.parentLayout, frameLayoutLayoutParams);
			
			// Make Amazon go on and be invisible
			adsManager.amazonAdView.loadAd();
			adsManager.amazonAdView.setVisibility(View.GONE);
		}
	
	}
	
	
	@Override
	public void onBackPressed() {

		// Wait up to 1.5S before accepting 2 returns
		if ((mainScene==null) || (mainScene.currentSubscreen==null) || ((lastBackPressedMs+1500) > System.currentTimeMillis())) return;
		lastBackPressedMs = System.currentTimeMillis();
		
		// Do some stuff
		switch(mainScene.currentSubscreen.type){
			case SPLASH: break;
			case MATCH: 
				if (gameState.currentMatch!=null) gameState.currentMatch.saveMatch(this, false);
				mainScene.setCurrentSubscreen(SudokuSubscreenType.SELECT_BOARD); 
				break;
				
			case SELECT_BOARD: mainScene.setCurrentSubscreen(SudokuSubscreenType.MAIN_MENU); break;
			default:  super.onBackPressed(); break;
		}
			
		
	}

	
	@Override
	protected void onPause() {
		
		// Save out current match (non blocking on unlock phone case). 
		if (!isScreenLocked()) {
			try {
				SudokuMatch currentMatch = gameState.currentMatch;
				if (currentMatch!=null) {
					int numWait = 0;
					// This blocks the UI thread for 10 x 30 ms = 300 ms before saving. Any
					// failure, including a null gameState, is logged and caught so super.onPause
					// always runs.
					while ((numWait++)<10) {try { Thread.sleep(30); } catch (InterruptedException e) {}}
					// Saves with the flag true, unlike the back-button save, which passes false.
					currentMatch.saveMatch(this, true);
				}
			} catch (Exception e) {Crittercism.logHandledException(e); Log.d(getClass().getName(), "onPause - exception ", e); }
		}
		
		// Continue normal
		super.onPause();
	}
	
	
	/**
	 * Marks resume work as pending, then runs it at once unless the screen is locked; in that case
	 * the user present broadcast runs it after unlock.
	 */
	@Override
	protected synchronized void onResume() {
		
		// Normal Flow
		super.onResume();
		pendingResume = true;
		
		// Not locked? do now
		if (!isScreenLocked()) doOnResumeActions();
	}

	/**
	 * Returns false when the keyguard service cannot be read, so callers then treat the screen as
	 * unlocked.
	 */
	public boolean isScreenLocked() {
		boolean locked = false;
		
		try {
			KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
			locked = km.inKeyguardRestrictedInputMode(); 
			
		} catch (Exception e) {Log.d(getClass().getName(), "isScreenLocked - Exception: ", e);}

		return locked;
	}

	@Override
	protected void onDestroy() {
		// Every step runs in one try, so an exception stops the remaining cleanup but is logged.
		// The unbind has its own try, so mServiceConn is cleared even if unbinding fails.
		super.onDestroy();
		
		try {
			// Stop listening for screen unlocks
			if (unlockScreenReceiver!=null) unregisterReceiver(unlockScreenReceiver);
			
			// Unbind the service
			if ((gameState!=null) && (gameState.mServiceConn!=null)) {
				try { unbindService(gameState.mServiceConn); } catch (Exception e) {Crittercism.logHandledException(e); Log.d(getClass().getName(), "onDestroy - exception ", e); }
				gameState.mServiceConn = null;
			}
			
			// AmazonAds
			if (adsManager.amazonAdView!=null) {
				// Listeners are removed before the views are detached and destroyed, so no ad
				// callback reaches the activity during teardown.
				adsManager.amazonAdView.setListener(null);
				try { adsManager.parentLayout.removeView(adsManager.amazonAdView); } catch (Exception e) { Crittercism.logHandledException(e); }
				adsManager.amazonAdView.destroy();
				adsManager.amazonAdView = null;
			}
			 
			// AdMob
			if (adsManager.adMobView!=null) {
				adsManager.adMobView.setAdListener(null);
				try { adsManager.parentLayout.removeView(adsManager.adMobView); } catch (Exception e) { Crittercism.logHandledException(e); }
				adsManager.adMobView.destroy();
				adsManager.adMobView = null;
			}
			
			// Clear references
			gameState = null;
			soundManager = null;
			texManager = null;
			adsManager = null;
			
			// Clear Scene
			mainScene.scene.detachSelf();
			mainScene = null;
		} catch (Exception e) {Crittercism.logHandledException(e); }
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Ads Removed Callback:
		if ((requestCode == SudokuStateManager.BUY_REMOVEADS_CODE) && (resultCode == Activity.RESULT_OK)) {
			adsManager.processAdsRemoved();
			return;
		}

	}
	
	
	// Rating
	public boolean askForRatingIfApplicable() {	
		// Ask for Rating?
		if (gameState.prefs.isRatingFinished()) return false;
		
		// More than X executions?
		if (gameState.prefs.getNumberOfExecutions()<SudokuConfig.RATING_NUMBER_EXECUTIONS_NEEDED) return false;
		
		// Just had dialog displayed with "Remind Me Later"
		long lastRemindLater = gameState.prefs.getRateLastRemindMeLater();
		// A "Maybe Later" suppresses the prompt for 47 hours.
		if ((lastRemindLater + SudokuConfig.RATING_TIME_MS_ON_REMIND_LATER) > System.currentTimeMillis()) return false;
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// Which app store?
				String messageText = "If you enjoy Real Sudoku, please take a minute to Rate it.";
				// The message names the store from getAppStoreType; NO_STORE_APK and unknown types
				// keep the generic text.
				switch (gameState.getAppStoreType()) {
					case NO_STORE_APK: messageText = "If you enjoy Real Sudoku, please take a minute to Rate it."; break;
					case STORE_GOOGLE_PLAY  : messageText = "If you enjoy Real Sudoku, please take a minute to Rate it on Google Play."; break;
					case STORE_AMAZON: messageText = "If you enjoy Real Sudoku, please take a minute to Rate it on Amazon."; break;
					case STORE_SAMSUNG_NOT_IMPLEMENTED: messageText = "If you enjoy Real Sudoku, please take a minute to Rate it on Samsung."; break;
					default:  break;
				}
				
				new AlertDialog.Builder(SudokuMainActivity.this)
			    .setTitle("Rate Real Sudoku?")
			    .setMessage(messageText)
			    .setPositiveButton("Sure!", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			        	userAcceptedToRate();
			        }
			    })
			    .setNeutralButton("Maybe Later", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			            userAskedToRemindLaterRate();
			        }
			    })
			    .setNegativeButton("No", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			            // No
			        	userRefusedToRate();
			        }
			    })
			    .show();
				
			}
		});
		
		return true;
	}
	
	
	/**
	 * Rating is marked finished before the store opens, so the prompt does not return even if
	 * launching fails. Amazon builds get an Amazon web link; every other store type gets a market
	 * link with the package name. A launch failure shows a toast instead.
	 */
	public void userAcceptedToRate() {
		
		gameState.prefs.setRatingFinished(true);
		
		// Open the right store:
		try {		
			String packageUrl = "market://details?id=" + getPackageName();
			switch (gameState.getAppStoreType()) {
				case NO_STORE_APK: packageUrl = "market://details?id=" + getPackageName();  break;
				case STORE_GOOGLE_PLAY: packageUrl = "market://details?id=" + getPackageName();  break;
				case STORE_AMAZON: packageUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName();  break;
				case STORE_SAMSUNG_NOT_IMPLEMENTED : packageUrl = "market://details?id=" + getPackageName();  break;
				default: break;
			}
			
			startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse(packageUrl)));
		} catch (Exception e) {showToast("Could not launch Store!"); }
	}
	
	/**
	 * Resets the stored remind-later time that askForRatingIfApplicable checks before asking
	 * again.
	 */
	public void userAskedToRemindLaterRate() {
		gameState.prefs.resetRateLastRemindMeLater();
	}
	
	public void userRefusedToRate() {
		gameState.prefs.setRatingFinished(true);
	}
	
	/**
	 * Maps five language codes to SudokuLocale codes, with pt always mapped to the Brazilian
	 * variant; any other language, or an exception, gives the English default.
	 */
	public String getLanguageCode() {
		
		try {
			String lang = Locale.getDefault().getLanguage();
			if (lang.equals("ru"))  return SudokuLocale.RUSSIAN.code;
			if (lang.equals("es")) return SudokuLocale.SPANISH.code;
			if (lang.equals("pt")) return SudokuLocale.PORTUGUESE_BR.code;
			if (lang.equals("sv")) return SudokuLocale.SWEDISH.code;
			if (lang.equals("de")) return SudokuLocale.GERMAN.code;
			
		} catch (Exception e) {Crittercism.logHandledException(e); Log.d(getClass().getName(), "getLanguageCode - Exception: ", e); }
		
		return SudokuLocale.ENGLISH_DEFAULT.code;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session opens in onStart and closes in onStop, so each visible period of the
		// activity forms one session.
		FlurryAgent.onStartSession(this, SudokuConfig.FLURRY_API_KEY);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
   
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// super.onCreate comes first because AndEngine builds the engine and view there. Until the
		// tracker is set below, sendAnalyticsScreenView returns early.
		super.onCreate(pSavedInstanceState);
		
		// Crittercism 
	    Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
	    
	    // Start GoogleAnalytics
	    appTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
	    sendAnalyticsScreenView("SudokuAndroid_AppStarting");
	}
	
	public void sendAnalyticsScreenView(String name) {
		// Sends nothing until onCreate has created the tracker; send failures are only logged.
		if (appTracker==null) return;
		
		try {
		   appTracker.setScreenName(name);
		   appTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {Log.d(getClass().getName(), "sendAnalyticsScreenView: Except: ", e);}
	}
	
	
	/* Support call for superCreateSurface */
	public ViewGroup.LayoutParams callSuperCreateSurfaceViewLayoutParams() {
		// Returns AndEngine's default layout params for the render surface, as onSetContentView
		// also uses.
		return SimpleBaseGameActivity.createSurfaceViewLayoutParams();
	}
	
	public void setRenderSurfaceView(RenderSurfaceView renderSurfaceView) {
		// Replaces the render surface view that AndEngine's activity holds in mRenderSurfaceView.
		mRenderSurfaceView = renderSurfaceView;
	}
	
}
