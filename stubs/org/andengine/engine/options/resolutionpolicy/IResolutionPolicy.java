// Stand-in for AndEngine's IResolutionPolicy: a marker type, since nothing is measured here.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
