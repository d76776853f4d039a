/*
 * Tests BatchMessageSender with a sending function that records every attempt and can throw on the
 * first one, and with an SQLite store whose first add can throw. The tests cover a full batch sent
 * at once in order, a partial batch sent after the duration, a dropped batch, a message that
 * cannot be stored, an empty message, and missing parts.
 */
package com.fenredor.data.client.message.sender;

import static org.junit.Assert.*;

import com.fenredor.data.client.message.store.SQLiteMessageStore;
import com.fenredor.data.client.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BatchMessageSenderTest {
    /**
     * Holds the time of every send attempt, failed ones included, while sent holds only the
     * batches that went through.
     */
    private final List<Long> attempts = new CopyOnWriteArrayList<>();
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private boolean failFirst = false;
    private boolean storeFailsFirst = false;

    private BatchMessageSender sender(int batchSize, int seconds) {
        BatchMessageSender sender = new BatchMessageSender(message -> {
            attempts.add(System.currentTimeMillis());
            if (failFirst && attempts.size() == 1) throw new RuntimeException("collector down");
            sent.add(message);
        }, new SQLiteMessageStore(RuntimeEnvironment.getApplication()) {
            @Override
            public void add(String message) {
                if (storeFailsFirst) {
                    // Cleared before throwing, so only the first stored message fails.
                    storeFailsFirst = false;
                    throw new RuntimeException("disk full");
                }
                super.add(message);
            }
        });
        sender.setBatchSize(batchSize);
        sender.setSendDurationSeconds(seconds);
        return sender;
    }

    private static boolean reaches(List<?> list, int size) {
        // Polls up to 100 times at 50 ms, which gives about 5 s before giving up.
        for (int i = 0; i < 100 && list.size() < size; i++) Util.threadSleep(50);
        return list.size() >= size;
    }

    @Test
    public void fullBatchGoesAtOnceOldestFirst() {
        BatchMessageSender sender = sender(3, 60);
        for (int n = 1; n <= 4; n++) sender.send("{\"n\":" + n + "}");
        assertTrue(reaches(sent, 1));
        // With a batch size of 3, the first three messages go as one JSON array in the order they
        // were sent, and the fourth waits.
        assertEquals("[{\"n\":1},{\"n\":2},{\"n\":3}]", sent.get(0));
    }

    @Test
    public void partialBatchWaitsForDurationAndFailedBatchIsDropped() {
        failFirst = true;
        long start = System.currentTimeMillis();
        BatchMessageSender sender = sender(50, 1);
        sender.send("{\"n\":1}");
        assertTrue(reaches(attempts, 1));
        // A single message under a batch size of 50 waits for the 1 s duration before it is sent.
        assertTrue(attempts.get(0) - start >= 1000);
        sender.send("{\"n\":2}");
        assertTrue(reaches(sent, 1));
        // The first batch throws and is not retried, so the next message goes alone.
        assertEquals("[{\"n\":2}]", sent.get(0));
    }

    @Test
    public void messageThatCannotBeStoredIsLostAloneAndLaterOnesGo() {
        storeFailsFirst = true;
        BatchMessageSender sender = sender(1, 60);
        sender.send("{\"n\":1}");
        sender.send("{\"n\":2}");
        assertTrue(reaches(sent, 1));
        // The first message fails to be stored and is lost, and only it is lost.
        assertEquals("[{\"n\":2}]", sent.get(0));
    }

    @Test
    public void emptyMessageIgnoredAndMissingPartsThrow() {
        BatchMessageSender sender = sender(1, 60);
        sender.send("");
        sender.send("{\"n\":5}");
        assertTrue(reaches(sent, 1));
        // The empty message produces no batch, so the first batch holds only the next message.
        assertEquals("[{\"n\":5}]", sent.get(0));
        // A missing sending function or a missing store makes send throw.
        assertThrows(RuntimeException.class, () -> new BatchMessageSender(null, null).send("{}"));
        assertThrows(RuntimeException.class, () -> new BatchMessageSender(message -> { }, null).send("{}"));
    }
}
