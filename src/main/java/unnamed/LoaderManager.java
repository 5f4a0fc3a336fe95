/*
 * Abstract contract for starting or restarting a loader by id, with arguments and callbacks.
 * Unless a subclass overrides it, it reports that no loaders are running.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.Loader;

public abstract class LoaderManager {

    public abstract <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback);

    public abstract <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback);

    public boolean hasRunningLoaders() {
        return false;
    }
}
