/*
 * Applies changes to one message both in the shared in-memory store and in the database, and sends
 * display refresh events. The constructor swaps in the store's own copy of the message when one
 * exists, so edits reach every holder of that object. Setters change the object and queue columns
 * in a shared ContentValues, and build() pushes them; setSyncStatus instead writes at once.
 * finish() removes the message and cancels its transfer.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solberen.blindspot.adapters.recycler.payload_handlers.BsRecyclerPayload;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.service.DBIntentService;
import com.solberen.blindspot.service.DownloadService;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A helper class to update messages, in the store and the db.
 * <p/>
 * Also cancels running downloads/uploads when messages are deleted.
 * </p>
 * Setters update the message in memory and collect the changed columns, which are written when
 * {@link MessageUpdateBuilder#build()} is called at the end of the chain.
 */
public final class MessageUpdateBuilder {

  private Context context;
  private MessageObj message;
  private MessageUpdateHolder holder;
  private DataManager store;
  protected ContentValues values;
  private String localId;
  /**
   * True only when the store held a message with this local id; it gates build()'s store update
   * and finish()'s cancel and removal.
   */
  private boolean inStore;
  /**
   * Set by any setter that changed something; build() does nothing while it is false.
   */
  private boolean dirty = false;

  private MessageUpdateBuilder(Context context, MessageObj message, DataManager store) {

    this.context = context;
    holder = new MessageUpdateHolder(this);
    values = new ContentValues();
    this.store = store;
    if (message == null) {
      AppUtils.logError();
    } else {
      localId = message.messageLocalId;
      this.message = store.getMessageByKey(message.messageLocalId);
      inStore = true;
      // When the message is not in the store, edits go to the passed object, and build() skips the
      // store update.
      if (this.message == null) {
        AppUtils.logError();
        inStore = false;
        this.message = message;
      }
    }
  }

  /**
   * Uses the shared DataManager.
   */
  public MessageUpdateBuilder(Context context, MessageObj message) {
    this(context, message, DataManager.getInstance());
  }

  /**
   * Unlike the other setters, it returns the message rather than the builder, so it ends a chain.
   */
  public final MessageObj setSyncStatus(int status) {
    if (message != null && message.mediaData != null && message.mediaData.syncStatus != status) {
      // Once the sync status is 3, or the message status is 1, the call returns without any
      // change.
      if (message.mediaData.syncStatus == 3 || message.messageStatus == 1) {
        return message;
      }

      dirty = true;
      message.mediaData.syncStatus = status;

      store.updateMessage(context, message, false);
      values.put("sync_status", status);
      // Written at once, not on build(). Because values is shared, any columns queued by earlier
      // setters go out with this write and are then cleared.
      DBIntentService.updateMessage(context, localId, values);
      values.clear();
      MessageObj messageObj = message;
      ArrayList payloads = new ArrayList<>();

      if (messageObj != null && messageObj.mediaData != null) {
        BsRecyclerPayload movePayload;
        BsRecyclerPayload animatePayload;

        // Picks payloads by the new status. For example, 2 gives a move to the fail state plus the
        // fail-layout animation. A value outside 0 to 3 gives no payloads and so no refresh.
        switch (messageObj.mediaData.syncStatus) {
          case 3:
            movePayload = new PayloadBuilder("MOVE_TO_OK_STATE").build();
            payloads.add(movePayload);
            break;
          case 2:
            movePayload = new PayloadBuilder("MOVE_TO_FAIL_STATE").build();
            animatePayload = new PayloadBuilder("ANIMATE_SHOW_FAIL_LAYOUT").build();
            payloads.add(movePayload);
            payloads.add(animatePayload);
            break;
          case 1:
            movePayload = new PayloadBuilder("MOVE_TO_IN_PROGRESS_STATE").build();
            payloads.add(movePayload);
            break;
          case 0:
            movePayload = new PayloadBuilder("MOVE_TO_PENDING_STATE").build();
            animatePayload = new PayloadBuilder("ANIMATE_HIDE_FAIL_LAYOUT").build();
            payloads.add(movePayload);
            payloads.add(animatePayload);
            break;
        }
      }

      if ((payloads.size() > 0)) {
        EventDispatcher.sendRefreshDisplay(context, message, payloads);
      }
    }
    return message;
  }

  public final MessageUpdateBuilder setMediaPath(Uri mediaPath) {
    if (message != null && message.isMediaItem()) {
      dirty = true;
      message.mediaData.mediaPath = mediaPath;
      // A null path clears the field in memory but is stored in the column as an empty string.
      values.put("file_path", (mediaPath != null) ? mediaPath.toString() : "");
    }
    return this;
  }

  public final MessageUpdateBuilder setUploadPath(String uploadPath) {
    if (message != null && message.isMediaItem()) {
      dirty = true;
      // A null upload path becomes an empty string both in memory and in the column.
      if (uploadPath == null) {
        uploadPath = "";
      }
      message.uploadPath = uploadPath;
      values.put("upload_path", uploadPath);
    }
    return this;
  }

