/*
 * Stand-in for the Cocos2d-x engine helper: runOnGLThread queues the task on one engine thread, as
 * the engine's GL thread would run it.
 */
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
