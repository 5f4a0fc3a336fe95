/*
 * Holds a static ByteCodec pair: an EncodedBlobC followed by a ProviderSixB.
 */
package unnamed;

final class ProviderSetF
{
  static final ByteCodec[] providers = { new EncodedBlobC(ByteCodec.decode("")), new ProviderSixB(ByteCodec.decode("")) };
}
