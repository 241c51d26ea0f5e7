// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mIndex;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		this((IEntityModifierListener) null, pModifiers);
	}

	/**
	 * An empty modifier list is accepted here, unlike AndEngine's sequence modifier, which throws
	 * IllegalArgumentException for it; in this stub the first onUpdate then reads index 0 of an
	 * empty array.
	 */
	public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
		super(0, pListener);
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) return 0;
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) mListener.onModifierStarted(this, pItem);
		}
		float used = 0;
		do {
			IEntityModifier current = mModifiers[mIndex];
			used += current.onUpdate(pSecondsElapsed - used, pItem);
			if (!current.isFinished()) break;
			if (++mIndex == mModifiers.length) {
				mFinished = true;
				if (mListener != null) mListener.onModifierFinished(this, pItem);
			}
		} while (!mFinished && used < pSecondsElapsed);
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		mIndex = 0;
		if (mModifiers != null) for (IEntityModifier modifier : mModifiers) modifier.reset();
	}
}
