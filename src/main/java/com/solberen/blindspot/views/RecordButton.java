/*
 * A recording button made of a RecordButtonCircle and a text label, inflated from the
 * record_button layout. scheduleTick posts tickTask one second ahead. formatElapsed turns a start
 * time into whole seconds, stores them as audioDuration and returns them as text. The static
 * helpers expose private state and tick scheduling to code outside the class. The hosting context
 * becomes the listener when it implements RecordingListener.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solberen.blindspot.R;
import com.solberen.blindspot.views.record_button_inner_views.RecordButtonCircle;

import java.util.concurrent.TimeUnit;

import android.support.v4.content.ContextCompat;
import unnamed.RecordTimerTask;
import unnamed.RecordingListener;

public class RecordButton extends FrameLayout {

    public boolean recording;
    public Context context;
    public long recordedDuration;
    public String durationText;
    /**
     * Whole seconds; only formatElapsed writes this field, and reset leaves it unchanged.
     */
    private long audioDuration;
    public RecordButtonCircle circle;
    public RobotoTextView label;
    /**
     * Null when the inflating context does not implement RecordingListener, in which case
     * getListener returns null.
     */
    private RecordingListener callback;
    private Runnable tickTask = new RecordTimerTask(this);

    public static String formatElapsedTime(RecordButton button, long startTime) {
        return button.formatElapsed(startTime);
    }

    public static boolean isRecording(RecordButton button) {
        return button.recording;
    }

    public static RecordingListener getListener(RecordButton button) {
        return button.callback;
    }

    /**
     * Clears the recording flag and returns false, which is the flag's new value.
     */
    public static boolean stopRecording(RecordButton button) {
        button.recording = false;
        return false;
    }

    public static void postTick(RecordButton button) {
        button.scheduleTick();
    }

    public RecordButton(Context context) {
        super(context);
        initViews(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(this.getContext(), R.layout.record_button, this);

        this.context = context;
        this.circle = (RecordButtonCircle) this.findViewById(R.id.record_button_circle);
        this.label = (RobotoTextView) this.findViewById(R.id.record_button_text);

        if (this.getContext() instanceof RecordingListener)
            callback = (RecordingListener) this.getContext();
    }

    public void setFillColor(int color) {
        circle.setFillColor(color);
    }

    public void setText(CharSequence string) {
        label.setText(string);
    }

    /**
     * Restores the idle label and fill color and zeroes recordedDuration; recording and
     * audioDuration keep their values.
     */
    public final void reset() {
        this.setText(this.getContext().getString(R.string.tap_to_record));
        this.setFillColor(ContextCompat.getColor(context, R.color.record_button_color));
        recordedDuration = 0;
    }

    public final void onRecordingStarted() {

    }

    public void setPressedColor(boolean pressed) {
        int color;
        if (pressed)
            color = ContextCompat.getColor(this.context, R.color.record_button_color_pressed);
        else
            color = ContextCompat.getColor(this.context, R.color.record_button_color);

        this.setFillColor(color);
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    /**
     * Posts a single run of tickTask one second from now; every further tick needs another
     * scheduleTick call.
     */
    public final void scheduleTick() {
        postDelayed(this.tickTask, 1000);
    }

    /**
     * The result is truncated to whole seconds. A start 75,900 ms ago gives 75, which is stored in
     * audioDuration and formatted by DateUtils as "01:15".
     */
    public final String formatElapsed(long startTime) {
        audioDuration = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime);
        return DateUtils.formatElapsedTime(audioDuration);
    }
}
