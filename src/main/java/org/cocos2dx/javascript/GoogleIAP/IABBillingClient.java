/*
 * Connects to Google Play Billing, keeps the store's product details in a map keyed by product id,
 * runs the purchase flow and checks each bought item before consuming it. initIAP has to report
 * success through IAPWrapper.onInitialized before requestProducts, and purchase only works for
 * products whose details have already arrived in _skuDetails. A purchase goes from
 * launchBillingFlow to onPurchasesUpdated and then to verify. With user-side verification on,
 * verify hands the purchase to the game and stops there. Otherwise Security checks it through a
 * Verification, and a passed check leads to consume. _purchasingSku is the only state the flow
 * shares, and it tags cancel and error results that carry no Purchase.
 */
package org.cocos2dx.javascript.GoogleIAP;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play Billing behind IAPWrapper. Results go to the game through IAPWrapper.onPayResult with
 * the product id as order number: a cancel or billing error as "sku#ret#", a verified purchase as
 * "sku#serverAnswer#originalJson", a refused one as "sku#1#reason", and with user-side verification
 * an unchecked one as "sku#5#originalJson".
 */
public class IABBillingClient implements InterfaceIAP, PurchasesUpdatedListener
{
    private static final String TAG 								= "IAP/IABBillingClient";

    /**
     * Created in the constructor with this object as its PurchasesUpdatedListener, so every
     * purchase update from the store arrives in onPurchasesUpdated.
     */
    private BillingClient _billingClient 							= null;
    /**
     * The listeners of both detail queries write into this map. A product whose details never
     * arrived is absent here, so purchase refuses it and getSkuDetailBySku returns an empty object
     * for it.
     */
    private final Map<String, SkuDetails> _skuDetails 				= new ConcurrentHashMap<>();
    /**
     * Holds the id passed to the latest purchase call, and is empty until the first call. Cancel
     * and failure results use it because the store sends no Purchase with them.
     */
    private String _purchasingSku 									= "";
    /**
     * When true, verify passes each purchase to the game unchecked and this class never consumes
     * it.
     */
    private boolean _userSideVerification 							= false;

    public IABBillingClient(Context context)
    {
        _billingClient = new BillingClient(context, this);
    }

