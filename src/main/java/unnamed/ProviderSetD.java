/*
 * Holds a static pair of ByteCodec providers, each constructed from decoded bytes.
 */
package unnamed;

final class ProviderSetD
{
  static final ByteCodec[] providers = { new ProviderFourA(ByteCodec.decode("")), new ProviderFourB(ByteCodec.decode("")) };
}
