// Stand-in for AndEngine's Engine: holds camera, options and scene; ticks the scene on the main looper, no drawing.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Unlike AndEngine, which updates on its own thread and draws through OpenGL, this stub posts its
 * ticks to the main looper every 16 ms and draws nothing.
 */
public class Engine {
	public static class EngineLock extends ReentrantLock {
		public EngineLock(boolean fair) {
			super(fair);
		}
	}

	private static final long TICK_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private final EngineLock mEngineLock = new EngineLock(false);
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;
	private Handler mHandler;

	private final Runnable mTick = this::tick;

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
		mCamera = pEngineOptions.getCamera();
	}

	public EngineLock getEngineLock() {
		return mEngineLock;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public EngineOptions getEngineOptions() {
		return mEngineOptions;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public boolean isRunning() {
		return mRunning;
	}

	public void start() {
		if (mRunning) {
			return;
		}
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		mRunning = true;
		mLastTick = SystemClock.uptimeMillis();
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, TICK_MILLIS);
	}

	private void tick() {
		if (!mRunning) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		float seconds = (now - mLastTick) / 1000f;
		mLastTick = now;
		onUpdate(seconds);
		if (mRunning) {
			mHandler.removeCallbacks(mTick);
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		if (mHandler != null) {
			mHandler.removeCallbacks(mTick);
		}
	}

	/** Updates the scene by the given time, under the engine lock. */
	public void onUpdate(float pSecondsElapsed) {
		mEngineLock.lock();
		try {
			if (mScene != null) {
				mScene.onUpdate(pSecondsElapsed);
			}
		} finally {
			mEngineLock.unlock();
		}
	}

	/** There is no GPU context to lose, so loaded textures stay loaded and nothing needs reloading. */
	public void onReloadResources() {
	}
}
