/*
 * Describes the media attached to a message: its type, local Uri, the media id used as its file
 * name, preview path, sync status and a nested MediaMetaData with size, duration and dimensions.
 * Instances come from factories for text, server-sent and uploaded items, from a database cursor,
 * or from a Parcel. They go back out through toContentValues and writeToParcel. As the factories
 * show, type 1 is text, 2 photo, 3 video and 4 audio.
 */
package com.solberen.blindspot.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.DeviceConfig;

public class MediaItemData implements Parcelable {
    public int mediaType;
    public Uri mediaPath;
    public String mediaId; /*a.k.a file name*/
    public String previewImagePath;
    public int syncStatus;
    public MediaMetaData metaData;

    public MediaItemData() {
    }

    protected MediaItemData(final Parcel in) {
        mediaType = in.readInt();
        // writeToParcel stores a null path as an empty string, so after a round trip mediaPath is
        // an empty Uri rather than null.
        mediaPath = Uri.parse(in.readString());
        mediaId = in.readString();
        previewImagePath = in.readString();
        syncStatus = in.readInt();
        // Fields are read in exactly the order writeToParcel writes them; changing one side
        // without the other shifts every later field.
        metaData = in.readParcelable(MediaMetaData.class.getClassLoader());
    }

    public static MediaItemData createTextMediaItem() {
        final MediaItemData mediaItemData = new MediaItemData();
        mediaItemData.mediaType = 1;
        // Each factory sets its own sync status: 3 for text, 4 for items from the server and 0 for
        // new uploads.
        mediaItemData.syncStatus = 3;
        return mediaItemData;
    }

    public static MediaItemData createEmptyMediaItem() {
        return new MediaItemData();
    }

    public boolean isMediaTypeVideo() {
        return this.mediaType == 3;
    }

    public static MediaItemData createFromServerResponse(final ServerMessage serverMessage) {
        final MediaItemData mediaItemData = new MediaItemData();
        // No local path is set, so mediaPath stays null and file naming falls back to the media
        // id.
        mediaItemData.mediaType = serverMessage.mediaType;
        mediaItemData.mediaId = serverMessage.mediaId;
        mediaItemData.syncStatus = 4;
        mediaItemData.metaData = serverMessage.metaData;
        return mediaItemData;
    }

    public static MediaItemData createPhotoUploadData(final Uri mediaPath, final String previewImagePath) {
        final MediaItemData mediaItemData = new MediaItemData();
        mediaItemData.mediaPath = mediaPath;
        mediaItemData.mediaType = 2;
        mediaItemData.previewImagePath = previewImagePath;
        mediaItemData.syncStatus = 0;
        return mediaItemData;
    }

    public static MediaItemData createVideoUploadData(final String mediaLongPath, final String previewImagePath) {
        final MediaItemData mediaItemData = new MediaItemData();
        // Video paths become file Uris, while createAudioUploadData parses the raw string, so an
        // audio path without a scheme yields a Uri with no scheme.
        mediaItemData.mediaPath = Uri.fromFile(new File(mediaLongPath));
        mediaItemData.mediaType = 3;
        mediaItemData.previewImagePath = previewImagePath;
        mediaItemData.syncStatus = 0;
        return mediaItemData;
    }

    public static MediaItemData createAudioUploadData(final String mediaPath) {
        final MediaItemData mediaItemData = new MediaItemData();
        mediaItemData.mediaPath = Uri.parse(mediaPath);
        mediaItemData.mediaType = 4;
        mediaItemData.previewImagePath = "";
        mediaItemData.syncStatus = 0;
        return mediaItemData;
    }

    public MediaItemData(final Cursor c) {
        // Column indices are fixed positions and must follow the cursor's column order.
        mediaType = c.getInt(13);
        previewImagePath = c.getString(19);
        mediaType = c.getInt(13);
        syncStatus = c.getInt(22);
        mediaId = c.getString(15);
        String mediaPathString = c.getString(18);
        // An empty or missing path column gives a null mediaPath.
        mediaPath = AppUtils.isPresent(mediaPathString) ? Uri.parse(mediaPathString) : null;
        metaData = new MediaMetaData(c);
    }

