package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MessageObj;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * While a voice message plays, asks its row every TICK_MS to move the seek bar and time label.
 */
public final class AudioProgressTicker {

    private static final long TICK_MS = 100L;

    private final Context context;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> tick;

    public AudioProgressTicker(Context context) {
        this.context = context;
    }

    public final synchronized void start(final MessageObj message) {
        stop();
        tick = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.sendRefreshWithText(context, message, "ANIMATE_AUDIO_PROGRESS_CHANGED");
            }
        }, 0L, TICK_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts ticking again after a seek or a list change.
     */
    public final void resume(MessageObj message) {
        start(message);
    }

    public final synchronized void stop() {
        if (tick != null) {
            tick.cancel(false);
            tick = null;
        }
    }
}
