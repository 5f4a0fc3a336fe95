/*
 * Byte source whose bytes are created by decoding a fixed string and held only weakly.
 */
package unnamed;

final class EmptyWeakBytesThird extends WeakCachedBytes {
    EmptyWeakBytesThird(final byte[] bytes) { super(bytes); }

    @Override
    protected final byte[] createBytes() { return ByteCodec.decode(""); }

}
