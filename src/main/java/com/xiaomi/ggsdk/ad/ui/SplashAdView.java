/*
 * Builds a splash ad screen in stages. addLogo centres a logo, then showImage fades the logo out,
 * puts a full-size image loaded by Glide beneath the other children, and calls addControls, which
 * adds a close button and a 5-second CountDownView. Image clicks, close clicks and the end of the
 * countdown all reach the host through listener, which is cast to SplashAdViewListener. Each path
 * calls splashAd.mListener.onAdDismiss when it is set. addLogo must run before showImage, because
 * showImage uses logoView.
 */
package com.xiaomi.ggsdk.ad.ui;

import sdk.core.impl.ad.SplashAdViewListener;
import sdk.core.impl.stats.AdTracker;
import sdk.core.impl.util.LinkUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.xiaomi.ggsdk.R;

/**
*** 开屏广告视图，包含以下几个控件：
* 1. Logo 图标
* 2. 广告主图片
* 3. CountDown
* 4. SkipButton
 */
public class SplashAdView extends RelativeLayout {
    public ImageView logoView;
    public ImageView backgroundView;
    public ImageView closeButton;
    public CountDownView countDownView;
    /**
     * An empty marker type; every handler casts it to SplashAdViewListener, so any other
     * implementation throws ClassCastException on the first event.
     */
    public interface Listener {}
    public Listener listener;

    public SplashAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashAdView(Context context) {
        this(context, null);
    }

    public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(ContextCompat.getColor(context, R.color.mi_gg_splash_bg));
    }

    private void hideLogo() {
        logoView.setVisibility(GONE);
    }

    private void onImageClick(View v) {
        // The ad is dismissed here, so the countdown's finish must not dismiss it again.
        countDownView.finishCallback = null;
        if (listener != null) {
            SplashAdViewListener viewListener = (SplashAdViewListener) listener;
            // The context comes from a weak reference and may be null once collected; it is only
            // used when the activity is still alive.
            Context context = viewListener.splashAd.mWeakContext.get();
            if (viewListener.splashAd.isActivityAlive()) {
                LinkUtils.openLink(context, viewListener.splashAd.mLink);
            }
            // The click is tracked even when the link could not be opened.
            AdTracker.trackClick(viewListener.splashAd.mPositionId, viewListener.splashAd.mContentId);
            if (viewListener.splashAd.mListener != null) {
                viewListener.splashAd.mListener.onAdClick();
                // onAdClick is always reported before onAdDismiss.
                viewListener.splashAd.mListener.onAdDismiss();
            }
        }
    }

    /**
     * Only dismisses the ad; unlike an image click, no link is opened and no click is tracked.
     */
    private void onCloseClick(View v) {
        countDownView.finishCallback = null;
        if (listener != null) {
            SplashAdViewListener viewListener = (SplashAdViewListener) listener;
            if (viewListener.splashAd.mListener != null) viewListener.splashAd.mListener.onAdDismiss();
        }
    }

    /**
     * Passed to the countdown as its finish callback; it does nothing once a click has cleared
     * that callback.
     */
    private void onCountDownFinished() {
        if (listener != null) {
            SplashAdViewListener viewListener = (SplashAdViewListener) listener;
            if (viewListener.splashAd.mListener != null) viewListener.splashAd.mListener.onAdDismiss();
        }
    }

    public void addLogo() {
        logoView = new ImageView(getContext());
        logoView.setImageResource(R.drawable.mi_gg_splash_logo);
        // 居中显示
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(logoView, params);
    }

    public void showImage(String url) {
        // 隐藏 Logo
        logoView.animate().setDuration(250).alpha(0f).withEndAction(this::hideLogo);

        backgroundView = new ImageView(getContext());
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imgLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the image behind the logo and behind every control added later.
        addView(backgroundView, 0, imgLayoutParams);
        backgroundView.setOnClickListener(this::onImageClick);
        // Glide loads the image asynchronously, so the view may stay empty for a moment after this
        // returns.
        Glide.with(getContext()).load(url).into(backgroundView);

        addControls();
    }

    public final void addControls() {
        final Context context = getContext();
        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.mi_gg_close);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        int closeButtonSize = context.getResources().getDimensionPixelSize(R.dimen.mi_gg_dp_23_3);
        int closeButtonTouchSize = context.getResources().getDimensionPixelSize(R.dimen.mi_gg_dp_48);
        // 扩展点击区域
        int paddingSize = (closeButtonTouchSize - closeButtonSize) / 2;
        closeButton.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        LayoutParams closeLayoutParams = new LayoutParams(closeButtonTouchSize, closeButtonTouchSize);
        int topLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.mi_gg_dp_11_65);
        // 根据布局方向提供不同的 margin 方案
        int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
        // setMargins takes absolute left, top, right and bottom values, so in RTL the horizontal
        // margin moves to the right edge.
        if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            closeLayoutParams.setMargins(0, topLeftMargin, topLeftMargin, 0);
        } else {
            closeLayoutParams.setMargins(topLeftMargin, topLeftMargin , 0, 0);
        }
        addView(closeButton, closeLayoutParams);
        closeButton.setOnClickListener(this::onCloseClick);

        countDownView = new CountDownView(context);
        // The countdown uses the icon size, not the larger touch size.
        LayoutParams countDownlayoutParams = new LayoutParams(closeButtonSize, closeButtonSize);
        countDownlayoutParams.addRule(ALIGN_PARENT_END);
        int actualMarginSize = context.getResources().getDimensionPixelSize(R.dimen.mi_gg_dp_24);
        // As with the close button, the absolute margins are swapped for RTL so the gap stays on
        // the end side.
        if (context.getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            countDownlayoutParams.setMargins(actualMarginSize, actualMarginSize, 0, 0);
        } else {
            countDownlayoutParams.setMargins(0, actualMarginSize, actualMarginSize, 0);
        }
        addView(countDownView, countDownlayoutParams);
        // A fixed 5-second countdown whose end dismisses the ad through onCountDownFinished.
        countDownView.start(5, this::onCountDownFinished);
    }

    public void setListener(Listener pListener) {
        listener = pListener;
    }
}
