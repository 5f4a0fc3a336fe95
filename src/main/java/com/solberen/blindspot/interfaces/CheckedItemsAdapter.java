/*
 * Generic contract that returns the items currently checked in a given ListView.
 */
package com.solberen.blindspot.interfaces;

import android.widget.ListView;

import java.util.ArrayList;

public interface CheckedItemsAdapter<T> {

    public ArrayList<T> getCheckedItems(ListView lvPosts);

}
