// Stand-in for AndEngine's Entity: position, scale, colour, visibility, children and modifiers; nothing is drawn.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;
import org.andengine.util.color.ColorUtils;

public class Entity implements IEntity {
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<>();
	private final ArrayList<IEntityModifier> mModifiers = new ArrayList<>();
	private final Color mColor = new Color(1, 1, 1, 1);
	private boolean mVisible = true;
	private float mX, mY, mScale = 1;

	public Entity() {}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override public IEntity getParent() { return mParent; }
	@Override public void setParent(IEntity pParent) { mParent = pParent; }
	@Override public boolean isVisible() { return mVisible; }
	@Override public void setVisible(boolean pVisible) { mVisible = pVisible; }

	@Override public float getX() { return mX; }
	@Override public float getY() { return mY; }
	@Override public void setX(float pX) { mX = pX; }
	@Override public void setPosition(float pX, float pY) { mX = pX; mY = pY; }

	@Override public void setScale(float pScale) { mScale = pScale; }

	public Color getColor() { return mColor; }
	public float getAlpha() { return mColor.getAlpha(); }
	@Override public void setAlpha(float pAlpha) { mColor.set(mColor.getRed(), mColor.getGreen(), mColor.getBlue(), pAlpha); }
	@Override public void setColor(float pRed, float pGreen, float pBlue) { mColor.set(pRed, pGreen, pBlue, mColor.getAlpha()); }
	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) { mColor.set(pRed, pGreen, pBlue, pAlpha); }
	public void setColor(Color pColor) { mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha()); }
	public void setColor(int pARGBPackedInt) { setColor(ColorUtils.convertARGBPackedIntToColor(pARGBPackedInt)); }

	/**
	 * AndEngine also calls the child's onAttached after setting its parent; this stub has no such
	 * callback.
	 */
	public void attachChild(IEntity pChild) {
		if (pChild.getParent() != null) throw new IllegalStateException("pEntity already has a parent!");
		mChildren.add(pChild);
		pChild.setParent(this);
	}

	@Override
	public boolean detachChild(IEntity pChild) {
		if (!mChildren.remove(pChild)) return false;
		pChild.setParent(null);
		return true;
	}

	public int getChildCount() { return mChildren.size(); }
	public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public void registerEntityModifier(IEntityModifier pModifier) { mModifiers.add(pModifier); }
	public boolean unregisterEntityModifier(IEntityModifier pModifier) { return mModifiers.remove(pModifier); }

	// Scene position is the sum of this entity's and its ancestors' positions (scale is ignored).
	@Override
	public float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY) {
		for (IEntity entity = this; entity != null; entity = entity.getParent()) {
			pSceneX -= entity.getX();
			pSceneY -= entity.getY();
		}
		return new float[] { pSceneX, pSceneY };
	}

	/**
	 * Always updates: this stub has no ignore-update flag, whereas AndEngine's Entity skips
	 * onManagedUpdate while that flag is set.
	 */
	@Override
	public final void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	// Runs the modifiers, then updates every child (hidden ones too); copies allow changes meanwhile.
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (IEntityModifier modifier : new ArrayList<>(mModifiers)) {
			if (!mModifiers.contains(modifier)) continue;
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) mModifiers.remove(modifier);
		}
		for (IEntity child : new ArrayList<>(mChildren)) child.onUpdate(pSecondsElapsed);
	}
}
