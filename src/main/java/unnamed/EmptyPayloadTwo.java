package unnamed;

/** Supplies the encoded bytes of an empty string. */
final class EmptyPayloadTwo extends WeakCachedBytes {
    EmptyPayloadTwo(byte[] bytes) {
        super(bytes);
    }

    @Override protected final byte[] createBytes() {
        return ByteCodec.encode("");
    }
}
