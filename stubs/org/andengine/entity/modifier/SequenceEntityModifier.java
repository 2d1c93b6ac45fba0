// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another, passing leftover time on.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mIndex;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
		super(sum(pModifiers), pListener);
		mModifiers = pModifiers;
	}

	private static float sum(IEntityModifier[] pModifiers) {
		float total = 0;
		for (IEntityModifier modifier : pModifiers) {
			total += modifier.getDuration();
		}
		return total;
	}

	/** The next step starts only when time is left over (or it takes no time), so a step's end value holds. */
	@Override
	protected float step(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		while (mIndex < mModifiers.length) {
			IEntityModifier current = mModifiers[mIndex];
			used += current.onUpdate(pSecondsElapsed - used, pItem);
			if (!current.isFinished()) {
				break;
			}
			mIndex++;
			if (mIndex < mModifiers.length && pSecondsElapsed - used <= 0 && mModifiers[mIndex].getDuration() > 0) {
				break;
			}
		}
		if (mIndex >= mModifiers.length) {
			mFinished = true;
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		mIndex = 0;
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
