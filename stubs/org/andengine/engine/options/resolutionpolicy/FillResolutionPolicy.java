// Stand-in for AndEngine's FillResolutionPolicy: fill the screen (no effect here).
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
