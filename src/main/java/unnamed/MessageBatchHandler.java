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

    public MessageBatchHandler(MessagingConnection paramMessagingConnection)
    {
        this.ownerRef = new WeakReference(paramMessagingConnection);
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        if (this.ownerRef.get() != null)
        {
            ServerMessage localServerMessage2;
            String str1;
            ArrayList localArrayList;
            switch (paramMessage.what)
            {
            default:
                break;

            case 1:
                // Group incoming messages per session and flush them after a short delay
                localServerMessage2 = (ServerMessage)paramMessage.obj;
                str1 = localServerMessage2.sessionServerId;
                // Messages without a session id are not queued, but they still start the flush
                // timer.
                if (!TextUtils.isEmpty(str1))
                {
                    if (this.pendingBySession.get(str1) == null)
                    {
                        localArrayList = new ArrayList();
                        localArrayList.add(localServerMessage2);
                        this.pendingBySession.put(str1, localArrayList);
                    }
                    else
                    {
                        // A frame delivered again before the flush (the server resends what is
                        // unacked when the app connects again) is queued once: the duplicate
                        // check reads the database, which holds neither copy yet.
                        boolean queued = false;
                        for (ServerMessage pending : this.pendingBySession.get(str1))
                            queued |= !TextUtils.isEmpty(pending.messageToken) && pending.messageToken.equals(localServerMessage2.messageToken);
                        if (!queued)
                            ((ArrayList)this.pendingBySession.get(str1)).add(localServerMessage2);
                    }

                }

                // Only one flush is pending at a time, so messages arriving within that second
                // join the same batch.
                if (!this.flushScheduled)
                {
                    this.flushScheduled = true;
                    Message localMessage = Message.obtain();
                    localMessage.what = 2;
                    sendMessageDelayed(localMessage, 1000L);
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
    private void flushPending(MessagingConnection paramMessagingConnection)
    {
        Iterator localIterator1 = pendingBySession.values().iterator();
        while (localIterator1.hasNext())
        {
            ArrayList localArrayList = (ArrayList)localIterator1.next();
            Collections.sort(localArrayList, new MessageTimestampComparator(this));
            MessageRouter2 messageRouter2 = paramMessagingConnection.actionHandler;
            if ((localArrayList == null) || (localArrayList.size() <= 0))
            {
                AppUtils.logError();
            }
            else
            {
                // Resolved through the oldest message that is not a duplicate (a redelivered one
                // may come first); the router drops the duplicates when the list is replayed.
                ServerMessage firstNew = null;
                for (Object queued : localArrayList)
                    if (!messageRouter2.filter.isDuplicate((ServerMessage) queued)) {
                        firstNew = (ServerMessage) queued;
                        break;
                    }
                if (firstNew != null)
                    messageRouter2.serverClient.resolveSession(firstNew, new QueuedMessagesCallback(messageRouter2, localArrayList));
            }

            Iterator localIterator2 = localArrayList.iterator();
            while (localIterator2.hasNext())
            {
                ServerMessage localServerMessage = (ServerMessage)localIterator2.next();
                paramMessagingConnection.sendAck(localServerMessage);
            }
        }

        this.pendingBySession.clear();
    }
}
