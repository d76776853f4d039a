/*
 * Checks Google Play purchase signatures, either by sending the receipt and signature to the
 * verification server or by checking an RSA signature on the device. verifyPurchase is the entry
 * point and always takes the remote path once its inputs are present. Results come back
 * asynchronously through a VerificationListener that carries the Purchase into both callbacks.
 * generatePublicKey turns a Base64 X.509 key into a PublicKey for the local check.
 */
package org.cocos2dx.javascript.GoogleIAP;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.belvalin.lib.utils.JsonUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.HttpRequest;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.HttpRequestListener;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.HttpRequestReadyState;
import org.cocos2dx.javascript.GoogleIAP.HttpRequest.XMLHttpRequest;
import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.json.JSONObject;

public class Security {
    private static final String TAG 								= "IABUtil/Security";
    private static final String KEY_FACTORY_ALGORITHM 				= "RSA";
    /**
     * Algorithms used by generatePublicKey and localVerify: an RSA key and a SHA-1 with RSA
     * signature.
     */
    private static final String SIGNATURE_ALGORITHM 				= "SHA1withRSA";

    /**
     * An empty signed data, key or signature fails immediately with "missing data". The key is
     * only checked for presence and logged; the server receives the receipt and the signature.
     */
    public static void verifyPurchase(String base64PublicKey, String sku, String signedData, String signature,
                                      VerificationListener listener)
    {
        if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature))
        {
            IAPLog.d(TAG, "IAP REMOTE verification.");
            remoteVerify(base64PublicKey, sku, signedData, signature, listener);
        }
        else
        {
            IAPLog.e(TAG, "Purchase verification failed: missing data.");
            listener.notifyFail("Purchase verification failed: missing data.");
        }
    }

    /**
     * Decodes Base64 into X.509 key bytes. A bad encoding or key spec becomes an
     * IllegalArgumentException, and a missing RSA provider becomes a RuntimeException.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            IAPLog.e(TAG, "Invalid key specification.");
            throw new IllegalArgumentException(e);
        } catch (Base64DecoderException e) {
            IAPLog.e(TAG, "Base64 decoding failed.");
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns true and calls notifySuccess with an empty message only when the signature matches
     * the signed data. A mismatch calls notifyFail. The caught exceptions just log and return
     * false without calling the listener. Exceptions from generatePublicKey are not caught here.
     */
    protected static boolean localVerify(String publicKey, String signedData, String signature, final VerificationListener listener)
    {
        PublicKey key 				= generatePublicKey(publicKey);
        Signature sig 				= null;
        boolean ret 				= false;
        try
        {
            sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(key);
            sig.update(signedData.getBytes());
            if (!sig.verify(Base64.decode(signature)))
            {
                IAPLog.e(TAG, "Local Signature verification failed.");
                listener.notifyFail("Local Signature verification failed.");
            }
            else
            {
                listener.notifySuccess("");
                ret 				= true;
            }
        } catch (NoSuchAlgorithmException e) {
            IAPLog.e(TAG, "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            IAPLog.e(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            IAPLog.e(TAG, "Signature exception.");
        } catch (Base64DecoderException e) {
            IAPLog.e(TAG, "Base64 decoding failed.");
        }
        return ret;
    }

    /**
     * Posts appid, uid, itemid, goodsid, receipt and signature as the request body. The outcome
     * reaches the listener from the request's callbacks, not as a return value.
     */
    protected static void remoteVerify(String base64PublicKey, String sku, String signedData, final String signature, final VerificationListener listener)
    {
        IAPLog.d(TAG, "Start remote signature verification.", signedData, base64PublicKey, signature);

        String url = IAPWrapper.getIAPVerificationServerPath();
        if(!TextUtils.isEmpty(url))
        {
            XMLHttpRequest client = new XMLHttpRequest();
            client.setParamsAsBodyContents();
            client.setParameter("appid", IAPWrapper.getAppId());
            client.setParameter("uid", FirebaseManager.instance.getUID());
            client.setParameter("itemid", sku);
            client.setParameter("goodsid", AppActivity.goodsID);
            client.setParameter("receipt", signedData);
            client.setParameter("signature", signature);
            // Timeout in milliseconds: 10000 ms is 10 seconds before onTimeout fires.
            client.setTimeout(10000);
            client.addEventListener(new HttpRequestListener() {
                @Override
                public void onTimeout(HttpRequest request) {
                    IAPLog.e(TAG, "Remote verification Timeout. Switch to local.");
                    // Timeout and network errors both fail with an empty message, which lets the
                    // receiver tell them apart from a server rejection that carries text.
                    listener.notifyFail("");
                }

                @Override
                public void onReadyStateChange(HttpRequest request, HttpRequestReadyState oldState) {

                }

                @Override
                public void onProgress(HttpRequest request, float progress) {

                }

                @Override
                public void onLoad(HttpRequest request) {
                    // Only a JSON reply with code 200 succeeds, and the whole response text is
                    // passed on. Any other code fails with that text. If the reply cannot be
                    // parsed or has no "code", the exception is swallowed and neither callback
                    // runs.
                    try {
                        IAPLog.d(TAG, "Remote verification Loaded");
                        String info = request.getResponseText();
                        IAPLog.d(TAG, "Security Info: " + info);
                        JSONObject jsobj = JsonUtils.stringToJsonObject(info);
                        int code = jsobj.getInt("code");

                        if (code == 200) //服务器返回200表示验签成功
                        {
                            IAPLog.d(TAG, "    verification Success");
                            listener.notifySuccess(info);
                        }
                        else
                        {
                            listener.notifyFail(info);
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(HttpRequest request, String errorText) {
                    IAPLog.e(TAG, "Remote verification Error: " + errorText + ". Switch to local.");
                    listener.notifyFail("");

                }

                @Override
                public void onAbort(HttpRequest request) {
                    IAPLog.d(TAG, "Remote verification Abort");
                    listener.notifyFail("User abort");

                }
            });
            // The third argument requests an asynchronous send, so this method returns before any
            // listener callback.
            client.send("POST", url, true);
        }
        else
        {
            // When no server path is set, only a log line is written and the listener gets no
            // callback.
            IAPLog.e(TAG, "Don't set verification server path");
        }

    }

    /**
     * Subclasses implement the two public callbacks. The package-private constructor and notify
     * methods keep construction and the triggering of callbacks inside this package.
     */
    public static abstract class VerificationListener
    {
        Purchase _purchase;

        VerificationListener(Purchase purchase)
        {
            _purchase 		= purchase;
        }

        void notifyFail(String msg)
        {
            onSignatureVerificationFailed(_purchase, msg);
        }

        void notifySuccess(String msg)
        {
            onSignatureVerificationSuccess(_purchase, msg);
        }

        public abstract void onSignatureVerificationSuccess(Purchase purchase, String payMesg);

        public abstract void onSignatureVerificationFailed(Purchase purchase, String errMsg);
    }
}
