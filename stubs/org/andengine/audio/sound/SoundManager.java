// Stand-in for AndEngine's SoundManager: owns the SoundPool, built on first use.
package org.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
	private SoundPool mSoundPool;

	public synchronized SoundPool getSoundPool() {
		if (mSoundPool == null) mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();
		return mSoundPool;
	}
}
