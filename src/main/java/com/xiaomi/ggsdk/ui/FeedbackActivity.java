/*
 * A feedback form screen. onCreate inflates the layout and initViews wires the back button, a text
 * watcher on the suggestion field and the submit button. Typing updates a "(length/max)" counter
 * and enables submit only for non-empty text. submit disables clicks and runs SubmitTask on the
 * AsyncTask thread pool, which calls postFeedback off the UI thread. On success the activity
 * returns RESULT_OK with the content and an optional email and then finishes; on failure it
 * re-enables submit and shows a network-error toast.
 */
package com.xiaomi.ggsdk.ui;

import sdk.core.impl.util.HttpUtils;
import sdk.core.impl.util.LogUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.xiaomi.ggsdk.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Keep
public class FeedbackActivity extends Activity implements TextWatcher {
    public EditText mSuggestionEt;
    public EditText mEmailEt;
    public TextView mSubmitBtn;
    public TextView mTextCountTv;
    public int mFeedbackMaxLength = 0;
    // The feedback endpoint: a setting, so that a host can point it at another server.
    public static String feedbackEndpoint = "https://api.example/feedback";

    @WorkerThread
    public static boolean postFeedback(String packageName, String feedback, String email) {
        // An empty or null package name or feedback returns false without sending a request; the
        // email is optional.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(feedback)) {
            LogUtils.log("ggsdk-logger", LogUtils.format("package or feedback is missing!"));
            return false;
        }

        final Map<String, String> params = createRequestParams(packageName, feedback, email);
        // Blocks on the network request, which is why it is marked @WorkerThread and called only
        // from SubmitTask.doInBackground.
        return HttpUtils.post(feedbackEndpoint, params).isSuccess();
    }

    public static Map<String, String> createRequestParams(
            @NonNull String packageName,
            @NonNull String content, @NonNull String email) {

        final Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("content", content);
        // The email key is left out entirely when the email is null or empty, rather than sent as
        // an empty value.
        if (!TextUtils.isEmpty(email)) params.put("email", email);
        return params;
    }

    private void initViews() {
        mTextCountTv = findViewById(R.id.textCountTv);
        mSuggestionEt = findViewById(R.id.suggestionEt);
        mEmailEt = findViewById(R.id.emailEt);
        mSubmitBtn = findViewById(R.id.submitBtn);
        View backBtn = findViewById(R.id.backBtn);

        // Here this value only feeds the counter text; no length limit is applied in the code
        // shown.
        mFeedbackMaxLength = getResources().getInteger(R.integer.mi_gg_feedback_max_length);

        // Shows "(0/max)" before the user types anything.
        updateTextCountTv(0);
        backBtn.setOnClickListener(this::onBackClick);
        mSuggestionEt.addTextChangedListener(this);
        mSubmitBtn.setOnClickListener(this::onSubmitClick);
    }

    public static void startActivity(Activity activity, int requestCode) {
        // Does nothing when the caller is null or is finishing or destroyed, so no intent is
        // started from a dead activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        final Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSubmitClick(View v) {
        submit();
    }

    private void submit() {
        final String packageName = getPackageName();
        final String feedback = mSuggestionEt.getText().toString();
        final String email = mEmailEt.getText().toString();

        // Blocks repeat taps while a request is in flight; only the failure path in onPostExecute
        // restores this.
        mSubmitBtn.setClickable(false);
        new SubmitTask(this, packageName, feedback, email)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_gg_activity_feedback);
        initViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Updates the counter and toggles submit after every edit of the suggestion field.
        if (s == null) return;
        final int length = s.length();
        updateTextCountTv(length);
        mSubmitBtn.setEnabled(length > 0);
    }

    private void updateTextCountTv(int length) {
        final StringBuilder text = new StringBuilder();
        text.append(getString(R.string.mi_gg_feedback_intro));
        // With 12 characters and a maximum of 200, this appends "(12/200)" to the intro text,
        // using digits for the current locale.
        text.append(String.format(Locale.getDefault(), "(%d/%d)", length, mFeedbackMaxLength));
        mTextCountTv.setText(text);
    }

    private static class SubmitTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * A weak reference so the running request does not keep a closed activity in memory.
         */
        public WeakReference<FeedbackActivity> activityRef;
        public String packageName;
        public String feedback;
        public String email;

        public SubmitTask(FeedbackActivity activity,
                   String packageName, String feedback, String email) {

            activityRef = new WeakReference<>(activity);
            this.packageName = packageName;
            this.feedback = feedback;
            this.email = email;
        }

        @Override
        public Boolean doInBackground(Void[] nothings) {
            return postFeedback(packageName, feedback, email);
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            final FeedbackActivity activity = activityRef.get();
            // The result is dropped if the activity was collected, is finishing or was destroyed
            // while the request ran.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
            if (success) {
                final Intent intent = new Intent();
                // The caller receives the submitted text under "content" and, when given, the
                // email under "email".
                intent.putExtra("content", feedback);
                if (!TextUtils.isEmpty(email)) intent.putExtra("email", email);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            } else {
                activity.mSubmitBtn.setClickable(true);
                Toast.makeText(activity, R.string.mi_gg_network_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
