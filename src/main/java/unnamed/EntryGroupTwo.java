/*
 * Holds two ByteCodec entries in a static array created at class initialization.
 */
package unnamed;

final class EntryGroupTwo {

    static final ByteCodec[] entries = {new PayloadTypeFour(ByteCodec.decode("")), new PayloadTypeFive(ByteCodec.decode(""))};

}
