/*
 * Runs an ImageUriBuilder off the main thread and reports the result back on the main thread. A
 * non-null Uri goes to onSuccess and null goes to onError.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;

final class UriLoadTask extends AsyncTask<Void, Void, Uri> {
    final ImageUriBuilder loader;
    final CompressListener callback;

    UriLoadTask(final ImageUriBuilder builder, final CompressListener callback) {
        this.loader = builder;
        this.callback = callback;
    }

    @Override
    protected final Uri doInBackground(final Void[] params) {
        // Runs on the executor's worker thread.
        return loader.toUri();
    }

    @Override
    protected final void onPostExecute(final Uri result) {
        super.onPostExecute(result);
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onError();
        }
    }
}
