/*
 * Loader callbacks: create from a bundle, receive data, handle reset.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.Loader;

public interface LoaderCallbacks<D> {
    Loader<D> onCreateLoader(Bundle bundle);

    void onLoadFinished(D obj);

    void onLoaderReset();
}
