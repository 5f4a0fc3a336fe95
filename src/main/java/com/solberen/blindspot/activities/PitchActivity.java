/*
 * Plays back a recorded WAV with an adjustable pitch shift and saves the shifted result. Audio
 * work goes through methods implemented in the BlindspotPitch library loaded by the static block.
 * onCreate opens the source file with the device's output sample rate and buffer size, then starts
 * playback. The seek bar sets the shift through setPitchFromProgress, and startProcessing pauses
 * playback and starts a PitchProcessTask. The processing flag blocks overlapping tasks until
 * resetProcessing clears it, exportPitchedFile encodes a WAV to MP3 under the message's local id,
 * and onDestroy shuts the engine down.
 */
package com.solberen.blindspot.activities;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.utils.BSAudioRecorder;
import com.solberen.blindspot.views.ProgressWheel;
import com.solberen.blindspot.views.RobotoTextView;

import java.io.File;
import java.io.IOException;

import unnamed.AppUtils;
import unnamed.AudioPlayer;
import unnamed.ColorResolver;
import unnamed.DeviceConfig;
import unnamed.DialogDismissListener;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.EventCodes;
import unnamed.PitchExitDialogListener;
import unnamed.PitchProcessTask;
import unnamed.PitchSeekBarListener;
import unnamed.PitchTimerRunnable;
import unnamed.PitchToggleClickListener;
import unnamed.PitchPlaybackClickListener;
import unnamed.StoragePaths;

public class PitchActivity extends BaseActivity {

    static
    {
        // The native methods declared below resolve only after this library is loaded, so it is
        // loaded once when the class initialises.
        System.loadLibrary("BlindspotPitch");
    }

    /* seek bar thumb colours by progress */
    public static final String[] colorPalette = new String[]{"#027AFF", "#0496FE", "#05B3FE", "#06CFFE", "#07EBFD", "#08FDF4", "#09FDD8", "#0AFCBC", "#0BFCA1", "#0CFC86", "#0EFB6C", "#0FFB51", "#10FB37", "#11FB1E", "#1FFA12", "#3AFA13", "#55FA14", "#70F915", "#8AF916", "#A4F917", "#BEF818", "#D7F819", "#F0F81A", "#F8E71C"};


    private AudioPlayer audioControl;

    private String sourcePath, destPath; // paths to original and modified files
    private MessageObj messageObj; // message the recording belongs to
    private StoragePaths fileStorage;
    /**
     * Starts at 0 in onCreate and changes only through setPitchIndex.
     */
    private int pitchIndex;
    private int pitchValue = 0; // the slider starts in the middle: no shift

    private final int minPitch = -12;
    private final int maxPitch = 12;
    private final int pitchRange = maxPitch - minPitch;
    /**
     * With limits -12 and 12 the range is 24 and pitchStep is exactly 1.0, so each slider step
     * moves the shift by one.
     */
    private final float pitchStep = (float) pitchRange / 24f;

    private ImageView playerButton;
    private RobotoTextView timerTextView;

    private long duration; // original file duration

    private RelativeLayout progressLayout;
    private ProgressWheel progressWheel;

    /**
     * Mirrors the engine's play state. togglePlayback flips it and passes the new value to
     * onPlayPause.
     */
    public boolean playing = false;
    /**
     * True from startProcessing until resetProcessing, so only one PitchProcessTask is started at
     * a time.
     */
    private boolean processing;

