/*
 * Builds a byte array lazily through the createBytes hook and keeps it only weakly, so the
 * collector may reclaim it and a later getBytes call builds it again.
 */
package unnamed;

import java.lang.ref.WeakReference;

abstract class WeakCachedBytes extends ByteCodec {
    /**
     * Its referent is null, so the first getBytes call on each instance finds nothing cached and
     * builds the array.
     */
    private static final WeakReference<byte[]> EMPTY_REF = new WeakReference<byte[]>(null);

    private WeakReference<byte[]> cachedBytes = EMPTY_REF;

    WeakCachedBytes(final byte[] bytes) { super(bytes); }

    // Rebuilds the bytes when the weakly held copy has been collected.
    @Override
    final byte[] getBytes() {
        byte[] bytes;
        // Locking the instance makes the check and the rebuild one step, so concurrent callers
        // cannot both build and then overwrite each other's cache.
        synchronized (this) {
            bytes = this.cachedBytes.get();
            if (bytes == null) {
                bytes = this.createBytes();
                this.cachedBytes = new WeakReference<byte[]>(bytes);
            }
        }
        // The array is held in a local, so it stays reachable from the check through this return
        // even if the weak reference is cleared.
        return bytes;
    }

    protected abstract byte[] createBytes();

}
