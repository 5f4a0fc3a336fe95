package com.solberen.blindspot.managers;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.text.TextUtils;

import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.service.DBIntentService;
import com.solberen.blindspot.utils.Utils;

/**
 * The reason of this class
 * is to provide a one stop location to make changes to a message.
 * all changes will be reflected to memory and to DB too.
 */
public class MessageSynchronizer {

    private Context context;
    private Message message;
    protected ContentValues contentValue;
    private String messageLocalId;
    private DBWrapper dbWrapper;
    private DataManager dataManager;
    private boolean dataChanged = false;
    private boolean deleteAction;
    private boolean messageInMemory;

    /**
     * With a null message every setter does nothing and commit returns null. When the message is
     * not held by DataManager, commit writes only to the DB.
     */
    protected MessageSynchronizer(Context context, Message message, DataManager dataManager) {
        contentValue = new ContentValues();
        this.context = context;
        dbWrapper = new DBWrapper();
        this.dataManager = dataManager;

        if (message == null) {
            Utils.loge("MessageSynchronizer.MessageSynchronizer() --> called with null message obj!");
        } else {
            messageLocalId = message.messageLocalId;
            //prefer the one in memory ( probably the one on display)
            this.message = dataManager.getMessage(message.messageLocalId);
            messageInMemory = true;
            if (this.message == null) {
                Utils.loge("MessageSynchronizer.MessageSynchronizer() --> couldn't find corresponding message in DataManager!");
                messageInMemory = false;
                this.message = message;
            }
        }
    }

    public MessageSynchronizer(Context context, Message message) {
        this(context, message, DataManager.getInstance());
    }

    /**
     * allows supplying a custom DB wrapper
     */
    protected MessageSynchronizer(Context context, Message message, DBWrapper dbWrapper, DataManager dataManager) {
        // The default DBWrapper created by the chained constructor is replaced here.
        this(context, message, dataManager);
        this.dbWrapper = dbWrapper;
    }


    /**
     * variant of {@link #setMediaSyncStatus(int)} that writes the change
     * to memory and DB right away, no commit needed.
     * nothing is changed if the media sync status is already 3 or the message status is 1
     */
    public Message setMediaSyncStatusQuietly(int syncStatus) {
        if (message != null) {
            if (message.mediaData != null) {
                if (message.mediaData.syncStatus == 3
                        || message.messageStatus == 1) {
                    return message;
                }
                dataChanged = true;
                message.mediaData.syncStatus = syncStatus;
                dataManager.updateMessage(context, message);
                contentValue.put("sync_status", syncStatus);
                dbWrapper.updateMessage(context, messageLocalId, contentValue);

                // Clearing drops every pending value, including ones queued by other setters
                // before commit. dataChanged stays true, so a later commit still pushes the
                // message to DataManager.
                contentValue.clear();
            }
        }
        return message;
    }

    /**
     * Note(!) : please make sure to commit the change after use
     * see also:
     * {@link #commit()}
     * {@link #commit(boolean)}
     *
     * @param syncStatus may be one of the following:
     *                   {@link MediaItemData#SYNC_STATUS_NONE_ATTEMPTED}
     *                   {@link MediaItemData#SYNC_STATUS_FAILED}
     *                   {@link MediaItemData#SYNC_STATUS_NONE_UPLOAD_IN_PROGRESS}
     *                   {@link MediaItemData#SYNC_STATUS_PENDING_LOCAL}
     *                   {@link MediaItemData#SYNC_STATUS_PENDING_ONLINE}
     *                   {@link MediaItemData#SYNC_STATUS_PREVIEW_PENDING_LOCAL}
     */
    @Deprecated
    @CheckResult(suggest = "did you call commit?")
    public MessageSynchronizer setMediaSyncStatus(int syncStatus) {
        if (message != null) {
            if (message.mediaData != null) {
                dataChanged = true;
                message.mediaData.syncStatus = syncStatus;
                contentValue.put("sync_status", syncStatus);
            }
        }
        return this;
    }

