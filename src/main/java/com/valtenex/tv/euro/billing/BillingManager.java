/*
 * Manages Play Billing subscriptions for one activity. The constructor starts an async connection,
 * and every billing call goes through that client. Setup and each purchase update re-read the
 * owned subscriptions into StreamConfig.adsRemoved before notifying the callback, so the callback
 * always sees the current ad state. If setup fails, the failure is only logged and onBillingReady
 * never fires.
 */
package com.valtenex.tv.euro.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valtenex.tv.euro.R;
import com.valtenex.tv.euro.utils.StreamConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Connects to Play Billing as soon as it is made. Once connected it sets StreamConfig.adsRemoved from
 * the owned subscriptions and tells the callback that billing is ready.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private final Activity activity;
    private final BillingCallback callback;
    private final BillingClient billingClient;
    private String logTag = "billingImpl";

    public BillingManager(Activity activity, BillingCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Play Billing refuses to build a client unless pending purchases are enabled.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Subscriptions are checked before the callback runs, so code that reacts to
                // onBillingReady reads an up-to-date adsRemoved.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    BillingManager.this.checkSubscriptions();
                    BillingManager.this.callback.onBillingReady();
                } else {
                    Log.i(BillingManager.this.logTag, "Billing setup failed: " + billingResult.getResponseCode());
                }
            }
        });
    }

    // Any owned subscription removes the ads.
    private void checkSubscriptions() {
        Purchase.PurchasesResult result = this.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        boolean owned = false;
        // A failed query counts as owning nothing, so it turns ads back on.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && result.getPurchasesList() != null) {
            for (Purchase purchase : result.getPurchasesList()) {
                Log.i(this.logTag, "Owned subscription: " + purchase.getSku());
                owned = true;
            }
        }
        // The flag is overwritten on every check, so a subscription that has lapsed brings the ads
        // back.
        StreamConfig.adsRemoved = owned;
    }

    /**
     * The SKU ids of the given type kept in the app's settings (R.array.subscription_ids for "subs").
     */
    public List<String> getSkuIds(String type) {
        List<String> ids = new ArrayList<>();
        // Any type other than subscriptions returns an empty list.
        if (BillingClient.SkuType.SUBS.equals(type)) {
            ids.addAll(Arrays.asList(this.activity.getResources().getStringArray(R.array.subscription_ids)));
        }
        return ids;
    }

    public void querySkuDetails(String type, List<String> ids, SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(ids).setType(type).build();
        // The result arrives later on the given listener. The client must already be connected.
        this.billingClient.querySkuDetailsAsync(params, listener);
    }

    public void launchPurchase(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The purchase result comes back through onPurchasesUpdated, not as a return value.
        this.billingClient.launchBillingFlow(this.activity, flowParams);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.i(this.logTag, "Purchases updated: " + billingResult.getResponseCode());
        // This runs for every response code, cancellations included. The purchases argument is not
        // used, because the owned list is queried again.
        checkSubscriptions();
        this.callback.onPurchasesUpdated();
    }
}
