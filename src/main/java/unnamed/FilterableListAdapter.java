/*
 * Adds text filtering to the item list adapter by keeping two lists: items, which the list shows,
 * and allItems, the unfiltered copy. allItems stays null until ItemFilter first runs and snapshots
 * items. After that, each mutation here changes both lists under the shared lock. ItemFilter then
 * replaces items with each filter pass's result.
 */
package unnamed;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class FilterableListAdapter<T> extends ItemListAdapter<T> implements Filterable {
    /**
     * Null means no filter has run and items is the full list; non-null means items may be a
     * filtered subset of it.
     */
    public ArrayList<T> allItems;
    /**
     * Receives the number of matches after each non-empty filter pass.
     */
    public DurationCallback listener;

    public FilterableListAdapter(Context context) {
        super(context);
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            if (this.allItems != null) {
                this.allItems.clear();
                this.items.clear();
                // Dropping the copy makes the next filter pass snapshot items afresh.
                this.allItems = null;
            } else {
                this.items.clear();
            }
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void setItems(ArrayList<T> mItems) {
        // clear() empties both lists, drops the unfiltered copy and notifies before the new list
        // is stored.
        clear();
        synchronized (this.lock) {
            if (this.allItems != null) {
                this.allItems = mItems;
            } else {
                this.items = mItems;
            }
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void removeAt(int pos) {
        synchronized (this.lock) {
            if (this.allItems != null) {
                // Removes by position from the visible list, then removes that same object from
                // the full list by equality, since positions differ between the two.
                T item = this.items.remove(pos);
                this.allItems.remove(item);
            } else {
                this.items.remove(pos);
            }
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts in place without notifying, so callers must call notifyDataSetChanged themselves.
     */
    public final void sort(Comparator<? super T> comparator) {
        synchronized (this.lock) {
            if (this.allItems != null) {
                Collections.sort(this.allItems, comparator);
                Collections.sort(this.items, comparator);
            } else {
                Collections.sort(this.items, comparator);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter bound to this adapter.
        return new ItemFilter(this, (byte) 0);
    }

    /**
     * ItemFilter passes the constraint already lowercased; a true result keeps the item.
     */
    abstract boolean matchesFilter(T t, CharSequence charSequence);
}
