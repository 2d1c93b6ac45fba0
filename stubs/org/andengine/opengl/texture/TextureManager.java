// Stand-in for AndEngine's TextureManager: a type handed to the atlases; there is no GPU whose textures it would manage.
package org.andengine.opengl.texture;

public class TextureManager {
}
