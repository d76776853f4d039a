/*
 * Consumer loop for a ThreadFactory: it keeps handling items through getChannel, and when none is
 * left it registers itself as idle and waits for redo.
 */
package org.cocos2dx.javascript.core.theadQueue;

public class TheadComsume implements Runnable {
    private ThreadFactory _parent;

    public TheadComsume(ThreadFactory parent) {
        _parent = parent;
    }

    /**
     * Needs this monitor to notify, and it can only get it once run() has entered wait(), so a
     * wake-up sent right after push registered the consumer is not lost.
     */
    public synchronized void redo() {
        this.notify();
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                while (true) {
                    // park as idle until redo() is called when there is no pending work
                    QueueChannel<?> channel = this._parent.getChannel(this);
                    // push returns false when an item arrived after the scan, so the loop scans
                    // again instead of waiting.
                    if (channel == null && _parent.push(this)) {
                        this.wait();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
