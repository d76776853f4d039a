/*
 * Connects the game's JavaScript side to the billing client. A lazily created singleton owns the
 * Context and an IABBillingClient, and static entry points forward to it. init must run first: it
 * builds the client and starts the connection. The client reports back through onInitialized,
 * which sets the IAP_Connect_Success flag and asks for product details. purchase, requestProducts
 * and getSkuDetailBySku refuse to reach the client until that flag is true. Purchase outcomes
 * arrive through onPayResult and are formatted into '#'-separated strings for AppActivity.
 */
package org.cocos2dx.javascript.GoogleIAP;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameApplication;
import org.cocos2dx.javascript.util.LogUtils;
import org.json.JSONObject;

public class IAPWrapper
{
    /**
     * A fixed pool of four threads, shared by every caller of executeInBackground.
     */
    private static ExecutorService _pool 							   = Executors.newFixedThreadPool(4);//4个线程的线程池
    /**
     * Default verification endpoint and app id. setBillingInfo replaces both, and
     * Security.remoteVerify reads them for each request.
     */
    protected static String _IAP_Verification_Server_Path 			   = "https://verify.example/google/googlepay";
    protected static  String _appId 								   = "14";
    /**
     * Stays false until onInitialized reports a connection. It gates purchase, requestProducts and
     * getSkuDetailBySku.
     */
    public static Boolean IAP_Connect_Success                          = false;
    private static String _cachedAppName 							   = "";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static IAPWrapper _iapWrapper 							   = null;

    public static String SkuDetailsStr                                 = "";
    /**
     * Filled by returnSkuDetails and keyed by SKU. Each value is an object with "id" and "price".
     */
    public static JSONObject SkuDetailObj                              = new JSONObject();

    private Context _context 										   = null;
    private IABBillingClient iabBillingClient  						   = null;

    private IAPWrapper() {}

    public static IAPWrapper getInstance()
    {
        if (_iapWrapper == null)
        {
            _iapWrapper = new IAPWrapper();
        }
        return _iapWrapper;
    }

    /**
     * Must be called before any static method that reaches iabBillingClient.
     * enableUserSideVerification and getContext do not check whether init has run.
     */
    public void init(Context context) {
        this._context = context;
        iabBillingClient = new IABBillingClient(context);
        initIAP();
    }

    // 初始化支付
    public void initIAP()
    {
        iabBillingClient.initIAP();
    }

    // 商品购买
    public static void purchase(String sku)
    {
        LogUtils.Log("kingOne------purchase" + IAP_Connect_Success);
        // Without a connection the purchase is reported as failed at once, as "sku,-1". For
        // example, purchasing "superspin..." before the connection is ready sends
        // "superspin...,-1" to payFail.
        if( IAP_Connect_Success )
        {
            getInstance().iabBillingClient.purchase(sku);
        }
        else
        {
            AppActivity.payFail(sku+",-1");
            Log.e("IAP/Utils","支付服务装载失败！");
        }
    }

    public static void requestProducts()
    {
        if( IAP_Connect_Success )
        {
            getInstance().iabBillingClient.requestProducts();
        }
        else
        {
            Log.e("IAP/Utils", "支付服务装载失败！");
        }
    }

    public static void setBillingInfo( String appId, String serverPath )
    {
        _IAP_Verification_Server_Path = serverPath;
        _appId = appId;
    }

    public static String getAppId()
    {
        return _appId;
    }

    public static JSONObject getSkuDetailBySku(String id)
    {
        if (IAP_Connect_Success)
        {
            JSONObject json =getInstance().iabBillingClient.getSkuDetailBySku(id);
            return json;
        }
        else
        {
            Log.e("IAP/Utils","支付服务装载失败！");
            return new JSONObject();
        }
    }

    public static String getIAPVerificationServerPath()
    {
        return _IAP_Verification_Server_Path;
    }

    public static void enableUserSideVerification( boolean enable )
    {
        getInstance().iabBillingClient.enableUserSideVerification(enable);
    }

    public static Context getContext()
    {
        return getInstance()._context;
    }

    /**
     * 在后台线程池中执行任务
     */
    public static void executeInBackground(Runnable r) {
        _pool.execute(r);
    }

    /**
     * The flag is stored before requestProducts runs, so a failed connection only logs an error
     * instead of querying products.
     */
    public static void onInitialized(boolean successed)
    {
        IAP_Connect_Success = successed;
        IAPWrapper.requestProducts();
    }

