/* Stands for Google Play Billing's ConsumeResponseListener: the answer to BillingClient.consumeAsync. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
