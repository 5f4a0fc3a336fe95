/*
 * Base loader that caches its last result: deliverResult stores data and passes it on only while
 * started, onStartLoading redelivers the cache and forces a new load when content changed or
 * nothing is cached, stopping cancels a running load, and reset cancels and clears the cache.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class ResultLoader<T> extends AsyncTaskLoader<T> {
    private T result;

    public ResultLoader(final Context context) {
        super(context);
    }

    @Override
    public final void deliverResult(T data) {
        // Stored even while stopped, so the next start delivers it without waiting on a reload.
        this.result = data;
        if (isStarted())
            super.deliverResult(data);
    }

    @Override
    protected final void onStartLoading() {
        if (result != null)
            deliverResult(result);

        // A null result, such as ContactSearchLoader finding no match, means a fresh load on every
        // start.
        if (takeContentChanged() || result == null)
            forceLoad();
    }

    @Override
    protected final void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected final void onReset() {
        super.onReset();
        cancelLoad();
        if (result != null)
            result = null;
    }
    @Override
    public final void onCanceled(T data) {
        super.onCanceled(data);
    }
}
