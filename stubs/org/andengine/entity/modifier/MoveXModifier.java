// Stand-in for AndEngine's MoveXModifier: moves x only.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends EntityModifier {
	public MoveXModifier(float pDuration, float pFromX, float pToX, IEntityModifierListener pListener) {
		super(pDuration, pListener, new float[] { pFromX }, new float[] { pToX });
	}

	@Override
	protected void onSetValues(IEntity pEntity, float[] pValues) {
		pEntity.setX(pValues[0]);
	}
}
