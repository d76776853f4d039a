/* Stands for Google Play Billing's PurchasesUpdatedListener: the end of a billing flow (purchases null unless OK). */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
