/*
 * Collects a feedback message and a contact mail and sends them through GeneralApi, restoring the
 * last typed values from the "user" SharedPreferences on start and saving them again in onDestroy.
 * A submit click must pass a one-second debounce, a network check and a length check before
 * submit2Server sets isSubmiting and starts the request. The FeedbackResponse callback clears that
 * flag and hands the outcome to NotifyThread on the UI thread, which finishes the screen on
 * success or shows a failure message.
 */
package com.ck.fun.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.GeneralApi;
import com.ck.fun.data.Result;
import com.ck.fun.util.Track;
import com.ck.fun.util.Utils;

import de.neofonie.mobile.app.android.widget.crouton.Crouton;
import de.neofonie.mobile.app.android.widget.crouton.Style;

public class FeedbackActivity extends Activity implements View.OnClickListener {

    private EditText mMail;
    private EditText mContent;
    private View mBtnSubmit;
    private View mBtnBack;

    /**
     * One API instance is reused for every submission; its results arrive through
     * FeedbackResponse.
     */
    private GeneralApi mFeedbackApi = new GeneralApi();

    private static final String SP_NAME_FEEDBACK = "user";
    private static final String SP_KEY_CONTACT = "user_contact";
    private static final String SP_KEY_MAIL = "user_mail";

    private static final int CONTENT_MIN_LENGTH = 5;
    /**
     * Holds the SystemClock.elapsedRealtime time of the last accepted click and is shared by the
     * submit and back buttons, so a back press within a second of a submit is ignored too.
     */
    private long lastClickTime;

    /**
     * Set before a request starts and cleared by either FeedbackResponse callback, so further
     * submit clicks are dropped while a request is in flight.
     */
    private boolean isSubmiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback);
        this.initWidgets();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Track.onPause(this);
    }

    private void initWidgets() {
        mBtnSubmit = findViewById(R.id.feedback_submit);
        mMail = (EditText) findViewById(R.id.feedback_mail);
        mContent = (EditText) findViewById(R.id.feedback_content);
        mBtnBack = findViewById(R.id.btn_actionbar_back);

        mContent.requestFocus();
        // The content box is filled from the SP_KEY_CONTACT entry; both fields default to an empty
        // string on first run.
        mMail.setText(getLastMail());
        mContent.setText(getLastContact());

        mBtnSubmit.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks within one second of the previous one
        long currTime = SystemClock.elapsedRealtime();
        if (currTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currTime;

        // While isSubmiting is true a submit click matches neither branch and does nothing, though
        // lastClickTime has already been updated.
        if (v == mBtnSubmit && !isSubmiting) {
            if (!Utils.networkAvailable()) {
                Crouton.makeText(this, R.string.network_unavailable, Style.ALERT)
                        .show();
            } else {
                boolean valid = isValidContent();

                if (valid) {
                    String mail = mMail.getText().toString();
                    String contact = mContent.getText().toString();
                    submit2Server(mail, contact);
                }
            }
        } else if (v == mBtnBack) {
            finish();
        }
    }

    private void submit2Server(String mail, String content) {
        isSubmiting = true;
        mFeedbackApi.feedback(mail, content, new FeedbackResponse());
    }

    private boolean isValidContent() {
        // The trimmed text must be longer than CONTENT_MIN_LENGTH: with 5, "hello" is rejected and
        // "hello!" passes, and leading or trailing spaces do not count.
        boolean valid = mContent.getEditableText().toString().trim().length() > CONTENT_MIN_LENGTH;

        if (!valid) {
            String notify = getString(R.string.feed_content_length_error, CONTENT_MIN_LENGTH);
            Crouton.makeText(this, notify, Style.ALERT).show();
        }

        return valid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving here keeps unsent text for the next visit; after a successful submit both fields
        // were already cleared, so empty strings are stored.
        saveLastMail(mMail.getEditableText().toString());
        saveLastContact(mContent.getEditableText().toString());

        // Read by NotifyThread, which can run after the activity is gone because the server
        // response arrives asynchronously.
        isDestroyed = true;
    }

    private boolean isDestroyed;

    /**
     * Posted with runOnUiThread so that messages and finish are run on the main thread.
     */
    private class NotifyThread implements Runnable {

        private boolean isSuccess;

        public NotifyThread(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        @Override
        public void run() {
            if (isSuccess) {
                Toast.makeText(FeedbackActivity.this, R.string.submit_success,
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // A Crouton is shown on this activity, so once onDestroy has run the failure is
                // reported with a Toast instead.
                if (!isDestroyed) {
                    Crouton.makeText(FeedbackActivity.this, R.string.submit_failed,
                            Style.ALERT).show();
                } else {
                    Toast.makeText(FeedbackActivity.this, R.string.submit_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private class FeedbackResponse implements BaseApi.ResponseListener<Result> {

        @Override
        public void onResponse(Result response) {
            isSubmiting = false;
            // Fields are cleared only on success, so a message that failed stays in place for
            // another try.
            if (response.isSuccess()) {
                mMail.getEditableText().clear();
                mContent.getEditableText().clear();
            }
            NotifyThread notify = new NotifyThread(response.isSuccess());
            runOnUiThread(notify);
            // The tracking event is sent for every server response, successful or not, but not
            // from onErrorResponse.
            Track.onEvent(Track.TRACK_EVENT_FEEDBACK);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            isSubmiting = false;
            runOnUiThread(new NotifyThread(false));
        }

    }

    private void saveLastMail(String content) {
        SharedPreferences sp = getSharedPreferences(SP_NAME_FEEDBACK, Context.MODE_PRIVATE);
        // commit writes synchronously, and these save methods are called from onDestroy on the
        // main thread.
        sp.edit().putString(SP_KEY_MAIL, content).commit();
    }

    private String getLastMail() {
        SharedPreferences sp = getSharedPreferences(SP_NAME_FEEDBACK, Context.MODE_PRIVATE);
        return sp.getString(SP_KEY_MAIL, "");
    }

    private void saveLastContact(String contact) {
        SharedPreferences sp = getSharedPreferences(SP_NAME_FEEDBACK, Context.MODE_PRIVATE);
        sp.edit().putString(SP_KEY_CONTACT, contact).commit();
    }

    private String getLastContact() {
        SharedPreferences sp = getSharedPreferences(SP_NAME_FEEDBACK, Context.MODE_PRIVATE);
        return sp.getString(SP_KEY_CONTACT, "");
    }
}
