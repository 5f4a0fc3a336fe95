/*
 * Builds a two-entry ByteCodec array from the secondary and tertiary classes at class
 * initialization.
 */
package unnamed;

final class EncodedBytesTable {
    static final ByteCodec[] entries = {
            new EncodedBytesSecondary(ByteCodec.encode("")),
            new EncodedBytesTertiary(ByteCodec.encode(""))
    };
}
