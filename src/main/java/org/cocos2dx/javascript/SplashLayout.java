/*
 * Full-screen splash overlay: a white background with the app logo centred slightly above the
 * middle of the screen. It consumes all touches while it is visible. showSplash builds the views
 * once. hideSplash fades the logo and the background out, then hides the layout and runs a
 * callback. destroy releases the views and detaches the layout from its parent. All fades go
 * through one AlphaAnimation helper.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kingone.puzzle.bubbleking.R;

import org.jetbrains.annotations.NotNull;

public class SplashLayout extends RelativeLayout {
  private ImageView logo;  // 闪屏logo图片

  /**
   * Makes showSplash run only once. Later calls return without adding views again.
   */
  private boolean inited = false;  // 是否已经显示过闪屏
  /**
   * Makes hideSplash run only once, even while its fades are still running.
   */
  private boolean hidingSplash = false;  // 是否已经在隐藏的动画执行中或已经完成
  private ImageView splashBg;

  public SplashLayout(Context context) {
    super(context);
  }

  public void showSplash(Activity activity) {
    if (inited) {
      return;
    } else {
      inited = true;
    }
    // Fills the whole layout, so the content underneath stays hidden until the background fades.
    splashBg = new ImageView(activity);
    splashBg.setBackgroundColor(Color.WHITE);
    splashBg.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(splashBg,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));
    Bitmap logoBitmap = BitmapFactory.decodeResource(activity.getResources(),R.drawable.logo);
    // 创建LOGO
    logo = new ImageView(activity);
    logo.setImageBitmap(logoBitmap);
    logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);  // center_inside
    // logo的宽高与图片一致
    ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(logoBitmap.getWidth(), logoBitmap.getHeight());
    // 获取整个屏幕的宽和高(包括底部虚拟按键)
    DisplayMetrics dm = new DisplayMetrics();
    // Real metrics include the system bars, so the centring uses the full physical screen.
    activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    int screenWidth = dm.widthPixels;
    int screenHeight = dm.heightPixels;
    // logo的宽高取负,用于计算居中时左上角的位置
    int offsetWidth = -logoBitmap.getWidth();
    int offsetHeight = -logoBitmap.getHeight();
    // 将logo移动到屏幕中央稍偏上的位置
    marginParams.setMargins(
        (int) (0.5f * (screenWidth + offsetWidth)),
        (int) (0.5f * (screenHeight + offsetHeight))-80,
        0, 0);
    // Left = (screenWidth - logoWidth) / 2 and top = (screenHeight - logoHeight) / 2 - 80. For
    // example, a 1080x1920 screen and a 400x300 logo give left 340 and top 730.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(marginParams);
    addView(logo, params);
    // Returning true consumes every touch, so nothing beneath the splash receives input.
    this.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });
  }

  /**
   * The logo fades in 250 ms and the background in 700 ms. onComplete runs only after the
   * background fade ends, so it never runs if showSplash was never called.
   */
  public void hideSplash(Runnable onComplete) {
    if (hidingSplash) {
      return;
    }
    hidingSplash = true;
    if (logo != null) {
      fade(logo, 1.0f, 0, 250, new Runnable() {
        @Override
        public void run() {
          logo.setVisibility(View.GONE);
          logo.setImageDrawable(null);
          logo = null;
        }
      });
    }
    if (splashBg != null){
      fade(splashBg, 1.0f, 0.0f, 700, new Runnable() {
        @Override
        public void run() {
          splashBg.setVisibility(View.GONE);
          splashBg.setImageDrawable(null);
          splashBg = null;
          setVisibility(View.GONE);
          if (onComplete != null) {
            onComplete.run();
          }
        }
      });
    }
  }

  public void hideLogo(final Runnable runnable) {
    // The logo must exist, because fade starts the animation on it directly. This only works after
    // showSplash and before hideSplash or destroy clears logo.
    fade(logo, 1.0f, 0.0f, 1500, runnable);
  }

  public void showLogo(final Runnable runnable) {
    fade(logo, 0.0f, 1.0f, 1500, runnable);
  }


  /**
   * Safe to call whether or not the views exist. It clears their images, drops the touch handler,
   * hides the layout and removes it from its parent.
   */
  public void destroy() {
    // 移除view
    if (logo != null) {
      logo.setVisibility(GONE);
      logo.setImageDrawable(null);
    }
    logo = null;
    if (splashBg != null) {
      splashBg.setVisibility(GONE);
      splashBg.setImageDrawable(null);
      splashBg = null;
    }
    removeAllViewsInLayout();
    setOnTouchListener(null);
    setVisibility(GONE);
    try {
      ViewGroup vp = (ViewGroup) (getParent());
      if (vp != null && vp instanceof ViewGroup) {
        vp.removeView(this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 渐变显示或隐藏ImageView
   * @param view 要渐变的view
   * @param startAlpha 开始时的透明度, 0为透明, 1为不透明, 取值范围[0,1]
   * @param toAlpha 结束时的透明度
   * @param duration 渐变持续的时间,单位毫秒
   * @param onComplete 渐变结束时执行的回调
   */
  private void fade(@NotNull ImageView view, final float startAlpha, final float toAlpha, final long duration, final Runnable onComplete) {
    // setFillAfter keeps the final alpha once the fade ends. Without it the view would jump back
    // to its starting opacity.
    AlphaAnimation animation = new AlphaAnimation(startAlpha, toAlpha);
    view.startAnimation(animation);
    animation.setFillAfter(true);
    animation.setDuration(duration);
    // With a null onComplete no listener is attached and the fade simply ends.
    if (onComplete != null) {
      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          onComplete.run();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
    }
  }
}
