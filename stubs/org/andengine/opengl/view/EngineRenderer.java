// Stand-in for AndEngine's EngineRenderer: passes surface events to its listener and draws nothing.
package org.andengine.opengl.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;
import org.andengine.opengl.util.GLState;

public class EngineRenderer implements GLSurfaceView.Renderer {
	private final IRendererListener mRendererListener;
	private final GLState mGLState = new GLState();

	public EngineRenderer(Engine pEngine, ConfigChooser pConfigChooser, IRendererListener pRendererListener) {
		mRendererListener = pRendererListener;
	}

	@Override
	public void onSurfaceCreated(GL10 pGL, EGLConfig pEGLConfig) {
		if (mRendererListener != null) {
			mRendererListener.onSurfaceCreated(mGLState);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 pGL, int pWidth, int pHeight) {
		if (mRendererListener != null) {
			mRendererListener.onSurfaceChanged(mGLState, pWidth, pHeight);
		}
	}

	/**
	 * Draws nothing and never uses the engine, while AndEngine's EngineRenderer has the engine
	 * update and draw each frame.
	 */
	@Override
	public void onDrawFrame(GL10 pGL) {
	}
}
