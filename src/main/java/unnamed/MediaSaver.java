package unnamed;

import android.content.Context;

import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.models.MessageObj;

import java.io.File;

/**
 * Handles saving a message media file to the public storage.
 */
public final class MediaSaver {

  Context context;

  public MediaSaver(Context context) {
    this.context = context;
  }


  /**
   * Saves the media file by copying it to the public storage.
   * Copying is done on a separate thread.
   */
  public final void saveMedia(MessageObj message) {

    // Only media messages with a stored path are copied. Any other message returns without a copy
    // or a toast.
    if (message.isMediaItem() && message.mediaData.mediaPath != null) {
      File src = new File(message.mediaData.mediaPath.getPath());
      File dst = new File(StoragePaths.publicStorageRoot,
          MediaUtils.getMediaFileName(message));

      // The copy runs off the main thread, so this returns before the file exists.
      new MediaSaveTask(this, src, dst).execute(src, dst);
    }
  }
}
