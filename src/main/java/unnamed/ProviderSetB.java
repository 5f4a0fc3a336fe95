/*
 * Holds a static pair of ByteCodec providers, each built from decoded bytes.
 */
package unnamed;

final class ProviderSetB
{
  static final ByteCodec[] providers = { new ProviderTwoA(ByteCodec.decode("")), new ProviderTwoB(ByteCodec.decode("")) };
}
