// Stand-in for AndEngine's AlphaModifier: changes alpha.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		this(pDuration, pFromAlpha, pToAlpha, null);
	}

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha, IEntityModifierListener pListener) {
		super(pDuration, pListener, new float[] { pFromAlpha }, new float[] { pToAlpha });
	}

	@Override
	protected void onSetValues(IEntity pEntity, float[] pValues) {
		pEntity.setAlpha(pValues[0]);
	}
}
