/*
 * Extends WeakCachedBytes, forwarding the given array to super; createBytes returns ByteCodec's
 * decoding of a string literal.
 */
package unnamed;

final class EncodedEmptyBytesC extends WeakCachedBytes {

  EncodedEmptyBytesC(byte[] encoded) {
    super(encoded);
  }

  @Override
  protected final byte[] createBytes() {
    return ByteCodec.decode("");
  }

}
