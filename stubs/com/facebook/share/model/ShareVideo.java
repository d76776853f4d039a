/*
 * Stand-in for the Facebook SDK (a sign-in service): a video to share. The code sets nothing on it.
 */
package com.facebook.share.model;

public final class ShareVideo {
    private ShareVideo() {
    }

    public static class Builder {
        public ShareVideo build() {
            return new ShareVideo();
        }
    }
}
