package unnamed;

import android.text.TextUtils;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DownloadService;

/**
 * Stores a reveal notice once the session resolves. The parser puts the server's name field in
 * text. A non-empty name found for the revealer's phone replaces it.
 */
final class RevealCallback
        implements SessionCallback
{
    final MessageRouter2 router;
    final ServerMessage message;

    RevealCallback(MessageRouter2 paramMessageRouter2, ServerMessage paramServerMessage)
    {
        this.router = paramMessageRouter2;
        this.message = paramServerMessage;
    }

    @Override
    public final void onSessionReady(Session paramSession)
    {

        if (paramSession != null)
        {
            MessageRouter2 localMessageRouter2 = this.router;
            ServerMessage serverMessage = this.message;
            // An empty lookup result keeps the name sent by the server.
            String str1 = ContactNameLookup.lookupDisplayName(serverMessage.revealerPhone);
            if (!TextUtils.isEmpty(str1))
                serverMessage.text = str1;

            if (paramSession != null)
            {
                MessageObj localMessageObj = MessageObj.createRevealReceivedMessage(paramSession, serverMessage);
                // Revealed media is downloaded first; the callback stores the message afterwards
                if (!TextUtils.isEmpty(localMessageObj.mediaData.mediaId))
                    DownloadService.start(localMessageRouter2.appContext, localMessageObj, new MessageDownloadReceiver(localMessageRouter2, paramSession));
                else
                    localMessageRouter2.storeReceivedMessage(localMessageRouter2.appContext, paramSession, localMessageObj);

            }
        }
    }
}
