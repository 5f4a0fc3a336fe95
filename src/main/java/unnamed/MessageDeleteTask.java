package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.solberen.blindspot.models.MessageObj;

/**
 * Deletes one message off the UI thread: cancels its transfer, drops it from the store and the
 * database. The boolean parameter says whether the chat list is told to remove the row.
 */
public final class MessageDeleteTask extends AsyncTask<Boolean, Void, Void> {

    private final Context context;
    private final MessageObj message;

    public MessageDeleteTask(Context context, MessageObj message) {
        // Only the application context is kept, so the task never holds the activity.
        this.context = context.getApplicationContext();
        this.message = message;
    }

    @Override
    protected final Void doInBackground(Boolean... notifyDisplay) {
        boolean notify = notifyDisplay.length > 0 && notifyDisplay[0] != null && notifyDisplay[0];
        new MessageUpdateBuilder(context, message).finish(notify);
        return null;
    }
}
