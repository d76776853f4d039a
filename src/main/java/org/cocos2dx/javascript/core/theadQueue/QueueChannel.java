/*
 * Named work queues, each fed by offerFirst or offerLast and drained by the consumer threads of a
 * ThreadFactory, which run the channel's Handler on each item. getInstance keeps one channel per
 * name in a static map. build sets the handler and the factory, registers the channel with that
 * factory and unlocks the offer methods. Each offer queues the item and then wakes one idle
 * consumer through the factory.
 */
package org.cocos2dx.javascript.core.theadQueue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.cocos2dx.javascript.core.function.Handler;

public class QueueChannel<D> {
    private static Map<String, QueueChannel<?>>  allQueue = new HashMap<String, QueueChannel<?>>();
    private static ThreadFactory defaultThreadFactory = new ThreadFactory(4);

    private ThreadFactory factory;
    private BlockingDeque<D> queues = new LinkedBlockingDeque<D>();
    private boolean _Check = false;

    /**
     * The same name returns the same channel whatever D is asked for; the cast is unchecked.
     */
    public static <D> QueueChannel<D> getInstance(String name) {
        if (!allQueue.containsKey(name)) {
            allQueue.put(name, new QueueChannel<D>());
        }
        return (QueueChannel<D>)allQueue.get(name);
    }

    public static <D> QueueChannel<D> build(String name, Handler<?, D> callBack) {
        return build(name, callBack, false);
    }

    /**
     * All channels built here share one factory of four consumers. addFirst puts this channel at
     * the head of the factory's scan order, so its items are taken before those of channels added
     * later.
     */
    public static <D> QueueChannel<D> build(String name, Handler<?,D> callBack, boolean addFirst) {
        QueueChannel<D> channel = getInstance(name);
        channel.callBack = callBack;
        channel.factory = defaultThreadFactory;
        channel.factory.addChannel(channel, addFirst);
        channel._Check = true;
        return channel;
    }

    /**
     * Creates a separate factory with `threadCount` consumer threads for this channel alone.
     */
    public static <D> QueueChannel<D> build(String name, Handler<?,D> callBack, int threadCount) {
        QueueChannel<D> channel = getInstance(name);
        channel.callBack = callBack;
        channel.factory = new ThreadFactory(threadCount);
        channel.factory.addChannel(channel, false);
        channel._Check = true;
        return channel;
    }

    private QueueChannel() {

    }

    public boolean isCheck() {
        return _Check;
    }

    public Handler<?, D> callBack;

    public void offerFirst(D data) {
        // build is the only place that sets _Check, so offering to a channel that was never built
        // throws.
        if (!_Check) {
            throw new IllegalAccessError("\u8bf7\u5148\u4f7f\u7528QueueChannel.build \u6784\u5efa\u5b9e\u4f8b");
        }
        // Puts the item ahead of those already waiting, so it is handled next.
        queues.offerFirst(data);
        factory.execute();
    }

    public void offerLast(D data) {
        if (!_Check) {
            throw new IllegalAccessError("\u8bf7\u5148\u4f7f\u7528QueueChannel.build \u6784\u5efa\u5b9e\u4f8b");
        }
        queues.offerLast(data);
        factory.execute();
    }

    public int size() {
        return queues.size();
    }


    /**
     * getChannel calls this under the factory's lock, so no other consumer of that factory can
     * empty the queue between the size check and takeFirst. The handler also runs under that lock,
     * so the channels of one factory have their items handled one at a time. Returns true when an
     * item was handled and false when the queue was empty.
     */
    public boolean callBack(TheadComsume coms) throws Exception {
        if (queues.size() > 0) {
            D val = queues.takeFirst();
            try {
                callBack.handler(val);
            } catch (Exception e) {
                // The item's error ends that item only; the consumer goes on to the next.
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Blocks until an item is available; an interrupt is printed and gives null.
     */
    public D takeFirst() {
        D val = null;
        try {
            val = queues.takeFirst();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return val;
    }
}
