/*
 * Final WeakCachedBytes subclass that passes its source to the superclass and encodes through
 * ByteCodec.
 */
package unnamed;

final class EncodedBytesSecondary extends WeakCachedBytes {

    EncodedBytesSecondary(byte[] src) {
        super(src);
    }

    @Override final protected byte[] createBytes() {
        return ByteCodec.encode("");
    }
}
