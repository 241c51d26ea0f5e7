// Stand-in for AndEngine's ITextureRegion: an image's place in a texture.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();
	float getHeight();
}
