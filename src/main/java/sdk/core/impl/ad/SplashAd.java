/*
 * Holds one splash ad's ids, image URL, link and listener, and puts the ad on screen. show() adds
 * a full-size SplashAdView to the caller's container, adds the logo, connects a
 * SplashAdViewListener that points back to this ad, and loads the image from mImageUrl. The
 * activity is held weakly, and isActivityAlive lets callers check that it is still usable before
 * they act.
 */
package sdk.core.impl.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ggsdk.ad.ui.SplashAdView;

import java.lang.ref.WeakReference;

/**
 * 开屏广告：宿主创建它，再调用 show() 把广告视图放进自己的容器里。
 */
public class SplashAd {
    /**
     * A weak reference does not keep the activity alive. Its get() returns null once the activity
     * has been collected.
     */
    public WeakReference<Activity> mWeakContext;
    public String mPositionId;
    public String mContentId;
    public String mImageUrl;
    public String mLink;
    public Listener mListener;

    public interface Listener {
        void onAdClick();

        void onAdDismiss();
    }

    public SplashAd(Activity activity, String positionId, String contentId,
                    String imageUrl, String link, Listener listener) {
        mWeakContext = new WeakReference<>(activity);
        mPositionId = positionId;
        mContentId = contentId;
        mImageUrl = imageUrl;
        mLink = link;
        mListener = listener;
    }

    public boolean isActivityAlive() {
        final Activity activity = mWeakContext.get();
        // The activity counts as alive only while it is still referenced, not finishing and not
        // destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void show(ViewGroup container) {
        final SplashAdView adView = new SplashAdView(container.getContext());
        // MATCH_PARENT in both directions makes the ad fill the whole container.
        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.addLogo();
        adView.setListener(new SplashAdViewListener(this));
        adView.showImage(mImageUrl);
    }
}
