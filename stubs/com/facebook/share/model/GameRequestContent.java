/*
 * Stand-in for the Facebook SDK (a sign-in service): a game request to send to friends ("message" extra).
 */
package com.facebook.share.model;

import android.os.Bundle;

public final class GameRequestContent implements ShareModel {
    private final Bundle params;

    private GameRequestContent(Bundle params) {
        this.params = params;
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    public static class Builder {
        private final Bundle params = new Bundle();

        public Builder setMessage(String message) {
            params.putString("message", message);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(params);
        }
    }
}
