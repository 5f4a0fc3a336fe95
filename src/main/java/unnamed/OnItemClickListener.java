package unnamed;

/**
 * Click on a RecyclerView item, reported by the holder with its adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
