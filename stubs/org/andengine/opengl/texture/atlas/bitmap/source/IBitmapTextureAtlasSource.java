// Stand-in for AndEngine's IBitmapTextureAtlasSource: the kind of source a bitmap atlas holds.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
