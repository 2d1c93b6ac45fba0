// Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers together; done with the longest.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(IEntityModifier... pModifiers) {
		// An empty list gives a duration of 0 here, while AndEngine's ParallelModifier throws
		// IllegalArgumentException when given no modifiers.
		super(longest(pModifiers), null);
		mModifiers = pModifiers;
	}

	private static float longest(IEntityModifier[] pModifiers) {
		float max = 0;
		for (IEntityModifier modifier : pModifiers) {
			max = Math.max(max, modifier.getDuration());
		}
		return max;
	}

	@Override
	protected float step(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		boolean allFinished = true;
		for (IEntityModifier modifier : mModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			}
			allFinished &= modifier.isFinished();
		}
		mFinished = allFinished;
		return allFinished ? used : pSecondsElapsed;
	}

	@Override
	public void reset() {
		super.reset();
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
