/*
 * Byte source whose bytes are created by decoding a fixed string and held only weakly.
 */
package unnamed;

final class EmptyWeakBytesFirst extends WeakCachedBytes {
    EmptyWeakBytesFirst(final byte[] bytes) { super(bytes); }

    @Override
    protected final byte[] createBytes() { return ByteCodec.decode(""); }

}
