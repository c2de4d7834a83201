/*
 * Reads the question and target from the intent, shows who asked what, and lets the user type an
 * answer and record a voice clip in AudioRecordActivity. The recorder reports back through bus
 * events: AudioRecordSuccessEvent stores the length and shows the clip row, and AudioResetEvent
 * clears both. submitAnswer builds an anwser Request, attaches a copy of the recording when there
 * is one, and passes it to ApiAdapter.AnwserQuestion. Progress, success and error come back as bus
 * events tagged with a sender, and only events tagged with this screen's local class name are
 * handled.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.FileUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.anwser.AnwserErrorEvent;
import com.galratro.android.api.anwser.AnwserProgressEvent;
import com.galratro.android.api.anwser.AnwserSuccessEvent;
import com.galratro.android.api.anwser.Request;
import com.galratro.android.dtos.LstQaQuestion;
import com.galratro.android.dtos.LstQatarget;
import com.galratro.android.events.AudioRecordSuccessEvent;
import com.galratro.android.events.AudioResetEvent;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * Screen for answering the LstQaQuestion in the "question" extra, put to the LstQatarget in the
 * "target" extra. The answer is text, a recording made in AudioRecordActivity, or both.
 */
public class AnwserActivity extends BaseActivity {

    TextView questionText;
    EditText content;
    LinearLayout voicewarp;
    TextView voicelength;

    LstQaQuestion question;
    LstQatarget target;

    /**
     * Set only by the recorder's events; it decides whether a file is attached and whether the
     * recorder opens in STATUS 2.
     */
    public boolean voiceRecorded = false;
    int voiceLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwser);
        questionText = (TextView) findViewById(R.id.question);
        content = (EditText) findViewById(R.id.content);
        voicewarp = (LinearLayout) findViewById(R.id.voicewarp);
        voicelength = (TextView) findViewById(R.id.voicelength);
        setupToolbar();

        // Both extras must be present, because their fields are read straight away.
        question = (LstQaQuestion) getIntent().getSerializableExtra("question");
        target = (LstQatarget) getIntent().getSerializableExtra("target");
        setTitle("回答");
        questionText.setText(question.AskMemberUsername + " 问 " + target.Name + "：" + question.Question);

        // The record button and the clip row open the same recorder.
        View.OnClickListener recordListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVoiceRecorder();
            }
        };
        findViewById(R.id.btnRecord).setOnClickListener(recordListener);
        voicewarp.setOnClickListener(recordListener);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
    }

    public void openVoiceRecorder() {
        Intent intent = new Intent(this, AudioRecordActivity.class);
        // STATUS 2 lets the recorder play back or redo the recording it already made.
        if (voiceRecorded) {
            intent.putExtra("STATUS", 2);
        }
        startActivity(intent);
        // Replaces the default activity transition with a cross-fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * An answer needs text or a recording; text alone, a recording alone or both are sent.
     */
    public void submitAnswer() {
        String text = content.getText().toString().trim();
        // The text is trimmed first, so whitespace alone counts as empty.
        if (TextUtils.isEmpty(text) && !voiceRecorded) {
            ToastUtils.showToast(this, "请填写回答内容");
            return;
        }
        // The dialog stays open until a success or error event for this screen dismisses it.
        activityHelper.showProgress("正在提交...");
        Request request = new Request();
        request.questionid = question.QuestionId;
        // The text is sent even when it is empty, if a recording is attached.
        request.content = text;
        if (voiceRecorded) {
            // AnwserQuestion deletes the file it sent, so it gets a copy named with the length in
            // milliseconds, e.g. "anwser.12500.mp3"; the recorder keeps its own file.
            FileUtils.createCacheSubDir(this, "voice");
            File dir = FileUtils.getCacheSubFile(this, "voice");
            // The recorder's own output in cache/voice, named by
            // AudioRecordActivity.audioFileName.
            File sourceFile = new File(dir.getPath() + File.separator + AudioRecordActivity.audioFileName);
            File destFile = new File(dir.getPath() + File.separator + "anwser." + voiceLength + ".mp3");
            // A copy left from an earlier submit of the same length is removed before copying.
            if (destFile.exists()) {
                destFile.delete();
            }
            FileUtils.copyFile(sourceFile.getPath(), destFile.getPath());
            request.video = destFile;
        }
        // The local class name tags the request, and the handlers below compare it to pick out
        // their own replies.
        ApiAdapter.AnwserQuestion(getBaseContext(), getLocalClassName(), request);
    }

    @Subscribe
    public void onProgress(AnwserProgressEvent event) {
        // The upload progress is added after the message as a count out of 100.
        activityHelper.updateMessage("正在提交..." + event.Progress + "/100");
    }

    @Subscribe
    public void onResponseSuccess(AnwserSuccessEvent event) {
        // Every registered screen receives this event; the sender check skips replies meant for
        // other screens.
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            // A StatusCode of 1 means success. Any other code shows the server's message and lets
            // AuthErrorHandler act on the response.
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(event.getResponse());
            } else {
                // The question screens update their rows from this same event.
                ToastUtils.showToast(getBaseContext(), "回答成功");
                finish();
            }
        }
    }

    @Subscribe
    public void onResponseError(AnwserErrorEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            // A failed request only shows the network error and leaves the answer as typed.
            ToastUtils.showToast(getBaseContext(), Config.NetErrorSendFail);
        }
    }

    /**
     * The length is in milliseconds and the label shows whole seconds, e.g. 12500 shows "12''".
     */
    @Subscribe
    public void onAudioRecordSuccess(AudioRecordSuccessEvent event) {
        voicewarp.setVisibility(View.VISIBLE);
        // Integer division drops the fraction, so a recording under 1000 ms shows 0''.
        voicelength.setText(event.length / 1000 + "''");
        // Kept for the file name of the copy made in submitAnswer.
        voiceLength = event.length;
        voiceRecorded = true;
    }

    @Subscribe
    public void onAudioReset(AudioResetEvent event) {
        // With the flag cleared, the next submit sends no recording and the recorder opens without
        // STATUS.
        voicewarp.setVisibility(View.GONE);
        voiceLength = 0;
        voiceRecorded = false;
    }

    @Subscribe
    public void onBack(BackEvent event) {
        // Closes only when this screen is in front.
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }
}
