// Stand-in for AndEngine's SoundFactory: copies an asset to the cache dir and loads it into the SoundPool.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	// A missing asset throws the IOException from AssetManager.open.
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
		String path = sAssetBasePath + pAssetPath;
		File file = new File(pContext.getCacheDir(), path);
		try (InputStream in = pContext.getAssets().open(path)) {
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				in.transferTo(out);
			}
		}
		return new Sound(pSoundManager, pSoundManager.getSoundPool().load(file.getPath(), 1));
	}
}
