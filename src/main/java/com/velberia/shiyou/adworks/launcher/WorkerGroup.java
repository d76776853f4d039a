/*
 * Runs a set of workers side by side as one worker. start() records the start time, arms a
 * countdown of workers still running, hangs a finish listener on each worker and then starts it.
 * Each worker's finish stores its elapsed milliseconds under its name and tells the group
 * listener. The finish that brings the countdown to zero calls complete(), which reports the cost
 * map and the total time to the monitor, tells the group listener, and then fires this group's own
 * finish. Both listeners are called unconditionally, so the Builder must set them before build.
 */
package com.velberia.shiyou.adworks.launcher;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.Worker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import ads.launch.AdLauncher;
import ads.launch.callback.MonitorListener;
import ads.launch.callback.WorkerGroupListener;
import ads.launch.listener.Tracker;

/**
 * Starts its workers together and finishes when the last of them has: the group listener hears
 * the start, each worker's finish and the end, the monitor what each worker and the whole group
 * took, and the group's own listeners its name.
 */
public class WorkerGroup extends Worker {
    private final List<Worker> workers;
    private final WorkerGroupListener workerGroupListener;
    private final MonitorListener monitorListener;
    /**
     * Maps a worker's name to the milliseconds from its start() call to its finish. It is a
     * concurrent map so finishes from any thread can write to it. Two workers with the same name
     * keep only the cost of the later finish.
     */
    private final Map<String, Long> costRecordMap = new ConcurrentHashMap<>();
    private AtomicInteger unfinished;
    private long startTime;

    private WorkerGroup(Builder builder) {
        this.name = builder.name;
        this.workers = builder.workers;
        this.workerGroupListener = builder.workerGroupListener;
        this.monitorListener = builder.monitorListener;
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        // Re-created on each start and set to the worker count before any worker runs, so the
        // count starts from the full total.
        unfinished = new AtomicInteger(workers.size());
        workerGroupListener.onStart();
        // With no workers nothing would ever count down, so the group completes at once. The
        // monitor then gets an empty map and a time near 0.
        if (workers.isEmpty()) {
            complete();
            return;
        }
        for (Worker worker : workers) {
            final long workerStart = System.currentTimeMillis();
            // The listener is attached before start(), so a worker that finishes inside its own
            // start() is still counted.
            worker.addListener(new Listener() {
                @Override
                public void onFinish(String name) {
                    costRecordMap.put(name, System.currentTimeMillis() - workerStart);
                    workerGroupListener.onTaskFinish(name);
                    // Example: with 3 workers, the finishes take the count 3→2→1→0, and only the
                    // third, whose decrement returns 0, runs complete().
                    if (unfinished.decrementAndGet() == 0) {
                        complete();
                    }
                }
            });
            worker.start();
        }
    }

    private void complete() {
        // Order matters here: the monitor's results and total time come first, then the group
        // listener's onFinish, and last finish(), which notifies listeners added to this group.
        monitorListener.onMonitorResult(costRecordMap);
        monitorListener.onMonitorTime(System.currentTimeMillis() - startTime);
        workerGroupListener.onFinish();
        finish();
    }

    public static class Builder {
        private final List<Worker> workers = new ArrayList<>();
        private Tracker tracker;
        private String name;
        private WorkerGroupListener workerGroupListener;
        private MonitorListener monitorListener;

        public Builder setTracker(Tracker tracker) {
            this.tracker = tracker;
            return this;
        }

        /**
         * Adds a worker of the class that AdLauncher.workerClassMap holds under this simple name,
         * loading the unit adId.
         */
        public Builder addWorker(Activity activity, String workerSimpleName, String adId) {
            // Scans the classes in AdLauncher.workerClassMap for the first whose simple name
            // matches. If none matches, nothing is added and no error is raised.
            for (Class workerClass : AdLauncher.workerClassMap.values()) {
                if (workerClass.getSimpleName().equals(workerSimpleName)) {
                    try {
                        // This needs a public (Activity, String) constructor, as the shown load
                        // workers have. Any reflective failure, including an exception thrown by
                        // the constructor, becomes an IllegalStateException with the original as
                        // its cause.
                        workers.add((Worker) workerClass.getConstructor(Activity.class, String.class).newInstance(activity, adId));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("can't make worker " + workerSimpleName, e);
                    }
                    break;
                }
            }
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setWorkerGroupListener(WorkerGroupListener workerGroupListener) {
            this.workerGroupListener = workerGroupListener;
            return this;
        }

        public Builder setMonitorListener(MonitorListener monitorListener) {
            this.monitorListener = monitorListener;
            return this;
        }

        public WorkerGroup build() {
            // The group keeps the builder's own worker list, not a copy.
            return new WorkerGroup(this);
        }
    }
}
