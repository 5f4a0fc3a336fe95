/*
 * Lists the media of one gallery bucket as GalleryItem objects on a background thread, newest
 * first by date taken. In reveal flow it queries only the images table; otherwise it queries the
 * files table, which also gives media type and video duration. Each row goes through
 * getGalleryItem, and only items whose isMediaSupported() is true are kept. A video's thumbnail is
 * looked for in three places in turn: the MediaStore thumbnails table, a cached file in the
 * thumbnail directory, and a freshly generated micro thumbnail written to that directory.
 */
package com.solberen.blindspot.database.loaders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solberen.blindspot.executables.WriteBitmapToFileTask;
import com.solberen.blindspot.gallery.GalleryItem;
import com.solberen.blindspot.managers.StorageManager;
import com.solberen.blindspot.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import unnamed.ResultLoader;

/**
 * AlbumItemsLoader class allows you to get all gallery items (images/videos) by bucket name.
 */
public class AlbumItemsLoader extends ResultLoader<ArrayList<GalleryItem>> {

    private final String bucketName;
    private final boolean revealFlow;
    /**
     * The column is named as a literal so the same selection works on both the images URI and the
     * files URI.
     */
    private static final String BUCKET_DISPLAY_NAME = "bucket_display_name";

    public AlbumItemsLoader(Context context, String bucketName, boolean revealFlow) {
        super(context);
        this.bucketName = bucketName;
        this.revealFlow = revealFlow;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<GalleryItem> loadInBackground() {
        ArrayList<GalleryItem> itemsList = new ArrayList<>();
        Uri uri;
        String searchParams ;
        String[] columns;
        // Reveal flow asks only for images, so its projection lacks the media type and duration
        // columns that getGalleryItem reads for other rows.
        if (revealFlow) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
        } else {
            uri = MediaStore.Files.getContentUri("external");
            columns = new String[]{MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION
            };
        }
        // bucketName is bound as an argument, so quotes in it need no escaping. The match is on
        // the display name, so two folders with the same name are listed together.
        searchParams = BUCKET_DISPLAY_NAME + " =?";
        Cursor cursor = getContext().getContentResolver().query(uri,
                columns, searchParams, new String[]{bucketName}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        // A null cursor skips straight to returning the empty list.
        if (cursor != null) {

            // The Files and Images column constants name the same columns, so these lookups work
            // for either projection. In reveal flow mediaTypeColumn is -1, but it is never read
            // there.
            int idColum = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int mediaTypeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
            int galleryItemNameColum = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);

            while (cursor.moveToNext()) {
                GalleryItem galleryItem = getGalleryItem(cursor, idColum, dataColumn, mediaTypeColumn, galleryItemNameColum);
                if (galleryItem != null && galleryItem.isMediaSupported()) {
                    itemsList.add(galleryItem);
                }
            }
            cursor.close();
        }
        return itemsList;
    }

    /**
     *
     * @param cursor            - The cursor
    * @param idColum            - Id colum
    * @param dataColumn         - Data colum
     * @param mediaTypeColumn   - Media type colum
     * @param galleryItemNameColum  - Display name colum
     * @return                  - {@link GalleryItem} entity.
     */
    @Nullable
    private GalleryItem getGalleryItem(Cursor cursor,
                                       int idColum, int dataColumn, int mediaTypeColumn, int galleryItemNameColum) {

        long id = cursor.getLong(idColum);
        String path = cursor.getString(dataColumn);
        GalleryItem galleryItem;
        String thumbnailPath = "";
        String displayName = cursor.getString(galleryItemNameColum);

        // Reveal-flow rows come from the images table, so they are typed as images without reading
        // the absent media type column.
        int mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        if (!revealFlow) {
            mediaType = cursor.getInt(mediaTypeColumn);
            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                thumbnailPath = getVideoThumbnail(id, path, displayName);
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                galleryItem = new GalleryItem(id, displayName, path, mediaType, thumbnailPath, duration);
                // The path stays "" when neither MediaStore, the cache nor generation yields a
                // thumbnail, and that sets the corrupted flag.
                galleryItem.setVideoCorrupted(Utils.isEmpty(thumbnailPath));
                return galleryItem;
            }
        }
        // Images, and files of any non-video type, get no thumbnail path.
        galleryItem = new GalleryItem(id, displayName, path, mediaType, thumbnailPath);
        return galleryItem;
    }

    /**
     * Gets video thumbnail image
     *
     * @param videoId    - The MediaStore ID of the video
     * @param path       - The video file path
     * @param fileName   - The display name used in the file name of the cached thumbnail
     */
    private String getVideoThumbnail(long videoId, String path, String fileName) {
        String thumbnailPath = getVideoThumbnail(videoId);
        // Stops after the MediaStore lookup when it found a path, or when there is no display name
        // to build a cache file name from; in that case the empty result is returned.
        if (!TextUtils.isEmpty(thumbnailPath) || TextUtils.isEmpty(fileName)) {
            return thumbnailPath;
        }

        // The id prefix keeps videos with the same name apart: id 42 and "clip.mp4" give
        // "42_clip.mp4".
        String cacheName = videoId + "_" + fileName;
        File thumbnailsFile = new File(StorageManager.thumbnailDirectoryPath, cacheName);
        // A zero-length file is ignored, so it is regenerated below.
        if (thumbnailsFile.exists() && thumbnailsFile.length() > 0) {
            thumbnailPath = thumbnailsFile.getAbsolutePath();
        }

        if (TextUtils.isEmpty(thumbnailPath)) {
            // Generation writes to the same cacheName, so the next load finds the file at the
            // cache step.
            thumbnailPath = forceGenerateBitmapFromVideo(path, cacheName);
        }

        return thumbnailPath;
    }

    /**
     * Looks up the video thumbnail path in MediaStore
     *
     * @param videoId The MediaStore ID of the video
     */
    private String getVideoThumbnail(long videoId) {
        String thumbnail = "";
        String[] projection = new String[]{MediaStore.Video.Thumbnails.DATA};
        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + " =?";
        String[] selectionArgs = new String[]{String.valueOf(videoId)};
        // Only the first matching row is used. No row, or a null cursor, leaves the result as "".
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                thumbnail = cursor.getString(0);
            }
            cursor.close();
        }

        return thumbnail;
    }

    /**
     * Force generate video thumbnail
     *
     * @param path - The video path
     * @param name - The name
     */
    private String forceGenerateBitmapFromVideo(String path, String name) {
        String thumbnail = "";
        // createVideoThumbnail returns null when it cannot decode the video, and then "" is
        // returned.
        final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
        if (bitmap != null) {
            File thumbnailFile = new File(StorageManager.thumbnailDirectoryPath, name);

            Uri thumbnailUri = new WriteBitmapToFileTask.Builder(bitmap, thumbnailFile)
                    .compress(80)
                    .generateFile();

            // A null Uri from the write step also leaves the result as "".
            if (thumbnailUri != null) {
                thumbnail = thumbnailUri.getPath();
            }
        }
        return thumbnail;
    }
}
