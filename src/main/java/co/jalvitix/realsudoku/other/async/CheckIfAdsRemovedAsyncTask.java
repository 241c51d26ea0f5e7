/*
 * Checks on a background thread whether the user owns an ad-removal purchase, using the billing
 * service held in the activity's game state, and stores the result in the game preferences. A
 * missing activity, game state or service ends the task with nothing stored. A failed query is
 * reported to Crittercism and logged, and the stored flag is left as it was.
 */
package co.jalvitix.realsudoku.other.async;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import co.jalvitix.realsudoku.activity.SudokuMainActivity;

import com.android.vending.billing.IInAppBillingService;
import com.crittercism.app.Crittercism;

import java.util.ArrayList;

public class CheckIfAdsRemovedAsyncTask extends AsyncTask<String, Void, Void>{

	private SudokuMainActivity baseActivity;
	
	public CheckIfAdsRemovedAsyncTask(SudokuMainActivity baseActivity){
		this.baseActivity = baseActivity;
	}
	
	@Override
	protected Void doInBackground(String ... v) {
		if (baseActivity == null || baseActivity.gameState == null)
			return null;
		
		IInAppBillingService mService = baseActivity.gameState.mService;
		
		if (mService == null)
			return null;
		
		boolean hasRemovedAds = false;
		try {
		      // Asks billing API version 3 for owned items of type "inapp"; the null continuation
		      // token requests the first page of results, and only that page is read.
		      Bundle ownedItems = mService.getPurchases(3, baseActivity.getPackageName(), "inapp", null);
		      int response = ownedItems.getInt("RESPONSE_CODE");
		      // 0 = billing result OK
		      if (response == 0) {
		         ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	    		 if (ownedSkus != null) {
			         for (String sku : ownedSkus) {
			            // SKUs are compared without regard to case, and either of the two names
			            // counts; the loop does not stop at a match, so the flag simply ends true
			            // if any entry matches.
			            if (sku.equalsIgnoreCase("remove_ads") || sku.equalsIgnoreCase("remove_ads_sudoku_newver")){
			            	Log.d(getClass().getName(), "checkIfAccountRemovedAds - Has removed ads!");
			            	hasRemovedAds = true;
			            }
			         }
			      }
   		    }
		} catch (Exception e) {
			Crittercism.logHandledException( e ); 
			
			Log.d(getClass().getName(), "checkIfAccountRemovedAds - Failed to check", e);
			return null;
		}	
		
	    // Also reached when the response code is not 0 or the item list is null, and in those
	    // cases false is written.
	    baseActivity.gameState.prefs.setAdsRemoved(hasRemovedAds);
	    return null;
	}

}
