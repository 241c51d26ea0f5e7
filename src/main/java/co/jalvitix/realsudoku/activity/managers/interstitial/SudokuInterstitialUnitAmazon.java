/*
 * Wraps an Amazon interstitial and tracks readiness itself through a flag that the listener sets
 * on load and clears on failure or dismissal. Each lifecycle event is logged to Flurry. It uses
 * the same load gate as the AdMob unit: a request closes the gate and sets the due time 20 s
 * ahead. A failed load reopens the gate after 120 s, and a dismissal reopens it after 20 s. It
 * reports itself as priority, so the manager ranks it above non-priority units.
 */
package co.jalvitix.realsudoku.activity.managers.interstitial;

import android.util.Log;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.flurry.android.FlurryAgent;

public class SudokuInterstitialUnitAmazon extends SudokuInterstitialUnit {
	
	private final SudokuMainActivity baseActivity;
	private InterstitialAd amazonInterstitialAd;
	
	private boolean canLoadNextInterstitial = true;
	private long lastShownIntersitialMs = 0;
	private long timeToLoadNextInterstitialMs = 0;
	/**
	 * Readiness as reported by the callbacks; it is also cleared when the ad is shown.
	 */
	protected boolean isAmazonInterstitialReadyToShow = false;
	
	public SudokuInterstitialUnitAmazon(SudokuMainActivity baseActiv) {
		this.baseActivity = baseActiv;

	    // The ad and listener are created on the UI thread, and amazonInterstitialAd stays null
	    // until that runs.
	    baseActivity.runOnUiThread(new Runnable () {
			public void run () {
				amazonInterstitialAd = new InterstitialAd(baseActivity);
			    amazonInterstitialAd.setListener(new DefaultAdListener() {
			        /**
			         * This event is called once an ad loads successfully.
			         */
			        @Override
			        public void onAdLoaded(Ad ad, AdProperties adProperties) {
			        	FlurryAgent.logEvent("Amazon_Interst_Loaded");
			        	isAmazonInterstitialReadyToShow = true;
			        }

			        /**
			         * This event is called if an ad fails to load.
			         */
			        @Override
			        public void onAdFailedToLoad(Ad ad, AdError error) {
			        	FlurryAgent.logEvent("Amazon_Interst_Failed_Load");
			        	Log.d(getClass().getName(), "Amazon onAdFailedToLoad - AdError: " + error.getMessage());
			            isAmazonInterstitialReadyToShow = false;
			            canLoadNextInterstitial = true;
			            // After a failure the retry waits 120 s, longer than the 20 s used after a
			            // dismissal.
			            timeToLoadNextInterstitialMs = 120000 + System.currentTimeMillis();
			        }

			        /**
			         * This event is called when the ad is dismissed from the user's screen
			         */
			        @Override
			        public void onAdDismissed(Ad ad) {
			        	FlurryAgent.logEvent("Amazon_Interst_Dismissed");
			            isAmazonInterstitialReadyToShow = false;
			        	canLoadNextInterstitial = true;
			            // After a dismissal a new load may start 20 s later.
			            timeToLoadNextInterstitialMs = 20000 + System.currentTimeMillis();
			        }

			    });
			}});
	    
	}
	
	@Override
	public void preloadIfNeeded() {
		// Unlike the AdMob unit, the gate is checked on the calling thread; only loadAd is posted
		// to the UI thread.
		if (amazonInterstitialAd != null && !isAmazonInterstitialReadyToShow) {
            long timeMs = System.currentTimeMillis();
            if (lastShownIntersitialMs > 0 && lastShownIntersitialMs + 120000 < timeMs) {
                canLoadNextInterstitial = true;
            }

            if (canLoadNextInterstitial && timeToLoadNextInterstitialMs <= timeMs) {
                canLoadNextInterstitial = false;
                // For example, a request at t=50000 closes the gate and sets the due time to
                // 70000; only a callback reopens the gate.
                timeToLoadNextInterstitialMs = 20000 + System.currentTimeMillis();
                
                baseActivity.runOnUiThread(new Runnable () {
        			public void run () {
        				amazonInterstitialAd.loadAd();
        			}});
            }
		}
	}
	
	@Override
	public boolean isReadyToShow() {
		return amazonInterstitialAd != null && isAmazonInterstitialReadyToShow;
	}
	
	@Override
	public void showInterstitial() {
		if (amazonInterstitialAd != null) {
			baseActivity.runOnUiThread(new Runnable () {
				public void run () {
					if (amazonInterstitialAd != null) {
						// Cleared before showAd so isReadyToShow turns false at once. No reload
						// follows until onAdDismissed reopens the gate, because a successful load
						// leaves canLoadNextInterstitial false.
						isAmazonInterstitialReadyToShow = false;
						amazonInterstitialAd.showAd();
					}
				}});
		}
	}

	@Override
	public boolean isPriority() {
		return true;
	}
}
