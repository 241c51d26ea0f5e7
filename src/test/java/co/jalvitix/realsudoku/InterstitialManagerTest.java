/*
 * Tests the interstitial manager alone, with two stub units, one with priority and one without.
 * The clock is moved directly, so the spacing between shows and the skipping of units that are not
 * ready can be checked exactly. The stubs only count their shows and report a settable readiness.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;

import co.jalvitix.realsudoku.activity.managers.interstitial.SudokuInterstitialManager;
import co.jalvitix.realsudoku.activity.managers.interstitial.SudokuInterstitialUnit;
import co.jalvitix.realsudoku.application.util.SudokuConfig;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/** The interstitial spacing and turn-taking of SudokuInterstitialManager. */
public class InterstitialManagerTest extends GameTestCase {

	private final Unit priority = new Unit(true);
	private final Unit plain = new Unit(false);
	private SudokuInterstitialManager manager;

	@Before
	public void setUp() throws Exception {
		launch();
		// A fresh manager, so the units the activity registers itself play no part.
		manager = new SudokuInterstitialManager(activity);
		manager.addInterstitialOption(priority);
		manager.addInterstitialOption(plain);
	}

	@Test
	public void showsAtMostOncePer15MinutesTakingTurns() {
		// The first point shows at once, with no earlier show to space from.
		point();
		assertEquals(1, priority.shows + plain.shows);
		// One second short of the spacing, so no second show.
		later(SudokuConfig.getTimeBetweenInterstitialsMs() - 1000);
		point();
		assertEquals(1, priority.shows + plain.shows);
		// Now one second past the spacing; the second show must go to the other unit.
		later(2000);
		point();
		assertEquals(1, priority.shows);
		assertEquals(1, plain.shows);
	}

	@Test
	public void skipsUnitsNotReadyAndShowsNothingWhileAdsRemoved() {
		// A unit that is not ready is passed over for the next one.
		priority.ready = false;
		point();
		assertEquals(1, plain.shows);
		priority.ready = true;
		plain.ready = false;
		later(SudokuConfig.getTimeBetweenInterstitialsMs() + 1000);
		point();
		assertEquals(1, priority.shows);

		plain.ready = true;
		// With ads removed, no unit shows even though both are ready and the spacing has passed.
		activity.gameState.prefs.setAdsRemoved(true);
		later(SudokuConfig.getTimeBetweenInterstitialsMs() + 1000);
		point();
		assertEquals(2, priority.shows + plain.shows);
	}

	/** Moves the clock without running the frames in between. */
	private void later(long ms) {
		// Only the clock moves; frames, and so onUpdateTick, do not run in between.
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
	}

	private void point() {
		manager.onPointThatCanShowInterstitial();
		// Lets any work posted by the manager run before the counts are read.
		idle(100);
	}

	/**
	 * Counts its shows; whether it is ready can be switched by the test.
	 */
	private static class Unit extends SudokuInterstitialUnit {
		private final boolean isPriority;
		boolean ready = true;
		int shows;

		Unit(boolean isPriority) {
			this.isPriority = isPriority;
		}

		@Override
		public void preloadIfNeeded() {
		}

		@Override
		public boolean isReadyToShow() {
			return ready;
		}

		@Override
		public void showInterstitial() {
			shows++;
		}

		@Override
		public boolean isPriority() {
			return isPriority;
		}
	}
}
