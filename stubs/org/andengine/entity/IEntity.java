// Stand-in for AndEngine's IEntity: a node of the scene tree.
package org.andengine.entity;

public interface IEntity {
	IEntity getParent();
	void setParent(IEntity pParent);
	boolean detachChild(IEntity pChild);
	boolean isVisible();
	void setVisible(boolean pVisible);
	float getX();
	float getY();
	void setX(float pX);
	void setPosition(float pX, float pY);
	void setScale(float pScale);
	void setAlpha(float pAlpha);
	void setColor(float pRed, float pGreen, float pBlue);
	float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY);
	void onUpdate(float pSecondsElapsed);
}
