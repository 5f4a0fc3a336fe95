package unnamed;

import android.content.Context;
import android.net.Uri;

import com.solberen.blindspot.models.MessageObj;

/**
 * Shares a chat message's text or media to other apps through ACTION_SEND, by way of the app's
 * share manager (which serves files through the FileProvider).
 */
public final class ShareManager {

    private static final com.solberen.blindspot.managers.ShareManager sharer = new com.solberen.blindspot.managers.ShareManager();

    /**
     * Picks the share by media type: 1 text, 2 photo, 3 video, 4 audio.
     * @return false for a message without media data or of an unknown type
     */
    public static boolean share(Context context, MessageObj messageToShare) {
        boolean shareCompleted = false;
        if (messageToShare != null && messageToShare.mediaData != null) {
            switch (messageToShare.mediaData.mediaType) {
                case 1:
                    shareCompleted = sharer.shareText(context, messageToShare.text);
                    break;
                case 2:
                    shareCompleted = sharer.sharePhoto(context, messageToShare.mediaData.mediaPath);
                    break;
                case 3:
                    shareCompleted = sharer.shareVideo(context, messageToShare.mediaData.mediaPath);
                    break;
                case 4:
                    shareCompleted = sharer.shareAudio(context, messageToShare.mediaData.mediaPath);
                    break;
            }
        }
        return shareCompleted;
    }

    public static boolean sharePhoto(Context context, Uri photoUri) {
        return sharer.sharePhoto(context, photoUri);
    }
}
