// Stand-in for AndEngine's LimitedFPSEngine: an Engine ticking at the given rate.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	public LimitedFPSEngine(EngineOptions pEngineOptions, int pUpdatesPerSecond) {
		super(pEngineOptions, pUpdatesPerSecond);
	}
}
