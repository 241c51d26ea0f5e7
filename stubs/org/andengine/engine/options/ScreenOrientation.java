// Stand-in for AndEngine's ScreenOrientation (only PORTRAIT_FIXED is used).
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
