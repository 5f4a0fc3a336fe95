package com.solberen.blindspot.executables;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.solberen.blindspot.managers.StorageManager;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.utils.BitmapUtils;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.utils.image_transformations.PicassoCropTransformation;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

/**
 * Builds a small cropped thumbnail file for a photo. Returns upload data holding the original URI
 * and the thumbnail path, or null when storage is unavailable or any step fails.
 */
public class CreatePhotoMediaItemTask extends BaseCreateMediaTask<Void, Void, MediaItemData> {


    public CreatePhotoMediaItemTask(Context context, Uri photoUri, int mediaType){
        super(context, photoUri, mediaType);
    }


    @Override
    protected MediaItemData doInBackground(Void... params) {

        MediaItemData result = null;

        long now = System.nanoTime();

        if (!StorageManager.isStorageAvailable){
            Utils.loge("CreatePhotoMediaItemTask doInBackground --> Storage unavailable!");
        }
        else{

            File thumbnailDirectory = new File(StorageManager.thumbnailDirectoryPath);
            // Named after the source's last path segment, the same name createFileFromBitmap uses
            // below.
            File thumbnailFile = new File(thumbnailDirectory, mediaPath.getLastPathSegment()); //TODO think of the path directory in case of URI from CRP.

            boolean thumbnailExisted = thumbnailFile.exists();
            if(thumbnailExisted){
                //TODO file with the same name already exists. Should we write a new file?

            }

            Bitmap thumbnailBitmap = null;

            try {
                //Creating a file of thumbnail and writing data to it.
                thumbnailBitmap = Picasso.with(context)
                        .load(mediaPath)
                        .transform(new PicassoCropTransformation(context, mediaPath)).resize(100,100).get();

                thumbnailBitmap = BitmapUtils.compressBitmap(thumbnailBitmap, 5);
                thumbnailFile = createFileFromBitmap(thumbnailBitmap, thumbnailDirectory);

                if(thumbnailFile!=null){
                    result = MediaItemData.createPhotoUploadData(mediaPath, thumbnailFile.getAbsolutePath());
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                //If the thumbnail file was created for some reason we delete it to avoid unused files on the device.
                if(thumbnailFile!=null && !thumbnailExisted){
                    thumbnailFile.delete();
                }
            }
            finally {

                if(thumbnailBitmap!=null){
                    // Recycled on every path, because only the file is kept. The bitmap must not
                    // be used after this point.
                    thumbnailBitmap.recycle();
                }


                long answer = System.nanoTime();
                // Nanoseconds divided by 1,000,000 give milliseconds, e.g. 250,000,000 ns logs
                // 250.
                Utils.loge( "CreatePhotoMediaItemTask doInBackground took: "+((answer-now)/1000000));
            }
        }

        return result;

    }



}
