/*
 * Base for background tasks that turn a media Uri into upload data; it keeps the application
 * context, the Uri and a media type for subclasses.
 */
package com.solberen.blindspot.executables;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.solberen.blindspot.utils.IOUtils;

import java.io.File;

public abstract class BaseCreateMediaTask<Params,Progress,Result> extends AsyncTask<Params, Progress, Result>{

    final Uri mediaPath;
    final Context context;
    final int mediaType;

    public BaseCreateMediaTask(Context context, Uri mediaPath, int mediaType){
        this.mediaPath = mediaPath;
        this.context = context.getApplicationContext();
        this.mediaType = mediaType;
    }


    /**
     * The output file is named after the Uri's last path segment, and the result may be null.
     */
    @Nullable
    protected File createFileFromBitmap(Bitmap bitmap, File directory){
       return IOUtils.createFileFromBitmap(bitmap, directory, mediaPath.getLastPathSegment());
    }

}
