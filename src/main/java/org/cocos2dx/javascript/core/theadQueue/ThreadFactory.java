package org.cocos2dx.javascript.core.theadQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns the consumer threads and the channels they drain, in priority order.
 */
public class ThreadFactory {
    private List<QueueChannel<?>> queueChannel = new ArrayList<>();
    private List<TheadComsume> theads = new ArrayList<>();
    /**
     * Each factory has its own pool; consumers beyond 16 never start.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(16);

    /**
     * Each consumer takes a pool thread for the whole run of the process.
     */
    public ThreadFactory(int size) {
        for(int i = 0; i < size; ++i) {
            TheadComsume c = new TheadComsume(this);
            executorService.execute(c);
        }
    }

    public synchronized void addChannel(QueueChannel<?> channel, boolean addFirst) {
        if (addFirst) {
            queueChannel.add(0, channel);
        } else {
            queueChannel.add(channel);
        }
    }

    /**
     * Synchronized, so only one consumer scans at a time; channels earlier in the list always go
     * first.
     */
    public synchronized QueueChannel<?> getChannel(TheadComsume coms) throws Exception {
        for (QueueChannel<?> ch : queueChannel) {
            if (ch.callBack(coms)) {
                return ch;
            }
        }
        return null;
    }

    /**
     * Registers the consumer as idle and returns true, or returns false when an item came in
     * since its scan. The check and the registration share the lock that execute takes, so an
     * item offered in between always either stops the consumer from parking or wakes it.
     */
    public boolean push(TheadComsume coms) {
        synchronized (theads) {
            for (QueueChannel<?> ch : queueChannel) {
                if (ch.size() > 0) {
                    return false;
                }
            }
            theads.add(coms);
            return true;
        }
    }

    /**
     * Wakes the consumer that went idle earliest; does nothing when none is idle.
     */
    public void execute() {
        TheadComsume coms = null;
        synchronized (theads) {
            if (theads.size() > 0) {
                coms = theads.remove(0);
            }
        }
        if (coms != null) {
            coms.redo();
        }
    }
}
