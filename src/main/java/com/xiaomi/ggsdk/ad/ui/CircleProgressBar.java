/*
 * Each setter for colour, stroke width and progress calls invalidate, so onDraw recomputes the
 * arc. setProgressWithAnimation drives setProgress frame by frame from a ValueAnimator.
 */
package com.xiaomi.ggsdk.ad.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条：从顶部顺时针画出 0 到 100 的进度。
 */
public class CircleProgressBar extends View {
    public float progress;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // STROKE makes drawArc draw only the outline, giving a ring rather than a filled wedge.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** Animates from the current progress to the given one. */
    public void setProgressWithAnimation(float progress, long duration) {
        // Starting from this.progress makes the animation continue from what is already on screen.
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 描边以线宽中心为准，内缩半个线宽以免被裁掉
        float inset = paint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The sweep is 360 * progress / 100 degrees, starting at −90, the top. Progress 25 gives
        // 90°, a quarter ring. useCenter false keeps the arc's ends from joining the centre.
        canvas.drawArc(rect, -90, 360 * progress / 100, false, paint);
    }
}