    public void initIAP()
    {
        _billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                IAPLog.d(TAG, "Billing setup finished:", responseCode);
                // Only BillingResponseCode.OK counts as a successful setup, and any other code
                // reports false.
                IAPWrapper.onInitialized(responseCode == BillingClient.BillingResponseCode.OK);
            }
        });
    }

    /**
     * Asks for the details of IAPConst.itemIDs, subscriptions apart from in-app products.
     */
    public void requestProducts()
    {
        // Each id goes to a list by the entry at the same index in IAPConst.itemTypes, so
        // itemTypes must be at least as long as itemIDs. For example, ids {a, b, c} with types
        // {SUBSCRIPTION, other, other} give subs [a] and inApp [b, c].
        List<String> inApp = new ArrayList<>();
        List<String> subs = new ArrayList<>();
        for (int i = 0; i < IAPConst.itemIDs.length; i++)
        {
            (IAPConst.itemTypes[i] == IAPConst.SUBSCRIPTION ? subs : inApp).add(IAPConst.itemIDs[i]);
        }
        // Both queries share this listener, so it can run twice, and each run passes only its own
        // query's list to returnSkuDetails.
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // On a failed or empty answer the error is only logged, and the game gets no
                // callback.
                if (responseCode != BillingClient.BillingResponseCode.OK || skuDetailsList == null)
                {
                    IAPLog.e(TAG, "Product details failed: " + responseCode);
                    return;
                }
                for (SkuDetails details : skuDetailsList)
                {
                    _skuDetails.put(details.getSku(), details);
                }
                IAPWrapper.returnSkuDetails(skuDetailsList);
            }
        };
        // A query is made only for a type that has products, so a game with no subscriptions sends
        // one request.
        if (!inApp.isEmpty())
        {
            _billingClient.querySkuDetailsAsync(BillingClient.SkuType.INAPP, inApp, listener);
        }
        if (!subs.isEmpty())
        {
            _billingClient.querySkuDetailsAsync(BillingClient.SkuType.SUBS, subs, listener);
        }
    }

    /**
     * {id, price} of a product the store gave details of, else an empty object.
     */
    public JSONObject getSkuDetailBySku(String id)
    {
        JSONObject json = new JSONObject();
        SkuDetails details = _skuDetails.get(id);
        if (details != null)
        {
            try {
                json.put("id", details.getSku());
                json.put("price", details.getPrice());
            } catch (JSONException e) {
                IAPLog.e(TAG, "Product details: " + e.getMessage());
            }
        }
        return json;
    }

    public void purchase(String sku)
    {
        SkuDetails details = _skuDetails.get(sku);
        // An unknown product fails at once with a reason, and the billing flow is never started.
        if (details == null)
        {
            IAPLog.e(TAG, "Unknown product: " + sku);
            IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_FAIL, sku, "Unknown product");
            return;
        }
        // Set before launching, so the result handler can tag a cancel or error with this product.
        _purchasingSku = sku;
        // The context from IAPWrapper must be an Activity, or the cast throws ClassCastException.
        int responseCode = _billingClient.launchBillingFlow((Activity) IAPWrapper.getContext(), details);
        if (responseCode != BillingClient.BillingResponseCode.OK)
        {
            // Reuses the update handler with no purchases. USER_CANCELED becomes a cancel result,
            // and any other code becomes a failure.
            onPurchasesUpdated(responseCode, null);
        }
    }

    public void enableUserSideVerification(boolean enable)
    {
        _userSideVerification = enable;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases)
    {
        // An OK code with a null list does not match this branch and falls through to the failure
        // branch below.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            for (Purchase purchase : purchases)
            {
                verify(purchase);
            }
        }
        else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_CANCEL, _purchasingSku, "");
        }
        else
        {
            IAPLog.e(TAG, "Billing flow failed: " + responseCode);
            IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_FAIL, _purchasingSku, "");
        }
    }

    private void verify(Purchase purchase)
    {
        if (_userSideVerification)
        {
            // Reports the order id, token, signature and original JSON so the game can run the
            // check itself. The purchase stays unconsumed here.
            IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_NEEDS_VERIFICATION, purchase.getSku(), purchase.getOrderId(),
                    purchase.getPurchaseToken(), purchase.getSignature(), purchase.getOriginalJson());
            return;
        }
        // A new Verification is made for each purchase, so each check keeps its own local and
        // answered flags.
        Security.verifyPurchase(IAPConst.apiKey, purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature(),
                new Verification(purchase));
    }

    private void consume(final Purchase purchase, final String payMesg)
    {
        _billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                if (responseCode == BillingClient.BillingResponseCode.OK)
                {
                    // Runs only when the consume succeeds. A failed consume is logged, and
                    // onConsumed is not called.
                    IAPWrapper.onConsumed(purchase.getSku(), "1", purchase.getSku(), purchase.getOrderId(), purchaseToken);
                }
                else
                {
                    IAPLog.e(TAG, "Consume failed: " + responseCode);
                }
            }
        });
        // Success is reported right after consumeAsync is called and does not wait for the consume
        // answer, so it is sent whether the consume later succeeds or fails.
        IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_SUCCESS, purchase.getSku(), purchase.getOrderId(),
                purchase.getPurchaseToken(), payMesg, purchase.getOriginalJson());
    }

    /**
     * Ends a purchase's check. Security fails with an empty message when the server can't be
     * reached or times out ("switch to local"): then the signature is checked here on the device,
     * and that check's answer ends it.
     */
    private class Verification extends Security.VerificationListener
    {
        /**
         * Set once the device-side check has started, so a second empty failure is final instead
         * of being retried again.
         */
        private boolean _local 					= false;
        /**
         * Records whether a listener method ran. verifyLocally clears it before the local check
         * and reads it afterwards.
         */
        private boolean _answered 				= false;

        Verification(Purchase purchase)
        {
            super(purchase);
        }

        @Override
        public void onSignatureVerificationSuccess(Purchase purchase, String payMesg)
        {
            _answered = true;
            consume(purchase, payMesg);
        }

        @Override
        public void onSignatureVerificationFailed(Purchase purchase, String errMsg)
        {
            _answered = true;
            // For example, a server timeout gives an empty errMsg, so the check runs locally. If
            // the local check also fails with an empty message, _local is now true and the failure
            // is reported with an empty reason.
            if (TextUtils.isEmpty(errMsg) && !_local)
            {
                verifyLocally(purchase);
                return;
            }
            // The error message goes in as both the server answer and the detail field.
            IAPWrapper.onPayResult(IABBillingClient.this, IAPWrapper.PAYRESULT_FAIL, purchase.getSku(), purchase.getOrderId(),
                    purchase.getPurchaseToken(), errMsg, errMsg);
        }

        private void verifyLocally(Purchase purchase)
        {
            _local = true;
            // Cleared so that the check below can tell whether localVerify called back before it
            // returned.
            _answered = false;
            try {
                Security.localVerify(IAPConst.apiKey, purchase.getOriginalJson(), purchase.getSignature(), this);
            } catch (IllegalArgumentException e) {
                // A bad key is only logged here, and the code falls through to the unanswered case
                // below.
                IAPLog.e(TAG, "Local verification: bad public key.");
            }
            // If localVerify returned or threw without calling either listener method, the
            // purchase is reported as failed here.
            if (!_answered)
            {
                onSignatureVerificationFailed(purchase, "Local verification failed.");
            }
        }
    }
}
