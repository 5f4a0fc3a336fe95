/*
 * Completes a media preparation task for the chat screen. After the base class's post-execute, a
 * non-null result has its media URI replaced with a file URI built from the resolved path. It then
 * becomes a media message for the current session, which is persisted, shown through the
 * message-received method and handed to the upload manager.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.MessageObj;

import java.io.File;

public final class MediaUploadTask extends VideoUploadDataTask {
    final ChatActivity activity;

    public MediaUploadTask(ChatActivity activity, Context context, Uri mediaPath) {
        super(context, mediaPath);
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        MediaItemData data = (MediaItemData) result;

        super.onPostExecute(data);

        // A null result only calls logError; no message is created.
        if (data == null) {
            AppUtils.logError();
            return;
        }

        // This is called with an empty string before the media message is built.
        ChatActivity.sendTextMessage(activity, "");
        String path = UriPathResolver.getPathFromUri(activity, data.mediaPath);
        // The resolved path is wrapped in a File URI, so later steps see a file: URI rather than
        // the one the task produced.
        data.mediaPath = Uri.fromFile(new File(path));
        MessageObj message = MessageObj.createMediaMessage(ChatActivity.getSession(activity), data);
        ChatActivity.persistOutgoingMessage(activity, message);
        ChatActivity.onMessageReceived(activity, message);
        UploadManager.upload(activity.getApplicationContext(), message);
    }
}
