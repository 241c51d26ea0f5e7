package co.jalvitix.realsudoku.application.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Util class with methods to get and put app related preferences.
 * 
 * 
 */
public class SudokuPrefs {
	
	private static final String SUDOKU_LAST_SHOWN_INTERSTITIAL = "SUDOKU_LAST_SHOWN_INTERSTITIAL";

	private static final String SUDOKU_ADSREMOVED = "SUDOKU_ADSREMOVED";

	private static final String SUDOKU_SOUNDEFFECTS = "SUDOKU_SOUNDEFFECTS";
	
	private static final String SUDOKU_LAST_REVMOB_SHOWN = "SUDOKU_LAST_REVMOB_SHOWN";
	
	private static final String SUDOKU_LAST_EXECUTION_CONSIDERED = "SUDOKU_LAST_EXECUTION_CONSIDERED";
	private static final String SUDOKU_NUMBER_OF_EXECUTIONS = "SUDOKU_NUMBER_OF_EXECUTIONS";
	
	private static final String SUDOKU_APP_LAST_REMIND_ME_LATER = "SUDOKU_APP_LAST_REMIND_ME_LATER";
	private static final String SUDOKU_APP_RATE_FINISHED = "SUDOKU_APP_RATE_FINISHED";
	
	/**
	 * Preferences name used to store values among different sessions.
	 */
	public static final String PREFERENCES_NAME = "RealSudoku";
	
	/**
	 * Shared preferences.
	 */
	private final SharedPreferences sharedPreferences;

