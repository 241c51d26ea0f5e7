/*
 * Drives the real game from launch into an easy match, reading banner visibility and the logged
 * interstitial shows, so the ads manager, the match subscreen and the activity lifecycle are
 * checked together.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;

import org.junit.Test;

/** The banner shows only on the match screen; interstitials preload in a match and show on resume, spaced and in turns. */
public class AdsTest extends GameTestCase {

	@Test
	public void bannerOnlyInMatchAndInterstitialsTakeTurnsOnResume() throws Exception {
		launch();
		assertEquals(View.GONE, activity.adsManager.adMobView.getVisibility());
		tapDifficulty(SudokuDifficultyType.EASY);
		waitFor(SudokuSubscreenType.SELECT_BOARD);
		assertEquals(View.GONE, activity.adsManager.adMobView.getVisibility());
		tapBoardSlot(0);
		waitFor(SudokuSubscreenType.MATCH);
		// Two idle seconds let the match's banner check and the ad load run before visibility is
		// read.
		idle(2000);
		assertEquals(View.VISIBLE, activity.adsManager.adMobView.getVisibility());
		assertEquals(View.GONE, activity.adsManager.amazonAdView.getVisibility());

		controller.pause().resume();
		idle(1000);
		assertEquals(1, interstitialShows().size());
		controller.pause().resume();
		idle(1000);
		// A resume right after the first show falls inside the interstitial spacing, so the count
		// stays at one.
		assertEquals(1, interstitialShows().size());

		controller.pause();
		// Fifteen paused minutes pass the spacing; the second show must come from the other
		// service, proving the units take turns.
		idle(15 * 60 * 1000);
		controller.resume();
		idle(1000);
		assertEquals(2, interstitialShows().size());
		assertNotEquals(interstitialShows().get(0), interstitialShows().get(1));
	}
}
