// Stand-in for AndEngine's FillResolutionPolicy: fills the surface; nothing to compute without a view.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
