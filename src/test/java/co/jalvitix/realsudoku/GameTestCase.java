package co.jalvitix.realsudoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;

import com.android.vending.billing.PlayStoreBillingService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the game as a phone does and drives it through touches on its render view. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

	/** 2026-12-17, so the game's timers start from a real date. */
	protected static final long START_MS = 1797465600000L;

	protected final PlayStoreBillingService playStore = new PlayStoreBillingService();
	protected ActivityController<SudokuMainActivity> controller;
	protected SudokuMainActivity activity;

	@Before
	public void setUpPhone() {
		SystemClock.setCurrentTimeMillis(START_MS);
		// Google Play answers the game's billing bind, and the owned-purchases check runs inline.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()), playStore);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity and idles until the main menu shows. */
	@SuppressWarnings("unchecked")
	protected void launch() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<SudokuMainActivity> launcher = (Class<SudokuMainActivity>) Class.forName(launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(launcher, launch).setup();
		activity = controller.get();
		waitFor(SudokuSubscreenType.MAIN_MENU);
	}

	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Idles until the subscreen shows and its fade has ended. */
	protected void waitFor(SudokuSubscreenType type) {
		for (int i = 0; i < 100 && (activity.mainScene.currentSubscreen == null || activity.mainScene.currentSubscreen.type != type); i++) idle(100);
		idle(1000);
		if (activity.mainScene.currentSubscreen.type != type) throw new AssertionError("not on " + type);
	}

	protected SudokuSubscreenType screen() {
		return activity.mainScene.currentSubscreen.type;
	}

	/** A finger down and up at a point of the 480x800 game area. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(200);
	}

	protected void touch(int action, float x, float y) {
		View view = renderView(activity.getWindow().getDecorView());
		Camera camera = activity.gameCamera;
		float px = (x - camera.getXMin()) / camera.getWidth() * view.getWidth();
		float py = (y - camera.getYMin()) / camera.getHeight() * view.getHeight();
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, px, py, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static View renderView(View view) {
		if (view instanceof RenderSurfaceView) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = renderView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The strings of the visible texts under an entity, in tree order. */
	protected static List<String> visibleTexts(IEntity root) {
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		return texts;
	}

	private static void collectTexts(IEntity entity, List<String> texts) {
		if (!entity.isVisible()) return;
		if (entity instanceof Text) texts.add(((Text) entity).getText().toString());
		if (entity instanceof Entity) {
			for (int i = 0; i < ((Entity) entity).getChildCount(); i++) collectTexts(((Entity) entity).getChildByIndex(i), texts);
		}
	}
}
