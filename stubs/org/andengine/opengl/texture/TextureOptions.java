// Stand-in for AndEngine's TextureOptions: filtering choice, only a named constant here.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();

	private TextureOptions() {
	}
}
