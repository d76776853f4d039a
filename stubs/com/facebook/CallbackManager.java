/*
 * Stand-in for the Facebook SDK (a sign-in service): hands the answer of a Facebook screen, started
 * for a result, to the callback registered for its request code. RESULT_OK is a success (or an
 * error when the answer carries an "error_message" extra), anything else a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {
    private final Map<Integer, BiConsumer<Integer, Intent>> callbacks = new HashMap<>();

    /** The screen's answer for requestCode goes to callback; result makes its success result. */
    public <RESULT> void registerCallback(int requestCode, final FacebookCallback<RESULT> callback,
                                          final Function<Intent, RESULT> result) {
        callbacks.put(requestCode, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data != null && data.hasExtra("error_message")) {
                callback.onError(new FacebookException(data.getStringExtra("error_message")));
            } else {
                callback.onSuccess(result.apply(data));
            }
        });
    }

    /** True when the answer was for one of the registered request codes. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.accept(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
