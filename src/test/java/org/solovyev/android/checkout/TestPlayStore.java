/*
 * Answers the in-app billing calls with fixed successful replies: billing is always supported,
 * product details come back empty, and consuming always succeeds. Any sku gets the same buy
 * PendingIntent. Only getPurchases depends on the constructor's state: it reports the owned
 * product as one in-app purchase with an empty signature. Every Bundle reply starts from ok(),
 * which sets RESPONSE_CODE to OK.
 */
package org.solovyev.android.checkout;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Play billing service for the tests, bound through Robolectric. It sells one product; a test
 * that owns it accepts the purchase without a signature, through the package-private verifier.
 */
public class TestPlayStore extends IInAppBillingService.Stub {

    public static final Intent BIND = new Intent("com.android.vending.billing.InAppBillingService.BIND")
            .setPackage("com.android.vending");
    public static final ComponentName SERVICE = new ComponentName("com.android.vending", "Billing");
    public static final String BUY = "com.example.BUY";

    private final Context context;
    private final String ownedProduct;

    /**
     * ownedProduct is the product already bought, or null.
     */
    public TestPlayStore(Context context, String ownedProduct) {
        this.context = context;
        this.ownedProduct = ownedProduct;
    }

    /**
     * The verifier hands every purchase list straight back, so the empty signatures from
     * getPurchases do not make the purchases fail.
     */
    public static void acceptUnsignedPurchases(Checkout checkout) {
        checkout.billing.setPurchaseVerifier(new PurchaseVerifier() {
            @Override
            public void verify(List<Purchase> purchases, RequestListener<List<Purchase>> listener) {
                listener.onSuccess(purchases);
            }
        });
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return ResponseCodes.OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        Bundle bundle = ok();
        bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        Bundle bundle = ok();
        // The sku, type and payload are ignored. Request code 0 and flags 0 give one activity
        // PendingIntent for the BUY action.
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, new Intent(BUY), 0));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<String>();
        // A subscription query or a null ownedProduct gives an empty list. The continuation token
        // is ignored, and no token is returned, so one page holds everything.
        if (ownedProduct != null && ProductTypes.IN_APP.equals(type)) {
            // For example, ownedProduct "sku" gives
            // {"productId":"sku","purchaseTime":1,"purchaseState":0}. The id is put in as it is,
            // with no escaping.
            data.add("{\"productId\":\"" + ownedProduct + "\",\"purchaseTime\":1,\"purchaseState\":0}");
        }
        Bundle bundle = ok();
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        // One empty signature for each purchase keeps both lists the same length: one purchase
        // gives [""].
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Collections.nCopies(data.size(), "")));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String token) {
        return ResponseCodes.OK;
    }

    private static Bundle ok() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", ResponseCodes.OK);
        return bundle;
    }
}
