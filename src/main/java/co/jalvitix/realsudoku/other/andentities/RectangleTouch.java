/*
 * Base for touchable scene rectangles: a transparent rectangle with an optional background sprite
 * that registers itself as a touch area on baseActivity.mainScene.scene when constructed.
 * onAreaTouched ignores the touch if this rectangle or any ancestor is hidden. Otherwise it routes
 * down to touchedDown, up to touchedUp and anything else to touchMoved. touchLeakActive decides
 * whether a handled event is consumed. baseActivity.mainScene must already exist when an instance
 * is built.
 */
package co.jalvitix.realsudoku.other.andentities;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangleTouch extends Rectangle {
	protected SudokuMainActivity baseActivity;
	private Sprite backgroundSprite = null;

	private boolean touchLeakActive = false;

	public RectangleTouch(SudokuMainActivity baseActivity, float posX, float posY, final float width, final float height, final ITextureRegion backgroundRegion, final VertexBufferObjectManager vertexBufferObjManager) {
		super(posX, posY, width, height, vertexBufferObjManager);
		// Zero alpha hides the rectangle's own fill while its visible flag stays true for the hit
		// test below.
		setColor(0.0f, 0.0f, 0.0f, 0.0f);

		if(backgroundRegion != null) {
			backgroundSprite = new Sprite(0, 0, width, height, backgroundRegion, vertexBufferObjManager);
			this.attachChild(backgroundSprite);
		}

		// Registering here means every instance receives touches from creation until disableButton
		// is called.
		initializeButton(baseActivity);


	}

	private void initializeButton(SudokuMainActivity baseActivity) {
		this.baseActivity = baseActivity;
		enableButton();
	}

	public void disableButton() {
		baseActivity.mainScene.scene.unregisterTouchArea(this);
	}

	public void enableButton() {
		baseActivity.mainScene.scene.registerTouchArea(this);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		IEntity elem = this;
		// Walks up the parent chain; one invisible ancestor, such as a hidden panel, is enough to
		// return false and leave the event unconsumed.
		while(elem!=null) {
			if(!elem.isVisible())
				return false;
			elem = elem.getParent();
		}

		if(pSceneTouchEvent.isActionDown()) {
			touchedDown(pTouchAreaLocalX, pTouchAreaLocalY);
			// Returning false lets the scene offer the same event to other touch areas, which is
			// what forceTouchLeak enables.
			return !touchLeakActive;
		} else if(pSceneTouchEvent.isActionUp()) {
			touchedUp(pTouchAreaLocalX, pTouchAreaLocalY);
			return !touchLeakActive;
		} else {
			// Every action that is neither down nor up, move included, ends here.
			touchMoved(pTouchAreaLocalX, pTouchAreaLocalY);
			return !touchLeakActive;
		}
	}

	protected void forceTouchLeak() {
		touchLeakActive = true;
	}

	// The following methods are used by the child classes and by default the touch events are consumed by the
	// first item that confirm we are in the bounding area.
	public abstract void touchedUp(float x, float y);
	public void touchedDown(float pTouchAreaLocalX, float pTouchAreaLocalY) { }
	public void touchMoved(float pTouchAreaLocalX, float pTouchAreaLocalY) { }
}
