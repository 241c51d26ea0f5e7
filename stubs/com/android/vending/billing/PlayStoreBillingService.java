// Stand-in for the Google Play store's billing service, bindable in tests: it never sells anything (getBuyIntent answers
// BILLING_UNAVAILABLE) and reports no purchases except products a test handed to addOwnedProduct.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
	private final List<String> owned = new ArrayList<>();

	public synchronized void addOwnedProduct(String sku) {
		owned.add(sku);
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
		if ("inapp".equals(type)) for (String sku : owned) {
			skus.add(sku);
			data.add("{\"productId\":\"" + sku + "\",\"purchaseState\":0}");
			signatures.add("");
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 3);
		return b;
	}
}
