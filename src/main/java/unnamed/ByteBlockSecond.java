package unnamed;

final class ByteBlockSecond extends WeakCachedBytes {

    ByteBlockSecond(byte[] b) {
        super(b);
    }

    @Override
    protected final byte[] createBytes() {
        // Returns the bytes that ByteCodec.fromString builds from a string constant.
        return ByteCodec.fromString("");
    }
}
