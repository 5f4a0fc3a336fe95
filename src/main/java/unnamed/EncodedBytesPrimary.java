/*
 * WeakCachedBytes subclass whose createBytes override gets its bytes from ByteCodec.encode.
 */
package unnamed;

final class EncodedBytesPrimary extends WeakCachedBytes {

    EncodedBytesPrimary(byte[] src) {
        super(src);
    }

    @Override final protected byte[] createBytes() {
        return ByteCodec.encode("");
    }
}
