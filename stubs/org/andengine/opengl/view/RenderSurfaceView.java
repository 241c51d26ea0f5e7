// Stand-in for AndEngine's RenderSurfaceView: a plain View (no GL) turning MotionEvents into scene TouchEvents.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public void setRenderer(Engine pEngine, BaseGameActivity pRendererListener) {
		mEngine = pEngine;
	}

	// Maps view pixels onto the camera and hands the event to the scene at once.
	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (mEngine == null) return false;
		Camera camera = mEngine.getCamera();
		int index = pEvent.getActionIndex(), action = pEvent.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN) action = MotionEvent.ACTION_DOWN;
		if (action == MotionEvent.ACTION_POINTER_UP) action = MotionEvent.ACTION_UP;
		float width = getWidth() > 0 ? getWidth() : camera.getWidth();
		float height = getHeight() > 0 ? getHeight() : camera.getHeight();
		float x = camera.getXMin() + pEvent.getX(index) / width * camera.getWidth();
		float y = camera.getYMin() + pEvent.getY(index) / height * camera.getHeight();
		Scene scene = mEngine.getScene();
		if (scene != null) scene.onSceneTouchEvent(new TouchEvent(x, y, action, pEvent.getPointerId(index)));
		return true;
	}
}
