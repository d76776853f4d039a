package com.velberia.shiyou.adworks.launcher.task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One piece of work the launcher runs; it tells its listeners by name when it has finished.
 */
public abstract class Worker {
    public interface Listener {
        void onFinish(String name);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    protected String name;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public String getName() {
        return name;
    }

    /**
     * Starts the work; finish() is called once it is done.
     */
    public abstract void start();

    protected void finish() {
        for (Listener listener : listeners) {
            listener.onFinish(name);
        }
    }
}
