/*
 * A WeakCachedBytes subtype that forwards decoded bytes to its base and overrides createBytes with
 * ByteCodec.decode.
 */
package unnamed;

final class PayloadTypeTwo extends WeakCachedBytes {

    PayloadTypeTwo(byte[] decoded) {
        super(decoded);
    }

    @Override
    protected final byte[] createBytes() {
        return ByteCodec.decode("");
    }

}
