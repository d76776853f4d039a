/*
 * Stands for Google Play Billing's client (com.android.billingclient.api.BillingClient), in a plain
 * shape of its own. It answers unpaid: it connects, knows no product and returns no purchase (a
 * launched flow ends as cancelled), unless a test's own call sets the products it knows or the
 * purchase a flow returns. Answers come on the main thread, as Play Billing gives them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static volatile List<SkuDetails> products = new ArrayList<>();
    private static volatile Purchase flowPurchase = null;
    // Tokens of the purchases a flow returned and nobody has consumed yet.
    private static final Set<String> owned = ConcurrentHashMap.newKeySet();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        purchasesListener = listener;
    }

    /** Tests only: the products the store knows (none until set). */
    public static void setProducts(SkuDetails... details) {
        products = new ArrayList<>(Arrays.asList(details));
    }

    /** Tests only: the purchase that every launched flow returns (null: the user cancels). */
    public static void setFlowPurchase(Purchase purchase) {
        flowPurchase = purchase;
    }

    public void startConnection(final BillingClientStateListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponseCode.OK);
            }
        });
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (details.getType().equals(skuType) && skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(BillingResponseCode.OK, found);
            }
        });
    }

    /** Starts the flow; its end comes to the PurchasesUpdatedListener. */
    public int launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        final Purchase purchase = flowPurchase;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    purchasesListener.onPurchasesUpdated(BillingResponseCode.USER_CANCELED, null);
                } else {
                    owned.add(purchase.getPurchaseToken());
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(purchase);
                    purchasesListener.onPurchasesUpdated(BillingResponseCode.OK, purchases);
                }
            }
        });
        return BillingResponseCode.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int code = owned.remove(purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(code, purchaseToken);
            }
        });
    }
}
