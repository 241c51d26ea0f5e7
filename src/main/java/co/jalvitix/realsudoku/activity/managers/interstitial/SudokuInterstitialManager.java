/*
 * Picks and shows interstitial ads from a pool of ad-source units. onUpdateTick runs at most once
 * per 200 ms, and only after the game is initialized; when the device is online it asks every unit
 * to preload. onPointThatCanShowInterstitial does nothing when ads are removed or the configured
 * gap since the last show has not passed. Otherwise it posts to the UI thread, which shows the
 * ready unit with the highest relevance. nextToShow rotates through the pool in insertion order,
 * so over time each source gets the top rank.
 */
package co.jalvitix.realsudoku.activity.managers.interstitial;

import android.util.Log;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.application.util.SudokuConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SudokuInterstitialManager {

	/**
	 * Source of the init flag, the ads-removed state, the connectivity check and the UI thread.
	 */
	private final SudokuMainActivity baseActivity;
	
	/**
	 * Order matters: getNextOf rotates through this order, and when relevance ties the earlier
	 * unit wins.
	 */
	private final List<SudokuInterstitialUnit> interstitials = new ArrayList<SudokuInterstitialUnit>();
	
	/**
	 * Ranked lowest (1) among ready units, so the same ad source is not repeated when another is
	 * ready.
	 */
	private SudokuInterstitialUnit lastShown;
	/**
	 * Ranked highest (4); chosen at random on the first show attempt, then advanced after each
	 * show.
	 */
	private SudokuInterstitialUnit nextToShow;
	
	/**
	 * Starts at 0, so the first interval check passes.
	 */
	private long lastShownInterstitialMs;
	private final Random rand = new Random(System.currentTimeMillis());
	
	public SudokuInterstitialManager(SudokuMainActivity baseActiv) {
		this.baseActivity = baseActiv;
	}
	
	public void addInterstitialOption(SudokuInterstitialUnit interstitial) {
		interstitials.add(interstitial);
	}
	
	private long lastUpdateMs = 0;
	public void onUpdateTick() {
		if (!baseActivity.gameFullyInitialized) {
			return;
		}
		
		long timeMs = System.currentTimeMillis();
		// For example, with the last run at 1000 a tick at 1150 returns, because 1200 > 1150,
		// while a tick at 1200 goes ahead.
		if (lastUpdateMs + 200 > timeMs) {
			return;
		}
		lastUpdateMs = System.currentTimeMillis();
		
		preloadInterstitials();
	}
	
	private void preloadInterstitials() {
		if (interstitials.size() == 0 || !baseActivity.getGameApplication().hasInternetConnection()) {
			return;
		}
		// go through all interstitials and preload if needed
		for (SudokuInterstitialUnit i : interstitials) {
			i.preloadIfNeeded();
		}
	
	}
	
	public void onPointThatCanShowInterstitial() {
		if (interstitials.size() == 0) {
			return;
		}
		if (baseActivity.gameState.isAdsRemoved()) {
			return;
		}
		long timeMs = System.currentTimeMillis();
		if (lastShownInterstitialMs + SudokuConfig.getTimeBetweenInterstitialsMs() > timeMs) {
			return;
		}
		// Showing happens on the UI thread, and the checks are repeated there because state may
		// change before the Runnable runs.
		baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	showInterstitialImmediatelly();
            }});	
	}
	
	private void showInterstitialImmediatelly() {
		if (interstitials.size() == 0) {
			return;
		}
		if (baseActivity.gameState.isAdsRemoved()) {
			return;
		}
		if (nextToShow == null) {
			nextToShow = interstitials.get(rand.nextInt(interstitials.size()));
		}
		
		// get interstitial which has max relevance
		int maxRelevance = -1;
		SudokuInterstitialUnit maxRelevanceInterst = null;
		for (SudokuInterstitialUnit i : interstitials) {
			if (!i.isReadyToShow()) {
				continue;
			}
			int relevance = getCurrentRelevance(i);
			if (relevance > maxRelevance) {
				maxRelevance = relevance;
				maxRelevanceInterst = i;
			}
		}
		
		// If no unit is ready, nothing is recorded and the timer is not reset, so the next show
		// point tries again.
		if (maxRelevanceInterst != null) {
			try {
				maxRelevanceInterst.showInterstitial();
			} catch (Exception e) {
				Log.d(getClass().getName(), "showInterstitialImmediatelly - Exception ", e);
			}
			
			this.lastShown = maxRelevanceInterst;
			// Advances from nextToShow, not from the unit shown, so the rotation moves on even
			// when a priority unit won.
			nextToShow = getNextOf(nextToShow);

			this.lastShownInterstitialMs = System.currentTimeMillis();
		}	
	}
	

	/**
	 * Returns the element after interst, wrapping to the first element when interst is last or
	 * absent; with [A, B, C], A gives B and C gives A.
	 */
	private SudokuInterstitialUnit getNextOf(SudokuInterstitialUnit interst) {
		if (interstitials.size() == 0) {
			return null;
		}
		
		boolean isNext = false;
		for (SudokuInterstitialUnit i : interstitials) {
			if (isNext) {
				return i;
			}
			if (i == interst) {
				isNext = true;
			}
		}
		return interstitials.get(0);
	}
	
	/**
	 * Ready units rank nextToShow 4, priority 3, others 2 and lastShown 1; nextToShow wins even
	 * when it is also lastShown.
	 */
	private int getCurrentRelevance(SudokuInterstitialUnit interst) {
		if (!interst.isReadyToShow()) {
			return -1;
		}
		if (nextToShow == interst) {
			return 4;
		}
		if (lastShown == interst) {
			return 1;
		}
		if (interst.isPriority()) {
			return 3;
		}
		return 2;
	}
	
}
