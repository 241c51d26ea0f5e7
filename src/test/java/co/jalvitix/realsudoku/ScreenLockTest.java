/*
 * Checks the locked screen. While the keyguard reports restricted input, a resume after a
 * 31-minute pause does not run the match clock, count an execution or show an interstitial. Once
 * input is unrestricted and USER_PRESENT is broadcast, all three happen.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;

import org.junit.Test;

/** Resume actions wait for the unlock, and the match clock does not count while locked. */
public class ScreenLockTest extends GameTestCase {

	@Test
	public void resumeWaitsForTheUnlockAndTheClockStopsWhileLocked() throws Exception {
		launch();
		openMatch(SudokuDifficultyType.EASY, 1);
		idle(2000);
		KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode is how the keyguard reports the screen as locked.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		controller.pause();
		// The 31-minute pause lets the later unlock count as a second execution.
		idle(31 * 60 * 1000);
		controller.resume();
		int seconds = match().totalSecondsPlayed;
		idle(5000);
		assertEquals(seconds, match().totalSecondsPlayed);
		assertEquals(1, activity.gameState.prefs.getNumberOfExecutions());
		assertEquals(0, interstitialShows().size());

		shadowOf(keyguard).setinRestrictedInputMode(false);
		// USER_PRESENT is the signal that runs the resume actions held back while locked.
		app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle(5000);
		assertEquals(2, activity.gameState.prefs.getNumberOfExecutions());
		assertEquals(1, interstitialShows().size());
		// At least 4 of the 5 idle seconds must be counted once unlocked.
		assertTrue(match().totalSecondsPlayed >= seconds + 4);
	}
}
