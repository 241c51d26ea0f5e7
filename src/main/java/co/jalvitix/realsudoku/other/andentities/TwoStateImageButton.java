/*
 * Image button with a normal and a pressed texture stacked as two sprites, only one of them
 * visible. Touch down or move shows the pressed sprite, and touch up fires the RectangleButton
 * click and restores the normal one. onManagedUpdate also restores it after more than a second
 * pressed while parentEntity is visible, covering a touch-up that never arrives. The alpha and
 * fade helpers change both sprites together, so switching state keeps the same transparency.
 */
package co.jalvitix.realsudoku.other.andentities;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.application.type.SudokuButtonType;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class TwoStateImageButton extends RectangleButton {

	/**
	 * Needs at least two entries: index 0 is the normal image and index 1 is the pressed one.
	 */
	private final ITextureRegion[] texStates;
	private final Sprite[] spriteStates = new Sprite[2];
	
	public final Entity parentEntity;
	
	public TwoStateImageButton(SudokuMainActivity baseActivity, float posX, float posY, final float width, final float height,
			SudokuButtonType buttonCode, ITextureRegion[] texStates, Entity parentEntity, ButtonCallback callback) {
		// No background region is passed, since the two state sprites supply the image.
		super(baseActivity, posX, posY, width, height, null, buttonCode, callback);
		
		this.texStates = texStates;
		this.parentEntity = parentEntity;
		
		spriteStates[0] = new Sprite(0, 0, getWidth(), getHeight(), texStates[0], baseActivity.getVertexBufferObjectManager());
		spriteStates[1] = new Sprite(0, 0, getWidth(), getHeight(), texStates[1], baseActivity.getVertexBufferObjectManager());
		// Starts in the released state.
		spriteStates[1].setVisible(false);
		
		attachChild(spriteStates[0]);
		attachChild(spriteStates[1]);
		
		// Alpha blending lets the alpha values set by the helpers below show as transparency.
		spriteStates[0].setBlendFunctionForAlpha();
		spriteStates[1].setBlendFunctionForAlpha();
		
	}
	
	// This is used to create animation of the backgrounds.
	public void setSpritesAlpha(float newAlpha) {
		spriteStates[0].setAlpha(newAlpha);
		spriteStates[1].setAlpha(newAlpha);
	}
	// This is used to create simple animation of the backgrounds.
	public void fadeOutSprites(final float delaySeconds, IEntityModifier.IEntityModifierListener animationCallback) {
		// Only the first sprite's modifier carries the listener, so animationCallback fires once
		// per fade.
		spriteStates[0].registerEntityModifier(new AlphaModifier(delaySeconds, 1.0f, 0.0f, animationCallback));
		spriteStates[1].registerEntityModifier(new AlphaModifier(delaySeconds, 1.0f, 0.0f));
	}
	
	// This is used to create simple animation of the backgrounds.
	public void fadeInSprites(final float delaySeconds, IEntityModifier.IEntityModifierListener animationCallback) {
		spriteStates[0].registerEntityModifier(new AlphaModifier(delaySeconds, 0.0f, 1.0f, animationCallback));
		spriteStates[1].registerEntityModifier(new AlphaModifier(delaySeconds, 0.0f, 1.0f));
	}
	
	@Override
	public void touchedDown(float pTouchAreaLocalX, float pTouchAreaLocalY) {
		setButtonPressed();
	}
	
	@Override
	public void touchMoved(float pTouchAreaLocalX, float pTouchAreaLocalY) {
		setButtonPressed();
	}

	private void setButtonPressed() {
		spriteStates[0].setVisible(false);
		spriteStates[1].setVisible(true);
		buttonPressed = true;
		// Refreshed on every move, so a finger that keeps moving holds the pressed look, while one
		// held still for over a second is released by onManagedUpdate.
		lastButtonPressedMs = System.currentTimeMillis();
	}
	
	/**
	 * Shared between the touch handlers and the per-frame update.
	 */
	private boolean buttonPressed;
	private long lastButtonPressedMs;
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		// Release a button that stayed pressed for more than a second.
		if(parentEntity.isVisible() && buttonPressed && 
				lastButtonPressedMs + 1000 < System.currentTimeMillis()) {
			// Example: pressed at 5000 ms with no later move, the button is released on the first
			// frame after 6000 ms.
			setButtonReleased();
		}
		
	}
	
	@Override
	public void touchedUp(float x, float y) {
		// The click is dispatched, subject to the 150 ms debounce, before the visual reset; the
		// release happens even when the debounce drops the click.
		super.touchedUp(x, y);
		setButtonReleased();
	}
	
	private void setButtonReleased() {
		spriteStates[0].setVisible(true);
		spriteStates[1].setVisible(false);
		buttonPressed = false;
	}
}
