/*
 * Wraps a Google Mobile Ads interstitial, with a unit id chosen by the between-levels flag. The ad
 * and its listener are created on the UI thread. After that, preloadIfNeeded requests a load only
 * when the load gate is open and its due time has passed. Readiness comes straight from the SDK's
 * isLoaded. The gate and the due time are shared with the listener: a request closes the gate and
 * sets the due time 20 s ahead, a failed load reopens it after 20 s, and a closed ad reopens it at
 * once.
 */
package co.jalvitix.realsudoku.activity.managers.interstitial;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SudokuInterstitialUnitAdMob extends SudokuInterstitialUnit {

	private final SudokuMainActivity baseActivity;
	/**
	 * Stays null until the Runnable posted by the constructor runs, which is why every method
	 * checks for null.
	 */
	private InterstitialAd adMobInterstitial;
	private final boolean isBeetweenLevels;
	
	/**
	 * True when no load request is outstanding; it is closed by a request and reopened by the
	 * listener.
	 */
	private boolean canLoadNextInterstitial = true;
	private long lastShownIntersitialMs = 0;
	/**
	 * Earliest time for the next load request; 0 allows the first request at once.
	 */
	private long timeToLoadNextInterstitialMs = 0;
	
	public SudokuInterstitialUnitAdMob(SudokuMainActivity baseActiv, final boolean isBeetweenLevels) {
		this.baseActivity = baseActiv;
		this.isBeetweenLevels = isBeetweenLevels;
		
		final String unitId = isBeetweenLevels ? 
				"YOUR_ADMOB_INTERSTITIAL_UNIT_ID_BETWEEN_LEVELS" : "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
		// The SDK object is built on the UI thread; until this runs, isReadyToShow returns false
		// and preload and show do nothing.
		baseActivity.runOnUiThread(new Runnable () {
			public void run () {
				adMobInterstitial = new InterstitialAd(baseActivity);
		        adMobInterstitial.setAdUnitId(unitId);
		        adMobInterstitial.setAdListener(new AdListener() {
		            @Override
		            public void onAdFailedToLoad(int errorCode) {
		                super.onAdFailedToLoad(errorCode);
		                SudokuInterstitialUnitAdMob.this.canLoadNextInterstitial = true;
		                // Retries no sooner than 20 s after a failure.
		                SudokuInterstitialUnitAdMob.this.timeToLoadNextInterstitialMs = 20000 + System.currentTimeMillis();
		            }

		            @Override
		            public void onAdClosed() {
		                super.onAdClosed();
		                SudokuInterstitialUnitAdMob.this.canLoadNextInterstitial = true;
		                // After the ad is closed, a new load may start on the next preload tick.
		                SudokuInterstitialUnitAdMob.this.timeToLoadNextInterstitialMs = System.currentTimeMillis();
		            }
		        });
			}});
		
	}
	
	@Override
	public void preloadIfNeeded() {
		if (adMobInterstitial == null) {
			return;
		}
		// The checks run on the UI thread, where the listener callbacks also change the gate
		// fields.
		baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if (adMobInterstitial.isLoaded()) {
                	return;
                }
                long timeMs = System.currentTimeMillis();                
                if (lastShownIntersitialMs > 0 && lastShownIntersitialMs + 120000 < timeMs) {
                	canLoadNextInterstitial = true;
                }
                // For example, a failure at t=100000 sets the due time to 120000, so ticks before
                // then skip the request.
                if (canLoadNextInterstitial && timeToLoadNextInterstitialMs <= timeMs) {
                	canLoadNextInterstitial = false;
                    // The gate is closed and the due time set before loadAd, so ticks during the
                    // load do not send more requests.
                    timeToLoadNextInterstitialMs = 20000 + System.currentTimeMillis();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                    adMobInterstitial.loadAd(adRequest);
                }
            }});
	}
	
	@Override
	public boolean isReadyToShow() {
		return adMobInterstitial != null && adMobInterstitial.isLoaded();
	}
	
	@Override
	public void showInterstitial() {
		if (adMobInterstitial == null) {
			return;
		}
		
		// The show is posted to the UI thread, and the null check is repeated inside the Runnable.
		baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if (adMobInterstitial != null) {
            		adMobInterstitial.show();
            	}
            }});
		
	}
	
	 
}
