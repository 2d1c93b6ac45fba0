// Stand-in for AndEngine's OrientationData: type only, no sensor data is delivered.
package org.andengine.input.sensor.orientation;

public class OrientationData {
}
