/*
 * Tests CallLaterUtil's delayed calls. A keyed call cleared before its delay ends never runs, and
 * an unkeyed call receives the very argument array it was given. getTaskTimeout reports the
 * seconds left for a key and 0 for unknown or cleared keys. Calls scheduled at the same time from
 * several threads all fire.
 */
package org.cocos2dx.javascript.core;

import static org.junit.Assert.*;

import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.javascript.core.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CallLaterUtilTest {
    /**
     * Records the argument array of its latest call. The field is volatile so the polling test
     * thread sees the write if the scheduled call runs on another thread.
     */
    static class Call extends Function<Object, Object> {
        volatile Object[] args;
        public Object apply(Object[] argArray) { args = argArray; return null; }
    }

    @Test
    public void callLaterRunsWithArgsAndClearedNever() {
        Call f = new Call();
        Call cleared = new Call();
        Object[] args = {"a", 2};
        CallLaterUtil.callLater(1, cleared, null, "gone");
        CallLaterUtil.clearCallLater("gone");
        CallLaterUtil.callLater(1, f, args);
        assertTrue(AppHost.runUntil(() -> f.args != null, 3000));
        assertSame(args, f.args);
        // Another 1100 ms gives the cleared one-second call enough time that it would have fired
        // had clearing not removed it.
        AppHost.run(1100);
        assertNull(cleared.args);
    }

    @Test
    public void taskTimeoutIsTheKeyedTasksSeconds() {
        CallLaterUtil.callLater(5, new Call(), null, "five");
        // The bound allows up to a second to pass between scheduling the five-second call and
        // querying it.
        assertTrue(CallLaterUtil.getTaskTimeout("five") >= 4);
        assertEquals(0, CallLaterUtil.getTaskTimeout("none"));
        CallLaterUtil.clearCallLater("five");
        assertEquals(0, CallLaterUtil.getTaskTimeout("five"));
    }

    @Test
    public void tasksAddedFromManyThreadsAllFire() throws Exception {
        AtomicInteger fired = new AtomicInteger();
        Thread[] threads = new Thread[8];
        for (int t = 0; t < threads.length; t++) {
            String name = "t" + t;
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 500; i++) {
                    // i % 2 alternates delays of 0 and 1 second. Each key is the thread name plus
                    // i, so all 8 × 500 = 4000 keys are distinct, and each call must fire once for
                    // the count to reach 4000.
                    CallLaterUtil.callLater(i % 2, new Function<Object, Object>() {
                        public Object apply(Object[] argArray) { return fired.incrementAndGet(); }
                    }, null, name + i);
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) thread.join();
        assertTrue(AppHost.runUntil(() -> fired.get() == 4000, 5000));
    }
}
