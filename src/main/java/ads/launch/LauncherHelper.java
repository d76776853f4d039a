/*
 * Collects worker groups, and on start queues each one onto a single daemon thread, so they run
 * one at a time in the order added. Groups added after a start wait for the next start.
 */
package ads.launch;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.WorkerGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the added worker groups, one after another, off the main thread.
 */
public class LauncherHelper {
    private static final LauncherHelper instance = new LauncherHelper();
    private final List<WorkerGroup> groups = new ArrayList<>();
    /**
     * With one thread, a group only begins after the one before it returns. Because the thread is
     * a daemon, it does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AdWorks-launcher");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The activity is ignored; every caller gets the same instance.
     */
    public static LauncherHelper get(Activity activity) {
        return instance;
    }

    public synchronized void addGroup(WorkerGroup group) {
        groups.add(group);
    }

    /**
     * Hands every group added since the last start to the launcher thread.
     */
    public synchronized void start() {
        for (final WorkerGroup group : groups) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    group.start();
                }
            });
        }
        // Clearing the list means each added group is queued once, not again on a later start.
        groups.clear();
    }
}