	/**
	 * Constructor.
	 * 
	 * @param context the context
	 */
	public SudokuPrefs(Context context) {
		// MODE_PRIVATE file named PREFERENCES_NAME, shared by every instance of this class.
		sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	
	/**
	 * Stores a String in the preferences.
	 * 
	 * @param key the key for that string
	 * @param value the value of that string
	 */
	private void putString(final String key, final String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit() blocks until the value is written, so each put is its own write and its result
		// is not checked.
		editor.commit();
	}

	/**
	 * Stores a int in the preferences.
	 * 
	 * @param key the key for that int
	 * @param value the value of that int
	 */
	private void putInt(final String key, final int value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Returns a string from the preferences.
	 * 
	 * @param key the key for that string
	 * @return the string related to the given key, or null if not in the preferences
	 */
	private String getString(final String key) {
		return sharedPreferences.getString(key, null);
	}
	
	/**
	 * Returns a long from the preferences.
	 * 
	 * @param key the key for that long
	 * @return the long related to the given key, or default 0 if not in the preferences
	 */
	private long getLong(final String key) {
		return sharedPreferences.getLong(key, 0);
	}
	
	/**
	 * Stores a long in the preferences.
	 * @param key the key for that long
	 * @param value the value of that long
	 */
	private void putLong(final String key, final long value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/**
	 * Returns a int from the preferences.
	 * @param key the key for that int
	 * @return the int related to the given key, or default 0 if not in the preferences
	 */
	private int getInt(final String key) {
		return sharedPreferences.getInt(key, 0);
	}
	
	private int getIntWithDefault(final String key, final int defaultVal) {
		return sharedPreferences.getInt(key, defaultVal);
	}
	
	/**
	 * Returns whether the sound effects are on or off.
	 * @return <code>true</code> if sounds are on
	 */
	public boolean isSoundEffectsOn() {
		// A missing key defaults to 1, so sound is on for a fresh install; only a stored value of
		// 0 or less turns it off.
		return getIntWithDefault(SUDOKU_SOUNDEFFECTS, 1) > 0;
	}
	
	/**
	 * Sets sound effects on or off.
	 * @param isOn <code>true</code> if it should be on, <code>false</code> if it should be off
	 */
	public void setSoundEffectsOn(final boolean isOn) {
		putInt(SUDOKU_SOUNDEFFECTS, isOn ? 1 : 0);
	}
	
	/**
	 * Sets ads removed on or off.
	 * 
	 * @param isRemoved <code>true</code> if ads should be removed
	 */
	public void setAdsRemoved(final boolean isRemoved) {
		putInt(SUDOKU_ADSREMOVED, isRemoved ? 1 : 0);
	}
	
	/**
	 * Returns whether ads are removed or not.
	 * 
	 * @return <code>true</code>if ads are removed
	 */
	public boolean isAdsRemoved() {
		if(SudokuConfig.is_FORCE_ADS_REMOVED()) {
			return true;
		} else {
			// A missing key reads as 0, so ads show until setAdsRemoved(true) is called.
			return getInt(SUDOKU_ADSREMOVED) > 0; 
		}
	}
	
	public long getLastRevmobShownMs() {
		final long lastRevmobMs = getLong(SUDOKU_LAST_REVMOB_SHOWN);
		// A stored time in the future, such as after the clock is moved back, is replaced with now
		// and re-read, so no future timestamp is returned.
		if(lastRevmobMs > System.currentTimeMillis()) {
			resetLastRevmobShownMs();
			return getLong(SUDOKU_LAST_REVMOB_SHOWN);
		} else {
			return lastRevmobMs;
		}
	}
	
	public void resetLastRevmobShownMs() {
		putLong(SUDOKU_LAST_REVMOB_SHOWN, System.currentTimeMillis()); // Simulate revmob as potentially shown now
	}
	
	public int getNumberOfExecutions() {
		return getInt(SUDOKU_NUMBER_OF_EXECUTIONS);
	}
	
	public void incrementExecutions() {
		long lastExecutionConsideredTime = getLong(SUDOKU_LAST_EXECUTION_CONSIDERED);
		
		final long nowMs = System.currentTimeMillis();
		
		// A future timestamp counts as never stored, so a clock moved back cannot block counting.
		if(lastExecutionConsideredTime > nowMs) {
			lastExecutionConsideredTime = 0L;
		}
		
		// Half an hour is 1800000 ms; opens closer together than that count once. The first call
		// always counts, because the stored time starts at 0.
		if(lastExecutionConsideredTime + 1000 * 60 * 30 > nowMs) { // only after at least half hour past you can have two executions considered
			return; // less than half hour has passed
		} else {
			putInt(SUDOKU_NUMBER_OF_EXECUTIONS, getNumberOfExecutions() + 1);
			putLong(SUDOKU_LAST_EXECUTION_CONSIDERED, nowMs);
		}
	}
	
	public boolean isRatingFinished() {
		// Either answer counts as finished: setRatingFinished stores 1 or 2, and both are greater
		// than 0.
		return getInt(SUDOKU_APP_RATE_FINISHED) > 0;
	}
	
	public long getRateLastRemindMeLater() {
		long returnVal = getLong(SUDOKU_APP_LAST_REMIND_ME_LATER);
		
		if(returnVal > System.currentTimeMillis() + 5000) // five secs in the future is late, better to reset what is being read
			returnVal = 0L;
		
		return returnVal;
	}
	
	public void setRatingFinished(final boolean isPositiveAnswer) {
		// 1 marks a positive answer and 2 a negative one; readers that only check for > 0 cannot
		// tell them apart.
		putInt(SUDOKU_APP_RATE_FINISHED,  isPositiveAnswer ? 1 : 2);
	}
	
	public void resetRateLastRemindMeLater() {
		putLong(SUDOKU_APP_LAST_REMIND_ME_LATER, System.currentTimeMillis());
	}
	
	
	/**
	 * Stores the incremented counter before returning, so every call uses up a number; on a fresh
	 * store the first call returns 1.
	 */
	public int getNextInterstitialCount() {
		int lastShown = getInt(SUDOKU_LAST_SHOWN_INTERSTITIAL);
		lastShown++;
		putInt(SUDOKU_LAST_SHOWN_INTERSTITIAL, lastShown);
		return lastShown;
	}

}
