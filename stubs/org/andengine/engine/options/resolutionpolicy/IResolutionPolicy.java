// Stand-in for AndEngine's IResolutionPolicy: how the surface is sized (no effect here).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
