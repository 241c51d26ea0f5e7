package co.jalvitix.realsudoku.application.util;

/**
 * Configuration utility class.
 */
public class SudokuConfig {

	/**
	 * Master switch: every debug getter ANDs its flag with this one, so while it is false all
	 * debug behaviour stays off.
	 */
	private static final boolean IS_DEBUG_ACTIVE = false;

	/**
	 * Whether we should show the interstitial ad every time the match screen is loaded - good while debugging!
	 */
	private static final boolean SHOW_INTERSTITIAL_AD_EVERY_TIME = false;

	/**
	 * Whether we should show debug mode of amazon ads
	 */
	private static final boolean AMAZON_AD_DEBUG_MODE = false;
	
	/**
	 * With debug active, isAdsRemoved returns true whatever value is stored.
	 */
	private static final boolean DEBUG_FORCE_ADS_REMOVED = false;
	
	/**
	 * Default time between banner visibility checks
	 */
	public static final long TIME_BETWEEN_BANNER_STATE_CHECKS_MS = 19 * 1000L; // 19 secs
	
	/**
	 * Time the banner is hidden, on the mainmenu, after a click
	 */
	public static final long TIME_BANNER_HIDDEN_ON_CLICK_MS = 15L * 60 * 1000; // 15mins
	
	/**
	 * Time the banner is hidden right after a match starts
	 */
	public static final long TIME_BANNER_HIDDEN_ON_MATCH_START_MS = 8000L;
	
	/**
	 * Time interval limit between two consecutive interstitial ads. The actual interval my be below this depending on ad availability.
	 */
	public static final int TIME_BETWEEN_INTERSTITIAL_MS = 15 * 60 * 1000; // 15 mins
	
	/**
	 * Minimum number of times the user has to open this app before getting asked for he his liking the app.
	 */
	public static final int RATING_NUMBER_EXECUTIONS_NEEDED = 5;
	
	/**
	 * If the user chooses the "remind me later" option for asking his rating, set the due time to show the rating prompt again.
	 */
	public final static int RATING_TIME_MS_ON_REMIND_LATER = 169200000; // 47 hours
	
	/**
	 * Key for rotttzConfig.
	 */
	public static final String ROTTZCONFIG_KEY = "YOUR_ROTTZCONFIG_KEY";

	/**
	 * Critter key for app performance
	 */
	public static final String CRITTERCISM_KEY = "YOUR_CRITTERCISM_KEY";
	
	/**
	 * Flurry API key for event tracking and app metrics
	 */
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

	public static boolean is_SHOW_INTERSTITIAL_AD_EVERY_TIME() {
		return IS_DEBUG_ACTIVE && SHOW_INTERSTITIAL_AD_EVERY_TIME;
	}

	public static boolean is_AMAZON_AD_DEBUG_MODE() {
		return AMAZON_AD_DEBUG_MODE && IS_DEBUG_ACTIVE;
	}
	
	public static boolean is_FORCE_ADS_REMOVED() {
		return DEBUG_FORCE_ADS_REMOVED && IS_DEBUG_ACTIVE;
	}
	
	/**
	 * 15 seconds in debug mode so that interstitials show often; otherwise the 15 minute limit,
	 * 900000 ms, widened to long.
	 */
	public static long getTimeBetweenInterstitialsMs() {
		return is_SHOW_INTERSTITIAL_AD_EVERY_TIME() ? (1000L * 15) : TIME_BETWEEN_INTERSTITIAL_MS;
	}

}
