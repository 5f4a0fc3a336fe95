/*
 * Collects GalleryItems from the device media store, first from external images and then, unless
 * imagesOnly, from external videos with a thumbnail path looked up for each video. Items go into a
 * map keyed by each item's key, so image rows keep the first (newest by date taken) entry per key
 * while video rows may replace entries. The result is a list of the map's values, in no defined
 * order.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solberen.blindspot.gallery.GalleryItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class GalleryBucketLoader extends ResultLoader {
    /**
     * Column order is relied on: cursor indexes 0 to 3 read bucket id, bucket name, data path and
     * media id.
     */
    private static final String[] BUCKET_PROJECTION = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID
    };
    private final boolean imagesOnly;

    @Override
    public final Object loadInBackground() {
        final HashMap<String, GalleryItem> localGalleryItems = new HashMap<>();

        addImages(localGalleryItems);
        if (!imagesOnly)
            addVideos(localGalleryItems);

        return new ArrayList<>(localGalleryItems.values());
    }

    public GalleryBucketLoader(Context context, boolean imagesOnly) {
        super(context);

        this.imagesOnly = imagesOnly;
    }

    private void addImages(final HashMap<String, GalleryItem> results) {

        final Cursor cursor;
        cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                BUCKET_PROJECTION, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC ");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final GalleryItem galleryItem;

                // create dummies for display names

                galleryItem = new GalleryItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
                // Rows come newest first, so only the newest image per key is kept.
                if (!results.keySet().contains(galleryItem.key))
                    results.put(galleryItem.key, galleryItem);
            }

            cursor.close();
        }
    }

    private void addVideos(final HashMap<String, GalleryItem> results) {
        final Cursor cursor;

        cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                BUCKET_PROJECTION, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final String videoId;
                final Cursor thumbnailCursor;
                final GalleryItem item;
                String thumb;

                // The video's media id (column 3) drives the thumbnail lookup and becomes the
                // item's first argument, unlike images, which use the bucket id.
                videoId = String.valueOf(cursor.getLong(3));

                thumb = "";
                // One extra query per video row; thumb stays empty when no thumbnail row exists.
                thumbnailCursor = getContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Video.Thumbnails.DATA
                        },
                        MediaStore.Video.Thumbnails.VIDEO_ID + " =?",
                        new String[]{
                                videoId
                        },
                        MediaStore.Video.Thumbnails.VIDEO_ID + " ASC LIMIT 1");
                if (thumbnailCursor != null) {
                    if (thumbnailCursor.getCount() > 0) {
                        thumbnailCursor.moveToFirst();
                        thumb = thumbnailCursor.getString(0);
                    }

                    thumbnailCursor.close();
                }
                item = new GalleryItem(cursor.getLong(3), cursor.getString(1), cursor.getString(2), 3, thumb); // 'dummy' item

                // A video without a thumbnail never displaces an existing entry; one with a
                // thumbnail overwrites, so among those the last row read, the oldest, wins for a
                // key.
                if (results.keySet().contains(item.key) && TextUtils.isEmpty(thumb))
                    continue;
                results.put(item.key, item);
            }
            cursor.close();
        }
    }
}
