/*
 * Gives WeakCachedBytes its content through createBytes, which decodes a literal with ByteCodec.
 */
package unnamed;

final class EncodedBlobB
    extends WeakCachedBytes
{
  @Override
  protected final byte[] createBytes()
  {
    return ByteCodec.decode("");
  }
  
  EncodedBlobB(byte[] paramArrayOfByte)
  {
    super(paramArrayOfByte);
  }
}
