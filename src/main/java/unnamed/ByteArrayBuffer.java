/*
 * Hands a byte array to WeakCachedBytes and overrides createBytes with ByteCodec output.
 */
package unnamed;

final class ByteArrayBuffer extends WeakCachedBytes {

    ByteArrayBuffer(byte[] buffer) { super(buffer); }

    @Override
    protected final byte[] createBytes() {
        return ByteCodec.toBytes("");
    }
}
