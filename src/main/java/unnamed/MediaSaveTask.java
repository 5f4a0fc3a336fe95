package unnamed;

import com.solberen.blindspot.R;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Copies a message media file to the public folder.
 */
final class MediaSaveTask extends AsyncTask<File, Void, Boolean> {

  final MediaSaver owner;
  final File destFile;
  final File sourceFile;

  MediaSaveTask(MediaSaver owner, File sourceFile, File destFile) {
    this.owner = owner;
    this.sourceFile = sourceFile;
    this.destFile = destFile;
  }

  @Override protected final Boolean doInBackground(File... params) {
    return copyAndScan();
  }

  /**
   * Runs on the main thread after the copy. True shows the saved toast and false shows the failed
   * one.
   */
  @Override protected final void onPostExecute(Boolean result) {
    super.onPostExecute(result);
    if (result) {
      Toast.makeText(owner.context.getApplicationContext(), R.string.saved_public_toast, Toast.LENGTH_SHORT)
          .show();
    } else {
      Toast.makeText(owner.context.getApplicationContext(), R.string.failed_public_toast, Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * Copies the file to the new destination and asks the media scanner to scan it.
   *
   * @return True if the file was copied.
   */
  private Boolean copyAndScan() {
    boolean success;
    try {
      StorageUtils.copyFile(sourceFile, destFile);
      success = true;
    } catch (IOException ioe) {
      success = false;
      AppUtils.logError();
    }
    // The scan is requested only after a successful copy, so the scanner is never pointed at a
    // destination whose copy threw.
    if (success) { // instructing the media scanner to scan the new file
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      intent.setData(Uri.fromFile(destFile));
      owner.context.sendBroadcast(intent);
    }
    return success;
  }
}
