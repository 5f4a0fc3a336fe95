/*
 * Extends WeakCachedBytes, forwarding the given array to super; createBytes returns ByteCodec's
 * decoding of a string literal.
 */
package unnamed;

final class EncodedEmptyBytesB extends WeakCachedBytes {

  EncodedEmptyBytesB(byte[] encoded) {
    super(encoded);
  }

  @Override
  protected final byte[] createBytes() {
    return ByteCodec.decode("");
  }

}
