/* Stands for Google Play Billing's BillingClientStateListener: the end of BillingClient.startConnection. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
