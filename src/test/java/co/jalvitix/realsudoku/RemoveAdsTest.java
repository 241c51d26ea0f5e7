/*
 * Checks Remove Ads. On a Play install the main menu shows the button, and tapping it asks the
 * bound billing service for the product. A RESULT_OK for BUY_REMOVEADS_CODE then sets the
 * ads-removed pref, and the button slides away. Without a Play installer the button is hidden. At
 * launch, the purchases the billing service reports set or clear the stored flag.
 */
package co.jalvitix.realsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.jalvitix.realsudoku.application.SudokuStateManager;
import co.jalvitix.realsudoku.application.type.SudokuDifficultyType;
import co.jalvitix.realsudoku.application.util.SudokuPrefs;
import co.jalvitix.realsudoku.other.andentities.TwoStateImageButton;

import com.android.vending.billing.PlayStoreBillingService;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.junit.Test;

/** Remove Ads on the main menu of a Play install, the purchase result, and the billing check at start. */
public class RemoveAdsTest extends GameTestCase {

	/**
	 * Skus passed to getBuyIntent by the service from recordPurchaseAsks. JUnit builds a new test
	 * instance per test, so the list starts empty each time.
	 */
	private final List<String> purchaseAsks = new ArrayList<String>();

	@Test
	public void purchaseResultRemovesAdsAndSlidesTheButtonAway() throws Exception {
		// The installer and the billing binding are both set before launch. Without the Play
		// installer the button is hidden, as the second test shows.
		app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
		recordPurchaseAsks();
		launch();
		IEntity removeAds = removeAdsButton();
		assertTrue(removeAds.isVisible());

		// The button sits at (280, 708), so this tap lands 100 px right of and 25 px below that
		// point, inside it.
		tap(380, 733);
		idle(1000);
		// Exactly one buy request was made, for the product checked next.
		assertEquals(1, purchaseAsks.size());
		assertEquals("remove_ads_sudoku_newver", purchaseAsks.get(0));
		// getBuyIntent answers response code 3 with no intent, so nothing is bought yet and the
		// button stays.
		assertFalse(activity.gameState.prefs.isAdsRemoved());
		assertTrue(removeAds.isVisible());

		// The purchase result is delivered straight to onActivityResult, as the store would after
		// a sale.
		shadowOf(activity).callOnActivityResult(SudokuStateManager.BUY_REMOVEADS_CODE, Activity.RESULT_OK, new Intent());
		idle(1000);
		assertTrue(activity.gameState.prefs.isAdsRemoved());
		// Right after the result the button is still visible. It is gone only 3.5 s later, while
		// it slides away.
		assertTrue(removeAds.isVisible());
		idle(3500);
		assertFalse(removeAds.isVisible());

		openMatch(SudokuDifficultyType.EASY, 1);
		// Twenty seconds give a banner load time to arrive. The banner must stay GONE regardless.
		idle(20000);
		assertEquals(View.GONE, activity.adsManager.adMobView.getVisibility());
	}

	@Test
	public void hiddenWhenNotInstalledFromPlay() throws Exception {
		launch();
		assertFalse(removeAdsButton().isVisible());
	}

	@Test
	public void billingCheckSetsTheStoredFlagFromOwnedProducts() throws Exception {
		// getPurchases lists this sku for type "inapp", and the launch check reads it.
		playStore.addOwnedProduct("remove_ads_sudoku_newver");
		launch();
		assertTrue(new SudokuPrefs(app()).isAdsRemoved());
	}

	@Test
	public void billingCheckClearsTheStoredFlagWithoutOwnedProducts() throws Exception {
		// The flag is set in advance. Because no owned product is reported, the launch check must
		// clear it.
		new SudokuPrefs(app()).setAdsRemoved(true);
		launch();
		assertFalse(new SudokuPrefs(app()).isAdsRemoved());
	}

	/** Binds, for the game's billing intent, a Play store that notes which products the game asks to buy. */
	private void recordPurchaseAsks() {
		// Action and package must match the game's bind intent for this service to be the one
		// returned.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()), new PlayStoreBillingService() {
					@Override
					public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
						// The sku is recorded, and the call then defers to the base answer,
						// response code 3.
						purchaseAsks.add(sku);
						return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
					}
				});
	}

	private IEntity removeAdsButton() {
		// The button is found by its exact position among the main menu's TwoStateImageButton
		// children. If the layout moves, the test fails with a clear AssertionError.
		for (TwoStateImageButton button : children(activity.mainScene.subscreenMainMenu, TwoStateImageButton.class)) {
			if (button.getX() == 280 && button.getY() == 708) return button;
		}
		throw new AssertionError("no Remove Ads button");
	}
}
