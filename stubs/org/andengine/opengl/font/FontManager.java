// Stand-in for AndEngine's FontManager: nothing to manage without OpenGL.
package org.andengine.opengl.font;

public class FontManager {
}
