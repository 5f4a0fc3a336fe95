/*
 * Drives one audio message's SeekBar and elapsed-time display by adding 200 ms to an estimated
 * position on each tick posted to the bar, while the listener says the item is playing. The
 * listener supplies the duration in seconds, the play state and an identifier, and receives time
 * updates and user seeks. currentProgressInMillis is shared by the tick, the touch callbacks and
 * resetState, and maps to and from a 0–100 progress value. startTracking or resumeSeeking start
 * the ticks; stopTracking, a touch or the item stopping end them.
 */
package com.solberen.blindspot.adapters.views.audio_messages;

import android.widget.SeekBar;

import com.solberen.blindspot.managers.AudioManager;

import static com.solberen.blindspot.utils.Utils.logd;

public class AudioSeekBarController {
    /**
     * Tick interval in milliseconds; each tick also adds exactly this much to the position, so the
     * time shown is counted here, not read from the player.
     */
    private static final int SEEK_BAR_REFRESH_RATE = 200;
    private final SeekBar seekBar;
    private final AudioSeekBarListener listener;
    /**
     * Fixed at construction as seconds times 1000; a duration of 0 keeps every progress percent at
     * 0.
     */
    private final int songDurationInMillis;
    private boolean seekBarTracking;
    private boolean isSeekBarRunning;
    private int currentProgressInMillis;
    private final AudioManager audioManager;

    public int getCurrentPositionInMillis() {
        return currentProgressInMillis;
    }

    public String getLogString() {
        return listener.getItemIdentifier();
    }

    interface AudioSeekBarListener{
        void updateTimeDisplay(int currentPosition);
        boolean isItemPlaying();
        int getSongDuration();
        void onUserSeekEvent(int positionInMillis);
        String getItemIdentifier();
    }

    private Runnable updateSeekBarRunnable = new Runnable() {

        @Override
        public void run() {
            // Posts itself again only while the user is not dragging and the item plays; otherwise
            // the loop ends until startTracking or resumeSeeking posts it again.
            if (!seekBarTracking && listener.isItemPlaying()) {
                currentProgressInMillis += SEEK_BAR_REFRESH_RATE;

                // For example, 2400 ms into a 10000 ms song gives 24, and the display below gets
                // 2400 / 1000 = 2 seconds.
                int progress = calculateProgressPercent();

                // Update the bar without firing the user seek callback
                seekBar.setOnSeekBarChangeListener(null);
                seekBar.setProgress(progress);
                seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

                listener.updateTimeDisplay(currentProgressInMillis / 1000);
                seekBar.postDelayed(this, SEEK_BAR_REFRESH_RATE);
            }else{
                logd("AudioSeekBarController.run() --> stopped with default if sentence");
           }
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so any setProgress made while this listener is attached
            // counts as a seek; progress 50 on a 10000 ms song sets 5000 ms.
            float percentage = (float) progress / (float) 100;
            currentProgressInMillis = (int) (percentage * songDurationInMillis);
            listener.onUserSeekEvent(currentProgressInMillis);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekBarTracking = true;
            // Removes the pending tick so it cannot overwrite the position while the thumb is
            // dragged.
            stopTracking();

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBarTracking = false;
            if (listener.isItemPlaying()) {
                startTracking();
            }
        }
    };

    public AudioSeekBarController(SeekBar seekbar, AudioSeekBarListener listener, AudioManager audioManager) {

        this.listener = listener;
        songDurationInMillis = listener.getSongDuration() * 1000;

        this.seekBar = seekbar;
        this.seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        this.audioManager = audioManager;
    }

    public void resumeSeeking(int currentPosition) {
        isSeekBarRunning = true;
        logd("AudioSeekBarController.resumeSeeking() --> called for " + getLogString());

        currentProgressInMillis = currentPosition;
        seekBar.post(updateSeekBarRunnable);
    }

    public void resetState() {
        // A stopped item stops ticking, and an item that is not the AudioManager's current song
        // also drops to 0, with the listener detached so the reset is not reported as a seek.
        if (!audioManager.isItemPlaying(listener.getItemIdentifier())) {
            logd("AudioSeekBarController.resetState() --> calling stop track for " + getLogString());
            stopTracking();
        }

        if(!listener.getItemIdentifier().equals(audioManager.getCurrentSongLocalMessageId())){
            logd("AudioSeekBarController.resetState() --> resetting item for " + getLogString());
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(0);
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            currentProgressInMillis = 0;

        }

    }

    public void startTracking() {
        if (listener.isItemPlaying()) {
            logd("AudioSeekBarController.startTracking() --> starting track for " + getLogString());
            isSeekBarRunning = true;
            seekBar.post(updateSeekBarRunnable);
        }
    }

    public void stopTracking() {
        logd("AudioSeekBarController.stopTracking() --> stopping track for " + getLogString());
        isSeekBarRunning = false;
        seekBar.removeCallbacks(updateSeekBarRunnable);
    }

    protected int calculateProgressPercent() {
        int progress = 0;
        if (songDurationInMillis != 0) {
            float percentage = (float) currentProgressInMillis / (float) songDurationInMillis;
            // Truncates, so 2450 ms of 10000 ms gives 24, which converts back to 2400 ms.
            progress = (int) (percentage * (float) 100);
        }
        return progress;
    }

}
