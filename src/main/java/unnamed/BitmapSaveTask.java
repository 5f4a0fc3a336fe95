/*
 * Saves a bitmap together with its message to a file on a background thread through
 * BitmapUtils.saveMediaShareFile, then hands the resulting File to the listener on the main
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.solberen.blindspot.models.MessageObj;

import java.io.File;

public final class BitmapSaveTask extends AsyncTask {

    private Bitmap bitmap;
    private MessageObj message;
    private FileReadyListener callback;

    @Override
    protected final Object doInBackground(Object[] objects) {
        return BitmapUtils.saveMediaShareFile(bitmap, message);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The raw AsyncTask passes Object, so the result is cast back to File; with no listener
        // the result is dropped.
        File f = (File)result;
        if (callback != null) {
            callback.onFileReady(f);
        }
    }

    public BitmapSaveTask(Bitmap b, MessageObj inMessage, FileReadyListener call)
    {
        bitmap = b;
        message = inMessage;
        callback = call;
    }

}
