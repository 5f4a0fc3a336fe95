/*
 * Subclass of WeakCachedBytes whose createBytes returns the ByteCodec decoding of a literal.
 */
package unnamed;

final class EncodedBlobC
    extends WeakCachedBytes
{
  EncodedBlobC(byte[] paramArrayOfByte)
  {
    super(paramArrayOfByte);
  }
  
  @Override
  protected final byte[] createBytes()
  {
    return ByteCodec.decode("");
  }
}