    public ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        // Together with the cursor constructor, this maps a null path to an empty column and back
        // again.
        cv.put("file_path", mediaPath == null ? "" : mediaPath.toString());
        cv.put("preview_path", previewImagePath);
        cv.put("media_type", mediaType);
        cv.put("media_id", mediaId);
        cv.put("sync_status", syncStatus);
        if (metaData != null) {
            cv.putAll(metaData.toContentValues());
        }
        return cv;
    }

    public boolean hasThumbnail() {
        // True only for photos and videos.
        return mediaType == 2 || mediaType == 3;
    }

    public void setMetaData(MediaMetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mediaType);
        dest.writeString(mediaPath == null ? "" : mediaPath.toString());
        dest.writeString(mediaId);
        dest.writeString(previewImagePath);
        dest.writeInt(syncStatus);
        // The nested metadata may be null; writeParcelable records that, so readParcelable returns
        // null.
        dest.writeParcelable(metaData, 0);
    }

    public static final Parcelable.Creator<MediaItemData> CREATOR = new Parcelable.Creator<MediaItemData>() {
        @Override
        public MediaItemData createFromParcel(final Parcel source) {
            return new MediaItemData(source);
        }

        @Override
        public MediaItemData[] newArray(final int size) {
            return new MediaItemData[size];
        }
    };

    /**
     * Size, duration and dimensions for one media item, where -1 means unset. mediaDimen is a
     * "width*height" string kept in step by setDimenString, e.g. 1080 by 1920 gives "1080*1920".
     */
    public static class MediaMetaData implements Parcelable, DBObject.IDBObject {
        public long sizeInKB = -1;
        public long durationInMillis = -1; // a.k.a track duration
        public String mediaDimen;
        public int originalImageWidth = -1;
        public int originalImageHeight = -1;

        public MediaMetaData() {
        }

        public boolean isEmpty() {
            // True only when no field has been set, so any constructor that calls setDimenString
            // gives a non-empty object even when every number is -1.
            return sizeInKB == -1 && durationInMillis == -1 && originalImageHeight == -1 && originalImageWidth == -1 && null == mediaDimen;
        }

        public MediaMetaData(long sizeInKB, long durationInMillis, int originalImageWidth, int originalImageHeight) {
            this.sizeInKB = sizeInKB;
            this.durationInMillis = durationInMillis;
            this.originalImageWidth = originalImageWidth;
            this.originalImageHeight = originalImageHeight;
            setDimenString();
        }

        public static MediaMetaData createFromVideoFile(Context context, final File videoFile) {
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(videoFile.getAbsolutePath()));
            int videoDurationInMillis = -1;
            if (mp != null) {
                // MediaPlayer gives milliseconds. When the file cannot be opened mp is null and the
                // value stays -1.
                videoDurationInMillis = mp.getDuration();
                // Reset and release free the player once the duration has been read.
                mp.reset();
                mp.release();
            }
            // Size is kept in whole KB by integer division, e.g. 1,500,000 bytes gives 1464. Width
            // and height come from DeviceConfig, not from the video file.
            return new MediaMetaData(videoFile.length() / 1024, videoDurationInMillis, DeviceConfig.contentWidth, DeviceConfig.contentHeight);
        }

        public static MediaMetaData createFromAudioFile(long mediaDurationInMillis, final String mediaLongPath) {
            File audioFile = new File(mediaLongPath);
            // A missing file gives a size of -1; width and height are 0, so mediaDimen reads
            // "0*0".
            return new MediaMetaData(audioFile.exists() ? (int) (audioFile.length() / 1024) : -1, mediaDurationInMillis, 0, 0);
        }

        public MediaMetaData(Cursor c) {
            originalImageWidth = c.getInt(20);
            originalImageHeight = c.getInt(21);
            // Runs after width and height are read so the string matches the stored columns; size
            // and duration are read through getInt.
            setDimenString();
            sizeInKB = c.getInt(24);
            durationInMillis = c.getInt(23);
        }

        private void setDimenString() {
            mediaDimen = originalImageWidth + "*" + originalImageHeight;
        }

        public MediaMetaData(Parcel in) {
            sizeInKB = in.readLong();
            durationInMillis = in.readLong();
            mediaDimen = in.readString();
            originalImageWidth = in.readInt();
            originalImageHeight = in.readInt();
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues cv = new ContentValues();
            cv.put("media_img_width", originalImageWidth);
            cv.put("media_img_height", originalImageHeight);
            cv.put("media_dur", durationInMillis);
            cv.put("media_size", sizeInKB);
            return cv;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // The order must match the Parcel constructor.
            dest.writeLong(sizeInKB);
            dest.writeLong(durationInMillis);
            dest.writeString(mediaDimen);
            dest.writeInt(originalImageWidth);
            dest.writeInt(originalImageHeight);
        }

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public MediaMetaData createFromParcel(final Parcel source) {
                return new MediaMetaData(source);
            }

            @Override
            public MediaMetaData[] newArray(final int size) {
                return new MediaMetaData[size];
            }
        };
    }

}
