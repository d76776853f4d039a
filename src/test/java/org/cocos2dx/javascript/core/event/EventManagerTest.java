/*
 * Runs the same scenarios against two IEventDispatcher implementations, the shared
 * EventManager.instance and a new EventDispatcher. Handlers run in registration order with the
 * event's data, and a removed handler is skipped. Dispatch with no listener for the type, or with
 * a null event, returns false. A handler may remove itself while its own event is being
 * dispatched. Each handler appends "name:data" to got, and every scenario compares got with the
 * expected order.
 */
package org.cocos2dx.javascript.core.event;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    List<String> got = new ArrayList<>();

    /**
     * The handler's only job is to append its name and the event's data to got. The null
     * constructor argument is passed through as is.
     */
    EventHandler<Object, DataEvent<String>> handler(String name) {
        return new EventHandler<Object, DataEvent<String>>(null) {
            protected void handler(DataEvent<String> e) { got.add(name + ":" + e.getData()); }
        };
    }

    /** A handler that leaves the dispatcher on its first call, followed by handler "b". */
    void addOnceThenB(IEventDispatcher d, String type) {
        // On its first call this handler records the data and then removes itself from the
        // dispatcher in the middle of that dispatch.
        d.addEventListener(type, new EventHandler<Object, DataEvent<String>>(null) {
            protected void handler(DataEvent<String> e) {
                got.add("once:" + e.getData());
                d.removeEventListener(type, this);
            }
        });
        d.addEventListener(type, handler("b"));
    }

    @Test
    public void eventReachesHandlersInOrderWithItsData() {
        EventManager.instance.addEventListener("score", handler("a"));
        EventManager.instance.addEventListener("score", handler("b"));
        assertTrue(EventManager.instance.dispatchEvent(new DataEvent<>("score", "10")));
        assertEquals(Arrays.asList("a:10", "b:10"), got);
    }

    @Test
    public void removalAndPlainDispatch() {
        for (IEventDispatcher d : new IEventDispatcher[]{EventManager.instance, new EventDispatcher()}) {
            got.clear();
            EventHandler<Object, DataEvent<String>> a = handler("a");
            d.addEventListener("win", a);
            d.addEventListener("win", handler("b"));
            d.removeEventListener("win", a);
            assertTrue(d.dispatchEvent(new DataEvent<>("win", "1")));
            // No listener was ever added for "lose", so dispatch reports false.
            assertFalse(d.dispatchEvent(new DataEvent<>("lose", "2")));
            assertFalse(d.dispatchEvent(null));
            assertEquals(Arrays.asList("b:1"), got);
        }
        got.clear();
        // dispatch routes by its first argument. The event's own type here is "other", yet the
        // remaining "win" handler b still receives it.
        assertTrue(EventManager.instance.dispatch("win", new DataEvent<>("other", "3")));
        EventManager.instance.removeEventListeners("win");
        assertFalse(EventManager.instance.hasEventListener("win"));
        // After removeEventListeners the type has no listener left, so dispatch returns false and
        // b records nothing.
        assertFalse(EventManager.instance.dispatch("win", new DataEvent<>("win", "4")));
        assertEquals(Arrays.asList("b:3"), got);
    }

    @Test
    public void handlerMayLeaveWhileItsEventIsDispatched() {
        for (IEventDispatcher d : new IEventDispatcher[]{EventManager.instance, new EventDispatcher()}) {
            got.clear();
            addOnceThenB(d, "level");
            // On the first dispatch the once handler removes itself, yet b still runs for that
            // same event. The second dispatch reaches only b, giving once:1, b:1, b:2.
            assertTrue(d.dispatchEvent(new DataEvent<>("level", "1")));
            assertTrue(d.dispatchEvent(new DataEvent<>("level", "2")));
            assertEquals(Arrays.asList("once:1", "b:1", "b:2"), got);
        }
        got.clear();
        addOnceThenB(EventManager.instance, "coin");
        // The same removal during dispatch must also hold for dispatch, which takes its type
        // separately from the event.
        assertTrue(EventManager.instance.dispatch("coin", new DataEvent<>("coin", "3")));
        assertEquals(Arrays.asList("once:3", "b:3"), got);
    }
}
