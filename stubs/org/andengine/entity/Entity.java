// Stand-in for AndEngine's Entity: a scene-graph node that updates its handlers, modifiers and children.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	/** The stored position. getX()/getY() may be overridden with other meanings; these may not. */
	protected float mX, mY;
	protected boolean mVisible = true;
	protected float mAlpha = 1;
	protected float mScaleX = 1, mScaleY = 1;
	protected float mSkewX, mSkewY;
	protected float mRotation;
	private IEntity mParent;
	private boolean mDisposed;
	private final List<IEntity> mChildren = new ArrayList<>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<>();

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setX(float pX) {
		mX = pX;
	}

	@Override
	public void setY(float pY) {
		mY = pY;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	@Override
	public void setScale(float pScale) {
		setScale(pScale, pScale);
	}

	@Override
	public void setScale(float pScaleX, float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	@Override
	public void setSkew(float pSkew) {
		setSkew(pSkew, pSkew);
	}

	public void setSkew(float pSkewX, float pSkewY) {
		mSkewX = pSkewX;
		mSkewY = pSkewY;
	}

	@Override
	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	/** Sum of the ancestors' stored positions (not getX()/getY(), which subclasses may override). */
	protected float[] getParentOffset() {
		float[] offset = new float[2];
		for (IEntity parent = mParent; parent != null; parent = parent.getParent()) {
			if (parent instanceof Entity) {
				offset[0] += ((Entity) parent).mX;
				offset[1] += ((Entity) parent).mY;
			}
		}
		return offset;
	}

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(IEntity pParent) {
		mParent = pParent;
	}

	@Override
	public boolean hasParent() {
		return mParent != null;
	}

	@Override
	public void attachChild(IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("The entity already has a parent.");
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public void detachChildren() {
		for (IEntity child : mChildren) {
			child.setParent(null);
		}
		mChildren.clear();
	}

	@Override
	public int getChildCount() {
		return mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	/** Stable sort: children that compare equal keep their order. */
	@Override
	public void sortChildren(IEntityComparator pComparator) {
		mChildren.sort(pComparator);
	}

	@Override
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** A handler that is unregistered is also reset, so it starts afresh if registered again. */
	@Override
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		boolean removed = mUpdateHandlers.remove(pUpdateHandler);
		if (removed) {
			pUpdateHandler.reset();
		}
		return removed;
	}

	@Override
	public void clearUpdateHandlers() {
		List<IUpdateHandler> old = new ArrayList<>(mUpdateHandlers);
		mUpdateHandlers.clear();
		for (IUpdateHandler handler : old) {
			handler.reset();
		}
	}

	@Override
	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
		return mEntityModifiers.remove(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	/**
	 * Runs this entity's handlers, then its modifiers, then each child's update, visible or not.
	 * Callbacks may change any of these lists: each pass works on a copy and skips what was
	 * removed meanwhile.
	 */
	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!mUpdateHandlers.isEmpty()) {
			for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
				if (mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (!mEntityModifiers.isEmpty()) {
			for (IEntityModifier modifier : new ArrayList<>(mEntityModifiers)) {
				if (mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if (!mChildren.isEmpty()) {
			for (IEntity child : new ArrayList<>(mChildren)) {
				if (child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	@Override
	public void dispose() {
		mDisposed = true;
	}

}
