/*
 * Listener that takes the Intent carried in msg.obj and sends it as a local broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

public final class EventMessageHandler implements MessageListener2 {

    private final Context context;

    public EventMessageHandler(Context context) {
        // Keeps the application context rather than the Context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void onMessage(Message msg) {
        Intent intent = (Intent) msg.obj;
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }

}
