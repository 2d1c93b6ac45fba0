// Stand-in for AndEngine's BaseLiveWallpaperService: makes the engine and runs the resource/scene/populate steps on first surface.
package org.andengine.extension.ui.livewallpaper;

import org.andengine.entity.scene.Scene;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends GLWallpaperService implements IGameInterface, IRendererListener {
	/** Written in full: inside this class the simple name Engine means WallpaperService.Engine. */
	protected org.andengine.engine.Engine mEngine;
	private boolean mGameCreated;

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() {
		return mEngine;
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	/** First call: resources, then scene, then populate, each from the previous one's callback. Later calls reload. */
	@Override
	public void onSurfaceCreated(GLState pGLState) {
		if (mGameCreated) {
			onReloadResources();
			return;
		}
		mGameCreated = true;
		try {
			onCreateResources(this::createScene);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	private void createScene() {
		try {
			onCreateScene(this::populateScene);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	private void populateScene(Scene pScene) {
		mEngine.setScene(pScene);
		try {
			onPopulateScene(pScene, () -> { });
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	private static RuntimeException wrap(Exception pException) {
		return pException instanceof RuntimeException ? (RuntimeException) pException : new RuntimeException(pException);
	}

	@Override
	public void onReloadResources() {
		mEngine.onReloadResources();
	}

	@Override
	public void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight) {
	}

	public void onTap(int pX, int pY) {
	}

	public void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
	}
}
