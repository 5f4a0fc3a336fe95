package unnamed;

import com.solberen.blindspot.models.ServerMessage;

import java.util.Comparator;

/**
 * Orders messages oldest first by timestamp, with equal timestamps comparing 0. Collections.sort
 * is stable, so arrival order holds among ties. Explicit comparisons avoid the overflow of
 * subtracting longs and casting to int.
 */
final class MessageTimestampComparator
        implements Comparator
{
    final MessageBatchHandler batchHandler;

    MessageTimestampComparator(MessageBatchHandler paramBundleHandler)
    {
        this.batchHandler = paramBundleHandler;
    }

    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        ServerMessage localServerMessage1 = (ServerMessage)paramObject1;
        ServerMessage localServerMessage2 = (ServerMessage)paramObject2;
        if (localServerMessage1.timestamp < localServerMessage2.timestamp)
            return -1;
        return (localServerMessage1.timestamp == localServerMessage2.timestamp) ? 0 : 1;
    }
}
