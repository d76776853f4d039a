/*
 * Bridges Facebook login, profile and friend queries between the game's JavaScript layer and the
 * Facebook SDK. JavaScript calls the public methods, and results go back by evaluating
 * window['androidCallBack']({type, key}) on the GL thread through Cocos2dxJavascriptJavaBridge.
 * init must run first: it stores the activity, creates the CallbackManager, registers the login
 * callback and initialises FBShare and FBInvite on the same manager. The activity has to forward
 * its results through onActivityResult for those callbacks to fire. Profile and friend JSON is
 * cached in string fields and reused on later calls, and ENV_DEV turns off the user_friends
 * permission and the friends fields.
 */
package org.cocos2dx.javascript.service;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.belvalin.lib.utils.LogUtils;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

public class FBWrapper {

    /**
     * Set by init and used as the host of every login request; it is null before init.
     */
    private AppActivity mainActivity = null;

    //(jsb用)当前登录用户facebook个人信息
    private String personalInfoData = "";
    //(jsb用)当前登录用户facebook自己好友信息
    private String friendsInfoData = "";
    //FB登录状态
    private Boolean isFacebookLogin = false;

    //好友FB信息回调函数
    private String FB_FRIENDS_INFO_CALLBACK = "FriendsFBinfo";
    //用户自己FB信息回调函数
    private String FB_PERSONAL_INFO_CALLBACK = "selfFBinfo";
    //是否是开发环境
    private Boolean ENV_DEV = true;

    /**
     * Shared by login, FBShare and FBInvite. It is created in init, so onActivityResult drops any
     * result that arrives before then.
     */
    private CallbackManager callbackManager;
    private static FBWrapper fbWrapper;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FBWrapper getInstance() {
        if (fbWrapper == null) {
            fbWrapper = new FBWrapper();
        }
        return fbWrapper;
    }

    public void init(AppActivity activity) {
        LogUtils.Log("FBWrapper init");
        mainActivity = activity;
        //判断当前用户是否Facebook是否登录
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Logged in means a current token exists and has not expired. After this, the login
        // callback, logout and checkUserFriendsPermission keep the flag up to date.
        isFacebookLogin = ((accessToken != null) && !accessToken.isExpired()) ? true : false;
        callbackManager = CallbackManager.Factory.create();
        //注册回调
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    //登录成功
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogUtils.Log("FBWrapper login onSuccess");
                        isFacebookLogin = true;
                        // JavaScript gets key 'true' for success and 'false' for cancel or error,
                        // as a string inside the evaluated script.
                        loginCallback("true");
                    }

                    //取消
                    @Override
                    public void onCancel() {
                        LogUtils.Log("FBWrapper login onCancel");
                        isFacebookLogin = false;
                        loginCallback("false");
                    }

