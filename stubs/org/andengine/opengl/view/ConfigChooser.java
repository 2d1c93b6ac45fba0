// Stand-in for AndEngine's ConfigChooser: remembers the multisampling wish; chooses no EGL config.
package org.andengine.opengl.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
	private final boolean mMultiSampling;

	public ConfigChooser(boolean pMultiSampling) {
		mMultiSampling = pMultiSampling;
	}

	public boolean isMultiSampling() {
		return mMultiSampling;
	}

	/**
	 * Always null here, while AndEngine's ConfigChooser picks a matching EGL config.
	 */
	@Override
	public EGLConfig chooseConfig(EGL10 pEGL, EGLDisplay pEGLDisplay) {
		return null;
	}
}
