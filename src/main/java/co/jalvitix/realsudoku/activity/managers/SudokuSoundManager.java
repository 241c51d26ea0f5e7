/*
 * Loads the button click sound through the engine's sound factory. If the asset cannot be read,
 * the IOException is reported to the crash logger and printed, and loading goes on without the
 * sound.
 */
package co.jalvitix.realsudoku.activity.managers;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;

import com.crittercism.app.Crittercism;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

/**
 * Loads the game's sound effects from the sound asset base path set by the activity.
 */
public class SudokuSoundManager {

	private final SudokuMainActivity baseActivity;

	/**
	 * Null until initializeSound succeeds, and stays null if loading the asset fails.
	 */
	public Sound soundClickButton;

	public SudokuSoundManager(SudokuMainActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public void initializeSound() {
		try {
			soundClickButton = SoundFactory.createSoundFromAsset(baseActivity.getSoundManager(), baseActivity, "click.wav");
		} catch (final IOException e) {
			Crittercism.logHandledException(e);
			e.printStackTrace();
		}
	}
}
