/*
 * Saves a bitmap of a shared view for a message to a file on a background thread, then hands the
 * file to the listener on the main thread if one was given.
 */
package com.solberen.blindspot.executables;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.solberen.blindspot.listeners.ShareFilePreparedListener;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.utils.BitmapUtils;

import java.io.File;

public class ShareImageTask extends AsyncTask<String, Void, File> {

    private Bitmap mShareViewBitmap ;
    private MessageObj mMessage;
    private ShareFilePreparedListener mListener;

    public ShareImageTask(Bitmap shareViewBitmap, MessageObj message, ShareFilePreparedListener listener){
        mShareViewBitmap = shareViewBitmap;
        mMessage = message;
        mListener = listener;


    }

    @Override
    protected File doInBackground(String... urls) {
        // The url parameters are ignored; the bitmap and the message come from the constructor.
        File savedFile = BitmapUtils.saveBitmap(mShareViewBitmap, mMessage);
        return savedFile;
    }

    @Override
    protected void onPostExecute(File file) {
        if(mListener != null){
            mListener.onFilePrepared(file);
        }
    }
}
