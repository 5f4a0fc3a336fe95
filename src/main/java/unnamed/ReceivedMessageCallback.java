package unnamed;

import android.net.NetworkInfo;

import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.ServerMessage;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DownloadService;

/**
 * Builds and stores an incoming message once its session resolves. A null session stores nothing,
 * and so does a session that is blocked after the deleted check. Only display messages are stored.
 */
final class ReceivedMessageCallback
        implements SessionCallback
{
    final MessageRouter2 router;
    final ServerMessage message;

    ReceivedMessageCallback(MessageRouter2 paramMessageRouter2, ServerMessage paramServerMessage)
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
            ServerMessage localServerMessage = this.message;
            MessageObj localMessageObj = MessageObj.createFromServerResponse(paramSession, localServerMessage);
            Session localSession = localMessageRouter2.removeIfDeleted(paramSession);
            if (localSession == null)
            {
                AppUtils.logError();
            }
            else if (!localSession.isBlocked())
            {
                // The session's last-updated time is bumped for every message of an unblocked
                // session, before the display check.
                new SessionSynchronizer(localMessageRouter2.appContext, localSession).updateSessionLastUpdateTime(System.currentTimeMillis()).commit();
                // The regex matches a literal backslash followed by n, so escaped newlines in the
                // text become CRLF breaks.
                localMessageObj.text = localMessageObj.text.replaceAll("\\\\n", "\r\n");
                localMessageObj.text = AppUtils.shortenUrls(localMessageObj.text);
                localMessageObj.messageStatus = 2;
                if (localServerMessage.isDisplayMessage())
                {
                    // mediaType 1 is the parser default when media_type is absent, so plain
                    // messages skip this. A non-empty server thumbnail is written to disk and used
                    // as the preview. A failed save leaves the preview path unchanged.
                    if (localMessageObj.mediaData.mediaType != 1)
                    {
                        byte[] arrayOfByte = localServerMessage.thumbnailData;
                        if (localMessageObj.mediaData == null)
                        {
                            AppUtils.logError();
                        }
                        else if ((arrayOfByte == null) || (arrayOfByte.length == 0))
                        {
                            AppUtils.logError();
                        }
                        else
                        {
                            String previewPath = StorageUtils.saveImageBytes(localMessageObj.mediaData.mediaId, arrayOfByte);

                            if (AppUtils.isPresent(previewPath))
                            {
                                localMessageObj.mediaData.previewImagePath = previewPath;
                            }
                        }
                    }
                    // Network type 1 is ConnectivityManager.TYPE_WIFI; connecting counts as
                    // connected.
                    NetworkInfo localNetworkInfo = ConnectivityHelper.getConnectivityManager(localMessageRouter2.appContext).getNetworkInfo(1);
                    int isWifi = 0;
                    if (localNetworkInfo != null)
                    {
                        boolean bool = localNetworkInfo.isConnectedOrConnecting();
                        isWifi = 0;
                        if (bool)
                            isWifi = 1;
                    }
                    boolean isPreviewEmpty = AppUtils.isAbsent(localMessageObj.mediaData.previewImagePath);

                    int isHighRes = 0;
                    if ((localMessageObj.mediaData.mediaType != 4) && (localMessageObj.mediaData.mediaType != 2))
                    {
                        isHighRes = 0;
                    }
                    else
                    {
                        isHighRes = 1;
                    }
                    // A media item downloads now if its type is 2 or 4, if Wi-Fi is up, or if it
                    // has no preview. syncStatus is reset to 0 before the download starts.
                    if ((localMessageObj.isMediaItem()) && ((isHighRes != 0) || (isWifi != 0) || isPreviewEmpty))
                    {
                        localMessageObj.mediaData.syncStatus = 0;
                        DownloadService.start(localMessageRouter2.appContext, localMessageObj);
                    }
                    localMessageRouter2.storeReceivedMessage(localMessageRouter2.appContext, localSession, localMessageObj);
                }
            }
        }
    }
}