                    //发生错误
                    @Override
                    public void onError(FacebookException error) {
                        LogUtils.Log("FBWrapper login onError: " + error.toString());
                        isFacebookLogin = false;
                        loginCallback("false");
                    }
                });

        //初始化分享
        FBShare.getInstance().init(callbackManager, activity);
        //初始化邀请
        FBInvite.getInstance().init(callbackManager);
    }

    /*
     * js->java java->js:返回登录状态
     * @param 当前是否登录
     * */
    private void loginCallback(final String param) {
        // The script is queued onto the GL thread rather than evaluated on the caller's thread;
        // e.g. param "true" produces window['androidCallBack']({type:'fbLogin', key:'true'}).
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "window['androidCallBack']({type:'fbLogin', key:'" + param + "'})"
                );
            }
        });
    }

    /*
     * js->java java->js:获取自己的facebook信息
     * */
    public void getPersonalInfo() {
        //判断缓存有没有
        if (personalInfoData.length() > 0) {
            //FastCall js
            javaNativeJSBStringParam(FB_PERSONAL_INFO_CALLBACK, personalInfoData);
            return;
        }
        //异步请求facebook个人信息
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object leaves the cache as it was, so JavaScript receives the
                        // previous personalInfoData, or an empty string if nothing was cached.
                        if (object != null) {
                            String id = object.optString("id");
                            String name = object.optString("name");
                            // The photo is read from the nested picture.data.url, requested
                            // through the picture.type(large) field set below.
                            String photo = object.optJSONObject("picture").optJSONObject("data")
                                    .optString("url");
                            String locale = object.optString("locale");

                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("fbid", id);
                                obj.put("photo", photo);
                                obj.put("name", name);
                                // An empty locale becomes en-US; this includes a missing locale,
                                // because optString returns "" then.
                                obj.put("locale", ("".equals(locale) ? "en-US" : locale));
                                personalInfoData = obj.toString();
                                // Friends are present only when the friends field is requested,
                                // which happens outside ENV_DEV. They fill the friendsInfoData
                                // cache that getFriendsInfo reuses.
                                JSONObject friend = object.optJSONObject("friends");
                                if (friend != null) {
                                    JSONArray datas = friend.optJSONArray("data");
                                    friendsInfoData = datas.toString();
                                }
                            } catch (Exception e) {
                                // A JSON error here is only printed, and whatever personalInfoData
                                // held before it is still sent below.
                                e.printStackTrace();
                            }
                        }
                        //js FastCall
                        javaNativeJSBStringParam(FB_PERSONAL_INFO_CALLBACK, personalInfoData);
                    }
                }
        );

        Bundle bundle = new Bundle();
        // The development field list omits friends.limit(500), so no friends are fetched there.
        if (ENV_DEV) {
            bundle.putString("fields", "id,name,picture.type(large),locale,email");
        } else {
            bundle.putString("fields", "id,name,picture.type(large),locale,email,friends.limit(500)");
        }
        request.setParameters(bundle);
        request.executeAsync();
    }

    /*
     * js->java java->js:获取自己的facebook好友信息
     * */
    public void getFriendsInfo() {
        // In development JavaScript always receives "[]" and no request is made.
        if (ENV_DEV) {
            //fastcall 返回空数组
            javaNativeJSBStringParam(FB_FRIENDS_INFO_CALLBACK, new JSONArray().toString());
            return;
        }
        //判断缓存有没有
        boolean isNativeToJS = false;
        // A cached list is sent at once, and the request below still runs to refresh the cache;
        // finalIsNativeToJS then stops the fresh result from being sent a second time.
        if (friendsInfoData.length() > 0) {
            javaNativeJSBStringParam(FB_FRIENDS_INFO_CALLBACK, friendsInfoData);
            isNativeToJS = true;
        }
        final boolean finalIsNativeToJS = isNativeToJS;

        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray objects, GraphResponse response) {
                        // A null result ends here without any callback, so if nothing was cached
                        // JavaScript gets no reply for this call.
                        if (objects == null) {
                            return;
                        }
                        friendsInfoData = objects.toString();
                        if (!finalIsNativeToJS) {
                            javaNativeJSBStringParam(FB_FRIENDS_INFO_CALLBACK, friendsInfoData);
                        }
                    }
                }
        );
        Bundle bundle = new Bundle();
        // Asks for up to 500 friends, each with id, name and a large picture.
        bundle.putString("limit", "500");
        bundle.putString("fields", "id,name,picture.type(large)");
        request.setParameters(bundle);
        request.executeAsync();
    }

    /*
     * js->java java->js:登录
     * */
    public void login() {
        //开启登录
        if (ENV_DEV) {
            // Development logins leave out user_friends, matching the field lists above; release
            // logins also request it.
            LoginManager.getInstance().logInWithReadPermissions(
                    mainActivity,
                    Arrays.asList("gaming_profile", "gaming_user_picture", "email"));
        } else {
            LoginManager.getInstance().logInWithReadPermissions(
                    mainActivity,
                    Arrays.asList("gaming_profile", "gaming_user_picture", "email", "user_friends"));
        }
    }

    /*
     * js->java java->js:登出
     * */
    public void logout() {
        // The flag is cleared right after logOut, so the LogOutFb callback carries key 'false'.
        LoginManager.getInstance().logOut();
        isFacebookLogin = false;

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'LogOutFb', key:'" +
                        String.valueOf(isFacebookLogin) + "'})");
            }
        });
    }

    /*
     * js->java java->js:是否已经登录
     * */
    public boolean isLogin() {
        // Reads the current token on each call instead of the isFacebookLogin field, which changes
        // only on the events that set it.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        //当前用户是否登录
        return (accessToken == null || accessToken.isExpired()) ? false : true;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwarding lets the login, share and invite callbacks registered on this manager run.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    //已登录但没有user_friends权限时重新申请
    public void checkUserFriendsPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Refreshes isFacebookLogin from the current token first. A logged-in user who lacks
        // user_friends then gets a login request for that permission alone, and its outcome
        // reaches the login callback registered in init.
        isFacebookLogin = (accessToken == null || accessToken.isExpired()) ? false : true;
        //当前用户是否登录
        if (isFacebookLogin) {
            //判断是否拥有user_friends权限
            if (!accessToken.getPermissions()
                    .contains("user_friends")) {
                //申请user_friends权限
                LoginManager.getInstance().logInWithReadPermissions(mainActivity, Arrays.asList("user_friends"));
            }
        }
    }

    /**
     * 调用Cocos2dxJavascriptJavaBridge,在GL线程中回调JavaScript方法.
     * 数据放在js单引号字符串中传递,需要转义反斜杠和引号
     *
     * @param paramType 对应js处理的回调类型
     * @param param     数据
     */
    private void javaNativeJSBStringParam(final String paramType, final String param) {
        // Backslashes are doubled first, so the escapes added afterwards are not doubled again.
        // Quotes are then escaped to keep the data inside the single-quoted JS string; e.g. O'Neil
        // becomes O\'Neil, and a double quote gains a backslash.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "window['androidCallBack']({type:'" + paramType + "', key:'" +
                                param.replace("\\", "\\\\").replace("'", "\\'")
                                        .replaceAll("\"", "\\\\\"") + "'})"
                );
            }
        });
    }

}
