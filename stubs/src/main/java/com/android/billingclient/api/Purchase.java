// Stand-in for Play Billing's Purchase: an owned SKU, and the result of queryPurchases.
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds only the SKU, with no purchase token, order id or signature as Play Billing's Purchase
 * has.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return this.sku;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return this.billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return this.purchasesList;
        }
    }
}
