/*
 * Holds two ByteCodec entries in a static array created at class initialization.
 */
package unnamed;

final class EntryGroupThree {

    static final ByteCodec[] entries = {new PayloadTypeSix(ByteCodec.decode("")), new PayloadTypeSeven(ByteCodec.decode(""))};

}
