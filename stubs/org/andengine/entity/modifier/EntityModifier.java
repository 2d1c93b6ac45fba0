// Stand-in for AndEngine's EntityModifier: shared start/finish handling and a linear timed step.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	protected final float mDuration;
	protected float mSecondsElapsed;
	protected boolean mFinished;
	private boolean mStarted;
	private final IEntityModifierListener mListener;

	protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
		mDuration = pDuration;
		mListener = pListener;
	}

	/** Fires onModifierStarted on the first update and onModifierFinished once the time is done. */
	@Override
	public final float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		float used = step(Math.max(0, pSecondsElapsed), pItem);
		if (mFinished && mListener != null) {
			mListener.onModifierFinished(this, pItem);
		}
		return used;
	}

	/** Linear in time: applies progress 0..1, and exactly 1 when the duration is reached. */
	protected float step(float pSecondsElapsed, IEntity pItem) {
		float remaining = mDuration - mSecondsElapsed;
		if (pSecondsElapsed >= remaining) {
			mSecondsElapsed = mDuration;
			mFinished = true;
			apply(pItem, 1);
			return Math.max(0, remaining);
		}
		mSecondsElapsed += pSecondsElapsed;
		apply(pItem, mSecondsElapsed / mDuration);
		return pSecondsElapsed;
	}

	protected void apply(IEntity pItem, float pProgress) {
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
		mStarted = false;
	}

	@Override
	public float getDuration() {
		return mDuration;
	}

	/** Exactly pTo at progress 1, so a finished step ends on its end value. */
	protected static float lerp(float pFrom, float pTo, float pProgress) {
		return pProgress >= 1 ? pTo : pFrom + (pTo - pFrom) * pProgress;
	}
}
