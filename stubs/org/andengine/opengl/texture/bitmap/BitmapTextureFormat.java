// Stand-in for AndEngine's BitmapTextureFormat: pixel formats (only RGBA_8888 is used).
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
	RGBA_8888
}
