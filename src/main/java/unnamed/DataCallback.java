package unnamed;

/**
 * Hears a data stream open, deliver its chunks and close.
 */
public interface DataCallback {

    void onOpen();

    void onData(byte[] data);

    void onClose();
}
