/*
 * Shows the Facebook share dialog for a link, a bundled image, a video or mixed media, and reports
 * each outcome through one ShareListener. getInstance returns a single lazily created instance.
 * init builds the dialog on the given activity and registers the listener on the caller's
 * CallbackManager; every share method returns without doing anything until init has run. Each
 * method first asks ShareDialog.canShow whether its content type can be shown. When it cannot, or
 * the image cannot be loaded, the method calls the listener's onError directly with a null
 * exception, so the user still sees the error toast.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.belvalin.lib.utils.LogUtils;
import com.belvalin.lib.utils.ResUtils;

import org.cocos2dx.javascript.AppActivity;

public class FBShare {

    /**
     * Stays null until init runs; each share method checks it and returns silently while it is
     * null.
     */
    private ShareDialog shareDialog = null;
    private ShareListener listener = null;
    //分享的默认内容
    private String defaultContent = "Let's have a fun!";

    //debug 分享地址
    private static final String shareDebugURL = "https://play.google.com/store/apps/details?id=com.example.bubbleshooter";
    //release 分享地址
    private static final String shareReleaseURL = "https://play.google.com/store/apps/details?id=com.example.bubbleshooter";

    private FBShare() {

    }

    public static FBShare getInstance() {
        return FBShare.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static FBShare instance = new FBShare();
    }

    /**
     * 初始化
     *
     * @param callbackManager
     * @param activity
     */
    public void init(CallbackManager callbackManager, Activity activity) {
        // A second call to init replaces both the dialog and the listener, and the new listener is
        // registered on the manager passed in.
        shareDialog = new ShareDialog(activity);
        listener = new ShareListener();
        //注册分享回调监听
        shareDialog.registerCallback(callbackManager, listener);
    }


    /**
     * The url goes to Uri.parse unchanged and is paired with defaultContent as the quote.
     */
    public void shareLink(String url) {
        if (shareDialog == null) {
            return;
        }

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(defaultContent)
                    .build();
            shareDialog.show(content);
        } else {
            listener.onError(null);
        }
    }

    public void sharePhoto(String imageName) {
        if (shareDialog == null) {
            return;
        }
        AppActivity activity = AppActivity.appActivity;
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            // The name is appended to a fixed folder, e.g. "b.png" gives "/res/drawable/b.png",
            // and that path is handed to ResUtils together with the activity.
            String imagePath = "/res/drawable/" + imageName;
            Bitmap bmp = ResUtils.getBitmapFromImg(activity, imagePath);
            if (bmp == null) {
                //提示
                LogUtils.Log(imagePath + " 找不到该图片");
                // A missing bitmap is reported as a share error instead of opening the dialog.
                listener.onError(null);
                return;
            }
            // The photo post carries a fixed hashtag; shareMedia below builds the same photo
            // without one.
            ShareHashtag.Builder builder = new ShareHashtag.Builder();
            builder.setHashtag("#BubbleShooter");

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bmp)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .setShareHashtag(builder.build())
                    .build();
            shareDialog.show(content);

        } else {
            listener.onError(null);
        }
    }

    public void shareVideo() {
        if (shareDialog == null) {
            return;
        }


        if (ShareDialog.canShow(ShareVideoContent.class)) {
            ShareVideo video = new ShareVideo.Builder().build();
            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setVideo(video)
                    .build();
            shareDialog.show(content);
        } else {
            listener.onError(null);
        }

    }

    public void shareMedia(String imageName) {
        if (shareDialog == null) {
            return;
        }

        AppActivity activity = AppActivity.appActivity;
        if (ShareDialog.canShow(ShareMediaContent.class)) {
            // For example, "a.png" becomes "/res/drawable/a.png". A missing image ends in the error
            // callback.
            String imagePath = "/res/drawable/" + imageName;
            Bitmap bmp = ResUtils.getBitmapFromImg(activity, imagePath);
            if (bmp == null) {
                LogUtils.Log(imagePath + " 找不到该图片");
                listener.onError(null);
                return;
            }
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bmp)
                    .build();
            // The single photo becomes the only medium, so the post holds just that image.
            ShareMediaContent content = new ShareMediaContent.Builder()
                    .addMedium(photo)
                    .build();
            shareDialog.show(content);
        } else {
            listener.onError(null);
        }
    }


}
