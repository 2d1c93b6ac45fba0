// Stand-in for AndEngine's RenderOptions: only the multisampling flag (false by default).
package org.andengine.engine.options;

public class RenderOptions {
	private boolean mMultiSampling;

	public boolean isMultiSampling() {
		return mMultiSampling;
	}

	public RenderOptions setMultiSampling(boolean pMultiSampling) {
		mMultiSampling = pMultiSampling;
		return this;
	}
}
