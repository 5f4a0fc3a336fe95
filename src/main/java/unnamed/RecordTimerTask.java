/*
 * Per-tick update for a RecordButton: while recording it shows the elapsed time and continues
 * through postTick; once 260 seconds have passed it asks the listener to stop and stops recording.
 */
package unnamed;

import com.solberen.blindspot.views.RecordButton;

import java.util.concurrent.TimeUnit;

public final class RecordTimerTask implements Runnable {
    int tickCount;
    final RecordButton button;

    public RecordTimerTask(RecordButton recordButton) {
        this.button = recordButton;
        this.tickCount = 0;
    }

    @Override
    public final void run() {
        if (RecordButton.isRecording(button)) {
            this.tickCount++;
            // recordedDuration is compared as a start time in milliseconds: started at T, a tick
            // at T+259999 continues and one at T+260000 stops. A value of 0 or less never stops
            // the recording.
            if (this.button.recordedDuration <= 0 || System.currentTimeMillis() - this.button.recordedDuration < TimeUnit.SECONDS.toMillis(260)) {
                RecordButton.postTick(button);
                this.button.setText(RecordButton.formatElapsedTime(button, this.button.recordedDuration));
                return;
            }
            RecordButton.getListener(this.button).onStopRequested();
            RecordButton.stopRecording(this.button);
        }
    }
}
