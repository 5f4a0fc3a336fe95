package unnamed;

/**
 * The upload step provider handed from UploadManager through UploadTask to each UploadPrepareTask.
 * It carries no state: UploadTask.runNextUpload builds the step list itself (upload id first, then
 * metadata, thumbnail and compression for photos and videos).
 */
public final class UploadHelper {
}
