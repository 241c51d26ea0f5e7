/*
 * Checks the rating prompt. It appears after a finished match once five executions are counted.
 * The positive button starts a view intent for the store page and marks rating finished. The
 * neutral button postpones the prompt, and the negative one ends it. launchWithExecutions seeds
 * the stored execution count before launch. storePageFor reads which page the activity opens for a
 * given installer package.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.application.util.SudokuPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** After a finish, with 5 counted executions, the game asks for a rating once. */
public class RatingTest extends GameTestCase {

	/**
	 * One hour in milliseconds, used to move SystemClock by whole hours.
	 */
	private static final long HOUR_MS = 3600000L;
	/**
	 * Expected data string of the store intent, both for a Play install and when no installer is
	 * recorded.
	 */
	private static final String PLAY_PAGE = "market://details?id=co.jalvitix.realsudoku";

	@Test
	public void finishAsksForRatingAndSureOpensTheStore() throws Exception {
		// Four executions are counted through prefs, and the launch adds the fifth.
		launchWithExecutions(5);
		openMatch(SudokuDifficultyType.EASY, 1);
		// No square is left open, so the match finishes and the game goes back to board selection.
		penSolutionLeaving(0);
		waitFor(SudokuSubscreenType.SELECT_BOARD);
		idle(1500);

		// Exactly one dialog has been shown, so the prompt did not repeat.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Real Sudoku?", shadowOf(dialog).getTitle().toString());
		assertEquals("Sure!", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(PLAY_PAGE, store.getDataString());
		assertTrue(activity.gameState.prefs.isRatingFinished());
	}

	@Test
	public void promptNeedsFiveExecutionsAndWaitsAfterMaybeLaterAndStopsAfterNo() throws Exception {
		launchWithExecutions(4);
		assertFalse(activity.askForRatingIfApplicable());

		// Five hours after START_MS, which is later than the last clock value that
		// launchWithExecutions(4) set (START_MS + 93 min).
		long later = START_MS + 5 * HOUR_MS;
		SystemClock.setCurrentTimeMillis(later);
		activity.gameState.prefs.incrementExecutions();
		assertTrue(activity.askForRatingIfApplicable());
		// The neutral button postpones the prompt instead of ending it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(100);

		// Refused at 46 h and offered at 48 h, so the postponement runs out after 46 h and by 48
		// h.
		SystemClock.setCurrentTimeMillis(later + 46 * HOUR_MS);
		assertFalse(activity.askForRatingIfApplicable());
		SystemClock.setCurrentTimeMillis(later + 48 * HOUR_MS);
		assertTrue(activity.askForRatingIfApplicable());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		// The negative button ends the prompt for good: even 200 h later it is refused.
		SystemClock.setCurrentTimeMillis(later + 200 * HOUR_MS);
		assertFalse(activity.askForRatingIfApplicable());
	}

	@Test
	public void sureOpensTheInstallersStore() throws Exception {
		launch();
		assertEquals(PLAY_PAGE, storePageFor(null));
		// With no installer and with the Play installer, the same Play page is opened. The
		// remaining installer gets its own web page.
		assertEquals(PLAY_PAGE, storePageFor("com.android.vending"));
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=co.jalvitix.realsudoku", storePageFor("com.amazon.venezia"));
	}

	/** Counts executions 31 min apart before the launch, which counts the last one. */
	private void launchWithExecutions(int executions) throws Exception {
		// These prefs are written before launch, so the activity reads the count they leave. The
		// loop runs executions - 1 times. For 5 it increments at START_MS, +31, +62 and +93 min,
		// and launch happens at +124 min.
		SudokuPrefs prefs = new SudokuPrefs(app());
		for (int i = 0; i < executions - 1; i++) {
			prefs.incrementExecutions();
			SystemClock.setCurrentTimeMillis(START_MS + (i + 1) * 31 * 60000L);
		}
		launch();
		// The launch itself must have counted one more.
		assertEquals(executions, activity.gameState.prefs.getNumberOfExecutions());
	}

	private String storePageFor(String installer) {
		// The installer is recorded for the app's own package. userAcceptedToRate is then called
		// directly, without a dialog. getNextStartedActivity consumes the intent, so each call
		// reads only its own.
		app().getPackageManager().setInstallerPackageName(app().getPackageName(), installer);
		activity.userAcceptedToRate();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		return store.getDataString();
	}
}
