/*
 * Holds two ByteCodec entries in a static array created when the class initializes.
 */
package unnamed;

final class EntryGroupFour {

    static final ByteCodec[] entries = {new PayloadTypeThree(ByteCodec.decode("")), new PayloadTypeEight(ByteCodec.decode(""))};

}
