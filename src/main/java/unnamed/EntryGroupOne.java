/*
 * Holds a one-element static ByteCodec array created when the class first initializes.
 */
package unnamed;

final class EntryGroupOne {

    static final ByteCodec[] entries = {new PayloadTypeTwo(ByteCodec.decode(""))};

}
