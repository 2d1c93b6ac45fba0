// Stand-in for AndEngine's VertexBufferObjectManager: a plain type handed to shapes; there are no buffers.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