    public static void onPayResult( InterfaceIAP ca, int ret, String myorderid )
    {
        String classFullName 	= ca.getClass().getName();
        String className 		= classFullName.replace('.', '/');
        // The order id is passed again as the receipt, so a success for order "A1" becomes
        // "A1##A1".
        onPayResult( ca, ret, myorderid, null, null, null, myorderid);
    }

    public static void onPayResult( InterfaceIAP ca, int ret, String myorderid, String msg )
    {
        String classFullName 	= ca.getClass().getName();
        String className 		= classFullName.replace('.', '/');
        // The receipt is empty here. A failure with ret 1 for order "A1" produces "A1#1#".
        onPayResult( ca, ret, myorderid, null, null, msg, "");
    }

    /**
     * Success sends "order#message#receipt" to payResult, and a null msg becomes an empty message.
     * Any other ret sends "order#ret#receipt" to payFail, so payFail receives the numeric code
     * rather than the message.
     */
    public static void onPayResult( InterfaceIAP ca, int ret, String myOrderNo, String googleOrderNo, String purchaseToken, String msg, String receipt)
    {
        String classFullName 	= ca.getClass().getName();
        String className 		= classFullName.replace('.', '/');
        String message 			= "";

        if (msg != null)
        {
            message 			= msg;
        }

        if( ret == IAPWrapper.PAYRESULT_SUCCESS )
        {
            //支付成功
            AppActivity.payResult(myOrderNo + "#" + message + "#" + receipt);
        }
        else
        {
            //支付失败
            AppActivity.payFail(myOrderNo + "#" + ret + "#" + receipt);
        }
    }

    public static void onRequestResult(InterfaceIAP ca, final int ret, final String msg, final String msg2 )
    {
        String classFullName 	= ca.getClass().getName();
        String className 		= classFullName.replace('.', '/');
    }

    public static void onPurchaseHistory(String history)
    {
    }

    public static void onConsumed(String productId, String quantity, String myOrderNo, String googleOrderNo, String purchaseToken)
    {

    }

    public static void onRestoreComplete(boolean finished, final String msg)
    {

    }

    public void initBISDK(GameApplication application)
    {
        com.fenredor.data.client.whalesdk.WhaleSDKFactory.instance().init(application);
    }

    /**
     * Adds or overwrites one entry per SKU in SkuDetailObj and never removes old entries. If put
     * throws, the loop stops and the entries added before it remain.
     */
    public static void returnSkuDetails(List<SkuDetails> myskuDetails)
    {
        Iterator<SkuDetails> iterator = myskuDetails.iterator();
        try {
            SkuDetailsStr = "";
            while (iterator.hasNext())
            {
                SkuDetails pd = iterator.next();
                JSONObject info = new JSONObject();
                info.put("id", pd.getSku());
                info.put("price", pd.getPrice());
                SkuDetailObj.put(pd.getSku(), info);
            }
        }catch (Exception e){

        }


    }

    /**
     * The first call looks up the application label and caches it. If the lookup throws, "unknown"
     * is cached and returned on every later call.
     */
    public static String getAppName() {
        if (_cachedAppName != null && !_cachedAppName.isEmpty()) {
            return _cachedAppName;
        }
        String label = "unknown";
        try {
            Context context = getInstance().getContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            label = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {

        }
        _cachedAppName = label;
        return _cachedAppName;
    }
    public static final int REQUEST_SUCCESS 						= 0;
    public static final int REQUEST_FAIL 							= 1;
    public static final int REQUEST_TIMEOUT 						= 2;

    /**
     * ret codes checked by onPayResult. Only PAYRESULT_SUCCESS reaches payResult.
     */
    public static final int PAYRESULT_SUCCESS 						= 0;
    public static final int PAYRESULT_FAIL 							= 1;
    public static final int PAYRESULT_CANCEL 						= 2;
    public static final int PAYRESULT_RESTORE 						= 3;
    public static final int PAYRESULT_TIMEOUT 						= 4;
    public static final int PAYRESULT_NEEDS_VERIFICATION 			= 5;

    /**
     * Shares the value 3 with PAYRESULT_RESTORE, so it must be read in its own context.
     */
    public static final int NULL_PRODUCT_LIST 						= 3;
}
