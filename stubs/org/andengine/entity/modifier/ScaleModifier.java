// Stand-in for AndEngine's ScaleModifier: scaleX and scaleY from/to, linear in time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public ScaleModifier(float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY) {
		super(pDuration, null);
		mFromX = pFromScaleX;
		mToX = pToScaleX;
		mFromY = pFromScaleY;
		mToY = pToScaleY;
	}

	@Override
	protected void apply(IEntity pItem, float pProgress) {
		pItem.setScale(lerp(mFromX, mToX, pProgress), lerp(mFromY, mToY, pProgress));
	}
}
