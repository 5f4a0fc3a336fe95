/*
 * Hands request data to WeakCachedBytes and overrides createBytes with ByteCodec output.
 */
package unnamed;

final class ByteArrayRequest extends WeakCachedBytes {

    ByteArrayRequest(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] createBytes() {
        return ByteCodec.toBytes("");
    }
}
