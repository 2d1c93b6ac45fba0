// Stand-in for AndEngine's Camera: a visible window in scene coordinates, plus the stored surface size.
package org.andengine.engine.camera;

public class Camera {
	private float mXMin, mYMin, mXMax, mYMax;
	private int mSurfaceX, mSurfaceY, mSurfaceWidth, mSurfaceHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		set(pX, pY, pX + pWidth, pY + pHeight);
	}

	public void set(float pXMin, float pYMin, float pXMax, float pYMax) {
		mXMin = pXMin;
		mYMin = pYMin;
		mXMax = pXMax;
		mYMax = pYMax;
	}

	/** Moves the window so its centre is at the given point, keeping its size. */
	public void setCenter(float pCenterX, float pCenterY) {
		float dx = pCenterX - (mXMin + mXMax) / 2f;
		float dy = pCenterY - (mYMin + mYMax) / 2f;
		set(mXMin + dx, mYMin + dy, mXMax + dx, mYMax + dy);
	}

	public float getXMin() {
		return mXMin;
	}

	public float getYMin() {
		return mYMin;
	}

	public void setSurfaceSize(int pSurfaceX, int pSurfaceY, int pSurfaceWidth, int pSurfaceHeight) {
		mSurfaceX = pSurfaceX;
		mSurfaceY = pSurfaceY;
		mSurfaceWidth = pSurfaceWidth;
		mSurfaceHeight = pSurfaceHeight;
	}
}
