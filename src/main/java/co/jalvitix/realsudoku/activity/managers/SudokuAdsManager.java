/*
 * Keeps two banner views, AdMob and Amazon, decides which one (if any) is visible, and owns the
 * interstitial manager. The banner listeners, showBanner and hideBanner all end in
 * refreshBannersVisibility. That method posts to the UI thread and combines three flags with the
 * saved ads-removed state. onUpdateTick runs on each match frame: it forwards to the interstitial
 * manager and, about once per configured interval, retries a missing AdMob ad and re-applies
 * visibility. The build methods must run before any banner can appear, because both views start
 * gone.
 */
package co.jalvitix.realsudoku.activity.managers;

import android.view.View;
import android.widget.FrameLayout;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.activity.managers.interstitial.SudokuInterstitialManager;
import co.jalvitix.realsudoku.activity.managers.interstitial.SudokuInterstitialUnitAdMob;
import co.jalvitix.realsudoku.activity.managers.interstitial.SudokuInterstitialUnitAmazon;
import co.jalvitix.realsudoku.application.util.SudokuConfig;
import co.jalvitix.realsudoku.other.subscreens.SudokuSubscreenMatch;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Owns the banner views (AdMob first, Amazon in its place when AdMob has no ad) and the
 * interstitial manager. Banners show only while wanted and while ads are not removed.
 */
public class SudokuAdsManager {

	private final SudokuMainActivity baseActivity;

	/**
	 * Created in the constructor and filled by initializeInterstitials; onUpdateTick forwards to
	 * it on every call.
	 */
	public SudokuInterstitialManager interstitialManager;

	// Banners
	public FrameLayout parentLayout;
	/**
	 * Null until buildAdmobBanner runs, so each use below checks for null first.
	 */
	public AdView adMobView;
	public AdLayout amazonAdView;
	/**
	 * Starts at 0, so the first onUpdateTick always runs the banner check: 0 plus the interval
	 * lies far behind the current clock time.
	 */
	public long lastBannersRefreshMs = 0;

	/**
	 * Written only by the AdMob listener; while it is true the Amazon banner stays gone even when
	 * Amazon has an ad.
	 */
	private boolean adMobHasAd = false;
	private boolean amazonHasAd = false;
	/**
	 * Written only by showBanner and hideBanner; while it is false neither banner shows, whatever
	 * has loaded.
	 */
	private boolean isBannerWanted = false;

	public SudokuAdsManager(SudokuMainActivity baseActivity) {
		this.baseActivity = baseActivity;
		// Made here, before onCreate, because the resume path calls it before the main menu appears.
		this.interstitialManager = new SudokuInterstitialManager(baseActivity);
	}

	// ===========================================================
	// Banners
	// ===========================================================

	public void buildAdmobBanner(int width, int height, float density) {
		adMobView = new AdView(baseActivity);
		adMobView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		// The ad sizes are in dp.
		adMobView.setAdSize(new AdSize((int) (width / density), (int) (height / density)));
		adMobView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adMobHasAd = true;
				refreshBannersVisibility();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adMobHasAd = false;
				refreshBannersVisibility();
			}
		});
		// Starts gone and becomes visible only through refreshBannersVisibility, once a banner is
		// wanted and an ad has loaded.
		adMobView.setVisibility(View.GONE);
		adMobView.loadAd(buildAdRequest());
	}

	public void buildAmazonBanner(int width, int height, float density) {
		// Same pixel-to-dp conversion as the AdMob banner.
		amazonAdView = new AdLayout(baseActivity, new com.amazon.device.ads.AdSize((int) (width / density), (int) (height / density)));
		amazonAdView.setListener(new DefaultAdListener() {
			@Override
			public void onAdLoaded(Ad ad, AdProperties adProperties) {
				amazonHasAd = true;
				refreshBannersVisibility();
			}

			@Override
			public void onAdFailedToLoad(Ad ad, AdError error) {
				amazonHasAd = false;
				refreshBannersVisibility();
			}
		});
		amazonAdView.setVisibility(View.GONE);
	}

	private AdRequest buildAdRequest() {
		return new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
	}

	public void showBanner() {
		isBannerWanted = true;
		refreshBannersVisibility();
	}

	public void hideBanner() {
		isBannerWanted = false;
		refreshBannersVisibility();
	}

	/**
	 * Views are only touched on the UI thread; the scene calls show and hide from the update thread.
	 */
	private void refreshBannersVisibility() {
		// The flags are read when the runnable runs, not when it is posted, so several quick calls
		// settle on the latest state.
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Worked cases: wanted, ads not removed and AdMob loaded gives AdMob visible and
				// Amazon gone, even if Amazon loaded. AdMob failed but Amazon loaded gives Amazon
				// visible. Not wanted, or ads removed, hides both, so at most one banner ever
				// shows.
				boolean show = isBannerWanted && !baseActivity.gameState.isAdsRemoved();
				if (adMobView != null) {
					adMobView.setVisibility((show && adMobHasAd) ? View.VISIBLE : View.GONE);
				}
				if (amazonAdView != null) {
					amazonAdView.setVisibility((show && !adMobHasAd && amazonHasAd) ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/**
	 * Called by the match subscreen on each frame.
	 */
	public void onUpdateTick() {
		interstitialManager.onUpdateTick();

		final long timeMs = System.currentTimeMillis();
		final SudokuSubscreenMatch subscreenMatch = baseActivity.mainScene.subscreenMatch;
		// Either stamp older than the interval triggers a check; both are then set to the same
		// time below, keeping the two in step.
		if (lastBannersRefreshMs + SudokuConfig.TIME_BETWEEN_BANNER_STATE_CHECKS_MS < timeMs
				|| subscreenMatch.lastBannerUpdateCheckMs + SudokuConfig.TIME_BETWEEN_BANNER_STATE_CHECKS_MS < timeMs) {
			// Only AdMob is retried here; Amazon can show only while AdMob has no ad.
			if (adMobView != null && !adMobHasAd && !baseActivity.gameState.isAdsRemoved()) {
				baseActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked for null again because the runnable executes later, on the UI
						// thread.
						if (adMobView != null) adMobView.loadAd(buildAdRequest());
					}
				});
			}
			refreshBannersVisibility();

			lastBannersRefreshMs = timeMs;
			subscreenMatch.lastBannerUpdateCheckMs = timeMs;
		}
	}

	// ===========================================================
	// Interstitials
	// ===========================================================

	public void initializeInterstitials() {
		// Units are added in this order: AdMob first, then Amazon.
		interstitialManager.addInterstitialOption(new SudokuInterstitialUnitAdMob(baseActivity, true));
		interstitialManager.addInterstitialOption(new SudokuInterstitialUnitAmazon(baseActivity));
	}

	// ===========================================================
	// Remove Ads
	// ===========================================================

	public void processAdsRemoved() {
		// Saved first so later showBanner calls and the retry in onUpdateTick also see ads as
		// removed; hideBanner then hides both views.
		baseActivity.gameState.prefs.setAdsRemoved(true);
		hideBanner();
		// The menu animation is handed to the engine's update thread rather than run on the
		// caller's thread.
		baseActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				baseActivity.mainScene.subscreenMainMenu.adRemovedAnimation();
			}
		});
	}
}
