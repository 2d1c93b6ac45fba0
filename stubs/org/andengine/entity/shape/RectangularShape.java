// Stand-in for AndEngine's RectangularShape: an entity with a width and height and a hit test.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;

public abstract class RectangularShape extends Entity {
	protected float mWidth, mHeight;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	/**
	 * True when the scene point lies in this shape's box after scale, skew and rotation (all about
	 * the box centre), its position and its parents' stored positions. The point is mapped back
	 * into the local box.
	 */
	public boolean contains(float pX, float pY) {
		float[] offset = getParentOffset();
		double dx = pX - (offset[0] + mX + mWidth / 2.0);
		double dy = pY - (offset[1] + mY + mHeight / 2.0);
		// Undo the rotation: (x, y) -> (x cos a - y sin a, x sin a + y cos a).
		double a = Math.toRadians(mRotation);
		double cos = Math.cos(a), sin = Math.sin(a);
		double su = dx * cos + dy * sin;
		double sv = -dx * sin + dy * cos;
		// Undo the skew: (u, v) -> (u + tan(skewX) v, v + tan(skewY) u).
		double tx = Math.tan(Math.toRadians(mSkewX));
		double ty = Math.tan(Math.toRadians(mSkewY));
		double det = 1 - tx * ty;
		if (det == 0 || mScaleX == 0 || mScaleY == 0) {
			return false;
		}
		double u = (su - tx * sv) / det / mScaleX;
		double v = (sv - ty * su) / det / mScaleY;
		double lx = u + mWidth / 2.0, ly = v + mHeight / 2.0;
		return lx >= 0 && lx <= mWidth && ly >= 0 && ly <= mHeight;
	}
}
