/*
 * Shows a circular progress ring with the remaining seconds centred on it. The constructor stacks
 * a CircleProgressBar and a white TextView inside this FrameLayout, and start sets the count,
 * animates the ring from full to empty over the whole duration, and schedules a CountDownTask on a
 * fresh Timer. The task is given this view and its timer. The static accessors let code outside
 * the view read and decrement the count and reach the text view and the finish callback.
 */
package com.xiaomi.ggsdk.ad.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ggsdk.R;

import java.util.Timer;

import sdk.core.impl.ad.view.CountDownTask;

public class CountDownView extends FrameLayout {
    public int remainingSeconds;
    public Paint paint = new Paint();
    public CircleProgressBar progressBar;
    public TextView timeText;
    /**
     * Set by start; SplashAdView clears it to null when a click has already dismissed the ad.
     */
    public FinishCallback finishCallback;

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context) {
        this(context, null, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        final Context ctx = getContext();
        progressBar = new CircleProgressBar(ctx, null);
        progressBar.setColor(0xFFE1E1E1); // #E1E1E1
        progressBar.setProgress(100);
        // The stroke width is resolved to whole pixels from a dimension resource, so it scales
        // with screen density.
        progressBar.setStrokeWidth(ctx.getResources().getDimensionPixelSize(R.dimen.mi_gg_dp_2_3));
        addView(progressBar);

        timeText = new TextView(ctx);
        float textSize = ctx.getResources().getDimension(R.dimen.mi_gg_text_size_sp_14);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        timeText.setTextColor(Color.WHITE);
        timeText.setGravity(Gravity.CENTER);
        addView(timeText);
    }

    public static int getRemainingSeconds(CountDownView view) {
        return view.remainingSeconds;
    }

    // Returns the value before decrementing
    public static int decrementRemainingSeconds(CountDownView view) {
        // With 5 remaining, the call yields 5 and leaves 4 in the field.
        return view.remainingSeconds--;
    }

    public static FinishCallback getFinishCallback(CountDownView view) {
        return view.finishCallback;
    }

    public static TextView getTimeText(CountDownView view) {
        return view.timeText;
    }

    public void start(int seconds, FinishCallback finishCallback) {
        this.remainingSeconds = seconds;
        timeText.setText(String.valueOf(remainingSeconds));
        this.finishCallback = finishCallback;
        // The ring starts at 100 from the constructor and animates to 0 over seconds * 1000 ms, so
        // 5 seconds gives a 5000 ms sweep.
        progressBar.setProgressWithAnimation(0, seconds * 1000);

        final Timer timer = new Timer("CountDownTimer");
        // A delay of 0 runs the first tick at once, and later ticks follow every 1000 ms on the
        // Timer's own thread. Each call to start creates a separate Timer.
        timer.scheduleAtFixedRate(new CountDownTask(this, timer), 0, 1000);
    }

    public interface FinishCallback {
        void onFinish();
    }
}
