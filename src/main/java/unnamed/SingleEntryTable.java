/*
 * Builds a one-slot ByteCodec array once, during class initialization.
 */
package unnamed;

final class SingleEntryTable {

    static final ByteCodec[] entries;

    static {
        entries = new ByteCodec[1];

        entries[0] = new SingleBytePayload(ByteCodec.toBytes(""));
    }
}
