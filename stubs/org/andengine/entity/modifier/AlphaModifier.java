// Stand-in for AndEngine's AlphaModifier: alpha from/to, linear in time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	private final float mFrom, mTo;

	/**
	 * Lacks AndEngine's listener and ease-function constructor variants.
	 */
	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		super(pDuration, null);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	@Override
	protected void apply(IEntity pItem, float pProgress) {
		pItem.setAlpha(lerp(mFrom, mTo, pProgress));
	}
}
