/*
 * Holds a static two-element ByteCodec array, filled when the class initializes.
 */
package unnamed;

final class ProviderSetC
{
  static final ByteCodec[] providers = { new ProviderThreeA(ByteCodec.decode("")), new ProviderThreeB(ByteCodec.decode("")) };
}
