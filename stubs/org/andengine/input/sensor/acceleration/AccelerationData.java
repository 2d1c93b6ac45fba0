// Stand-in for AndEngine's AccelerationData: type only, no sensor data is delivered.
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
}
