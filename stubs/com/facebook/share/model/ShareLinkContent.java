/*
 * Stand-in for the Facebook SDK (a sign-in service): a link to share ("link", "quote" extras).
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
    private ShareLinkContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final Bundle params = new Bundle();

        public Builder setContentUrl(Uri contentUrl) {
            params.putParcelable("link", contentUrl);
            return this;
        }

        public Builder setQuote(String quote) {
            params.putString("quote", quote);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(params);
        }
    }
}
