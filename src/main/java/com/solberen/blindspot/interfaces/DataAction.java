/*
 * Contract for deletable lists: delete texts based on the selected count, removal by index, and
 * refresh.
 */
package com.solberen.blindspot.interfaces;

public interface DataAction<T> {
    String getDeleteText(int selectedCount);

    public String getDeleteButtonText(int selectedCount);

    public void onPostDeleted();

    void remove(int index);

    void notifyDataSetChanged();
}
