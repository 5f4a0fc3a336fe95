/*
 * Callbacks for download progress, failure and completion, implemented by DownloadCallback.
 */
package unnamed;

public interface DownloadListener {
    void onFailed();

    void onProgress(float progress);

    void onComplete();
}
