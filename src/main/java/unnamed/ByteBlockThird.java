/*
 * WeakCachedBytes subclass built from a byte array, whose createBytes returns ByteCodec-decoded
 * bytes; DecoderTable holds one instance.
 */
package unnamed;

final class ByteBlockThird extends WeakCachedBytes {

    ByteBlockThird(byte[] b) {
        super(b);
    }

    @Override
    protected final byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
