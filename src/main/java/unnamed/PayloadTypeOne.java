/*
 * A WeakCachedBytes subtype that takes decoded bytes and overrides createBytes with a
 * ByteCodec.decode result.
 */
package unnamed;

final class PayloadTypeOne extends WeakCachedBytes {

    PayloadTypeOne(byte[] decoded) {
        super(decoded);
    }

    @Override
    protected final byte[] createBytes() {
        return ByteCodec.decode("");
    }

}
