/*
 * Contract for selection events plus per-position label and description lookups.
 */
package unnamed;

public interface ItemSelectionListener<T> {
    void onSelectionChanged();

    void onItemSelected(int position);

    String getItemLabel(int position);

    void onSelectionCleared();

    String getItemDescription(int position);
}
