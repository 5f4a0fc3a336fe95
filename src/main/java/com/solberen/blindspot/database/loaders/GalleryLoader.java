/*
 * Builds the list of gallery folders, one GalleryItem per folder, from MediaStore images and,
 * unless showOnlyImages is set, videos. Both passes share one HashMap keyed by each entry's name
 * field, built from the row's bucket display name. Images fill the map first. Videos then add
 * folders that have no entry yet, or replace an entry when they bring a thumbnail. Each query
 * sorts by date taken, newest first.
 */
package com.solberen.blindspot.database.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solberen.blindspot.gallery.GalleryItem;

import java.util.ArrayList;

import unnamed.ResultLoader;
import java.util.HashMap;

/**
 * Is responsible for processing request of gallery operation.
 * It loads all image and video folders in separate thread and returns them in list.
 */
public class GalleryLoader extends ResultLoader<ArrayList<GalleryItem>> {

    private final boolean showOnlyImages;
    /**
     * These are positions in PROJECTION_BUCKET, which both queries use; the image and video column
     * constants name the same columns.
     */
    private static final int INDEX_BUCKET_ID = 0;
    private static final int INDEX_BUCKET_NAME = 1;
    private static final int INDEX_BUCKET_URL = 2;
    private static final int _ID_INDEX = 3;
    private static final String[] PROJECTION_BUCKET = {
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Files.FileColumns._ID
    };

    public GalleryLoader(Context context, boolean showOnlyImages) {
        super(context);
        this.showOnlyImages = showOnlyImages;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<GalleryItem> loadInBackground() {
        HashMap<String, GalleryItem> galleryDataItems = new HashMap<>();
        //Collect all images
        addImagesToList(galleryDataItems);

        if (!showOnlyImages) {
            // Collect all videos
            addVideosToList(galleryDataItems);
        }
        // The list order follows the HashMap, not date taken.
        return new ArrayList<>(galleryDataItems.values());
    }

    /**
     * Collect image folders from MediaStore
     *
     * @param galleryDataItems - The {@link HashMap} set of data
     */
    private void addImagesToList(HashMap<String, GalleryItem> galleryDataItems) {
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION_BUCKET, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // 2 is the app's image media type
                GalleryItem entry = new GalleryItem(cursor.getLong(INDEX_BUCKET_ID), cursor.getString(INDEX_BUCKET_NAME),
                        cursor.getString(INDEX_BUCKET_URL), 2);
                // Rows come newest first, so the first image seen in a folder is the one kept; its
                // id is the bucket id.
                if (!galleryDataItems.keySet().contains(entry.name)) {
                    galleryDataItems.put(entry.name, entry);
                }
            }
            cursor.close();
        }
    }

    /**
     * @param galleryDataItems - The {@link HashMap} set of data
     *                         Collect video folders from MediaStore.
     */
    private void addVideosToList(HashMap<String, GalleryItem> galleryDataItems) {
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION_BUCKET, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Video entries carry the video's own _id rather than the bucket id, so that its
                // thumbnail can be looked up.
                long id = cursor.getLong(_ID_INDEX);
                String thumbnailPath = getVideoThumbnail(id);
                // 3 is the video media type
                GalleryItem entry = new GalleryItem(id, cursor.getString(INDEX_BUCKET_NAME),
                        cursor.getString(INDEX_BUCKET_URL), 3, thumbnailPath);
                // A video replaces any entry for its folder when it has a thumbnail. Since rows
                // come newest first, the last such video wins. With an image entry for a folder
                // and videos v1 (newer) and v2, both with thumbnails, v1 replaces the image and v2
                // then replaces v1.
                if (!galleryDataItems.keySet().contains(entry.name) || !TextUtils.isEmpty(thumbnailPath)) {
                    galleryDataItems.put(entry.name, entry);
                }
            }
            cursor.close();
        }
    }

    /**
     * Gets video thumbnail image
     *
     * @param videoId The MediaStore ID of the video
     */
    private String getVideoThumbnail(long videoId) {
        String thumbnailPath = "";
        String[] projection = new String[]{MediaStore.Video.Thumbnails.DATA};
        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + " =?";
        String[] selectionArgs = new String[]{String.valueOf(videoId)};
        // LIMIT 1 is appended to the sort order to cap the result at one row.
        String orderBy = MediaStore.Video.Thumbnails.VIDEO_ID + " ASC LIMIT 1";
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, orderBy);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                thumbnailPath = cursor.getString(0);
            }
            cursor.close();
        }
        return thumbnailPath;
    }
}
