// Stand-in for AndEngine's VertexBufferObjectManager: nothing to manage without OpenGL.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