    /**
     * Note(!) : please make sure to commit the change after use
     * see also:
     * {@link #commit()}
     * {@link #commit(boolean)}
     *
     * @param mediaPath - the local path for the media item
     */
    @CheckResult(suggest = "did you call commit?")
    public MessageSynchronizer setMediaPath(Uri mediaPath) {
        if (message != null) {
            if (message.isMediaItem()) {
                dataChanged = true;
                message.mediaData.mediaPath = mediaPath;
                // A null path is kept as null in memory but stored as an empty string in the DB.
                contentValue.put("file_path", mediaPath != null ? mediaPath.toString() : "");
            }
        }
        return this;
    }

    /**
     * Note(!) : please make sure to commit the change after use
     * see also:
     * {@link #commit()}
     * {@link #commit(boolean)}
     *
     * @param previewPath - the local path for the preview of the media item if available
     */
    @CheckResult(suggest = "did you call commit?")
    public MessageSynchronizer setMediaPreviewPath(String previewPath) {
        if (message != null) {
            if (message.mediaData != null) {
                // only some media items have previews
                if (message.hasPreviewThumbnail()) {
                    dataChanged = true;
                    message.mediaData.previewImagePath = previewPath;
                    contentValue.put("preview_path", previewPath);
                }
            }
        }
        return this;
    }

    /**
     * Note(!) : please make sure to commit the change after use
     * see also:
     * {@link #commit()}
     * {@link #commit(boolean)}
     *
     * @param mediaId - the media file ID
     */
    @CheckResult(suggest = "did you call commit?")
    public MessageSynchronizer setMediaId(String mediaId) {
        if (message != null) {
            if (message.isMediaItem()) {
                dataChanged = true;
                message.mediaData.mediaId = mediaId;
                contentValue.put("media_id", mediaId);
            }
        }
        return this;
    }

    /**
     * Note(!) : please make sure to commit the change after use
     * see also:
     * {@link #commit()}
     * {@link #commit(boolean)}
     *
     * @param readStatus - this message's read/unread status according to local DB
     *                   valid values for this param are:
     *                   {@link Message#MESSAGE_STATUS_NEW}
     *                   {@link Message#MESSAGE_STATUS_DELETED}
     *                   {@link Message#MESSAGE_STATUS_READ}
     *                   {@link Message#MESSAGE_STATUS_TO_DELETE}
     *                   {@link Message#MESSAGE_STATUS_UNREAD}
     */
    @CheckResult(suggest = "did you call commit?")
    public MessageSynchronizer setMessageReadStatus(int readStatus) {
        if (message != null) {
            // Once a message has status 3, every read-status change is ignored.
            if (message.messageStatus != 3) {
                // A status of 3 skips contentValue and is written to memory and the DB at once.
                // Values queued by earlier setters are still written by commit.
                if (readStatus == 3) {
                    dataManager.markMessageAsRead(context, message);
                    dbWrapper.markMessagesAsRead(context, message);
                } else {
                    message.messageStatus = readStatus;
                    contentValue.put("message_status", readStatus);
                    dataChanged = true;
                }
            }
        }
        return this;
    }

    /**
     * @param actionHandled one of the following:
     *                      {@link Message#ACTION_ACCEPT}
     *                      {@link Message#ACTION_DECLINE}
     *                      {@link Message#ACTION_NONE}
     * @return this synchronizer
     */
    @CheckResult(suggest = "did you call commit?")
    public MessageSynchronizer setActionHandled(int actionHandled) {
        if (message != null) {
            message.actionHandled = actionHandled;
            contentValue.put("action_handled", actionHandled);
            dataChanged = true;
        }
        return this;
    }

