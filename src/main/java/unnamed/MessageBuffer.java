/*
 * Pairs a messaging connection with a MessageBatchHandler that keeps only a weak reference to it.
 */
package unnamed;

public final class MessageBuffer
{
    final MessagingConnection owner;
    final MessageBatchHandler handler;

    public MessageBuffer(MessagingConnection connection)
    {
        this.owner = connection;
        this.handler = new MessageBatchHandler(connection);
    }
}
