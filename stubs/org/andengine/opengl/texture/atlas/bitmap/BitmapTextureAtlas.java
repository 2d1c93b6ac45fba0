// Stand-in for AndEngine's BitmapTextureAtlas: records the sources placed on it; load() needs no GPU.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class BitmapTextureAtlas implements ITexture {
	/** A source placed on the atlas: an asset path (null for an empty source) and its place. */
	public record Source(String assetPath, int x, int y, int width, int height) {
	}

	private final int mWidth, mHeight;
	private final List<Source> mSources = new ArrayList<>();
	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, BitmapTextureFormat pFormat, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	public void addEmptyTextureAtlasSource(int pX, int pY, int pWidth, int pHeight) {
		addTextureAtlasSource(null, pX, pY, pWidth, pHeight);
	}

	/** Throws IllegalArgumentException when the place does not fit inside the atlas. */
	public void addTextureAtlasSource(String pAssetPath, int pX, int pY, int pWidth, int pHeight) {
		if (pX < 0 || pY < 0 || pWidth < 0 || pHeight < 0 || pX + pWidth > mWidth || pY + pHeight > mHeight) {
			throw new IllegalArgumentException("Source " + pAssetPath + " does not fit in the atlas.");
		}
		mSources.add(new Source(pAssetPath, pX, pY, pWidth, pHeight));
	}

	public void clearTextureAtlasSources() {
		mSources.clear();
	}

	/** In the order placed: the newest source at a place is the last one covering it. */
	public List<Source> getTextureAtlasSources() {
		return Collections.unmodifiableList(mSources);
	}

	@Override
	public void load() {
		mLoadedToHardware = true;
	}

	@Override
	public void unload() {
		mLoadedToHardware = false;
	}

	@Override
	public boolean isLoadedToHardware() {
		return mLoadedToHardware;
	}
}
