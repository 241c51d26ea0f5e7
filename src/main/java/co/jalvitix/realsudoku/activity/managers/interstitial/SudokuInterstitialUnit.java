/*
 * Contract for one ad source: preload, a readiness check, show, and an optional priority flag.
 */
package co.jalvitix.realsudoku.activity.managers.interstitial;

public abstract class SudokuInterstitialUnit {

	public abstract void preloadIfNeeded();
	
	public abstract boolean isReadyToShow();
	
	public abstract void showInterstitial();
	
	public boolean isPriority() {
		return false;
	}
	
}
