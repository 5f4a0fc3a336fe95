/*
 * Subclass of WeakCachedBytes whose createBytes override returns bytes made by ByteCodec.toBytes.
 */
package unnamed;

final class BytePayloadTwo extends WeakCachedBytes {

    BytePayloadTwo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] createBytes() {
        return ByteCodec.toBytes("");
    }
}
