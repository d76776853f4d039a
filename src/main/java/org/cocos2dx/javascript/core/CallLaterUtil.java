/*
 * Runs callbacks after a delay counted in whole seconds, with an optional string key to cancel or
 * query a pending call. One shared instance keeps pending tasks in a list plus a key index, and
 * its own lock guards both. A java.util.Timer ticks once a second, counts every task down and
 * hands due ones to a QueueChannel, whose three consumer threads run the callbacks, not the
 * caller's thread. The timer stops itself when the list empties, and the next addTask starts it
 * again.
 */
package org.cocos2dx.javascript.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.core.function.Handler;
import org.cocos2dx.javascript.core.function.IFunction;
import org.cocos2dx.javascript.core.theadQueue.QueueChannel;

public class CallLaterUtil {
    private static CallLaterUtil manager = new CallLaterUtil();

    /**
     * Without a key, the task can't be cancelled or queried later.
     */
    public static void callLater(int time, IFunction<?,?> callBack, Object[] param) {
        manager.addTask(time, callBack, param, null);
    }

    /**
     * 延迟加载
     * @param time 秒
     * @param callBack 回调函数
     * @param param 参数
     * @param only 加载唯一key
     */
    public static void callLater(int time, IFunction<?,?> callBack, Object[] param, String only) {
        manager.addTask(time, callBack, param, only);
    }

    /**
     * 清除指定的callLater任务
     * @param only 任务的key
     */
    public static void clearCallLater(String only) {
        manager.removeTask(only);
    }

    /**
     * Returns the ticks left for the task indexed under the key, or 0 when none is pending. For
     * example, after callLater(5, ...) and two ticks, it returns 3.
     */
    public static int getTaskTimeout(String only) {
        CallLaterUtil.Task task = manager.getTask(only);
        if (task != null) {
            return task.time;
        }
        return 0;
    }


    private boolean running = false;
    private Map<String, Task> taskIndex = new HashMap<>();
    /**
     * Must stay above channel: fields initialise in order and build stores this handler, so moving
     * it below channel would hand build a null.
     */
    private Handler<CallLaterUtil, Task> handler = new Handler<CallLaterUtil, Task>() {
        @Override
        public void handler(Task task) {
            task.call();
        }
    };

    private QueueChannel<Task> channel = QueueChannel.build("CallLaterUtil", handler, 3);
    private Timer timer = new Timer();

    private List<Task> tasks = new ArrayList<>();


    private CallLaterUtil() {

    }

    /**
     * Only the first pending task for a key is indexed; a later task with the same key still runs
     * but can't be reached through the key.
     */
    public synchronized void addTask(int time, IFunction<?,?> call, Object[] param, String only) {
        Task task = new Task(time, call, param, only);
        tasks.add(task);
        if (only != null && !taskIndex.containsKey(only)) {
            taskIndex.put(only, task);
        }

        if (!running) {
            startTimer();
        }
    }

    /**
     * Takes the indexed task out before it fires; returns false when the key has no pending task,
     * which includes a task that has already fired.
     */
    public synchronized boolean removeTask(String only) {
        if (taskIndex.containsKey(only)) {
            Task task = taskIndex.get(only);
            tasks.remove(task);
            taskIndex.remove(only);
            return true;
        } else {
            return false;
        }
    }

    public synchronized Task getTask(String only) {
        if (taskIndex.containsKey(only)) {
            return taskIndex.get(only);
        }
        return null;
    }

    private void startTimer() {
        // First tick comes 100 ms after scheduling, then one every 1000 ms. A task added with time
        // 3 fires on the third tick after it was added, and one added with time 0 or less fires on
        // the next tick.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Holds the same lock as addTask and removeTask, so the list, the index and running
                // change together.
                synchronized (CallLaterUtil.this) {
                    try {
                        // Walks backwards so remove(i) only shifts entries that were already
                        // visited.
                        for (int i = tasks.size() - 1; i >= 0; --i) {
                            Task task = tasks.get(i);
                            task.time--;
                            if (task.time <= 0) {
                                tasks.remove(i);
                                if (task.key != null && taskIndex.containsKey(task.key)) {
                                    taskIndex.remove(task.key);
                                }
                                // The callback runs on a channel consumer thread, so a slow
                                // callback holds up neither the tick nor this lock.
                                channel.offerLast(task);
                            }
                        }

                        // Cancels this schedule and resets running, so the next addTask schedules
                        // a fresh TimerTask.
                        if (tasks.size() == 0) {
                            taskIndex.clear();
                            this.cancel();
                            manager.clearTimerTask();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 100, 1000);
        running = true;
    }

    public void clearTimerTask() {
        timer.purge();
        running = false;
    }

    class Task {
        public int time = 0;
        public IFunction<?,?> callBack;
        public Object[] param;
        public String key;

        public Task(int time, IFunction<?,?> callBack, Object[] param, String key) {
            this.time = time;
            this.callBack = callBack;
            this.param = param;
            this.key = key;
        }

        /**
         * Exceptions from the callback are printed and swallowed here.
         */
        public void call() {
            try {
                if (this.callBack != null) {
                    callBack.apply(this.param);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
