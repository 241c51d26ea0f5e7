// Stand-in for AndEngine's EntityModifier: base of the modifiers; moves values linearly from..to over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	private static final float[] NONE = new float[0];

	protected final IEntityModifierListener mListener;
	protected boolean mStarted, mFinished;
	private boolean mAutoUnregisterWhenFinished = true;
	private float mDuration, mElapsed;
	private float[] mFrom, mTo;

	protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
		this(pDuration, pListener, NONE, NONE);
	}

	protected EntityModifier(float pDuration, IEntityModifierListener pListener, float[] pFrom, float[] pTo) {
		mListener = pListener;
		set(pDuration, pFrom, pTo);
	}

	// Replaces duration and values, and restarts.
	protected void set(float pDuration, float[] pFrom, float[] pTo) {
		mDuration = pDuration;
		mFrom = pFrom;
		mTo = pTo;
		reset();
	}

	// Applies the current values to the entity.
	protected void onSetValues(IEntity pEntity, float[] pValues) {}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) return 0;
		if (!mStarted) {
			mStarted = true;
			apply(pItem, 0);
			if (mListener != null) mListener.onModifierStarted(this, pItem);
		}
		float remaining = mDuration - mElapsed;
		if (pSecondsElapsed < remaining) {
			mElapsed += pSecondsElapsed;
			apply(pItem, mElapsed / mDuration);
			return pSecondsElapsed;
		}
		mElapsed = mDuration;
		mFinished = true;
		apply(pItem, 1);
		if (mListener != null) mListener.onModifierFinished(this, pItem);
		return Math.max(remaining, 0);
	}

	/**
	 * Interpolation here is always linear; AndEngine's modifiers also take an ease function, which
	 * this stub lacks.
	 */
	private void apply(IEntity pItem, float pPercentage) {
		float[] values = new float[mFrom.length];
		for (int i = 0; i < values.length; i++) values[i] = mFrom[i] + (mTo[i] - mFrom[i]) * pPercentage;
		onSetValues(pItem, values);
	}

	@Override
	public void reset() {
		mElapsed = 0;
		mStarted = mFinished = false;
	}

	@Override public boolean isFinished() { return mFinished; }
	@Override public boolean isAutoUnregisterWhenFinished() { return mAutoUnregisterWhenFinished; }
	@Override public void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished) { mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished; }
}
