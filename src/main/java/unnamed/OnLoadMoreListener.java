package unnamed;

/**
 * Called by the image list's scroll listener when the end of the loaded results is reached.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
