/*
 * Subclass of WeakCachedBytes that takes a byte array and overrides createBytes with ByteCodec
 * output.
 */
package unnamed;

final class ByteBlockFirst extends WeakCachedBytes {

    ByteBlockFirst(byte[] b) {
        super(b);
    }

    @Override
    protected final byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
