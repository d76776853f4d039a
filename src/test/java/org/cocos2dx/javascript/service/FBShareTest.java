/*
 * Tests FBShare. Link, photo, video and media shares each start a Facebook share screen for
 * result, and answer feeds a result back to it. RESULT_OK shows "share success" and
 * RESULT_CANCELED shows "share cancle". A photo name with no bundled image shows "share error" and
 * starts no screen. The checked intent extras are where each share's content travels.
 */
package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBShareTest {
    private AppActivity activity;
    private final FBShare share = FBShare.getInstance();

    @Before
    public void start() throws Exception {
        activity = AppHost.start().get();
    }

    /** Answers the started share screen as the system would; returns what started it. */
    private Intent answer(int resultCode) {
        // Takes the next intent started for result and returns the given result code with empty
        // data, as the share screen would on closing.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, new Intent());
        return started;
    }

    private static boolean toast(String text) {
        // Polls the latest toast's text for up to 2000 ms. Only the most recent toast is compared.
        return AppHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 2000);
    }

    @Test
    public void shareLinkShowsSuccessOrCancel() {
        share.shareLink("https://play.test/game");
        Intent started = answer(Activity.RESULT_OK);
        assertEquals("com.facebook.SHARE", started.getAction());
        // The link extra must be the parsed Uri of the given address.
        assertEquals(Uri.parse("https://play.test/game"), started.getParcelableExtra("link"));
        assertTrue(toast("share success"));

        share.shareLink("https://play.test/game");
        answer(Activity.RESULT_CANCELED);
        assertTrue(toast("share cancle"));
    }

    @Test
    public void sharePhotoSharesBundledLogoAndMissingImageIsError() {
        // "logo.png" must load as a bundled image: the first entry in photos is a non-null bitmap,
        // and the hashtag is fixed.
        share.sharePhoto("logo.png");
        Intent started = answer(Activity.RESULT_OK);
        List<Bitmap> photos = started.getParcelableArrayListExtra("photos");
        assertNotNull(photos.get(0));
        assertEquals("#BubbleShooter", started.getStringExtra("hashtag"));

        share.sharePhoto("missing.png");
        // A name with no bundled image gives the error toast instead of a share screen.
        assertTrue(toast("share error"));
        // getNextStartedActivityForResult returns null here because the missing photo started no
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void shareVideoAndMediaShowTheirContent() {
        share.shareVideo();
        // The video share names its content type in the "content" extra.
        assertEquals("ShareVideoContent", answer(Activity.RESULT_OK).getStringExtra("content"));

        share.shareMedia("logo.png");
        // The media share carries the loaded image in the "media" extra.
        List<Bitmap> media = answer(Activity.RESULT_OK).getParcelableArrayListExtra("media");
        assertNotNull(media.get(0));
        assertTrue(toast("share success"));
    }
}