    private SeekBar pitchSlider;
    private GradientDrawable seekThumb;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // track screen
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(
                EventCodes.MODIFY_TONE, BSApplication.getInstance()).build());

        fileStorage = new StoragePaths();
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audioControl = new AudioPlayer(this, audioManager, null);
        // Audio focus is taken here and given up in onStop.
        audioControl.requestFocus();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pitch);

        setupToolbar(R.layout.pitch_toolbar_no_next);

        // The keys match those RecordAudioActivity puts into its intent. The duration defaults to
        // 0 when absent.
        messageObj = getIntent().getParcelableExtra("bs_message");
        sourcePath = getIntent().getStringExtra(".EXTRA_FILE_SOURCE");
        destPath = getIntent().getStringExtra(".EXTRA_FILE_DEST");

        duration = getIntent().getLongExtra(".EXTRA_FILE_DURATION", 0);

        playerButton = (ImageView)findViewById(R.id.ivPlay);
        timerTextView = (RobotoTextView)findViewById(R.id.tvTime);
        progressLayout = (RelativeLayout)findViewById(R.id.progressLayout);
        progressWheel = (ProgressWheel)findViewById(R.id.progress_wheel);
        pitchSlider = (SeekBar)findViewById(R.id.seekBar);
        // The drawable is held as a GradientDrawable so updateThumbColor can recolour it.
        seekThumb = (GradientDrawable)ColorResolver.resolveDrawable(this, R.drawable.pitch_seeker_thumb);

        timerTextView.setText("00:00");
        playerButton.setImageResource(R.drawable.pitch_play_button);

        pitchIndex = 0;

        // Schedules the first timer tick one second after creation.
        restartTimer();

        playerButton.setOnClickListener(new PitchPlaybackClickListener(this));

        pitchSlider.setMax(pitchRange);
        // Starting at progress 12 of 24 gives -12 + 1.0 * 12 = 0, the unshifted pitch.
        pitchSlider.setProgress(pitchRange / 2);
        pitchSlider.setOnSeekBarChangeListener(new PitchSeekBarListener(this));

        AudioManager am = null;
        String fps = null;
        String po = null;

        // query the device's native output settings where available
        if (DeviceConfig.hasJellyBeanMR1) {
            // Output properties are queried only when DeviceConfig.hasJellyBeanMR1 is set;
            // otherwise the defaults below stand.
            am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            fps = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            po = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        }

        // Fallbacks used when a property is unavailable: 44100 Hz and 512 frames per buffer.
        String sampleRateString = Integer.toString(44100);
        String bufferSizeString = Integer.toString(512);

        if (po != null) {
            bufferSizeString = po;
        }

        if (fps != null) {
            sampleRateString = fps;
        }

        // A non-numeric property value would make parseInt throw here.
        int buffSize = Integer.parseInt(bufferSizeString);
        int sampleRate = Integer.parseInt(sampleRateString);

        // The engine receives the sample rate at index 0 and the buffer size at index 1 of one
        // long array.
        long[] args = new long[2];
        args[0] = sampleRate;
        args[1] = buffSize;

        // Must run before togglePlayback, which asks the engine to start playing the loaded file.
        BlindspotPitch(sourcePath, args);

        // start playback once set up
        togglePlayback();
    }

    @Override
    protected final void OnActionBarViewInflated(View actionBarView) {
        super.OnActionBarViewInflated(actionBarView);

        // next button
        final TextView nextButton = (TextView)actionBarView.findViewById(R.id.text_pitch_next);
        // Clicks on the toolbar's next text go to a PitchToggleClickListener holding this
        // activity.
        nextButton.setOnClickListener(new PitchToggleClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (null != audioControl) {
            audioControl.abandonFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It asks whether to discard edits or keep editing, and each
        // choice is handled by its own listener.
        final PitchExitDialogListener discardListener = new PitchExitDialogListener(this);
        final DialogDismissListener keepEditingListener = new DialogDismissListener(this);

        DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(this)
                .setMessage(R.string.alert_dialog_save_edits)
                .setPositiveButton(R.string.alert_dialog_discard_edits, discardListener)
                .setNegativeButton(R.string.alert_dialog_keep_editing, keepEditingListener)
                .create());
    }

    public static int setPitchIndex(PitchActivity pitchActivity, int i) {
        // Returns the value just assigned.
        return pitchActivity.pitchIndex = i;
    }

    public static RobotoTextView getTimeText(PitchActivity pitchActivity) {
        return pitchActivity.timerTextView;
    }

    public static void savePitched(PitchActivity pitchActivity, String sourcePath, String destPath, int pitchIndex) {
        pitchActivity.saveWithPitch(sourcePath, destPath, pitchIndex);
    }

    public static int getPitchIndex(PitchActivity pitchActivity) {
        return pitchActivity.pitchIndex;
    }

    public static void setPitchFromProgress(PitchActivity pitchActivity, int i) {
        // For example, progress 5 gives (int)(-12 + 1.0 * 5) = -7, which is stored and then sent
        // to the engine.
        pitchActivity.pitchValue = (int) ((float) pitchActivity.minPitch + pitchActivity.pitchStep * i);

        pitchActivity.setPitchValue(pitchActivity.pitchValue);
    }

    public static void refreshTimerFor(PitchActivity pitchActivity) {
        pitchActivity.restartTimer();
    }

    public static void updateThumbColor(PitchActivity pitchActivity, int pitchProgress) {
        if(pitchProgress >= colorPalette.length)
        {
            pitchProgress = colorPalette.length - 1;
        }

        String selectedColor = colorPalette[pitchProgress];

        // The same drawable is recoloured and set again as the thumb so the seek bar shows the new
        // colour.
        pitchActivity.seekThumb.setColor(Color.parseColor(selectedColor));
        pitchActivity.pitchSlider.setThumb(pitchActivity.seekThumb);
    }

    public static long getDuration(PitchActivity pitchActivity) {
        return pitchActivity.duration;
    }

    /**
     * Start converting.
     */
    public static void startProcessing(PitchActivity pitchActivity) {

        // Calls made while a task is running do nothing.
        if (!pitchActivity.processing)
        {
            pitchActivity.processing = true;
            pitchActivity.progressWheel.startSpinning();
            pitchActivity.progressWheel.setVisibility(View.VISIBLE);
            pitchActivity.progressLayout.setVisibility(View.VISIBLE);

            // A playing preview is paused first, which also updates the button icon.
            if (pitchActivity.playing) {
                pitchActivity.togglePlayback(); // put playing to hold
            }

            new PitchProcessTask(pitchActivity).execute();
        }

    }

    /**
     * Deletes the source and destination files.
     */
    public static void cleanupFiles(PitchActivity pitchActivity) {
        // Removes both the recorded source and the pitched output.
        StoragePaths.deleteFile(pitchActivity.sourcePath);
        StoragePaths.deleteFile(pitchActivity.destPath);
    }

    /**
     * Toggles playback of the file.
     */
    public static void triggerPlayback(PitchActivity pitchActivity) {
        pitchActivity.togglePlayback();
    }

    public static String getSourcePath(PitchActivity pitchActivity) {
        // Static accessors like this one give callers that hold the activity access to its private
        // state.
        return pitchActivity.sourcePath;
    }

    public static String getDestPath(PitchActivity pitchActivity) {
        return pitchActivity.destPath;
    }

    public static int getPitchValue(PitchActivity pitchActivity) {
        return pitchActivity.pitchValue;
    }

    public static ProgressWheel getProgressWheel(PitchActivity pitchActivity) {
        return pitchActivity.progressWheel;
    }

    public static RelativeLayout getProgressLayout(PitchActivity pitchActivity) {
        return pitchActivity.progressLayout;
    }

    public static boolean resetProcessing(PitchActivity pitchActivity) {
        // Always returns false, the value it assigns.
        return pitchActivity.processing = false;
    }

    /**
     * Implemented in the BlindspotPitch library loaded by the static block.
     */
    private native void BlindspotPitch(String sourceFile, long[] sampleRate);
    private native void shutdownAudio();

    private native void onPlayPause(boolean start);

    private native void saveWithPitch(final String sourcePath, final String destinationPath, final int pitch);
    private native void setPitchValue(int index);

    /**
     * Updates the playback timer; posted with a delay.
     */
    private Runnable timerRunnable = new PitchTimerRunnable(this);

    private void togglePlayback()
    {
            // Flips the flag and tells the engine the new state, so the two stay in step.
            playing = !playing;

            onPlayPause(playing);

        playerButton.setImageResource(playing ? R.drawable.ic_pause_bl : R.drawable.ic_play_bl);

        if (playing) {
            // The timer is restarted only when playback starts; pausing leaves any pending tick in
            // place.
            restartTimer();
        }
    }

    private void restartTimer() {
        // Removing first keeps at most one tick pending, so repeated calls do not make the timer
        // run faster.
        timerTextView.removeCallbacks(timerRunnable);
        timerTextView.postDelayed(timerRunnable, 1000);
    }

    public final String exportPitchedFile(final String wavPath) {
        // set destination mp3 file
        final File destMp3File = new File(StoragePaths.audioDir, messageObj.messageLocalId + ".mp3");

        try {
            // encode to mp3
            BSAudioRecorder.encodeToMp3(wavPath, destMp3File.getAbsolutePath());
            return destMp3File.getAbsolutePath();
        }
        catch (final IOException e) {
            AppUtils.logException();
        }
        // An empty string tells the caller that encoding failed.
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (playerButton != null) {
            playerButton.setImageResource(R.drawable.ic_stop_bl);
        }

        // pause the player
        if (playing) {
            // When playing, togglePlayback replaces the stop icon set above with the play icon;
            // otherwise the stop icon stays.
            togglePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the native audio engine once the activity is gone.
        shutdownAudio();
    }
}
