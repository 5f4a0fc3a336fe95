/*
 * Builds the upload data for a video in the background: the video's absolute path plus the path of
 * a thumbnail in the thumbnails directory, named after the URI's last segment. A non-empty
 * existing thumbnail whose path contains "_comp" is reused; otherwise a mini thumbnail is
 * extracted and written through ImageCompressor. When no thumbnail can be made or saved, the
 * thumbnail path is empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.solberen.blindspot.models.MediaItemData;

import java.io.File;

public class VideoUploadDataTask extends MediaAsyncTask {


    @Override
    protected Object doInBackground(Object[] objects) {

        String realPath = new File(uri.getPath()).getAbsolutePath();
        File compressedTempFile = new File(StoragePaths.thumbnailsDir, uri.getLastPathSegment());

        MediaItemData mediaItemData;
        // The "_comp" test runs on the full path, so a directory name containing it also passes.
        if (compressedTempFile.exists() && compressedTempFile.getPath().contains("_comp") && compressedTempFile.length() > 0)
        {
            mediaItemData = MediaItemData.createVideoUploadData(realPath, compressedTempFile.getPath());
        }
        else {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(uri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);

            if (bitmap != null) {
                ImageCompressor compressor = new ImageCompressor(bitmap, compressedTempFile);
                Uri nUri = compressor.compress();
                if (nUri != null) {
                    mediaItemData = MediaItemData.createVideoUploadData(realPath, nUri.getPath());
                }
                else { //thumbnail could not be saved
                    mediaItemData = MediaItemData.createVideoUploadData(realPath, "");
                }
            } else {
                mediaItemData = MediaItemData.createVideoUploadData(realPath, "");
            }
        }

        return mediaItemData;
    }

    public VideoUploadDataTask(Context context, Uri uri) {
        super(context, uri);
    }

}
