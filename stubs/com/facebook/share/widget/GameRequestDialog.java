/*
 * Stand-in for the Facebook SDK (a sign-in service): the game request dialog (action
 * com.facebook.GAME_REQUEST). Its RESULT_OK answer carries the recipients' ids ("to", a string array
 * list).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public GameRequestDialog(Activity activity) {
        super(activity, "com.facebook.GAME_REQUEST", 64209);
    }

    @Override
    protected Result result(Intent data) {
        return new Result(data == null || !data.hasExtra("to") ? new ArrayList<>() : data.getStringArrayListExtra("to"));
    }

    public static final class Result {
        private final List<String> requestRecipients;

        private Result(List<String> requestRecipients) {
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
