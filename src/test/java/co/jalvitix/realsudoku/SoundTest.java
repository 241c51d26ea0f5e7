/*
 * Checks the sound toggle. The button at (390, 125) flips the stored sound-effects pref. The
 * next-page tap plays the click only while the pref is on. ShadowSoundPool records the played
 * paths.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.application.util.SudokuPrefs;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

/** The sound button toggles the click, kept in prefs; button touches click while it is on. */
public class SoundTest extends GameTestCase {

	@Test
	public void soundButtonTogglesTheClick() throws Exception {
		launch();
		ShadowSoundPool pool = shadowOf(activity.getSoundManager().getSoundPool());
		// The click is played from the sfx folder under the cache dir.
		String click = new File(activity.getCacheDir(), "sfx/click.wav").getPath();
		tapDifficulty(SudokuDifficultyType.EASY);
		waitFor(SudokuSubscreenType.SELECT_BOARD);
		assertTrue(pool.wasPathPlayed(click));

		tap(390, 125); // sound off
		assertFalse(new SudokuPrefs(app()).isSoundEffectsOn());
		// The record is cleared so that only the next tap is judged.
		pool.clearPlayed();
		tap(365, 685); // next page
		assertFalse(pool.wasPathPlayed(click));

		tap(390, 125); // sound on
		assertTrue(new SudokuPrefs(app()).isSoundEffectsOn());
		// The same next-page tap must click again once sound is back on.
		tap(365, 685);
		assertTrue(pool.wasPathPlayed(click));
	}
}
