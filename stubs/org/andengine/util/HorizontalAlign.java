// Stand-in for AndEngine's HorizontalAlign: text alignment (only CENTER is used).
package org.andengine.util;

public enum HorizontalAlign {
	CENTER
}
