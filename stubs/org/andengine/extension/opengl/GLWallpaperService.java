// Stand-in for AndEngine's GLWallpaperService: a wallpaper service whose engine hands surface events to a renderer; no GL thread.
package org.andengine.extension.opengl;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class GLWallpaperService extends WallpaperService {
	public class GLEngine extends Engine {
		private GLSurfaceView.EGLConfigChooser mEGLConfigChooser;
		private GLSurfaceView.Renderer mRenderer;
		private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		private boolean mPaused;

		public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser pEGLConfigChooser) {
			mEGLConfigChooser = pEGLConfigChooser;
		}

		public void setRenderer(GLSurfaceView.Renderer pRenderer) {
			mRenderer = pRenderer;
		}

		public void setRenderMode(int pRenderMode) {
			mRenderMode = pRenderMode;
		}

		public void onResume() {
			mPaused = false;
		}

		public void onPause() {
			mPaused = true;
		}

		public boolean isPaused() {
			return mPaused;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder pHolder) {
			super.onSurfaceCreated(pHolder);
			if (mRenderer != null) {
				// The renderer is called on the caller's thread with a null GL and config, while
				// AndEngine's GLEngine runs its renderer on its own GL thread.
				mRenderer.onSurfaceCreated(null, null);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder pHolder, int pFormat, int pWidth, int pHeight) {
			super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
			if (mRenderer != null) {
				mRenderer.onSurfaceChanged(null, pWidth, pHeight);
			}
		}
	}
}
