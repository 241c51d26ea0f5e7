// Stand-in for AndEngine's LoopEntityModifier: repeats its modifier without end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mModifier;

	/**
	 * Loops forever; AndEngine's loop-count and loop-listener constructors are absent here.
	 */
	public LoopEntityModifier(IEntityModifier pModifier) {
		super(0, null);
		mModifier = pModifier;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		while (true) {
			float step = mModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += step;
			if (!mModifier.isFinished()) break;
			mModifier.reset();
			if (step <= 0 || used >= pSecondsElapsed) break;
		}
		return pSecondsElapsed;
	}

	@Override
	public void reset() {
		super.reset();
		if (mModifier != null) mModifier.reset();
	}
}
