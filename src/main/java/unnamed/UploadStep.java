package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MessageObj;

/**
 * One preparation job for a message. isNeeded decides whether it runs, and execute reports back
 * through the UploadStepCallback, possibly from another thread.
 */
public abstract class UploadStep {
    protected UploadRegistry registry;
    protected MessageObj message;

    protected final boolean isCancelled() {
        // Cancellation is the registry's cancel mark for this message, and it is shared by every
        // step of the upload.
        return registry.isQueued(message);
    }

    abstract boolean isNeeded();

    abstract void execute(final Context context, final UploadStepCallback callback);

    /**
     * Task to perform a specific job related to upload for MessageObj model.
     *
     * @param registry is the upload registry object
     * @param message  is the message object
     */

    public UploadStep(UploadRegistry registry, MessageObj message) {
        this.registry = registry;
        this.message = message;
    }

}