  public final MessageUpdateBuilder setPreviewPath(String previewImagePath) {
    // Only messages with a preview thumbnail accept a preview path.
    if ((message != null && message.mediaData != null) && (message.hasPreviewThumbnail())) {
      dirty = true;
      message.mediaData.previewImagePath = previewImagePath;
      values.put("preview_path", previewImagePath);
    }
    return this;
  }

  public final MessageUpdateBuilder setMessageStatus(int status) {

    if (message == null) {
      AppUtils.logError();
    } else if (message.messageStatus == 3) {
      AppUtils.logError();
      int icon = message.getIconForSyncStatus(context);
      PayloadBuilder builder = new PayloadBuilder("media_status_changed");
      builder.index = icon;
      BsRecyclerPayload payload = builder.build();
      EventDispatcher.sendRefreshWithPayload(context, message, payload);
    } else {
      message.messageStatus = status;
      values.put("message_status", status);
      dirty = true;
      // Reaching status 3 also promotes older messages. Example: with this message at timestamp
      // 100, a message at 90 with status 2 and sync status 3 becomes 3, while one at 90 with sync
      // status 1 is left alone. Promotions change memory only and are not queued here.
      if (status == 3) {
        DataManager dataManager = store;
        Context context = this.context;
        MessageObj messageObj2 = message;
        Iterator messagesIterator = dataManager.messages.iterator();
        while (messagesIterator.hasNext()) {
          MessageObj message = (MessageObj) messagesIterator.next();
          if (message.timestamp < messageObj2.timestamp) {
            if (message.messageStatus != 3 && message.mediaData.syncStatus == 3 && (message.messageStatus == 1
                || message.messageStatus == 2)) {
              message.messageStatus = 3;
              EventDispatcher.sendRefreshWithText(context, message, "media_status_changed");
            }
          }
        }
        // The loop's local message is out of scope here, so this marks the builder's own message.
        DBIntentService.markAsRead(context, message);
      }
      // The status column itself is written only when build() runs.
      int icon = message.getIconForSyncStatus(context);
      PayloadBuilder builder = new PayloadBuilder("media_status_changed");
      builder.index = icon;
      BsRecyclerPayload payload = builder.build();
      EventDispatcher.sendRefreshWithPayload(context, message, payload);
    }
    return this;
  }

  public final MessageUpdateBuilder markActionHandled() {
    if (message != null) {
      message.actionHandled = 1;
      values.put("action_handled", 1);
      dirty = true;
    }
    return this;
  }

  public final MessageUpdateBuilder setMediaMetaData(MediaItemData.MediaMetaData metaData) {
    if (message != null && message.isMediaItem()) {
      dirty = true;
      message.mediaData.metaData = metaData;
      values.put("media_dur", metaData.durationInMillis);
      values.put("media_size", metaData.sizeInKB);
      values.put("media_img_height", metaData.originalImageHeight);
      values.put("media_img_width", metaData.originalImageWidth);
    }
    return this;
  }

  public final MessageUpdateBuilder setServerId(String newMessageId) {
    if (message != null) {
      message.messageServerId = newMessageId;
      values.put("message_server_id", newMessageId);
      dirty = true;
    }
    return this;
  }

  /**
   * Removes this message from the UI and deletes it from the persistence store.
   * <p/>
   * Also cancels any running upload/download jobs linked to this message.
   *
   * @param notifyDisplay if the adapter should be notified.
   */
  public final void finish(boolean notifyDisplay) {
    // Cleanup runs only for the store's copy: incoming messages cancel their download, and all
    // others cancel their upload.
    if (inStore) {
      if (message.isIncomingMessage()) {
        DownloadService.cancelDownload(message);
      } else {
        UploadManager.cancel(message);
      }
      store.removeMessage(message);
    }
    // The database delete is queued whenever a local id exists, even for messages not in the
    // store. Columns still queued by setters are not written.
    if (message != null && !TextUtils.isEmpty(message.messageLocalId)) {
      DBIntentService.deleteMessage(context, message.messageLocalId);
    }
    if (notifyDisplay) {
      EventDispatcher.sendItemRemoved(context, message);
    }
  }

  public final MessageObj build() {
    return build(true);
  }

  /**
   * Updates the message in memory when dirty, and writes the changed columns to the DB.
   *
   * @param writeToDb passed on to the store update.
   * @return the newly updated {@link MessageObj}.
   */
  public final MessageObj build(boolean writeToDb) {
    // A builder with no changes returns the message without any writes.
    if (dirty) {
      if (inStore) {
        store.updateMessage(context, message, writeToDb);
      }
      // Queued columns are written under the constructor's local id, and only for messages that
      // have a local session id. Resetting dirty makes a second build() a no-op.
      if (message != null && !TextUtils.isEmpty(message.localSessionId) && values != null && values.size()
          > 0) {
        DBIntentService.updateMessage(context, localId, values);
        values.clear();
      }
      dirty = false;
    }
    return message;
  }
}
