// Stand-in for AndEngine's BitmapTextureFormat: the pixel formats the project asks for.
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
	RGB_565, RGBA_4444
}
