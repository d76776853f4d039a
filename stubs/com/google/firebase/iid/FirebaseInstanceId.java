/*
 * Stand-in for Firebase Instance ID: the id of this install, made (at random) on first asking
 * and kept; getInstanceId answers it as the token.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String id = null;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        Task<InstanceIdResult> task = new Task<>();
        task.setResult(new InstanceIdResult(id));
        return task;
    }
}
