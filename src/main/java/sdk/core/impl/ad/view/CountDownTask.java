/*
 * A TimerTask that counts down a CountDownView. It must run on the Timer's own thread, and every
 * view change is posted back to the view's UI thread.
 */
package sdk.core.impl.ad.view;

import com.xiaomi.ggsdk.ad.ui.CountDownView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 每秒运行一次：在 UI 线程上显示剩余秒数，到 0 时停止计时器并回调一次结束。
 */
public class CountDownTask extends TimerTask {
    public CountDownView view;
    public Timer timer;

    public CountDownTask(CountDownView view, Timer timer) {
        this.view = view;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Gets the count after one decrement. Starting from 3, the runs show 2 and then 1, and the
        // third run reaches 0 and finishes without showing 0.
        final int seconds = CountDownView.decrementRemainingSeconds(view);
        if (seconds > 0) {
            view.post(() -> CountDownView.getTimeText(view).setText(String.valueOf(seconds)));
            return;
        }
        // The timer is cancelled before the finish callback is posted, so no later run can
        // decrement the count again. A count that is already negative also ends here.
        timer.cancel();
        view.post(() -> {
            CountDownView.FinishCallback callback = CountDownView.getFinishCallback(view);
            if (callback != null) callback.onFinish();
        });
    }
}
