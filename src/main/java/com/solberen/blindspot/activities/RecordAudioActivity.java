/*
 * Records a voice message to a temporary WAV and hands it to PitchActivity. onResume prepares a
 * temp file named after the message's local id. A click on the record button or its layout starts
 * a VoiceRecorder, and a second click or onStopRequested calls stopRecording. stopRecording stops
 * the recorder and launches PitchActivity with the source, a destination file, the message and the
 * elapsed time. Pausing also stops the recording but does not open the pitch screen. A successful
 * result for request 500 that carries a path and metadata is passed on through
 * ActivityNavigator.returnMediaResult.
 */
package com.solberen.blindspot.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.views.RecordButton;

import java.io.File;
import java.io.IOException;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.AudioPlayer;
import unnamed.ColorResolver;
import unnamed.RecorderState;
import unnamed.RecordingListener;
import unnamed.StoragePaths;
import unnamed.VoiceRecorder;

public class RecordAudioActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, RecordingListener {

    private RecordButton recordButton;
    private AudioPlayer audioController;
    private VoiceRecorder recorder;
    private TextView timerText;
    private String recordingPath;

    private MessageObj messageObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_record_audio);

        // audio focus helper
        final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Used only for taking and giving up audio focus around recording; no playback listener is
        // given.
        audioController = new AudioPlayer(this, audioManager, null);

        messageObj = getIntent().getParcelableExtra("bs_message");
        setupToolbar(R.layout.new_message_toolbar);
        // Without a message there is no file name to record to, so the screen logs and closes.
        if (messageObj == null) {
            AppUtils.logError();
            finish();
        } else {
            RelativeLayout recordButtonLayout = (RelativeLayout) findViewById(R.id.recording_button_layout);
            timerText = (TextView) findViewById(R.id.txt_timer);
            recordButton = (RecordButton) findViewById(R.id.btn_record_button);

            // clicks toggle recording, touches update the pressed colour
            recordButton.setOnClickListener(this);
            // onTouch returns false, so taps still reach onClick after the pressed colour changes.
            recordButton.setOnTouchListener(this);

            // A click on the surrounding layout toggles recording the same way as the button.
            recordButtonLayout.setOnClickListener(this);
        }
    }

    @Override
    protected final void OnActionBarViewInflated(View actionBarView) {
        super.OnActionBarViewInflated(actionBarView);

        // hide next button
        final TextView nextButton = (TextView)actionBarView.findViewById(R.id.text_pitch_next);
        nextButton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // reset record button each time we navigate back it to the foreground
        if (null != recordButton) {
            recordButton.reset();
        }

        // set file path and create the file
        File tempFile = new File(StoragePaths.tempDir, messageObj.messageLocalId + ".WAV");
        // An existing non-empty file is kept; a missing or zero-length one is created empty.
        if (!tempFile.exists() || tempFile.length() <= 0) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        recordingPath = tempFile.getAbsolutePath();
        // Keeps the screen on while this activity is in front; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (recorder != null && recorder.state == RecorderState.RECORDING) {
            // stop an ongoing recording
            recorder.stop();
        }

        // reset the recordButton
        if (null != recordButton) {
            recordButton.reset();
        }

        // Passing true resets the state and releases the recorder but returns before the pitch
        // screen would open.
        stopRecording(true);

        // remove flag 
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (recorder != null) {
            // Releases any recorder that is still held.
            recorder.release();
        }

        // Gives up the focus taken when recording started.
        audioController.abandonFocus();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorder = null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.recording_button_layout:
            case R.id.btn_record_button:
                // swap the recording state and start or end the recording
                if (recordButton.recording) {
                    stopRecording(false);
                }
                else {
                    // create the recorder
                    recorder = VoiceRecorder.create(false);

                    // take audio focus
                    audioController.requestFocus();

                    // set state to recording
                    recordButton.recording = true;

                    // set time and text
                    // turn on display elapsed time
                    recordButton.recordedDuration = System.currentTimeMillis();

                    // switch to the recording colour
                    final int recordingColor = ColorResolver.resolveColor(recordButton.context,
                            R.color.button_recording);
                    // Switches the button to the recording colour.
                    recordButton.setFillColor(recordingColor);

                    // set text
                    recordButton.setText("00:00");
                    // The elapsed-time display starts from "00:00" and ticks from the start time
                    // stored just above.
                    recordButton.scheduleTick();

                    // prepare output file
                    recorder.setOutputFile(recordingPath);
                    // prepare voice recorder
                    recorder.prepare();
                    // start recording
                    recorder.start();
                    // The recorder gets its output path, is prepared and then started, in that
                    // order, before the label changes.
                    timerText.setText(getString(R.string.tap_to_stop));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // show pressed colour
                recordButton.setPressedColor(true);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // restore normal colour
                recordButton.setPressedColor(false);
                break;
            }
        }

        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }

    /**
     * Stops the recording and, unless the activity is pausing, opens the pitch screen.
     * 
     * @param isActivityPause decides if the activity is paused.
     */
    private void stopRecording(final boolean isActivityPause) {
        timerText.setText(getString(R.string.tap_to_rec));
        String durationString;

        recordButton.recording = false;
        // The label is formatted from the start time kept in recordedDuration.
        durationString = recordButton.formatElapsed(recordButton.recordedDuration);
        recordButton.durationText = durationString;

        // finish recording
        if (recorder != null) {
            // The recorder is stopped, released and dropped, so the next recording creates a fresh
            // one.
            recorder.stop();
            recorder.release();
            recorder = null;
        }

        // recordedDuration holds the start time, so this is the elapsed milliseconds. For example,
        // a start at 10000 and a current time of 13500 give 3500.
        long duration = System.currentTimeMillis() - recordButton.recordedDuration;

        // During a pause the state is reset but no screen opens.
        if (isActivityPause) {
            // if the activity is not the visible activity, return
            return;
        }
        else {
            // open the pitch screen with the recording
            AppUtils.logError();
            // The pitched output goes to pitch_<messageLocalId>.WAV in the audio directory, next
            // to where the MP3 export is written.
            File pitchFile = new File(StoragePaths.audioDir, "pitch_" +
                     messageObj.messageLocalId + ".WAV");
            String pitchedPath = pitchFile.getAbsolutePath();

            try {
                pitchFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent pitchIntent = new Intent(this, PitchActivity.class);
            pitchIntent.putExtra(".EXTRA_FILE_SOURCE", recordingPath);
            pitchIntent.putExtra(".EXTRA_FILE_DEST", pitchedPath);
            pitchIntent.putExtra("bs_message", messageObj);
            pitchIntent.putExtra(".EXTRA_FILE_DURATION", duration);
            // Request code 500 matches the check in onActivityResult.
            startActivityForResult(pitchIntent, 500);
            // Applies the forward transition to the launch.
            ActivityNavigator.applyForwardTransition(this, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultValue, final Intent data) {
        super.onActivityResult(requestCode, resultValue, data);

        // Only a successful result from the pitch screen is handled; anything else is ignored.
        if (resultValue == RESULT_OK && 
                requestCode == 500) {
            MediaItemData.MediaMetaData metadata = data
                .getParcelableExtra(".EXTRA_MEDIA_META_DATA");

            String recordingPath = data.getStringExtra(".EXTRA_FILE_PATH");
            // The media result is returned only when both the path and the metadata are present.
            if (metadata != null && recordingPath != null) {
                ActivityNavigator.returnMediaResult(this, recordingPath, metadata);
            }
        }
    }

    @Override
    public final void onStopRequested() {
        // A stop requested through RecordingListener ends the recording and opens the pitch
        // screen, like a second tap.
        stopRecording(false);
    }
}
