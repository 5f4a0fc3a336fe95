/*
 * Builds a fixed two-entry ByteCodec array once, at class initialization.
 */
package unnamed;

final class EncodedBytesAltTable {
    static final ByteCodec[] entries = {
            new PrimaryDataBlock(ByteCodec.encode("")),
            new SecondaryDataBlock(ByteCodec.encode(""))
    };
}
