/*
 * Builds video upload data on a background thread: it makes a mini-kind thumbnail from the video's
 * file path, writes it into the thumbnail directory under the video's last path segment, and
 * returns the video's absolute path together with the thumbnail's path.
 */
package com.solberen.blindspot.executables;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.solberen.blindspot.managers.StorageManager;
import com.solberen.blindspot.models.MediaItemData;

import java.io.File;

public class CreateVideoMediaTask extends BaseCreateMediaTask<Void, Void, MediaItemData> {


    public CreateVideoMediaTask(Context context, Uri videoUri, int mediaType){
        super(context, videoUri, mediaType);
    }


    @Nullable
    @Override
    protected MediaItemData doInBackground(Void... params) {

        File thumbnailFile = new File(StorageManager.thumbnailDirectoryPath, mediaPath.getLastPathSegment());//TODO think of the path directory in case of URI from CRP.

        // Uses mediaPath.getPath(), so the Uri has to name a local file path for a thumbnail to be
        // made.
        Bitmap videoBitmap = ThumbnailUtils.createVideoThumbnail(mediaPath.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);

        String fullPath = new File(mediaPath.getPath()).getAbsolutePath();

        Uri thumbUri = new WriteBitmapToFileTask.Builder(videoBitmap, thumbnailFile).generateFile();

        return MediaItemData.createVideoUploadData(fullPath, thumbUri.getPath());


    }


}
