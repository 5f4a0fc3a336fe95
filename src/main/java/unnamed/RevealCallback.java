/*
 * Finishes a reveal notice once its session is resolved. If a contact name is found for the
 * revealer's phone, it replaces the text on the shared ServerMessage itself before the reveal
 * MessageObj is built from it; otherwise the parser's name text stays. A null session does
 * nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DownloadService;

final class RevealCallback
        implements SessionCallback
{
    final MessageRouter2 router;
    final ServerMessage message;

    RevealCallback(MessageRouter2 messageRouter, ServerMessage serverMessage)
    {
        this.router = messageRouter;
        this.message = serverMessage;
    }

    @Override
    public final void onSessionReady(Session session)
    {

        if (session != null)
        {
            MessageRouter2 messageRouter = this.router;
            ServerMessage serverMessage = this.message;
            String contactName = ContactNameLookup.lookupDisplayName(serverMessage.revealerPhone);
            if (!TextUtils.isEmpty(contactName))
                serverMessage.text = contactName;

            if (session != null)
            {
                // Whether a download starts depends only on a non-empty media id, not on the media
                // type.
                MessageObj messageObj = MessageObj.createRevealReceivedMessage(session, serverMessage);
                // Revealed media is downloaded first; the callback stores the message afterwards
                if (!TextUtils.isEmpty(messageObj.mediaData.mediaId))
                    DownloadService.start(messageRouter.appContext, messageObj, new MessageDownloadReceiver(messageRouter, session));
                else
                    messageRouter.storeReceivedMessage(messageRouter.appContext, session, messageObj);

            }
        }
    }
}
