/*
 * Stand-in for the Facebook SDK (a sign-in service): a video to share (a "video" extra, true when one is set).
 */
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareVideoContent extends ShareContent {
    private ShareVideoContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final Bundle params = new Bundle();

        public Builder setVideo(ShareVideo video) {
            params.putBoolean("video", video != null);
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(params);
        }
    }
}
