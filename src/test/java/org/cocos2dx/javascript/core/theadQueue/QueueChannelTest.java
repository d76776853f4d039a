package org.cocos2dx.javascript.core.theadQueue;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.javascript.core.function.Handler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueChannelTest {
    @Test
    public void unbuiltChannelThrowsAndBuiltOneHandlesEachItem() {
        assertThrows(IllegalAccessError.class, () -> QueueChannel.<String>getInstance("unbuilt").offerLast("x"));

        List<String> got = new CopyOnWriteArrayList<>();
        QueueChannel<String> channel = QueueChannel.build("built", new Handler<Object, String>() {
            public void handler(String data) { got.add(data); }
        });
        channel.offerLast("1");
        channel.offerFirst("2");
        assertTrue(AppHost.runUntil(() -> got.size() == 2, 2000));
        assertTrue(got.containsAll(List.of("1", "2")));
    }
}
