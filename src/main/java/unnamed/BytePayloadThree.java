/*
 * Subclass of WeakCachedBytes whose createBytes override returns bytes made by ByteCodec.toBytes.
 */
package unnamed;

final class BytePayloadThree extends WeakCachedBytes {

    BytePayloadThree(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] createBytes() {
        return ByteCodec.toBytes("");
    }
}