    /**
     * This setter still needs commit, even though it lacks the CheckResult hint.
     */
    public MessageSynchronizer mediaType(int mediaType) {
        if (message != null) {
            if (message.isMediaItem()) {
                dataChanged = true;
                message.mediaData.mediaType = mediaType;
                contentValue.put("media_type", mediaType);
            }
        }
        return this;
    }

    @CheckResult(suggest = "did you call commit?")
    public MessageSynchronizer setMetaData(MediaItemData.MediaMetaData metaData) {
        if (message != null) {
            if (message.isMediaItem()) {
                dataChanged = true;
                message.mediaData.metaData = metaData;
                // metaData must be non-null for media items, because all four fields are read at
                // once.
                contentValue.put("media_dur", metaData.durationInMillis);
                contentValue.put("media_size", metaData.sizeInKB);
                contentValue.put("media_img_height", metaData.originalImageHeight);
                contentValue.put("media_img_width", metaData.originalImageWidth);
            }
        }
        return this;
    }

    /**
     * update the server assigned ID for this message
     *
     * @param messageServerId the message ID assigned by server
     * @return this synchronizer
     */
    @CheckResult(suggest = "did you call commit?")
    public MessageSynchronizer setMessageServerId(String messageServerId) {
        if (message != null) {
            message.messageServerId = messageServerId;
            contentValue.put("message_server_id", messageServerId);
            dataChanged = true;
        }
        return this;
    }

    /**
     * Note(!) : please make sure to commit the change after use
     * see also:
     * {@link #commit()}
     * {@link #commit(boolean)}
     */
    @CheckResult(suggest = "did you call commit?")
    public MessageSynchronizer deleteMessage() {
        //if called we set a flag for later use
        deleteAction = true;
        return this;
    }


    /**
     * the last action needs to be invoking this method to have the changes applied to memory and DB
     *
     * @return the modified message object
     */
    public Message commit() {
        return commit(true);
    }

    /**
     * the last action needs to be invoking this method to have the changes applied to memory and DB
     *
     * @param notifyDataChanged - says whether to notify the change right away or not.
     *                          will be relevant when multiple changes are to be done
     * @return the modified message object
     */
    public Message commit(boolean notifyDataChanged) {

        if (dataChanged) {
            if (messageInMemory) {
                dataManager.updateMessage(context, message, notifyDataChanged);
            }
            // Without a localSessionId, nothing is written to the DB. The in-memory copy may still
            // have been updated above.
            if (message != null && !TextUtils.isEmpty(message.localSessionId)) {
                if (contentValue != null && contentValue.size() > 0) {
                    dbWrapper.updateMessage(context, messageLocalId, contentValue);
                    // Returning false from clearAfterCommit keeps the values, so the next commit
                    // sends them again.
                    if (dbWrapper.clearAfterCommit()) {
                        contentValue.clear();
                    }
                }
            }
            // Resetting here stops a second commit from resending the same update.
            dataChanged = false;
        }

        // deleteAction is never reset, so every commit on this instance repeats the delete.
        // Updates are always sent before the delete.
        if (deleteAction) {
            if (messageInMemory) {
                dataManager.deleteMessage(context, message);
            }
            if (message != null && !TextUtils.isEmpty(message.localSessionId)) {
                dbWrapper.deleteMessage(context, message.messageLocalId);
            }
        }

        return message;
    }

    /**
     * wraps the DB operations done through {@link DBIntentService}
     */
    protected class DBWrapper {

        public void updateMessage(Context context, String messageLocalId, ContentValues cValues) {
            DBIntentService.updateMessage(context, messageLocalId, cValues);
        }

        /**
         * Override point through the protected constructor. Returning false keeps pending values
         * across commits.
         */
        public boolean clearAfterCommit() {
            return true;
        }

        public void deleteMessage(Context context, String messageLocalId) {
            DBIntentService.deleteMessage(context, messageLocalId);
        }

        public void markMessagesAsRead(Context context, Message message) {
            DBIntentService.markMessagesAsRead(context, message);
        }
    }

}
