/*
 * Maps a Uri from a picker or content provider to a filesystem path, or returns null. On KitKat
 * and later, document Uris are first rewritten by provider authority: external storage documents
 * go straight to a path, downloads become a public downloads content Uri, and media documents
 * become a MediaStore table plus an _id selection. Any content Uri is then queried for its DATA
 * column. file Uris return their own path, and other schemes give null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolving the exact real path in file system for a content provider Uri
 */
public final class UriPathResolver {

    @SuppressLint("NewApi")
    public static String getPathFromUri(final Context context, Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // A document id such as "primary:DCIM/a.jpg" becomes "<external storage
                // dir>/DCIM/a.jpg"; the part before the colon is not checked, so every id resolves
                // under the primary external storage directory.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                final String id = DocumentsContract.getDocumentId(uri);

                // The download id must parse as a long, or no path is found. The rewritten Uri is
                // then queried below like any content Uri.
                try {
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // "image:42" queries the images table for _id 42; other type prefixes keep the
                // document Uri but still add the _id selection.
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }

        String result = null;
        // The scheme is compared without regard to case.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            final String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = null;
            try {
                // Any failure, including a null cursor or a missing DATA column, is swallowed and
                // leaves the result null; finally closes the cursor in every case.
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    result = cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            result = uri.getPath();
        }

        return result;
    }
}
