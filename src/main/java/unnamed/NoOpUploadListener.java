/*
 * Empty implementation of UploadListener that adds no behaviour of its own.
 */
package unnamed;

final class NoOpUploadListener implements UploadListener {
}
