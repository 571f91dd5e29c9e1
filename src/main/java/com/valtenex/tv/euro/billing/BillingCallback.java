/*
 * Receives BillingManager's connection and purchase-result notifications.
 */
package com.valtenex.tv.euro.billing;

/**
 * Told by BillingManager when billing is connected and when a purchase flow has ended.
 */
public interface BillingCallback {
    void onPurchasesUpdated();

    void onBillingReady();
}
