/*
 * Holds a static two-element ByteCodec array, each element built from decoded bytes.
 */
package unnamed;

final class ProviderSetE
{
  static final ByteCodec[] providers = { new ProviderFiveA(ByteCodec.decode("")), new ProviderFiveB(ByteCodec.decode("")) };
}
