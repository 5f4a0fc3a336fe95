package unnamed;

/** Supplies the encoded bytes of an empty string. */
final class EmptyPayloadOne extends WeakCachedBytes {
    EmptyPayloadOne(byte[] bytes) {
        super(bytes);
    }

    @Override protected final byte[] createBytes() {
        return ByteCodec.encode("");
    }
}
