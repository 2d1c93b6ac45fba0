// Stand-in for AndEngine's TiledTextureRegion: a region cut into equal tiles; its width and height are one tile's.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns, mTileRows;

	public TiledTextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pTextureWidth, float pTextureHeight,
			int pTileColumns, int pTileRows) {
		super(pTexture, pTextureX, pTextureY, pTextureWidth, pTextureHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileCount() {
		return mTileColumns * mTileRows;
	}

	/** One tile's width. */
	@Override
	public float getWidth() {
		return super.getWidth() / mTileColumns;
	}

	/** One tile's height. */
	@Override
	public float getHeight() {
		return super.getHeight() / mTileRows;
	}
}
