// Stand-in for AndEngine's ColorModifier: changes red, green and blue (alpha is left alone).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.color.Color;

public class ColorModifier extends EntityModifier {
	public ColorModifier(float pDuration, Color pFromColor, Color pToColor) {
		super(pDuration, null, new float[] { pFromColor.getRed(), pFromColor.getGreen(), pFromColor.getBlue() },
				new float[] { pToColor.getRed(), pToColor.getGreen(), pToColor.getBlue() });
	}

	@Override
	protected void onSetValues(IEntity pEntity, float[] pValues) {
		pEntity.setColor(pValues[0], pValues[1], pValues[2]);
	}
}
