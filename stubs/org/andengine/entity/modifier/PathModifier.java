// Stand-in for AndEngine's PathModifier: moves along a path's points at an even speed, by segment length.
package org.andengine.entity.modifier;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;

public class PathModifier extends EntityModifier {
	private final Path mPath;

	public PathModifier(float pDuration, Path pPath) {
		this(pDuration, pPath, null);
	}

	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mPath = pPath;
	}

	@Override
	protected void apply(IEntity pItem, float pProgress) {
		List<float[]> points = mPath.mPoints;
		int count = points.size();
		// Fewer than two points still work here, while AndEngine's PathModifier throws
		// IllegalArgumentException for such a path.
		if (count == 0) {
			return;
		}
		float[] last = points.get(count - 1);
		float total = mPath.getLength();
		if (pProgress >= 1 || total == 0) {
			float[] point = pProgress >= 1 ? last : points.get(0);
			pItem.setPosition(point[0], point[1]);
			return;
		}
		float distance = total * pProgress;
		for (int i = 1; i < count; i++) {
			float[] a = points.get(i - 1), b = points.get(i);
			float segment = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
			if (distance <= segment && segment > 0) {
				float t = distance / segment;
				pItem.setPosition(lerp(a[0], b[0], t), lerp(a[1], b[1], t));
				return;
			}
			distance -= segment;
		}
		pItem.setPosition(last[0], last[1]);
	}

	public static class Path {
		private final List<float[]> mPoints;

		public Path(int pCapacity) {
			// The list grows past pCapacity, while AndEngine's Path fills fixed arrays of that
			// size.
			mPoints = new ArrayList<>(pCapacity);
		}

		public Path to(float pX, float pY) {
			mPoints.add(new float[] { pX, pY });
			return this;
		}

		public float getLength() {
			float length = 0;
			for (int i = 1; i < mPoints.size(); i++) {
				float[] a = mPoints.get(i - 1), b = mPoints.get(i);
				length += (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
			}
			return length;
		}
	}
}
