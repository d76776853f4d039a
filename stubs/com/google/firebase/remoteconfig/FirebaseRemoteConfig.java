/*
 * Stand-in for Firebase Remote Config. There is no config server here: a fetch fails, unless a
 * test's own call has set what the server holds (setRemoteValues); then the fetch succeeds, the
 * values become the active ones and getAll returns them. Each minimum fetch interval applied is
 * kept, in order, in fetchIntervals.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseRemoteConfig {
    public static final List<Long> fetchIntervals = new CopyOnWriteArrayList<>();
    private static volatile Map<String, String> remoteValues = null;
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private Map<String, String> activeValues = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** What the config server holds; null (the start) means no server. Only tests call this. */
    public static void setRemoteValues(Map<String, String> values) {
        remoteValues = values == null ? null : new HashMap<>(values);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        fetchIntervals.add(settings.getMinimumFetchIntervalInSeconds());
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }

    /** Completes with true when the fetched values were not the active ones already. */
    public synchronized Task<Boolean> fetchAndActivate() {
        Task<Boolean> task = new Task<>();
        Map<String, String> fetched = remoteValues;
        if (fetched == null) {
            task.setException(new IOException("Remote Config fetch failed: no server"));
            return task;
        }
        boolean changed = !fetched.equals(activeValues);
        activeValues = fetched;
        task.setResult(changed);
        return task;
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : activeValues.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        }
        return all;
    }
}
