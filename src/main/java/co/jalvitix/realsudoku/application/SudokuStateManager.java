/*
 * Central game state shared by the activity: preferences, the board database, select-board paging,
 * the running match and the in-app billing connection. The constructor binds to the Play billing
 * service and preloads easy board 1. startMatch loads a board's raw data, builds or restores the
 * match, saves it and asks the main scene to switch to the match screen. Billing callbacks update
 * the ads-removed preference that the main scene reads when deciding whether to show a banner.
 */
package co.jalvitix.realsudoku.application;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.application.type.AppStoreType;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.application.util.SudokuPrefs;
import co.jalvitix.realsudoku.other.async.CheckIfAdsRemovedAsyncTask;
import co.jalvitix.realsudoku.other.dao.SudokuDatabase;
import co.jalvitix.realsudoku.other.entity.SudokuBoardRawData;
import co.jalvitix.realsudoku.other.entity.SudokuMatch;
import co.jalvitix.realsudoku.other.entity.SudokuSelectBoardToast;

import com.android.vending.billing.IInAppBillingService;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class SudokuStateManager {
	/**
	 * Boards per select-board page: page p, counted from 0, covers board numbers p*20+1 to
	 * p*20+20.
	 */
	public final static int BOARDS_PER_PAGE = 20;
	
	public final SudokuPrefs prefs;
	public SudokuDatabase database;
	
	private SudokuMainActivity baseActivity;
	private SudokuGameApplication gameApp;
	public int boardNumToStart;
	
	/**
	 * Zero-based page index used with browsingDifficulty. increase/decreaseBrowsingPage keep it at
	 * 0 or above and only move it to a page whose first board exists.
	 */
	public int browsingPage=0; 
	public SudokuDifficultyType browsingDifficulty;
	public boolean matchEndedAnimationPending = false;
	
	public SudokuMatch currentMatch;
	public long lastInterstitialShownMs = 0L;
	
	public boolean minimized;
	
	//  GOOGLE PLAY - IN APP BILLING
	public IInAppBillingService mService;
	public ServiceConnection mServiceConn;
	/**
	 * Request code passed with the purchase intent; the purchase result comes back to the activity
	 * under this code.
	 */
	public final static int BUY_REMOVEADS_CODE = 17101;
	
	// ===========================================================
	// CONSTRUCTOR
	// ===========================================================
	
	public SudokuStateManager(SudokuMainActivity baseActivity, SudokuGameApplication gameApplication) {
		this.baseActivity = baseActivity;
		this.gameApp = gameApplication;
		
		this.prefs = new SudokuPrefs(gameApplication);
		this.database = new SudokuDatabase(gameApplication);
		
		// Binding is asynchronous, so mService is still null when the constructor finishes, and
		// removeAds does nothing until the connection callback sets it.
		initializeBilling();
		
		
		//Hot load board 1 easy
		loadBoardRawData(1, SudokuDifficultyType.EASY);
	}
	
	// ===========================================================
	//
	// ===========================================================
	
	public SudokuSelectBoardToast getToast(int boardNum, SudokuDifficultyType boardDifficulty)
	{
		return this.database.getToast(boardDifficulty, boardNum);
	}
	
	public boolean hasMorePages()
	{
		// Checks whether the next page's first board exists; for example, on page 0 it looks up
		// board 21, and on page 1 board 41.
		SudokuSelectBoardToast nextPageFirstToast = getToast((browsingPage+1) * BOARDS_PER_PAGE + 1, browsingDifficulty);		
		return nextPageFirstToast!=null;
	}
	
	public boolean hasLessPages()
	{
		return browsingPage>0;
	}
	
	public void increaseBrowsingPage()
	{
		if(hasMorePages())
		{
			browsingPage++;
		}
	}
	
	public void decreaseBrowsingPage()
	{
		if(hasLessPages())
		{
			browsingPage--;
		}
	}
	
	// ===========================================================
	// Start match , restart current match
	// ===========================================================
	
	public void startMatch(int boardNum, SudokuDifficultyType boardDifficulty, boolean forceRestartKeepingTime)
	{
		try {
			// Analytics is wrapped so that a Flurry failure is logged and the match still starts.
			Map<String, String> matchParams = new HashMap<String, String>();
			matchParams.put("Diff", boardDifficulty.difficultyName);
			matchParams.put("Board", "" + boardNum);
			matchParams.put("Restart", "" + forceRestartKeepingTime);
			FlurryAgent.logEvent("Start_Match", matchParams);
		} catch (Exception e) {
			e.printStackTrace();
			Crittercism.logHandledException(e);
		}
		
		this.baseActivity.sendAnalyticsScreenView("SudokuAndroid_Match_" + boardDifficulty.name());
		
		// LOAD FROM DISK
		SudokuBoardRawData boardRawData = loadBoardRawData(boardNum, boardDifficulty);
		
		
		// LOAD PLAYER DATA FROM DATABASE
		if(forceRestartKeepingTime)
		{	
			// Restart path: builds a fresh match from the raw board. If there was a previous
			// match, it carries over the played seconds and matchId, so the timer keeps running
			// from where it was.
			SudokuMatch previousMatch = this.currentMatch;
			this.currentMatch = SudokuMatch.createNewMatch(boardRawData);
			if(this.currentMatch==null)
			{
				try {
					FlurryAgent.logEvent("Restart_Match_Error");
				} catch (Exception e) {
					e.printStackTrace();
					Crittercism.logHandledException(e);
				}
				
				// On failure a toast is shown, and the method returns before saving or changing
				// screen.
				this.baseActivity.showToast("Something went wrong while loading your match. Error Code: CREATENEW . If problem persists please contact us at support@mail.example");
				return;
			}
			if(previousMatch!=null)
			{
				this.currentMatch.totalSecondsPlayed = previousMatch.totalSecondsPlayed;
				this.currentMatch.matchId = previousMatch.matchId;
			}
		}
		else
		{
			// Normal path: the match comes from the database, built from the raw board for this
			// difficulty and number.
			this.currentMatch = this.database.createMatchStaticDataAndLoadPlayerData(boardDifficulty, boardNum, boardRawData);
			if(this.currentMatch==null)
			{
				try {
					FlurryAgent.logEvent("CreateOrLoad_Match_Error");
				} catch (Exception e) {
					e.printStackTrace();
					Crittercism.logHandledException(e);
				}
				
				this.baseActivity.showToast("Something went wrong while loading your match. Error Code: LOAD100 . If problem persists please contact us at support@mail.example");
				return;
			}
		}
		
		
		// GO TO SCREEN
		this.currentMatch.saveMatch(this.baseActivity, false);
		this.baseActivity.mainScene.setCurrentSubscreen(SudokuSubscreenType.MATCH);
	}
	
	// ===========================================================
	// Load from Database
	// ===========================================================
	
	public SudokuBoardRawData loadBoardRawData(int boardNum, SudokuDifficultyType boardDifficulty)
	{
		// If the board is missing, every board of that difficulty is populated and the lookup
		// retried. The result can still be null if that board number does not exist after
		// populating.
		SudokuBoardRawData boardRawData = this.database.getBoard(boardDifficulty, boardNum, true);
		if(boardRawData==null)
		{
			this.database.populateAllBoardsOfDiff(boardDifficulty);
			boardRawData = this.database.getBoard(boardDifficulty, boardNum, true);
		}
		return boardRawData;
	}
	
	// ===========================================================
	// Preferences
	// ===========================================================
	
	public void toggleSoundEnabled() {
		this.prefs.setSoundEffectsOn(!this.prefs.isSoundEffectsOn());
	}
	
	// ===========================================================
	// Screen Aesthetics
	// ===========================================================
	
	public boolean isHDMode() {
		DisplayMetrics metrics = new DisplayMetrics();
		baseActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		// True when either dimension exceeds 700 px; for example, 480x800 counts as HD because of
		// its height, while 480x640 does not.
		return widthPixels > 700 || heightPixels > 700;
	}
	
	// ===========================================================
	// IN APP PURCHASE MANAGEMENT (GOOGLE PLAY)
	// ===========================================================
	
	public boolean isAdsRemoved()
	{
		return this.prefs.isAdsRemoved();
	}
	
	// >>>> STARTUP <<<<
	
	public void initializeBilling() {
        // Keeps mService in step with the connection. On connect, it immediately checks whether
        // the account owns the remove-ads purchase.
        this.mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                SudokuStateManager.this.mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, 
               IBinder service) {
                SudokuStateManager.this.mService = IInAppBillingService.Stub.asInterface(service);
                
                checkIfAccountRemovedAds();
            }
        };

        // Binds explicitly to the Play Store package's billing service; BIND_AUTO_CREATE starts
        // the service if needed.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        this.baseActivity.bindService(serviceIntent, this.mServiceConn, Context.BIND_AUTO_CREATE);
    }
	
    private void checkIfAccountRemovedAds()
	{
    	// Without a service, the ads-removed preference is reset to false; otherwise the check
    	// runs in a background task.
    	if(this.mService==null)
    	{
    		this.prefs.setAdsRemoved(false);
    		return;
    	}
    	
		CheckIfAdsRemovedAsyncTask checkAdsRemovedAsync = new CheckIfAdsRemovedAsyncTask(this.baseActivity);
		checkAdsRemovedAsync.execute("");
	}
    
    // >>>> REMOVE ADS
    
	public void removeAds()
	{
		// Does nothing when billing is not connected.
		if(this.mService==null) return;
		
		try {
			// Uses billing API version 3 and the one-time "inapp" product type. Any failure, such
			// as a remote error or a missing BUY_INTENT, is caught and logged instead of reaching
			// the caller.
			Bundle buyIntentBundle = this.mService.getBuyIntent(3, this.baseActivity.getPackageName(), "remove_ads_sudoku_newver", "inapp", "realsudokuremoveads");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		
			this.baseActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 
					BUY_REMOVEADS_CODE, new Intent(), 0, 0, 0);
			
		} catch (Exception e) {
			e.printStackTrace();
			Crittercism.logHandledException(e);
		}
	}
	
	// =======================================================
	//  GET DISTRIBUTION STORE
	// =======================================================
	
	public AppStoreType getAppStoreType()
	{
		PackageManager pkgManager = this.baseActivity.getPackageManager();
		String installerPkg = pkgManager.getInstallerPackageName(this.baseActivity.getPackageName());
		
		// Maps the installer package name by prefix. A null installer, as with a sideloaded
		// install, and any unknown installer both count as NO_STORE_APK.
		if (installerPkg == null) {
		    return AppStoreType.NO_STORE_APK;
		} else if (installerPkg.startsWith("com.android")) {
		    return AppStoreType.STORE_GOOGLE_PLAY;
		} else if (installerPkg.startsWith("com.amazon")) {
			return AppStoreType.STORE_AMAZON;
		} else if (installerPkg.startsWith("com.samsung")) {
			return AppStoreType.STORE_SAMSUNG_NOT_IMPLEMENTED;
		} else {
			return AppStoreType.NO_STORE_APK;
		}
	}

}
