// Stand-in for AndEngine's AnimatedSprite: a one-tile sprite whose current tile steps with update time.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * This stub extends Sprite, so the current tile index is only recorded and picks nothing that is
 * drawn, unlike AndEngine, whose AnimatedSprite extends TiledSprite.
 */
public class AnimatedSprite extends Sprite {
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private boolean mLoop;
	private long mAnimationDuration;
	private double mAnimationMillis;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	/** Every tile of the region, each shown pFrameDuration ms. */
	public void animate(long pFrameDuration, boolean pLoop) {
		long[] durations = new long[((TiledTextureRegion) getTextureRegion()).getTileCount()];
		Arrays.fill(durations, pFrameDuration);
		animate(durations, 0, durations.length - 1, pLoop);
	}

	/** Tiles pFirstTileIndex..pLastTileIndex, tile i shown pFrameDurations[i - first] ms. */
	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		if (pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
			throw new IllegalArgumentException("frameDurations must have one entry per tile from first to last.");
		}
		mFrameDurations = pFrameDurations.clone();
		mFirstTileIndex = pFirstTileIndex;
		mLoop = pLoop;
		mAnimationDuration = 0;
		for (long duration : mFrameDurations) {
			mAnimationDuration += duration;
		}
		mAnimationMillis = 0;
		mCurrentTileIndex = pFirstTileIndex;
		mAnimationRunning = true;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	/** The animation steps first, so one started by a handler in this update starts at its first tile. */
	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mAnimationRunning) {
			stepAnimation(pSecondsElapsed * 1000.0);
		}
		super.onUpdate(pSecondsElapsed);
	}

	private void stepAnimation(double pMillis) {
		mAnimationMillis += pMillis;
		if (mAnimationDuration <= 0) {
			return;
		}
		if (mAnimationMillis >= mAnimationDuration) {
			if (!mLoop) {
				mCurrentTileIndex = mFirstTileIndex + mFrameDurations.length - 1;
				mAnimationRunning = false;
				return;
			}
			mAnimationMillis %= mAnimationDuration;
		}
		long frameEnd = 0;
		for (int i = 0; i < mFrameDurations.length; i++) {
			frameEnd += mFrameDurations[i];
			if (mAnimationMillis < frameEnd) {
				mCurrentTileIndex = mFirstTileIndex + i;
				return;
			}
		}
	}
}
