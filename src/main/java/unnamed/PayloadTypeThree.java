/*
 * A WeakCachedBytes subtype whose createBytes override returns a fresh ByteCodec.decode result on
 * each call.
 */
package unnamed;

final class PayloadTypeThree extends WeakCachedBytes {

    PayloadTypeThree(byte[] decoded) {
        super(decoded);
    }

    @Override
    protected final byte[] createBytes() {
        return ByteCodec.decode("");
    }

}
