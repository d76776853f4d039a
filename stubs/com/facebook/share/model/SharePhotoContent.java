/*
 * Stand-in for the Facebook SDK (a sign-in service): photos to share ("photos": their bitmaps, "hashtag").
 */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Keeps only each photo's bitmap, under "photos", and the hashtag's text; in this stub a null
 * hashtag throws, unlike the SDK, which accepts one.
 */
public final class SharePhotoContent extends ShareContent {
    private SharePhotoContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final Bundle params = new Bundle();
        private final ArrayList<Bitmap> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo.bitmap);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            params.putString("hashtag", shareHashtag.hashtag);
            return this;
        }

        public SharePhotoContent build() {
            params.putParcelableArrayList("photos", photos);
            return new SharePhotoContent(params);
        }
    }
}
