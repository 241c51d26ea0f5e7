// Stand-in for the Amazon Mobile Ads SDK's AdError: a failure message (the stand-in ads never fail).
package com.amazon.device.ads;

public final class AdError {
	private final String message;

	AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
