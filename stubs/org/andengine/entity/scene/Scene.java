// Stand-in for AndEngine's Scene: the root entity, holding the scene touch listener.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;

public class Scene extends Entity {
	private IOnSceneTouchListener mOnSceneTouchListener;

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

}
