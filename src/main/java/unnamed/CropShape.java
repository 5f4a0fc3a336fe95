package unnamed;

/**
 * Shape of the crop window of a CropImageView: a rectangle, or an oval cut for round pictures.
 */
public enum CropShape {
    RECTANGLE, OVAL
}
