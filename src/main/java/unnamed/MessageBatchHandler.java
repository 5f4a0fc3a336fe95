package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solberen.blindspot.models.ServerMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Batches incoming messages per session. What 1 queues a message. What 2 flushes all queues and is
 * sent one second after the first queued message. The connection is held weakly so a pending flush
 * never keeps it alive; once it is gone, messages are ignored.
 */
final class MessageBatchHandler extends Handler
{
    private final WeakReference<MessagingConnection> ownerRef;
    private final HashMap<String, ArrayList<ServerMessage>> pendingBySession = new HashMap();
    private boolean flushScheduled;

    public MessageBatchHandler(MessagingConnection owner)
    {
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (this.ownerRef.get() != null)
        {
            ServerMessage message;
            String sessionServerId;
            ArrayList queue;
            switch (msg.what)
            {
            default:
                break;

            case 1:
                // Group incoming messages per session and flush them after a short delay
                message = (ServerMessage)msg.obj;
                sessionServerId = message.sessionServerId;
                // Messages without a session id are not queued, but they still start the flush
                // timer.
                if (!TextUtils.isEmpty(sessionServerId))
                {
                    if (this.pendingBySession.get(sessionServerId) == null)
                    {
                        queue = new ArrayList();
                        queue.add(message);
                        this.pendingBySession.put(sessionServerId, queue);
                    }
                    else
                    {
                        // A frame delivered again before the flush (the server resends what is
                        // unacked when the app connects again) is queued once: the duplicate
                        // check reads the database, which holds neither copy yet.
                        boolean queued = false;
                        for (ServerMessage pending : this.pendingBySession.get(sessionServerId))
                            queued |= !TextUtils.isEmpty(pending.messageToken) && pending.messageToken.equals(message.messageToken);
                        if (!queued)
                            ((ArrayList)this.pendingBySession.get(sessionServerId)).add(message);
                    }

                }

                // Only one flush is pending at a time, so messages arriving within that second
                // join the same batch.
                if (!this.flushScheduled)
                {
                    this.flushScheduled = true;
                    Message flushMessage = Message.obtain();
                    flushMessage.what = 2;
                    sendMessageDelayed(flushMessage, 1000L);
                }
                break;

            case 2:
                MessagingConnection owner = this.ownerRef.get();
                if (owner != null)
                {
                    flushPending(owner);
                    this.flushScheduled = false;
                }
                break;
            }
        }
    }

    /**
     * Each queue is sorted oldest first and resolved once through its first new message; the callback
     * then replays the whole list. Read receipts go out for every queued message. All queues are
     * cleared at the end.
     */
    private void flushPending(MessagingConnection owner)
    {
        Iterator queueIterator = pendingBySession.values().iterator();
        while (queueIterator.hasNext())
        {
            ArrayList queue = (ArrayList)queueIterator.next();
            Collections.sort(queue, new MessageTimestampComparator(this));
            MessageRouter2 messageRouter = owner.actionHandler;
            if ((queue == null) || (queue.size() <= 0))
            {
                AppUtils.logError();
            }
            else
            {
                // Resolved through the oldest message that is not a duplicate (a redelivered one
                // may come first); the router drops the duplicates when the list is replayed.
                ServerMessage firstNew = null;
                for (Object queued : queue)
                    if (!messageRouter.filter.isDuplicate((ServerMessage) queued)) {
                        firstNew = (ServerMessage) queued;
                        break;
                    }
                if (firstNew != null)
                    messageRouter.serverClient.resolveSession(firstNew, new QueuedMessagesCallback(messageRouter, queue));
            }

            Iterator messageIterator = queue.iterator();
            while (messageIterator.hasNext())
            {
                ServerMessage message = (ServerMessage)messageIterator.next();
                owner.sendAck(message);
            }
        }

        this.pendingBySession.clear();
    }
}
