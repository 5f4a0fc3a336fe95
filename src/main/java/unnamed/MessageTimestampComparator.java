/*
 * Orders server messages by timestamp, oldest first, for MessageBatchHandler's sort of each
 * session queue. Equal timestamps compare as 0, so the stable Collections.sort keeps their arrival
 * order.
 */
package unnamed;

import com.solberen.blindspot.models.ServerMessage;

import java.util.Comparator;

final class MessageTimestampComparator
        implements Comparator
{
    final MessageBatchHandler batchHandler;

    MessageTimestampComparator(MessageBatchHandler handler)
    {
        this.batchHandler = handler;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        ServerMessage firstMessage = (ServerMessage)first;
        ServerMessage secondMessage = (ServerMessage)second;
        if (firstMessage.timestamp < secondMessage.timestamp)
            return -1;
        return (firstMessage.timestamp == secondMessage.timestamp) ? 0 : 1;
    }
}
