/*
 * Finishes an ordinary received message once its session is resolved. It builds the MessageObj and
 * gives a deleted session status 0. For an unblocked session it updates the last update time,
 * rewrites the text, saves a thumbnail preview, decides on a media download and stores the
 * message. A blocked session gets no writes; a message that is not a display message still updates
 * the time but is not stored.
 */
package unnamed;

import android.net.NetworkInfo;

import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DownloadService;

final class ReceivedMessageCallback
        implements SessionCallback
{
    final MessageRouter2 router;
    final ServerMessage message;

    ReceivedMessageCallback(MessageRouter2 messageRouter, ServerMessage serverMessage)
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
            // The MessageObj is built from the session as resolved, while the copy that
            // removeIfDeleted returns is used for the session write and the store call.
            MessageObj receivedMessage = MessageObj.createFromServerResponse(session, serverMessage);
            Session activeSession = messageRouter.removeIfDeleted(session);
            if (activeSession == null)
            {
                AppUtils.logError();
            }
            else if (!activeSession.isBlocked())
            {
                new SessionSynchronizer(messageRouter.appContext, activeSession).updateSessionLastUpdateTime(System.currentTimeMillis()).commit();
                // Turns each literal backslash followed by n into a CRLF line break, so the four
                // characters a\nb become a, CRLF, b.
                receivedMessage.text = receivedMessage.text.replaceAll("\\\\n", "\r\n");
                receivedMessage.text = AppUtils.shortenUrls(receivedMessage.text);
                receivedMessage.messageStatus = 2;
                if (serverMessage.isDisplayMessage())
                {
                    // For media types other than 1, the thumbnail is written to storage under the
                    // media id and the returned path becomes the preview. An empty thumbnail, as
                    // the parser stores when media_thumb is missing, is logged and leaves no
                    // preview.
                    if (receivedMessage.mediaData.mediaType != 1)
                    {
                        byte[] thumbnail = serverMessage.thumbnailData;
                        if (receivedMessage.mediaData == null)
                        {
                            AppUtils.logError();
                        }
                        else if ((thumbnail == null) || (thumbnail.length == 0))
                        {
                            AppUtils.logError();
                        }
                        else
                        {
                            String previewPath = StorageUtils.saveImageBytes(receivedMessage.mediaData.mediaId, thumbnail);

                            if (AppUtils.isPresent(previewPath))
                            {
                                receivedMessage.mediaData.previewImagePath = previewPath;
                            }
                        }
                    }
                    // Network type 1 is ConnectivityManager.TYPE_WIFI; isWifi becomes 1 only when
                    // that network exists and is connected or connecting.
                    NetworkInfo wifiInfo = ConnectivityHelper.getConnectivityManager(messageRouter.appContext).getNetworkInfo(1);
                    int isWifi = 0;
                    if (wifiInfo != null)
                    {
                        boolean wifiConnected = wifiInfo.isConnectedOrConnecting();
                        isWifi = 0;
                        if (wifiConnected)
                            isWifi = 1;
                    }
                    boolean isPreviewEmpty = AppUtils.isAbsent(receivedMessage.mediaData.previewImagePath);

                    // Media types 2 and 4 set this flag. A media item starts a download when it
                    // has one of those types, when Wi-Fi is up, or when no preview path was saved.
                    // For example, type 3 on mobile data with a saved preview starts none here.
                    int isHighRes = 0;
                    if ((receivedMessage.mediaData.mediaType != 4) && (receivedMessage.mediaData.mediaType != 2))
                    {
                        isHighRes = 0;
                    }
                    else
                    {
                        isHighRes = 1;
                    }
                    if ((receivedMessage.isMediaItem()) && ((isHighRes != 0) || (isWifi != 0) || isPreviewEmpty))
                    {
                        receivedMessage.mediaData.syncStatus = 0;
                        DownloadService.start(messageRouter.appContext, receivedMessage);
                    }
                    messageRouter.storeReceivedMessage(messageRouter.appContext, activeSession, receivedMessage);
                }
            }
        }
    }
}
