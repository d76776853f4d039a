/*
 * Stand-in for the Facebook SDK (a sign-in service): photos and videos to share in one post ("media":
 * the photos' bitmaps).
 */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

public final class ShareMediaContent extends ShareContent {
    private ShareMediaContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final ArrayList<Bitmap> media = new ArrayList<>();

        public Builder addMedium(SharePhoto medium) {
            media.add(medium.bitmap);
            return this;
        }

        public ShareMediaContent build() {
            Bundle params = new Bundle();
            params.putParcelableArrayList("media", media);
            return new ShareMediaContent(params);
        }
    }
}
