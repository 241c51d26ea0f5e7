// Stand-in for AndEngine's MoveModifier (GLES2 argument order: fromX, toX, fromY, toY).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {
	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pListener) {
		super(pDuration, pListener, new float[] { pFromX, pFromY }, new float[] { pToX, pToY });
	}

	public void reset(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		set(pDuration, new float[] { pFromX, pFromY }, new float[] { pToX, pToY });
	}

	@Override
	protected void onSetValues(IEntity pEntity, float[] pValues) {
		pEntity.setPosition(pValues[0], pValues[1]);
	}
}
