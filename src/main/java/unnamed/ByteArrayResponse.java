/*
 * Hands response data to WeakCachedBytes and overrides createBytes with ByteCodec output.
 */
package unnamed;

final class ByteArrayResponse extends WeakCachedBytes {

    ByteArrayResponse(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] createBytes() {
        return ByteCodec.toBytes("");
    }
}
