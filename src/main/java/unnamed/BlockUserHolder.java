/*
 * Holds a reference back to the BlockUserHelper that creates it.
 */
package unnamed;

public final class BlockUserHolder {

    final BlockUserHelper helper;

    public BlockUserHolder(BlockUserHelper blockUserHelper) {
        this.helper = blockUserHelper;
    }
}
