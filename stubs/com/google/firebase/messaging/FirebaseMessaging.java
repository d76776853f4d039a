/*
 * Stand-in for Firebase Cloud Messaging's topic subscriptions: this install's topics are kept in
 * the set topics; subscribing adds one, unsubscribing removes it.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
    public static final Set<String> topics = new CopyOnWriteArraySet<>();
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }
}
