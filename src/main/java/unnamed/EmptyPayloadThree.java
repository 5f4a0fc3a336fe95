package unnamed;

/** Supplies the encoded bytes of an empty string. */
final class EmptyPayloadThree extends WeakCachedBytes {
    EmptyPayloadThree(byte[] bytes) {
        super(bytes);
    }

    @Override protected final byte[] createBytes() {
        return ByteCodec.encode("");
    }
}
