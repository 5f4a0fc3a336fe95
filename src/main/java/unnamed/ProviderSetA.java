/*
 * Holds a static two-element ByteCodec array, filled from decoded bytes at class initialization.
 */
package unnamed;

final class ProviderSetA
{
  static final ByteCodec[] providers = { new ProviderOneA(ByteCodec.decode("")), new ProviderOneB(ByteCodec.decode("")) };
}
