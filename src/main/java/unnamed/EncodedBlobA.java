/*
 * Gives WeakCachedBytes its content by decoding a literal through ByteCodec.
 */
package unnamed;

final class EncodedBlobA
    extends WeakCachedBytes
{
  @Override
  protected final byte[] createBytes()
  {
    return ByteCodec.decode("");
  }
  
  EncodedBlobA(byte[] paramArrayOfByte)
  {
    super(paramArrayOfByte);
  }
}
