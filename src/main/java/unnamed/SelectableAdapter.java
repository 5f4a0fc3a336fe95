package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

/**
 * A RecyclerView adapter that remembers which positions are selected.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    /**
     * Flips the selection of the position and redraws its row.
     * @return true if the position is selected now
     */
    public boolean toggleSelection(int position) {
        boolean selected = !isSelected(position);
        if (selected) {
            selectedItems.put(position, true);
        } else {
            selectedItems.delete(position);
        }
        notifyItemChanged(position);
        return selected;
    }

    /** Unselects every position and redraws the rows that were selected. */
    public void clearSelection() {
        int[] positions = getSelectedPositions();
        selectedItems.clear();
        for (int position : positions) {
            notifyItemChanged(position);
        }
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /** The selected positions, in ascending order. */
    public int[] getSelectedPositions() {
        int[] positions = new int[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            positions[i] = selectedItems.keyAt(i);
        }
        return positions;
    }
}
