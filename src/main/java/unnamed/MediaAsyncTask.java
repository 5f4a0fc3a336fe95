package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Base task holding a media uri and the application context
 */
public abstract class MediaAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    final Uri uri;
    final Context appContext;
    final int retryCount;

    public MediaAsyncTask(Context context, Uri uri) {
        this.uri = uri;
        // Keeping the application context rather than the caller's means a running task does not
        // hold on to an activity.
        this.appContext = context.getApplicationContext();
        this.retryCount = 3;
    }
}
