/*
 * Holds a static one-element codec array, filled once when the class initializes.
 */
package unnamed;

final class DecoderTable {

    static final ByteCodec[] decoders;

    static {
        decoders = new ByteCodec[]{
                new ByteBlockThird(ByteCodec.fromString(""))
        };
    }
}
