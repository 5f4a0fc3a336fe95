/*
 * Receives the outcome of an image compression: the resulting Uri, or a failure.
 */
package unnamed;

import android.net.Uri;

public interface CompressListener {
    void onSuccess(Uri uri);
    void onError();
}
