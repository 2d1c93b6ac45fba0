// Stand-in for AndEngine's IOrientationListener: type only, nothing calls it.
package org.andengine.input.sensor.orientation;

public interface IOrientationListener {
	void onOrientationAccuracyChanged(OrientationData pOrientationData);

	void onOrientationChanged(OrientationData pOrientationData);
}
