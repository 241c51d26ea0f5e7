// Stand-in for the Amazon Mobile Ads SDK's AdProperties: carries nothing.
package com.amazon.device.ads;

public final class AdProperties {
	AdProperties() {}
}
