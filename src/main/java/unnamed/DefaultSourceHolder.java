/*
 * Holds a static one-element array of byte sources, built once when the class loads.
 */
package unnamed;

final class DefaultSourceHolder {
static final ByteCodec[] SOURCES = {
        new EmptyWeakBytesThird(ByteCodec.decode(""))
};

}
