package unnamed;

/**
 * Told by PixelateView when a finger-up has applied a pixelated shape to the image.
 */
public interface OnPixelateListener {
    void onPixelated();
}
