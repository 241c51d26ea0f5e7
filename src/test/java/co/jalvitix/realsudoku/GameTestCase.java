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
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.type.SudokuSubscreenType;
import co.jalvitix.realsudoku.other.andentities.BoardSquareSprite;
import co.jalvitix.realsudoku.other.entity.SudokuBoardRawData;
import co.jalvitix.realsudoku.other.entity.SudokuMatch;

import com.android.vending.billing.PlayStoreBillingService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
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

	/** Taps a difficulty on the main menu; the buttons stack 68 apart from y 301. */
	protected void tapDifficulty(SudokuDifficultyType difficulty) {
		tap(239, difficulty == SudokuDifficultyType.TOURNAMENT ? 599 : 326 + 68 * (difficulty.difficultyNumber - 1));
	}

	/** Taps one of the 20 board buttons of the board selection (4 a row). */
	protected void tapBoardSlot(int slot) {
		tap(110 + (slot % 4) * 91, 220 + (slot / 4) * 95);
	}

	protected void tapSquare(int line, int col) {
		tap(51 + col * 47.6f, 161 + line * 47.6f);
	}

	protected void tapPen(int digit) {
		tap(71 + ((digit - 1) % 3) * 49, 629 + ((digit - 1) / 3) * 49);
	}

	protected void tapPencil(int digit) {
		tap(305 + ((digit - 1) % 3) * 49, 629 + ((digit - 1) / 3) * 49);
	}

	/** From the main menu, opens a board of the first page as the player does. */
	protected void openMatch(SudokuDifficultyType difficulty, int boardNum) {
		tapDifficulty(difficulty);
		waitFor(SudokuSubscreenType.SELECT_BOARD);
		tapBoardSlot(boardNum - 1);
		waitFor(SudokuSubscreenType.MATCH);
	}

	protected SudokuMatch match() {
		return activity.gameState.currentMatch;
	}

	/** Pen values for every open square but the last ones, through the cursor as the player moves it. */
	protected void penSolutionLeaving(int openSquaresLeft) {
		List<int[]> open = new ArrayList<int[]>();
		for (int line = 0; line < 9; line++) {
			for (int col = 0; col < 9; col++) {
				if (!match().getSquare(line, col).isStoneValue) open.add(new int[] {line, col});
			}
		}
		for (int[] pos : open.subList(0, open.size() - openSquaresLeft)) {
			tapSquare(pos[0], pos[1]);
			tapPen(match().getSquare(pos[0], pos[1]).correctValue);
		}
	}

	/** The current match as the database holds it. */
	protected SudokuMatch storedMatch() {
		SudokuBoardRawData raw = match().boardRawData;
		return activity.gameState.database.createMatchStaticDataAndLoadPlayerData(raw.boardDifficulty, raw.boardNum, raw);
	}

	/** The square sprite of the match screen at a line and column. */
	protected BoardSquareSprite square(int line, int col) {
		for (BoardSquareSprite square : children(activity.mainScene.subscreenMatch, BoardSquareSprite.class)) {
			if (square.posLine == line && square.posCol == col) return square;
		}
		return null;
	}

	/** The children of an entity that are of a type, in attach order. */
	protected static <T> List<T> children(Entity parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (type.isInstance(parent.getChildByIndex(i))) found.add(type.cast(parent.getChildByIndex(i)));
		}
		return found;
	}

	/** The first child sprite of an entity showing a texture. */
	protected static Sprite spriteWith(Entity parent, ITextureRegion texture) {
		for (Sprite sprite : children(parent, Sprite.class)) {
			if (sprite.getTextureRegion() == texture) return sprite;
		}
		return null;
	}

	/** Back, after the game's 1.5 s guard against repeated presses. */
	protected void pressBack() {
		idle(1600);
		activity.onBackPressed();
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

	/** The visible, non-empty texts under an entity, in tree order. */
	protected static List<String> visibleTexts(IEntity root) {
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		return texts;
	}

	private static void collectTexts(IEntity entity, List<String> texts) {
		if (!entity.isVisible()) return;
		if (entity instanceof Text && ((Text) entity).getText().length() > 0) texts.add(((Text) entity).getText().toString());
		if (entity instanceof Entity) {
			for (int i = 0; i < ((Entity) entity).getChildCount(); i++) collectTexts(((Entity) entity).getChildByIndex(i), texts);
		}
	}

	/** The ad services that showed an interstitial, in order. */
	protected static List<String> interstitialShows() {
		List<String> tags = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals("interstitial shown")) tags.add(item.tag);
		}
		return tags;
	}
}
