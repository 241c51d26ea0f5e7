// Stand-in for the Amazon Mobile Ads SDK's Ad: marker for the ad objects passed to listeners.
package com.amazon.device.ads;

public interface Ad {}
