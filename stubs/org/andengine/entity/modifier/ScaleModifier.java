// Stand-in for AndEngine's ScaleModifier: scales both axes.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
	public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
		this(pDuration, pFromScale, pToScale, null);
	}

	public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEntityModifierListener pListener) {
		super(pDuration, pListener, new float[] { pFromScale }, new float[] { pToScale });
	}

	@Override
	protected void onSetValues(IEntity pEntity, float[] pValues) {
		pEntity.setScale(pValues[0]);
	}
}
