/*
 * Lists the media of one bucket, newest first, as GalleryItems. In imagesOnly mode it queries the
 * images table and treats every row as media type 1; otherwise it queries the shared files table
 * and, for media type 3, resolves a thumbnail from the media store, then from a cached file in
 * StoragePaths.thumbnailsDir, and finally by generating and compressing one under that name. Only
 * items whose isText() or isVideo() is true are returned. Thumbnail generation runs on the
 * loader's background thread, so uncached videos lengthen the load.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.solberen.blindspot.gallery.GalleryItem;

import java.io.File;
import java.util.ArrayList;

public final class GalleryItemLoader extends ResultLoader {
    /**
     * Matched exactly against BUCKET_DISPLAY_NAME, not against a bucket id.
     */
    private final String bucketName;
    private final boolean imagesOnly;

    @Override
    public final Object loadInBackground() {
        final ArrayList<GalleryItem> localGalleryItems = new ArrayList<>();
        final Cursor cursor;
        final Uri queryUri;
        String[] requiredFields;

        if (imagesOnly) {
            //images query

            queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            requiredFields = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME
            };
        }
        else {
            // all files of the bucket

            queryUri = MediaStore.Files.getContentUri("external");
            // The files table covers all media types, so the media type and duration columns are
            // added.
            requiredFields = new String[]{
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DURATION
            };
        }
        // The same bucket selection and date-taken sort are used for both tables.
        cursor = getContext().getContentResolver().query(queryUri, requiredFields, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME + " =?",
                new String[]{bucketName}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        if (cursor != null) {
            GalleryItem item = null;
            final int idColIndex;
            final int pathColIndex;
            final int mediaTypeColIndex;
            final int displayNameColIndex;

            // Indexes are looked up by name; in imagesOnly mode the media type column is absent,
            // so its index is -1, but it is never read there.
            idColIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            pathColIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            mediaTypeColIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
            displayNameColIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);

            while (cursor.moveToNext()) {
                final long assetId;
                final String filePath;
                final String fileName;
                final int mediaType;
                final boolean supportedItem;

                assetId = cursor.getLong(idColIndex);
                filePath = cursor.getString(pathColIndex);
                fileName = cursor.getString(displayNameColIndex);

                if (imagesOnly) {
                    // Set without reading it, since the images projection has no media type
                    // column.
                    mediaType = 1; // image
                    item = new GalleryItem(assetId, fileName, filePath, mediaType, "");
                }
                else {
                    // parse media type

                    mediaType = cursor.getInt(mediaTypeColIndex);
                    if (mediaType == 3) { // video
                        final Cursor thumbnailCursor;
                        final String[] projection;
                        final String selection;
                        final String[] selectionArgs;
                        final long duration;

                        projection = new String[]{
                                MediaStore.Video.Thumbnails.DATA
                        };
                        selection = MediaStore.Video.Thumbnails.VIDEO_ID + " =?";
                        selectionArgs = new String[]{
                                String.valueOf(assetId)
                        };

                        // No sort or limit, so when several thumbnail rows exist the first one
                        // returned is used.
                        thumbnailCursor = getContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                projection,
                                selection,
                                selectionArgs,
                                null);
                        String thumb = "";
                        if (thumbnailCursor != null) {
                            if (thumbnailCursor.moveToFirst()) {
                                thumb = thumbnailCursor.getString(0);
                            }

                            thumbnailCursor.close();
                        }

                        // The cached file is named by assetId and fileName, so this lookup and the generation
                        // step are skipped when the name is empty.
                        if (TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(fileName)) {// avoid unnecessary creation - is media store thumbnail present?
                            // no - getting our generated thumbnail - if present
                            final File file;

                            // The cache name joins id and name, e.g. asset 42 named "clip.mp4"
                            // gives "42_clip.mp4"; a zero-length file counts as missing.
                            file = new File(StoragePaths.thumbnailsDir, assetId + "_" + fileName);

                            if (file.exists() && file.length() > 0) {
                                thumb = file.getAbsolutePath();
                            }

                            if (TextUtils.isEmpty(thumb)) {
                                // generate and save thumbnail for it.
                                Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(
                                        getContext().getContentResolver(), assetId,
                                        MediaStore.Video.Thumbnails.MICRO_KIND, null);

                                // Falls back to decoding a frame from the file path when the media
                                // store has no micro thumbnail.
                                if (thumbnail == null)
                                    thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);

                                if (thumbnail != null) {
                                    final Uri uri;
                                    final File outputFile;

                                    // Uses the same name as the cache lookup above, so a file
                                    // written here is found on later loads.
                                    outputFile = new File(StoragePaths.thumbnailsDir, assetId + "_" + fileName);
                                    uri = new ImageCompressor(thumbnail, outputFile).withDefaults().compress();
                                    // A null uri leaves thumb empty.
                                    if (uri != null) {
                                        thumb = uri.getPath();
                                    }
                                    else {
                                        thumb = "";
                                    }
                                }
                                else {
                                    thumb = "";
                                }
                            }
                        }

                        // The duration column is requested only in the files projection, and only
                        // that mode reaches this branch.
                        duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        item = new GalleryItem(assetId, fileName, filePath, mediaType, thumb, duration);
                        item.selected = AppUtils.isAbsent(thumb);
                    }
                    else {
                        // any other media type

                        item = new GalleryItem(assetId, fileName, filePath, mediaType, "");
                    }
                }
                // Whether an item is kept depends only on isText() and isVideo(); any other item
                // built above is dropped.
                supportedItem = item.isText() ||
                        item.isVideo();
                if (supportedItem) {
                    localGalleryItems.add(item);
                }
            }

            cursor.close();
        }

        // An empty list, not null, when the query returns no cursor.
        return localGalleryItems;
    }

    public GalleryItemLoader(Context context, String bucketName, boolean imageOnly) {
        super(context);

        this.bucketName = bucketName;
        this.imagesOnly = imageOnly;
    }
}
