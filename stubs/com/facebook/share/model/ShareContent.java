/*
 * Stand-in for the Facebook SDK (a sign-in service): the base of the contents a ShareDialog can show.
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent implements ShareModel {
    private final Bundle params;

    protected ShareContent(Bundle params) {
        this.params = params;
    }

    @Override
    public Bundle getParams() {
        return params;
    }
}
