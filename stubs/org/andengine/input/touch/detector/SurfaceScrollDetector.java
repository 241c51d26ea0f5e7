// Stand-in for AndEngine's SurfaceScrollDetector: a ScrollDetector with a 10 unit trigger distance.
package org.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(IScrollDetectorListener pListener) {
		super(10, pListener);
	}
}
