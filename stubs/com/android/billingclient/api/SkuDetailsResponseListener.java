/* Stands for Google Play Billing's SkuDetailsResponseListener: the answer to BillingClient.querySkuDetailsAsync. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
