/*
 * Builds a two-slot ByteCodec array once, when the class is first initialized.
 */
package unnamed;

final class PairEntryTable {

    static final ByteCodec[] entries;

    static {
        entries = new ByteCodec[2];

        entries[0] = new BytePayloadThree(ByteCodec.toBytes(""));
        // Both slots are filled in the static block, so neither is null afterwards.
        entries[1] = new EncodedBytesPrimary(ByteCodec.toBytes(""));
    }
}
