// Stand-in for AndEngine's MoveModifier: position from/to, linear in time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	/**
	 * Lacks AndEngine's listener and ease-function constructor variants.
	 */
	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		super(pDuration, null);
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void apply(IEntity pItem, float pProgress) {
		pItem.setPosition(lerp(mFromX, mToX, pProgress), lerp(mFromY, mToY, pProgress));
	}
}
