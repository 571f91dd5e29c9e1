// Stand-in for Play Billing's BillingClient: connects at once, answers SKU queries from the catalogue
// billing/catalogue.json on the class path, owns no purchase and ends every purchase flow unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public @interface SkuType {
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static final String CATALOGUE = "/billing/catalogue.json";
    private static final String TAG = "BillingStandIn";

    // SKUs a test has granted; nothing in the app adds to it.
    private static final Set<String> grantedSkus = new LinkedHashSet<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test-only: makes later queryPurchases calls report this catalogue SKU as owned. */
    public static synchronized void grantForTest(String sku) {
        grantedSkus.add(sku);
    }

    /** Test-only: drops every grant made by grantForTest. */
    public static synchronized void clearGrantsForTest() {
        grantedSkus.clear();
    }

    /**
     * Setup always succeeds here, whereas Play Billing binds to the Play Store service and can
     * report a failure code.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /**
     * Answers come from the bundled catalogue, which is re-read on each call, whereas Play Billing
     * asks the Play Store.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails skuDetails : readCatalogue(params.getSkuType())) {
            if (params.getSkusList().contains(skuDetails.getSku())) {
                found.add(skuDetails);
            }
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
            }
        });
    }

    /**
     * The flow always ends as USER_CANCELED with null purchases, posted to the main looper,
     * whereas Play Billing shows a purchase screen the user can pay in.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "Purchase flow for " + params.getSkuDetails().getSku() + " ends unpaid");
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BillingClient.this.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Owned here means granted by a test and listed in the catalogue under this type, not the
     * account's purchases on Play.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails skuDetails : readCatalogue(skuType)) {
                if (grantedSkus.contains(skuDetails.getSku())) {
                    purchases.add(new Purchase(skuDetails.getSku()));
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    // The catalogue entries of the given SKU type.
    private static List<SkuDetails> readCatalogue(String skuType) {
        List<SkuDetails> entries = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream(CATALOGUE)) {
            if (in == null) {
                throw new IllegalStateException("Billing catalogue " + CATALOGUE + " not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            JSONArray catalogue = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject entry = catalogue.getJSONObject(i);
                if (skuType.equals(entry.getString("type"))) {
                    entries.add(new SkuDetails(entry.toString()));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Billing catalogue " + CATALOGUE + " unreadable", e);
        }
        return entries;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without a listener or enablePendingPurchases, whereas Play Billing's builder
         * throws IllegalArgumentException in those cases.
         */
        public BillingClient build() {
            return new BillingClient(this.listener);
        }
    }
}
