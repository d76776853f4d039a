/*
 * Covers the in-app purchase path from the store to the game script. start() loads the stub
 * BillingClient with one product and the purchase its flow will return, then starts the app
 * through AppHost, and purchase() runs the flow. Results are checked as payFail or payResult
 * scripts whose key joins SKU, result code and message with '#'. The forms the stub verification
 * server received are read from its verifyForms list. Static state is shared between tests: the
 * script list is cleared before each test, the form list is compared by size, and a changed
 * verification path is restored.
 */
package org.cocos2dx.javascript.GoogleIAP;

import static org.junit.Assert.*;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.HttpRequest;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.HttpRequestListener;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.HttpRequestReadyState;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.XMLHttpRequest;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPWrapperTest {
    static final String SKU = IAPConst.itemIDs[3];
    static final String RECEIPT = "{\"productId\":\"" + SKU + "\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok\"}";
    /**
     * Forms accumulate across tests, so each test notes the size first and looks only at entries
     * added after it.
     */
    final List<String> forms = AppHost.server().verifyForms;

    /**
     * The field initializer calls AppHost.server(), which throws IOException; Java then requires
     * every constructor to declare it, hence this empty one.
     */
    public IAPWrapperTest() throws Exception {}

    @Before
    public void clear() {
        Cocos2dxJavascriptJavaBridge.scripts.clear();
    }

    /** Starts the app with SKU in the store, whose flow returns a purchase signed sig (none if null). */
    static void start(String sig) throws Exception {
        BillingClient.setProducts(new SkuDetails(SKU, BillingClient.SkuType.INAPP, "$0.99"));
        // A null signature leaves the flow without a purchase, which the wrapper reports as a
        // cancel.
        BillingClient.setFlowPurchase(sig == null ? null : new Purchase(RECEIPT, sig));
        AppHost.start();
    }

    static void buy(String sig) throws Exception {
        start(sig);
        IAPWrapper.purchase(SKU);
    }

    static boolean gameGets(String type, String key) {
        // The key is matched only as a prefix, so a test can check the result code and just the
        // start of the message.
        return AppHost.scriptArrives("{type:'" + type + "', key:'" + key, 5000);
    }

    @Test
    public void storeProductsReachTheGame() throws Exception {
        start(null);
        assertEquals("$0.99", IAPWrapper.SkuDetailObj.getJSONObject(SKU).getString("price"));
        assertEquals(SKU, IAPWrapper.getSkuDetailBySku(SKU).getString("id"));
        // A SKU that the store did not return gives an empty JSON object, not an error.
        assertEquals(0, IAPWrapper.getSkuDetailBySku(IAPConst.itemIDs[0]).length());
    }

    @Test
    public void purchaseWithoutConnectionFails() throws Exception {
        AppHost.start();
        // Reporting a failed billing set-up makes the next purchase fail at once with code -1,
        // joined by a comma rather than '#'.
        IAPWrapper.onInitialized(false);
        IAPWrapper.purchase(SKU);
        assertTrue(gameGets("payFail", SKU + ",-1'"));
    }

    @Test
    public void cancelledPurchaseFails() throws Exception {
        buy(null);
        // Code 2 with an empty message, closed by the quote.
        assertTrue(gameGets("payFail", SKU + "#2#'"));
    }

    @Test
    public void refusedPurchaseFailsWithServerAnswer() throws Exception {
        int before = forms.size();
        buy("c2ln");
        // The stub refuses the receipt, and its JSON answer becomes the message after code 1.
        assertTrue(gameGets("payFail", SKU + "#1#{\"code\":403"));
        // This is the first form posted during this test; entries before it belong to earlier
        // tests.
        String form = forms.get(before);
        for (String part : new String[] {"appid=" + IAPWrapper.getAppId(), "uid=", "itemid=" + SKU, "goodsid=",
                "receipt=" + URLEncoder.encode(RECEIPT, "UTF-8"), "signature=c2ln"}) {
            assertTrue(form, form.contains(part));
        }
        assertFalse(AppHost.scriptArrives("payResult", 500));
    }

    @Test
    public void unreachableServerFailsAfterLocalCheck() throws Exception {
        String server = IAPWrapper.getIAPVerificationServerPath();
        // A closed port makes the verification post fail, and the message then starts with Local.
        // The path is static, so finally restores it for the tests that run after.
        IAPWrapper.setBillingInfo(IAPWrapper.getAppId(), "http://127.0.0.1:" + closedPort() + "/verify");
        try {
            buy("c2ln");
            assertTrue(gameGets("payFail", SKU + "#1#Local"));
        } finally {
            IAPWrapper.setBillingInfo(IAPWrapper.getAppId(), server);
        }
    }

    @Test
    public void unsignedPurchaseFailsAndPostsNothing() throws Exception {
        int before = forms.size();
        buy("");
        // An empty signature fails before any post, so the form count stays the same.
        assertTrue(gameGets("payFail", SKU + "#1#Purchase verification failed: missing data."));
        assertEquals(before, forms.size());
    }

    @Test
    public void userSideVerificationHandsReceiptOn() throws Exception {
        int before = forms.size();
        start("c2ln");
        IAPWrapper.enableUserSideVerification(true);
        IAPWrapper.purchase(SKU);
        // With user-side verification on, nothing is posted, and the game gets code 5 with the
        // whole receipt as the message.
        assertTrue(gameGets("payFail", SKU + "#5#" + RECEIPT));
        assertEquals(before, forms.size());
    }

    @Test
    public void payResultFormats() {
        InterfaceIAP iap = new InterfaceIAP() {};
        // Traced: cancel gives code 2 with the key as message. Timeout gives code 4 with an empty
        // message even though "lost" is passed. Fail gives code 1 with the last of its extra
        // arguments.
        IAPWrapper.onPayResult(iap, IAPWrapper.PAYRESULT_CANCEL, "A1");
        IAPWrapper.onPayResult(iap, IAPWrapper.PAYRESULT_TIMEOUT, "A2", "lost");
        IAPWrapper.onPayResult(iap, IAPWrapper.PAYRESULT_FAIL, "A3", "g", "t", "m", "r");
        assertTrue(gameGets("payFail", "A1#2#A1'"));
        assertTrue(gameGets("payFail", "A2#4#'"));
        assertTrue(gameGets("payFail", "A3#1#r'"));
    }

    @Test
    public void base64Errors() throws Exception {
        assertEquals("hi", new String(Base64.decode("aGk=")));
        // '!' is outside the Base64 alphabet, so decoding throws. generatePublicKey reports both
        // that input and valid Base64 that is no key as IllegalArgumentException.
        assertThrows(Base64DecoderException.class, () -> Base64.decode("a!k="));
        assertThrows(IllegalArgumentException.class, () -> Security.generatePublicKey("a!k="));
        assertThrows(IllegalArgumentException.class, () -> Security.generatePublicKey("aGk="));
    }

    @Test
    public void requestTimeoutAndError() throws Exception {
        // This socket listens but never answers, so the 300 ms request timeout fires; the closed
        // port below refuses the connection instead and reports an error.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertEquals("timeout", send("http://127.0.0.1:" + silent.getLocalPort() + "/"));
        }
        assertTrue(send("http://127.0.0.1:" + closedPort() + "/").startsWith("error"));
    }

    static String send(String url) {
        // A one-element array lets the listener append to a result that the anonymous class could
        // not reassign; appending also shows it if more than one end event fires.
        final String[] end = {""};
        XMLHttpRequest request = new XMLHttpRequest();
        request.setTimeout(300);
        request.addEventListener(new HttpRequestListener() {
            public void onReadyStateChange(HttpRequest r, HttpRequestReadyState old) {}
            public void onProgress(HttpRequest r, float progress) {}
            public void onLoad(HttpRequest r) { end[0] += "load"; }
            public void onError(HttpRequest r, String text) { end[0] += "error " + text; }
            public void onTimeout(HttpRequest r) { end[0] += "timeout"; }
            public void onAbort(HttpRequest r) { end[0] += "abort"; }
        });
        // The result is read right after send returns, so with this third argument the listener's
        // end event has already run.
        request.send("GET", url, false);
        return end[0];
    }

    static int closedPort() throws Exception {
        // The socket closes when the try block ends, so the returned port has no listener unless
        // something else takes it in the meantime.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
