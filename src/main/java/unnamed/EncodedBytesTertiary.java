/*
 * Like the other WeakCachedBytes subclasses, it supplies bytes from ByteCodec.encode in
 * createBytes.
 */
package unnamed;

final class EncodedBytesTertiary extends WeakCachedBytes {

    EncodedBytesTertiary(byte[] src) {
        super(src);
    }

    @Override final protected byte[] createBytes() {
        return ByteCodec.encode("");
    }
}
