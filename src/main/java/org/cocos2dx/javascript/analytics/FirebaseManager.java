/*
 * Acts as a shared singleton for analytics and local storage. init must run first, because it
 * opens the appSetting shared preferences, starts Firebase Analytics and the Facebook app-events
 * logger, and builds the login record. initLoginData keeps a persisted record of the first login,
 * last login, day count and a 30-day login bitmask. It turns that record into the userLoginData
 * strings, which logEvent, logEventSpecial and sendLog attach to every event. Events go to
 * Firebase and Facebook, and logEvent also hands its map to KingSoftSDK. The rest wraps preference
 * access and two blocking HTTP POST helpers.
 */
package org.cocos2dx.javascript.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenredor.data.client.whalesdk.RoleInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.Utils;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManager {

    public static FirebaseManager instance = new FirebaseManager();
    /**
     * Random per-install id, loaded or created in initLoginData and stored under the int key uid;
     * 0 means not yet set.
     */
    public static int uid = 0;

    private Activity _client;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences sharedPreferences;
    private AppEventsLogger logger;
    private RoleInfo userRole;

    /**
     * Filled by initLoginData; getUserLoginData hands out this same array, which AdjustEventCenter
     * parses.
     */
    private String[] userLoginData = new String[]{"", "", "", ""}; //首次登录日期, 首次登录时刻, 登录总天数, 登录日期二进制代码

    public void init(Activity client) {
        _client = client;
        // Preferences must be open before initLoginData, which reads and writes them.
        sharedPreferences = client.getSharedPreferences("appSetting", Context.MODE_PRIVATE);
        FirebaseApp.initializeApp(_client);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(_client);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setUserProperty("appversion", AppActivity.getVersion());
        mFirebaseAnalytics.setUserProperty("language", Locale.getDefault().toString());
        mFirebaseAnalytics.setUserProperty("Country", Locale.getDefault().getCountry());
        initLoginData();
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(_client.getApplication());
        // logger is only set here, so setUID and every logging method need init to have run.
        logger = AppEventsLogger.newLogger(_client);
    }

    public void setUID(String uid) {
        logger.setUserID(uid);
        // getUID reads this key back; createRole and KingSoftSDK use it as the account and role
        // id.
        setString("serverUID", uid);
    }

    public String getUID() {
        return getString("serverUID", "");
    }

    private void initLoginData() {
        // Slots are midnight of the first login day, first login time, last login time, total
        // login days and the login bitmask, persisted as five comma-separated numbers under the
        // key login.
        long[] vData = new long[]{0, 0, 0, 0, 0};
        Date now = new Date();
        long now_long = now.getTime();

        String[] vs = getString("login", "0,0,0,0,0").split(",");
        for (int i = 0; i < vs.length; i++) {
            // A fresh install reads the default string, so all slots stay 0 and the first-run
            // branch below is taken.
            vData[i] = Long.parseLong(vs[i]);
        }

        if (vData[0] == 0) {
            // Local midnight of today, so offsets below count whole calendar days.
            vData[0] = new Date(now.getYear(), now.getMonth(), now.getDate()).getTime();
            vData[1] = now_long;
            vData[2] = now_long;
            vData[3] = 1;
            // Bit 29 marks offset 0, the first login day; later days fill lower bits.
            vData[4] = 0x20000000;
        } else {
            Date last = new Date(vData[2]);
            // Only the first start on a new calendar day, compared through Utils.dateFormat
            // strings, updates the record; further starts that day change nothing.
            if (!Utils.dateFormat(now).equals(Utils.dateFormat(last))) {
                Date dd = new Date(now.getYear(), now.getMonth(), now.getDate());

                // Days since the first login day map to bits 29 down to 0. Example: an offset of 3
                // days gives bit 26, the fourth digit from the left. Rounding keeps a day that a
                // daylight-saving change made an hour shorter or longer.
                long bit_index = 29 - Math.round((dd.getTime() - vData[0]) / 86400000.0);

                vData[2] = now_long;
                vData[3] = vData[3] + 1;

                // Offset 0 would be bit 29, already set. Offsets above 29 give a negative index,
                // e.g. offset 31 gives -2, so days after the thirtieth only raise the total count.
                // The index stays within 0..28, which fits the int shift.
                if (bit_index >= 0 && bit_index < 29)
                    vData[4] = vData[4] | (1 << (int) bit_index); //设置当天登录信息
            }
        }

        // Written back on every start, even when nothing changed.
        setString("login", vData[0] + "," + vData[1] + "," + vData[2] + "," + vData[3] + "," + vData[4]);

        userLoginData[0] = Utils.dateFormat(new Date(vData[1]), true); //首次登录日期
        // First login time minus that day's midnight, i.e. the time of day of the first login.
        userLoginData[1] = Utils.timeFormat(vData[1] - vData[0], true, true); // 首次登录时刻
        userLoginData[2] = "" + vData[3]; //登录总天数
        // Kept as a decimal number; AdjustEventCenter turns it back into binary digits.
        userLoginData[3] = "" + vData[4]; //登录日期二进制代码

        uid = getInt("uid", 0);
        if (uid == 0) {
            // Floored random value from 0 to Integer.MAX_VALUE minus 1, saved so later starts
            // reuse it.
            uid = (int) Math.floor(Math.random() * Integer.MAX_VALUE);
            setInt("uid", uid);
        }
    }

    public RoleInfo createRole() {
        // Returns userRole when set; otherwise builds a RoleInfo whose role id and accountId are
        // both the stored server UID, empty if setUID was never called.
        if(userRole != null)
            return  userRole;
        RoleInfo info = new RoleInfo();
        info.setRoleId(getUID());
        info.setRoleName("");
        Map<String, String> ext = new HashMap<>();
        ext.put("accountId", getUID());
        info.setExt(ext);
        return info;
    }

    public void logEvent(String eventName, String eventValue) {

        HashMap map = new HashMap<String,String>();
        Bundle params = new Bundle();
        String	key="",value="";
        // eventValue holds alternating keys and values: "level,12,mode" gives level=12 and mode
        // with an empty value, because a trailing key has no partner. A value cannot contain a
        // comma.
        if(eventValue!=null && eventValue.length()>0) {
            String[] vs = eventValue.split(",");
            int i = 0, n =vs.length;
            while (i < n) {
                key = vs[i++];
                value = "";
                if (i < n)
                    value = vs[i++];
                map.put(key,value);
                params.putString(key,value);
            }
        }
        // The common fields are put after the caller's pairs, so a caller key with the same name
        // is overwritten in both the map and the bundle.
        map.put("uid",uid+"");
        map.put("VERSION", AppActivity.getVersion());
        map.put("FirstDate",userLoginData[0]);
        map.put("FirstTime",userLoginData[1]);
        map.put("Days",userLoginData[2]);
        map.put("Day30", userLoginData[3]);
        params.putString("uid",uid+"");
        params.putString("VERSION", AppActivity.getVersion());
        params.putString("FirstDate",userLoginData[0]);
        params.putString("FirstTime",userLoginData[1]);
        params.putString("Days",userLoginData[2]);
        params.putString("Day30", userLoginData[3]);
        mFirebaseAnalytics.logEvent(eventName, params);
        logger.logEvent(eventName, params);
        // KingSoftSDK receives the map rather than the bundle and adds its own fields to it.
        KingSoftSDK.instance.logEvent(eventName, map);
    }

    public void logEventSpecial(String eventName, String eventValue) {
        // Expects a flat JSON object; if parsing fails, json stays null and no event is sent.
        JSONObject json = null;
        try {
            json = new JSONObject(eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (json != null) {
            Bundle params = new Bundle();
            Iterator it = json.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                String value = null;
                try {
                    // A failed read leaves value null, which is still put into the bundle.
                    value = json.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.putString(key, value);
            }
            // Unlike logEvent, this path does not reach KingSoftSDK.
            params.putString("uid",uid+"");
            params.putString("VERSION", AppActivity.getVersion());
            params.putString("FirstDate",userLoginData[0]);
            params.putString("FirstTime",userLoginData[1]);
            params.putString("Days",userLoginData[2]);
            params.putString("Day30", userLoginData[3]);
            mFirebaseAnalytics.logEvent(eventName, params);
            logger.logEvent(eventName, params);
        }
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * apply writes asynchronously; setIntCommit uses commit to finish the write before returning.
     */
    public void setString(String key, String value) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setIntCommit(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void sendLog(int level, int success, int crash, long beginTime, int moves, String itemInfo, boolean finishTest, String feedback, long keepLength) {
        Bundle params = new Bundle();
        params.putInt("uid", uid);
        // The level is sent as its offset from 1000, e.g. 1012 is logged as 12.
        params.putInt("level", level - 1000);
        params.putString("items", itemInfo);
        // Only success 1 is named LevelSuccess below; any other non-zero value takes the moves
        // branch but is logged as LevelLose.
        if (success == 0) {
            params.putInt("play", finishTest ? 1 : 0);
            params.putInt("crash", crash);
            params.putString("result", feedback);
        } else {
            params.putInt("moves", moves);
        }
        // Divided by 1000, e.g. 65000 becomes 65.
        params.putLong("keep", keepLength / 1000);
        params.putLong("beginTime", beginTime);
        long endTime = new Date().getTime();
        params.putLong("endTime", endTime);
        params.putString("VERSION", AppActivity.getVersion());
        params.putString("FirstDate",userLoginData[0]);
        params.putString("FirstTime",userLoginData[1]);
        // Both strings come from numbers formatted in initLoginData; the bitmask fits an int
        // because its highest bit is 29.
        params.putInt("Days", Integer.parseInt(userLoginData[2]));
        params.putInt("Day30", Integer.parseInt(userLoginData[3]));
        mFirebaseAnalytics.logEvent(success == 1 ? "LevelSuccess" : "LevelLose", params);
        logger.logEvent(success == 1 ? "LevelSuccess" : "LevelLose", params);
    }

    // 发送https请求
    public String httpsRequest(String requestUrl, String postString) {
        try {
            //定义作为管理器
            final SSLContext sslCont = SSLContext.getInstance("TLS");
            //使用系统默认的信任管理器初始化此上下文
            sslCont.init(null, null, new java.security.SecureRandom());
            //定义作为工厂
            final SSLSocketFactory ssf = sslCont.getSocketFactory();

            URL url = new URL(requestUrl);
            HttpsURLConnection httpUrlConn = (HttpsURLConnection) url.openConnection();
            httpUrlConn.setSSLSocketFactory(ssf);
            httpUrlConn.setDoOutput(true);
            httpUrlConn.setDoInput(true);
            httpUrlConn.setUseCaches(false);

            httpUrlConn.setRequestMethod("POST");

            httpUrlConn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

            // A null body sends the POST with no content.
            if (postString != null) {
                OutputStream outputStream = httpUrlConn.getOutputStream();
                outputStream.write(postString.getBytes("UTF-8"));
                outputStream.close();
            }

            // Lines are joined without separators, so newlines in the response are lost. Any
            // exception, including the one getInputStream throws for an HTTP error status, returns
            // null.
            InputStream inputStream = httpUrlConn.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer buffer = new StringBuffer();
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();

            httpUrlConn.disconnect();
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String httpRequest(String urlPath, String content) {
        String result = null;
        try {
            URL url = new URL(urlPath);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Only reads are limited to five seconds; no connect timeout is set.
            conn.setReadTimeout(5 * 1000);
            conn.setInstanceFollowRedirects(true);

            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            //设置协议头
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

            conn.connect();
            // 发送数据
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Sent as UTF-8, as the Content-Type header says.
            out.write(content.getBytes("UTF-8"));
            out.flush();
            out.close();
            // 获取返回数据
            int code = conn.getResponseCode();
            // Non-200 responses leave result null without reading the body.
            if (code == 200) {
                InputStream inputStream = conn.getInputStream();
                // Decodes with the platform default charset.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
                inputStream.close();
                bufferedReader.close();
                result = buffer.toString();
            }
            conn.disconnect();
        } catch (Exception e) {
            // Failures end here, including a null content: the exception text is shown in a dialog
            // and null is returned.
            tipDialog(e.toString());
            e.printStackTrace();
        }
        return result;
    }

    private void tipDialog(final String value) {
        // Dialogs must be built on the UI thread, so the work is posted there, using the activity
        // passed to init.
        _client.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(_client);
                builder.setTitle("test");
                builder.setMessage(value);
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // Dismiss the dialog
                    }
                });
                // Not cancelable, so only the ok button closes it.
                builder.setCancelable(false);
                builder.create().show();
            }
        });
    }

    public String[] getUserLoginData() {
        // Returns the live array, not a copy.
        return userLoginData;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Logs a fixed myTest event carrying 3.99 USD to Firebase and Facebook.
     */
    private void firebaseDateBaseTest() {
        Bundle params = new Bundle();
        params.putDouble("value", 3.99);
        params.putString("currency", "USD");
        mFirebaseAnalytics.logEvent("myTest", params);
        logger.logEvent("myTest", params);
    }
}
