/*
 * Tests QueueChannel, a named channel whose consumers pass each offered item to a Handler. Looking
 * up a name that was never built throws IllegalAccessError, and a built channel handles items
 * offered at either end. pingPong checks that no item is lost when it is offered just as consumers
 * finish the previous one, with one or several consumers and producers. A last test checks that a
 * handler that throws does not stop its consumer.
 */
package org.cocos2dx.javascript.core.theadQueue;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.javascript.core.function.Handler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueChannelTest {
    @Test
    public void unbuiltChannelThrowsAndBuiltOneHandlesEachItem() {
        // Looking up or offering to a name never passed to build throws IllegalAccessError.
        assertThrows(IllegalAccessError.class, () -> QueueChannel.<String>getInstance("unbuilt").offerLast("x"));

        List<String> got = new CopyOnWriteArrayList<>();
        QueueChannel<String> channel = QueueChannel.build("built", new Handler<Object, String>() {
            public void handler(String data) { got.add(data); }
        });
        channel.offerLast("1");
        channel.offerFirst("2");
        assertTrue(AppHost.runUntil(() -> got.size() == 2, 2000));
        // The order is not checked, because where offerFirst puts "2" relative to "1" depends on
        // whether a consumer has already taken "1".
        assertTrue(got.containsAll(List.of("1", "2")));
    }

    /** Producers each offer their counter and wait until it is handled before offering it again. */
    private static List<Throwable> pingPong(String name, int consumers, int producers) throws InterruptedException {
        // The handler only increments the counter it is given. Each producer sees its own count
        // rise to i once its i-th offer has been handled.
        QueueChannel<AtomicInteger> channel = QueueChannel.build(name, new Handler<Object, AtomicInteger>() {
            public void handler(AtomicInteger count) { count.incrementAndGet(); }
        }, consumers);
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Thread[] threads = new Thread[producers];
        for (int p = 0; p < producers; p++) {
            threads[p] = new Thread(() -> {
                AtomicInteger count = new AtomicInteger();
                try {
                    // Each producer waits for every item before offering the next, so it never has
                    // more than one item in the channel. Every offer therefore comes while
                    // consumers are finishing or going idle.
                    for (int i = 1; i <= 3000; i++) {
                        channel.offerLast(count);
                        long deadline = System.currentTimeMillis() + 2000;
                        while (count.get() < i) {
                            // An item not handled within 2000 ms counts as lost. The error is
                            // collected, not thrown, because an exception on a producer thread
                            // would not fail the test.
                            if (System.currentTimeMillis() > deadline) throw new AssertionError("item " + i + " never handled");
                            Thread.onSpinWait();
                        }
                    }
                } catch (Throwable e) {
                    errors.add(e);
                }
            });
            threads[p].start();
        }
        for (Thread thread : threads) thread.join();
        return errors;
    }

    @Test
    public void itemOfferedAsConsumersGoIdleIsHandled() throws Exception {
        // An empty error list means every one of the 3000 offers per producer was handled in time.
        assertEquals(List.of(), pingPong("one", 1, 1));
        // Six producers share three consumers, so offers also overlap with consumers that are
        // busy.
        assertEquals(List.of(), pingPong("many", 3, 6));
    }

    @Test
    public void consumerGoesOnAfterAnItemFails() {
        List<String> handled = new CopyOnWriteArrayList<>();
        QueueChannel<String> channel = QueueChannel.build("failing", new Handler<Object, String>() {
            public void handler(String item) {
                if (item.equals("bad")) throw new IllegalStateException(item);
                handled.add(item);
            }
        }, 1);
        // "bad" makes the handler throw. "good", offered after it to the same single consumer,
        // must still be handled, and it must be the only item recorded.
        channel.offerLast("bad");
        channel.offerLast("good");
        assertTrue(AppHost.runUntil(() -> !handled.isEmpty(), 2000));
        assertEquals(List.of("good"), handled);
    }
}
