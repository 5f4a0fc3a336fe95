package unnamed;

/**
 * Thrown when no writable storage can be resolved for the app's directories.
 */
public class StorageException extends Exception {

    public StorageException() {
        super("storage unavailable");
    }
}
