// Stand-in for AndEngine's GLState: an empty token handed to renderer listeners; there is no GL state.
package org.andengine.opengl.util;

public class GLState {
}
