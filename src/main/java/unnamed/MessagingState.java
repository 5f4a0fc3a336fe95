/*
 * Bundles the application context with a RequestCreator and a RevealManager built from the same
 * context, plus a mutable retry count and last event time.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.managers.RevealManager;

public final class MessagingState
{
    public final Context appContext;
    public final RequestCreator storage;
    public final RevealManager revealManager;
    public int retryCount = 0;
    public long lastEventTime;

    public MessagingState(Context context)
    {
        this.appContext = context.getApplicationContext();
        this.storage = new RequestCreator(context);
        this.revealManager = new RevealManager(context);
    }
}
