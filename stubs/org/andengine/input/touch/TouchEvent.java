// Stand-in for AndEngine's TouchEvent: type only, no scene touch events are delivered.
package org.andengine.input.touch;

public class TouchEvent {
}
